package com.briririx.savvyPanel3;

import java.io.InputStream;
import java.util.HashMap;
import java.util.NoSuchElementException;

public class ParameterInfo
{

    
    public static class Tokenizer {
        
        private char delimiter;
        private String text;
        private int position = -1; // -1 for 0th token
        
        protected Tokenizer(String s, String delim)
        {
            text = s;
            delimiter = delim.charAt(0);
        }
        
        public int countTokens()
        {
            if (text == null || text.equals(""))
                return 0;
            else {
                // the search starts at the first character
                int i = -1;
                int count = 1; // at least one token
                while (true) {
                    i = text.indexOf(delimiter, i + 1);
                    if (i == -1)
                        break;
                    count++;
                }
                return count;
                }
        }
        
        public boolean hasMoreTokens()
        {
            if (text == null || text.equals(""))
                return false;
            else
                return position != Integer.MAX_VALUE;
        }
        
        public String nextToken() throws NoSuchElementException
        {
            if (position == Integer.MAX_VALUE)
                throw new NoSuchElementException(text);
            else {
                int oldPosition = position + 1;
                position = text.indexOf(delimiter, oldPosition);
                if (position == -1) {
                    position = Integer.MAX_VALUE;
                    return text.substring(oldPosition);
                }
                else
                    return text.substring(oldPosition, position);
                }
        }
        
    }
    
    
    public final boolean included;
    public final int version;
    public final int parameterNumber;
    public final String parameterType;
    public final HashMap<Double,String> enumerations;
    public final double multiplier;
    public final DecimalFormatter decimalFormat;
    public final String unit;
    public final String name;
    public final String description;
    public final boolean visible, exported, writable;
    public final double minValue, defaultValue, maxValue;
    public final String writeType;
    public final boolean incomingAllowed, outgoingAllowed;
    public final int page;
    public final int[][] wildcardIndexes;
    
    public ParameterInfo(String definition, int index) throws Exception
    {
        Tokenizer tok = new Tokenizer(definition, "\t");
        included = tok.nextToken().equals("include");
        String token = tok.nextToken();
        int position = token.indexOf('v');
        if (position != -1) {
            version = Integer.parseInt(token.substring(position + 1));
            token = token.substring(0, position);
        }else
            version = 0;
        parameterNumber = Integer.parseInt(token);
        parameterType = tok.nextToken();
        int iLocale = findLocaleIndex(tok.nextToken());
        enumerations = parseEnumerations(tok.nextToken(), iLocale);
        multiplier = parseDouble(tok.nextToken(), "\u000b", index);
        decimalFormat = parseDecimalFormat(tok.nextToken(), "\u000b", index);
        unit = parseString(getField(tok.nextToken(), iLocale, "\u001d"), "\u000b", index);
        name = getField(tok.nextToken(), iLocale, "\u001d");
        tok.nextToken();
        description = tok.nextToken();
        tok.nextToken();
        tok.nextToken();
        tok.nextToken();
        final String visibility = tok.nextToken();
        visible = !visibility.equals("Hidden") && !visibility.equals("Reserved");
        exported = !(visibility.equals("Hidden") || visibility.equals("NoExport") || visibility.equals("Dummy"));
        minValue = parseDouble(tok.nextToken(), "\u000b", index);
        defaultValue = parseDouble(tok.nextToken(), "\u000b", index);
        maxValue = parseDouble(tok.nextToken(), "\u000b", index);
        writeType = tok.nextToken();
        writable = tok.nextToken().equals("Writable");
        tok.nextToken();
        tok.nextToken();
        incomingAllowed = tok.nextToken().equals("Incoming Connection Allowed");
        outgoingAllowed = tok.nextToken().equals("Outgoing Connections Allowed");
        tok.nextToken();
        tok.nextToken();
        int n = Integer.parseInt(tok.nextToken());
        page = n >= 0? n: 1;
        tok.nextToken();
        tok.nextToken();
        tok.nextToken();
        tok.nextToken();
        if (tok.hasMoreTokens()) {
            token = tok.nextToken();
            if (!token.equals("") && !token.equals(" "))
                wildcardIndexes = parseIndexTable(token);
            else
                wildcardIndexes = null;
        }else
            wildcardIndexes = null;
        }
    
    public static int findLocaleIndex(String localeList) throws Exception
    {
        final String lang = SavvyPanel.getLanguageCode();
        final String region = SavvyPanel.getRegionCode();
        Tokenizer tok = new Tokenizer(localeList, "\u001d");
        int used = -1;
        final int count = tok.countTokens();
        if (count == 0)
            throw new Exception("no locales defined");
        else
            for (int i = 0; i < count; i++) {
                String code = tok.nextToken();
                if (code.length() == 0)
                    continue;
                else if (code.length() == 2) {
                    if (code.equals(lang) || (used == -1 && code.equals("en")))
                        used = i;
                    }
                else if (code.length() == 4) {
                    String countryCode = code.substring(0, 2);
                    String regionCode = code.substring(2, 4);
                    if (countryCode.equals(lang)) {
                        if (regionCode.equals(region)) {
                            used = i;
                            break;
                            }
                        used = i;
                        }
                    else if (used == -1 && countryCode.equals("en"))
                        used = i;
                    }
                else
                    throw new Exception("bad locale string " + code);
                }
        return used;
        }
    
    public static HashMap<ParameterKey, ParameterInfo> loadParameters(String filename, int version, int localeIndex, boolean pagesInUse)
    {
        InputStream inputStream = SavvyPanel.openResource(filename);
        HashMap<ParameterKey, ParameterInfo> map = null;
        if (inputStream != null) {
            try {
                LineReader in = null;
                try {
                    in = new LineReader(inputStream);
                    map = new HashMap<>();
                    while (true) {
                        String line = in.readLine();
                        if (line == null) break;
                        ParameterInfo info = new ParameterInfo(line, localeIndex);
                        if (info.included && info.version <= version)
                            map.put(new ParameterKey(info, pagesInUse), info);
                        }
                    }
                finally {
                    if (in != null)
                        in.close();
                    }
                }
            catch (Exception x) { SavvyPanel.logError("ParameterInfo", "getMap", x); map = null; }
            }
        return map;
        }
    
    private static int[][] parseIndexTable(String text) throws Exception
    {
        Tokenizer tok = new Tokenizer(text, "\u000b");
        final int count = tok.countTokens();
        int[][] table = new int[count][];
        for (int i = 0; i < count; i++) {
            Tokenizer items = new Tokenizer(tok.nextToken(), " ");
            int[] row = new int[items.countTokens()];
            for (int j = 0; j < row.length; j++) {
                final String item = items.nextToken();
                if (item.equals("*"))
                    row[j] = Integer.MIN_VALUE;
                else
                    row[j] = Integer.parseInt(item);
                }
            table[i] = row;
            }
        return table;
    }
    
    private static HashMap<Double,String> parseEnumerations(String encoded, int iLocale) throws Exception
    {
        final String enums = getField(encoded, iLocale, "\u001d");
        HashMap<Double,String> enumerations;
        if (enums != null) {
            enumerations = new HashMap<>();
            Tokenizer tok = new Tokenizer(enums, "\u000b");
                while (tok.hasMoreTokens()) {
                    String str = tok.nextToken();
                    Tokenizer tok2 = new Tokenizer(str, "=");
                    if (tok2.countTokens() != 2)
                        throw new Exception("bad entry in enumerations [" + str + "]; (" + encoded + "); index = " + iLocale);
                    String key = tok2.nextToken();
                    double d = DecimalFormatter.parseScaled(key);
                    String label = tok2.nextToken();
                    enumerations.put(d, label);
                    }
                }
        else
            enumerations = null;
        return enumerations;
        }
    
    public static String getField(String str, int fieldNumber, String delimiter)
    {
        Tokenizer tok = new Tokenizer(str, delimiter);
        if (fieldNumber >= tok.countTokens())
            return str;
        else {
            String field = null;
            for (int i = 0; i <= fieldNumber; i++)
                field = tok.nextToken();
            return field;
            }
        }
    
    private static DecimalFormatter parseDecimalFormat(String text, String delim, int iFormat) throws Exception
    {
        final Tokenizer tok = new Tokenizer(text, delim);
        final int count = tok.countTokens();
        for (int i = 0; i < count; i++) {
            final String s = tok.nextToken();
            if (iFormat >= count || i == iFormat)
                return new DecimalFormatter(s);
            }
        throw new Exception("repeatingFieldToDecimalFormat failed for index " + iFormat + " on [" + text + "] with count " + count);
        }
    
    private static double parseDouble(String text, String delim, int iFormat) throws Exception
    {
        final Tokenizer tok = new Tokenizer(text, delim);
        final int count = tok.countTokens();
        for (int i = 0; i < count; i++) {
            final String s = tok.nextToken();
            if (iFormat >= count || i == iFormat)
                return DecimalFormatter.parseScaled(s);
            }
        throw new Exception("repeatingFieldToDouble failed for index " + iFormat + " on [" + text + "] with count " + count);
        }
    
    private static String parseString(String text, String delim, int iString) throws Exception
    {
        final Tokenizer tok = new Tokenizer(text, delim);
        final int count = tok.countTokens();
        for (int i = 0; i < count; i++) {
            final String s = tok.nextToken();
            if (iString >= count || i == iString)
                return s;
            }
        return "";
        }
    
    @Override
    public String toString()
    {
        return "Parameter info for " + parameterNumber + ", " + name;
        }
    
    public static class ParameterKey {
        public final int page, parameterNumber;
        
        public ParameterKey(int _page, int _parameterNumber)
        {
            page = _page;
            parameterNumber = _parameterNumber;
            }
        
        @Override
        public boolean equals(Object o)
        {
            if (!(o instanceof ParameterKey))
                return false;
            ParameterKey other = (ParameterKey) o;
            if (page != other.page)
                return false;
            return parameterNumber == other.parameterNumber;
            }
        
        @Override
        public int hashCode()
        {
            return (page + 629) * 37 + parameterNumber;
            }
        
        @Override
        public String toString()
        {
            return "(" + page + ", " + parameterNumber + ")";
            }
        
        public ParameterKey(ParameterInfo info, boolean pagesInUse)
        {
            page = pagesInUse? info.page: 0;
            parameterNumber = info.parameterNumber;
            }
        
        public ParameterKey(DeviceParameter parm)
        {
            if (parm.isRegisterRange()) {
                page = parm.device.pageOf(parm.address);
                parameterNumber = parm.device.parameterNumberOf(parm.address);
                }
            else {
                page = 0;
                parameterNumber = parm.address;
                }
            }
        
        }
    
    }
