/*
 * Turns raw device parameter values into display text and parses edited text back into raw values.
 * forParameter picks a subclass from the ParameterInfo type string and returns a new instance on
 * each call. The base class checks the parameter's enum labels first. Otherwise it computes scale
 * times value plus offset and formats the result with the parameter's DecimalFormatter, where the
 * scale and offset come from the unit selected in UnitsTile, or from the multiplier and suffix
 * alone when none is selected. Subclasses override format, parse, scale, format pattern or field
 * width. Static helpers render hex bytes, IPv4 and serial numbers, and two static label arrays are
 * built lazily for the goto formats.
 */
package com.briririx.savvyPanel3;

public abstract class ParameterFormat {

  /**
   * Subclasses return other small codes: 1 analog, 2 boolean and enum, 3 hex, 4 binary, and 5 and
   * 6 for the label-based goto editors.
   */
  public int getFieldWidth() {
    return 0;
  }

  /**
   * Example with a selected unit of factor 1.8 and offset 32 and a multiplier of 0.1: the scale is
   * 0.18, so raw 253 becomes 253*0.18+32 = 77.54, followed by a space and the unit name.
   */
  public String format(DeviceParameter parameter, double value, boolean showValue, boolean showUnits) {
    String nums = null;
    if (showValue) {
      // enum labels take precedence and suppress the units
      nums = parameter.getEnumLabels().get(value);
      if (nums == null) {
        if (!Double.isNaN(value)) {
          nums = getFormat(parameter).formatValue(getScale(parameter) * value + getOffset(parameter), parameter);
        } else {
          // For a NaN value, float types show "NaN" and others show blank, and the units are
          // dropped either way.
          nums = parameter.isFloatType() ? "NaN" : "";
          showUnits = false;
        }
      } else {
        showUnits = false;
      }
    }
    // With showValue false, nums stays null and only the units are returned. With both flags false
    // the result is null.
    return showUnits ? (nums != null ? nums + " " : "") + getUnits(parameter) : nums;
  }

  /**
   * ZeroAnalogFormat returns 0 here instead.
   */
  public double getNaNValue() {
    return Double.NaN;
  }

  public boolean isAutoReset() {
    return false;
  }

  public boolean isRate(DeviceParameter parameter) {
    return false;
  }

  public double parse(DeviceParameter parameter, String val) throws Exception {
    // Inverts format: with the example above, "77.54" gives (77.54-32)/0.18 = 253. Enum labels are
    // not consulted.
    return (getFormat(parameter).parseValue(val) - getOffset(parameter)) / getScale(parameter);
  }

  public DecimalFormatter getFormat(DeviceParameter parameter) {
    return parameter.getDisplayFormat();
  }

  public double getScale(DeviceParameter parameter) {
    UnitsTile.UnitEntry units = UnitsTile.getSelectedUnit(parameter);
    if (units != null) {
      // The unit factor multiplies the parameter's own multiplier rather than replacing it.
      return units.factor * parameter.getMultiplier();
    } else {
      return parameter.getMultiplier();
    }
  }

  public double getOffset(DeviceParameter parameter) {
    UnitsTile.UnitEntry units = UnitsTile.getSelectedUnit(parameter);
    if (units != null) {
      return units.offset;
    } else {
      return 0;
    }
  }

  public String getUnits(DeviceParameter parameter) {
    UnitsTile.UnitEntry units = UnitsTile.getSelectedUnit(parameter);
    if (units != null) {
      return units.toUnit;
    } else {
      return parameter.getSuffix();
    }
  }

  public double toRawValue(DeviceParameter parameter, double value) {
    // Gives the raw increment for one display step, and depends only on the format's step and the
    // scale, not on value. A step of 0.1 with scale 0.1 gives 1.
    return getFormat(parameter).getStep() / getScale(parameter);
  }


  private static String[] buildRateLabels(Device d) {
    // Slots 0 to 719 hold the names of parameters whose info allows incoming. Every other slot
    // stays null.
    String[] rateLabels = new String[720];
    for (int j = 0; j < rateLabels.length; ++j) {
      DeviceParameter rate = d.getParameter(j);
      if (rate != null) {
        ParameterInfo pi = d.getParameterInfo(rate);
        if (pi != null && pi.incomingAllowed)
          rateLabels[j] = pi.name;
      }
    }
    return rateLabels;
  }

  /**
   * Built from the device of the first parameter formatted by GotoFromFormat, then reused for
   * every later parameter.
   */
  public static String[] rateLabels = null;

  private static String[] buildGotoLabels(Device d) {
    // Same shape as the rate labels, but filtered on outgoingAllowed.
    String[] gotoLabels = new String[720];
    for (int j = 0; j < gotoLabels.length; ++j) {
      DeviceParameter goto_ = d.getParameter(j);
      if (goto_ != null) {
        ParameterInfo pi = d.getParameterInfo(goto_);
        if (pi != null && pi.outgoingAllowed)
          gotoLabels[j] = pi.name;
      }
    }
    return gotoLabels;
  }

  public static String[] gotoLabels = null;

  static public ParameterFormat forParameter(DeviceParameter parameter) {
    ParameterInfo pi = parameter.device.getParameterInfo(parameter);
    // A parameter with no info, or with a type string not listed below, gets UnknownFormat and a
    // console line. Several type strings share one class, for example Hexadecimal with Color and
    // the Mbm types with Analog.
    if (pi == null) {
      System.out.println("ParameterInfo is null for: " + parameter);
      return new UnknownFormat();
    }
    switch (pi.parameterType) {
      case "Analog": return new AnalogFormat();
      case "AnalogSpecialZero": return new ZeroAnalogFormat();
      case "Binary": return new BinaryFormat();
      // The plain BitField types use the dotted form with the most significant bit first. The PL
      // and Rev types use the undotted form with the least significant bit first.
      case "BitField4": return new DottedBitFieldFormat(4);
      case "BitField5": return new DottedBitFieldFormat(5);
      case "BitField8": return new DottedBitFieldFormat(8);
      case "BitField16": return new DottedBitFieldFormat(16);
      case "Boolean": return new BooleanFormat();
      case "Color": return new ColorFormat();
      case "ODP2speed": return new SpeedFormat();
      case "ODP2ramp": return new RampFormat();
      case "ODPmomentary": return new MomentaryFormat();
      case "AutoResetMomentary": return new MomentaryFormat();
      case "Hexadecimal": return new ColorFormat(); // yes, these are the same
      case "Hexadecimal4": return new HexFormat4();
      case "MinsPlusSecs": return new MinsSecsFormat();
      case "TimeOrRate": return new TimeOrRateFormat();
      case "MbmConfig": return new EnumFormat();
      case "MbmTimeout": return new AnalogFormat();
      case "MbmSpeed": return new AnalogFormat();
      case "MbmSilence": return new AnalogFormat();
      case "FrequencyInputType": return new EnumFormat();
      case "PLgoto": return new GotoFormat();
      case "PLgetfrom": return new GotoFromFormat();
      case "PLfieldCurrent": return new FieldCurrentFormat();
      case "PLarmatureCurrent": return new ArmatureCurrentFormat();
      case "PLBitField8": return new BitFieldFormat(8);
      case "PLBitField16": return new BitFieldFormat(16);
      case "RevBitField4": return new BitFieldFormat(4);
      case "XioStatus": return new XioStatusFormat();
      case "IPv4address": return new IPv4Format();
      case "SerialNumberAddress": return new SerialAddressFormat();
      case "Enumerated": return new EnumFormat();
      case "Combo": return new AnalogFormat();
      default:
        System.out.println("Unknown parameterType: " + pi.parameterType);
        return new UnknownFormat();
    }
  }


  /**
   * Uses only the low 8 bits and gives two lowercase digits: 0x1A5 gives "a5", and 7 gives "07".
   */
  static public String toHexByte(int b) {
    StringBuffer sb = new StringBuffer(2);
    String s = Integer.toHexString(b & 0xff);
    if (s.length() == 1) sb.append("0");
    sb.append(s);
    return sb.toString();
  }

  static public String formatIpv4(int v) {
    if (v == 0) return "...";
    return new StringBuffer().append(v & 0xff)
      .append('.')
      .append((v >>> 8) & 0xff)
      .append('.')
      .append((v >>> 16) & 0xff)
      .append('.')
      .append((v >>> 24) & 0xff)
      .toString();
  }

  /**
   * The top byte chooses the prefix, and the lower three bytes follow as hex pairs: 0x01ABCDEF
   * gives "xio-ab-cd-ef", and a top byte of 7 gives "unknown7-...". Zero gives "UNKNOWN".
   */
  static public String formatSerial(int v) {
    int deviceType = v >>> 24;
    if (v == 0) return "UNKNOWN";
    if (deviceType == 0) return "0-4-bb-" + toHexByte(v >>> 16) + "-" + toHexByte(v >>> 8) + "-" + toHexByte(v);
    if (deviceType == 1) return "xio-" + toHexByte(v >>> 16) + "-" + toHexByte(v >>> 8) + "-" + toHexByte(v);
    return "unknown" + deviceType + "-" + toHexByte(v >>> 16) + "-" + toHexByte(v >>> 8) + "-" + toHexByte(v);
  }

  public static class UnknownFormat extends ParameterFormat {
    public UnknownFormat() {
    }

    public String format(DeviceParameter parameter, double value, boolean showValue, boolean showUnits) {
      return "<unknown>";
    }

    @Override
    public double parse(DeviceParameter parameter, String val) throws Exception {
      return Double.NaN;
    }
  }

  public static class AnalogFormat extends ParameterFormat {

    public AnalogFormat() {
    }

    public int getFieldWidth() {
      return 1;
    }
  }

  public static class ZeroAnalogFormat extends AnalogFormat {
    public double getNaNValue() {
      return 0;
    }
  }

  public static class BooleanFormat extends ParameterFormat {

    public BooleanFormat() {
    }

    public int getFieldWidth() {
      return 2;
    }
  }

  public static class EnumFormat extends ParameterFormat {

    public EnumFormat() {

    }

    public int getFieldWidth() {
      return 2;
    }
  }

  public static class TimeOrRateFormat extends ParameterFormat {
    public TimeOrRateFormat() {
    }

    public boolean isRate(DeviceParameter parameter) {
      // Only the exact suffix "%/s" selects rate handling.
      return parameter.getSuffix().equals("%/s");
    }

    public int getFieldWidth() {
      return 1;
    }

    public String format(DeviceParameter parameter, double value, boolean showValue, boolean showUnits) {
      if (isRate(parameter)) {

        String nums = null;

        if (showValue) {
          // Convert the rate to a period for display.
          double displayVal = 1000d / value;
          // format it
          DecimalFormatter decimalFormatter =
            displayVal > 100 ?
              new DecimalFormatter("#0")
              : displayVal > 10 ?
              new DecimalFormatter("#0.0")
              : displayVal > 1 ?
              new DecimalFormatter("#0.00")
              : new DecimalFormatter("#0.000");

          nums = decimalFormatter.formatValue(displayVal, parameter);
        }
        // The units are the literal "%/s", and no unit scale or offset is applied on this path.
        return showUnits ? (nums != null ? nums + " " : "") + "%/s" : nums;
      } else {
        return super.format(parameter, value, showValue, showUnits);
      }
    }


    public double toRawValue(DeviceParameter parameter, double value) {
      if (isRate(parameter)) {
        // Convert the rate in %/s, at least 1, to a negated raw value
        double result = value / 100d;
        // Examples: 250 gives -2.5, while 50 gives 0.5, which is raised to 1 and returns -1.
        return -((result < 1) ? 1 : result);
      } else {
        // default implementation
        return super.toRawValue(parameter, value);
      }
    }

  }

  public static class MinsSecsFormat extends ParameterFormat {
    public String format(DeviceParameter parameter, double value, boolean showValue, boolean showUnits) {
      // Truncates toward zero and ignores the flags and units: 125 gives "2 m 5 s". A NaN value
      // casts to 0, giving "0 m 0 s".
      int val = (int) value;
      int secs = val % 60;
      int mins = val / 60;
      return "" + mins + " m " + secs + " s";
    }
  }

  public static class GotoFormat extends ParameterFormat {
    // The editor type: the goto labels' IndexedSetter (DialogPanel.showEditor).
    public int getFieldWidth() {
      return 6;
    }

    public String format(DeviceParameter parameter, double value, boolean showValue, boolean showUnits) {
      if (gotoLabels == null)
        gotoLabels = ParameterFormat.buildGotoLabels(parameter.device);
      // NaN, values below 2 and from 720 on (past the labels) show blank. Numbers without a label
      // show as the integer.
      return (Double.isNaN(value) || value < 2 || value >= 720) ? "" : gotoLabels[(int) value] != null ? gotoLabels[(int) value] : Integer.toString((int) value);
    }

    @Override
    public double parse(DeviceParameter parameter, String val) throws Exception {
      // Accepts only the integer index, not a label. Other text throws NumberFormatException.
      return Integer.parseInt(val);
    }

  }

  public static class GotoFromFormat extends ParameterFormat {
    // The editor type: the rate labels' IndexedSetter (DialogPanel.showEditor).
    public int getFieldWidth() {
      return 5;
    }

    public String format(DeviceParameter parameter, double value, boolean showValue, boolean showUnits) {
      if (rateLabels == null)
        rateLabels = ParameterFormat.buildRateLabels(parameter.device);
      // Same rule as GotoFormat, but looked up in the rate labels.
      return (Double.isNaN(value) || value < 2 || value >= 720) ? "" : rateLabels[(int) value] != null ? rateLabels[(int) value] : Integer.toString((int) value);
    }

    @Override
    public double parse(DeviceParameter parameter, String val) throws Exception {
      return Integer.parseInt(val);
    }
  }

  public static class FieldCurrentFormat extends AnalogFormat {
  }

  public static class ArmatureCurrentFormat extends AnalogFormat {

    public DecimalFormatter getFormat(DeviceParameter parameter) {
      // Boot mode 5 shows whole numbers at scale 1, and any other mode shows one decimal at scale
      // 0.1. This getScale leaves out the selected unit's factor, while the inherited getOffset
      // and getUnits still read the selected unit.
      return parameter.device.getBootMode() == 5 ? new DecimalFormatter("#0") : new DecimalFormatter("#0.0");
    }

    public double getScale(DeviceParameter parameter) {
      return parameter.device.getBootMode() == 5 ? 1 : 0.1;
    }

  }

  public static class RampFormat extends AnalogFormat {

    public DecimalFormatter getFormat(DeviceParameter parameter) {
      int bootMode = parameter.device.getBootMode();
      // Boot modes 2 and 3 show raw 150 as "1.50", and other modes show it as "15.0".
      return bootMode == 2 || bootMode == 3 ? new DecimalFormatter("#0.00") : new DecimalFormatter("#0.0");
    }

    public double getScale(DeviceParameter parameter) {
      int bootMode = parameter.device.getBootMode();
      return bootMode == 2 || bootMode == 3 ? 0.01 : 0.1;
    }

  }

  public static class SpeedFormat extends AnalogFormat {

    private double speedDivisor(DeviceParameter parameter) {
      // The cached value of parameter 0x006d chooses the divisor: up to 100 gives 60, up to 200
      // gives 30, and anything higher gives 15. A NaN value fails both tests and also gives 15.
      double poleCount = parameter.device.getParameter(0x006d).getCachedValue();
      if (poleCount <= 100) {
        return 60;
      } else if (poleCount <= 200) {
        return 30;
      } else {
        return 15;
      }
    }

    public String format(DeviceParameter parameter, double value, boolean showValue, boolean showUnits) {
      if (Double.isNaN(value)) {
        return "";
      }
      // Divides by the divisor and skips enum labels, unit scale and offset: 1800 with divisor 60
      // shows 30. Only the raw suffix is appended.
      return getFormat(parameter).formatValue(value / speedDivisor(parameter), parameter) + (showUnits ? " " + parameter.getSuffix() : "");
    }

    public double toRawValue(DeviceParameter parameter, double value) {
      // parse and toRawValue multiply by the same divisor that format divides by, so the three
      // stay consistent.
      return getFormat(parameter).getStep() * speedDivisor(parameter);
    }

    public double parse(DeviceParameter parameter, String val) throws Exception {
      return getFormat(parameter).parseValue(val) * speedDivisor(parameter);
    }
  }

  public static class MomentaryFormat extends BooleanFormat {

    public MomentaryFormat() {
    }

    public boolean isAutoReset() {
      // Both momentary type strings map here.
      return true;
    }
  }

  public static class ColorFormat extends ParameterFormat {

    public ColorFormat() {
    }

    public int getFieldWidth() {
      return 3;
    }

    public String format(DeviceParameter parameter, double value, boolean showValue, boolean showUnits) {
      // Look up the value in the hash table
      String label = showValue ? parameter.getEnumLabels().get(value) : "";
      // The value is rounded, so 255.4 gives "0xFF". A negative value gives eight digits, so -1
      // gives "0xFFFFFFFF".
      String nums = label != null ? label : "0x" + Integer.toHexString((int) Math.round(value)).toUpperCase();
      return showUnits ? nums + " " + parameter.getSuffix() : nums;
    }

    @Override
    public double parse(DeviceParameter parameter, String val) throws Exception {
      // Only a lowercase "0x" prefix is stripped. "0X1F" reaches parseInt with the X and throws.
      if (val.startsWith("0x")) val = val.substring(2);
      return Integer.parseInt(val, 16);
    }
  }

  public static class HexFormat4 extends ColorFormat {
    /**
     * Ignores labels, flags and units, and pads to at least four digits: 0x1F gives "0x001F".
     * Longer values are not cut.
     */
    public String format(DeviceParameter parameter, double value, boolean showValue, boolean showUnits) {
      StringBuffer sb = new StringBuffer(6);
      sb.append("0x");
      String t = Integer.toHexString((int) Math.round(value)).toUpperCase();
      for (int j = 0; j < (4 - t.length()); ++j) sb.append("0");
      sb.append(t);
      return sb.toString();
    }

    public int getFieldWidth() {
      return 3;
    }
  }

  public static class BinaryFormat extends ParameterFormat {

    public int getFieldWidth() {
      return 4;
    }

    public String format(DeviceParameter parameter, double value, boolean showValue, boolean showUnits) {
      String val = showValue ? parameter.getEnumLabels().get(value) : "";
      // No padding is added: 5 gives "101". The 16-bit mask makes -1 give sixteen ones.
      if (val == null) val = Integer.toBinaryString(((int) Math.round(value)) & 0xffff).toUpperCase();
      return showUnits ? val + " " + parameter.getSuffix() : val;
    }

    public double parse(DeviceParameter parameter, String val) throws Exception {
      return Integer.parseInt(val, 2);
    }
  }

  public static class BitFieldFormat extends ParameterFormat {

    private final int width;

    private BitFieldFormat(int width) {
      this.width = width;
    }

    /**
     * Prints bit 0 first: with width 8, value 6 gives "01100000".
     */
    public String format(DeviceParameter parameter, double value, boolean showValue, boolean showUnits) {
      String val;
      if (showValue) {
        StringBuffer sb = new StringBuffer(width);
        int v = (int) value;
        for (int j = 0; j < width; ++j) {
          if ((v & (1 << j)) != 0) sb.append('1');
          else sb.append('0');
        }
        val = sb.toString();
      } else {
        val = "";
      }
      return showUnits ? val + " " + parameter.getSuffix() : val;
    }


    public double parse(DeviceParameter parameter, String val) throws Exception {
      // Character i sets bit i, so "011" gives 6. A string longer than the width, or one with any
      // other character, gives NaN. An empty string gives 0.
      int n = val.length();
      if (n > width) return Double.NaN;
      int v = 0;
      for (int i = 0; i < n; ++i) {
        char c = val.charAt(i);
        if (c == '1') v |= 1 << i;
        else if (c != '0') return Double.NaN;
      }
      return v;
    }
  }

  public static class DottedBitFieldFormat extends ParameterFormat {

    private final int width;

    private DottedBitFieldFormat(int width) {
      this.width = width;
    }

    public String format(DeviceParameter parameter, double value, boolean showValue, boolean showUnits) {
      String val;
      if (showValue) {
        StringBuffer sb = new StringBuffer(width);
        for (int j = 0; j < width; ++j) {
          // Prints the most significant bit first, with a dot after every fourth digit except at
          // the end: width 8 and value 6 give "0000.0110", and width 5 and value 17 give "1000.1".
          if ((((int) value) & (1 << (width - 1 - j))) != 0) sb.append('1');
          else sb.append('0');
          if ((j % 4) == 3 && j != width - 1) sb.append('.');
        }
        val = sb.toString();
      } else {
        val = "";
      }
      return showUnits ? val + " " + parameter.getSuffix() : val;
    }

    public double parse(DeviceParameter parameter, String v) throws Exception {
      // Dots are removed wherever they appear, and bits count from the right end of what remains,
      // so a short string is right-aligned: "11" gives 3.
      v = removeChar(v, '.');
      int n = v.length();
      if (n > width) return Double.NaN;
      int value = 0;
      for (int i = 0; i < n; ++i) {
        char c = v.charAt(i);
        if (c == '1') value |= 1 << (n - 1 - i);
        else if (c != '0') return Double.NaN;
      }
      return value;
    }
  }

  public static String removeChar(String s, char c) {
    char[] list = s.toCharArray();
    StringBuffer sb = new StringBuffer();
    for (int j = 0; j < list.length; j++) {
      if (list[j] != c) sb.append(list[j]);
    }
    return sb.toString();
  }

  public String faultText(int v) {
    // Only the low 16 bits are counted. Zero set bits give "OK", exactly one gives its full name,
    // and more give short tags in bit order, so 0x0011 gives "[OT][CRC]".
    boolean[] bits = new boolean[16];
    int nbits = 0;
    for (int j = 0; j < 16; ++j) {
      boolean f = (v & (1 << j)) != 0;
      if (f) ++nbits;
      bits[j] = f;
    }
    if (nbits == 0) return "OK";
    if (nbits == 1) {
      // The switch tests the whole value, so 0x10001 has one counted bit but matches no case and
      // reaches the default. 0x10000 has no counted bits and gives "OK".
      switch (v) {
        case 0x0001:
          return "Over-Temperature";
        case 0x0002:
          return "Unexpected BTID";
        case 0x0004:
          return "XIO Type Error";
        case 0x0008:
          return "Comms Timeout";
        case 0x0010:
          return "CRC Error";
        case 0x0020:
          return "UART Overrun";
        case 0x0040:
          return "UART Framing Error";
        case 0x0080:
          return "Over-Current";
        case 0x0100:
          return "[bit 8]";
        case 0x0200:
          return "[bit 9]";
        case 0x0400:
          return "[bit 10]";
        case 0x0800:
          return "[bit 11]";
        case 0x1000:
          return "[bit 12]";
        case 0x2000:
          return "[bit 13]";
        case 0x4000:
          return "[bit 14]";
        case 0x8000:
          return "[bit 15]";
        default:
          return "unknown 0x" + Integer.toHexString(v).toUpperCase();
      }
    } else {
      StringBuffer sb = new StringBuffer();
      if (bits[0]) sb.append("[OT]");
      if (bits[1]) sb.append("[BT]");
      if (bits[2]) sb.append("[TYP]");
      if (bits[3]) sb.append("[TMO]");
      if (bits[4]) sb.append("[CRC]");
      if (bits[5]) sb.append("[OVR]");
      if (bits[6]) sb.append("[FRM]");
      if (bits[7]) sb.append("[OC]");
      if (bits[8]) sb.append("[b8]");
      if (bits[9]) sb.append("[b9]");
      if (bits[10]) sb.append("[b10]");
      if (bits[11]) sb.append("[b11]");
      if (bits[12]) sb.append("[b12]");
      if (bits[13]) sb.append("[b13]");
      if (bits[14]) sb.append("[b14]");
      if (bits[15]) sb.append("[b15]");
      return sb.toString();
    }
  }

  public static class XioStatusFormat extends ParameterFormat {

    public String format(DeviceParameter parameter, double value, boolean showValue, boolean showUnits) {
      // An enum label wins, and the fault text is used otherwise. Text is not parsed back; parse
      // returns NaN.
      String val = showValue ? parameter.getEnumLabels().get(value) : "";
      if (val == null) val = faultText((int) Math.round(value));
      return showUnits ? val + " " + parameter.getSuffix() : val;
    }

    @Override
    public double parse(DeviceParameter parameter, String val) throws Exception {
      return Double.NaN;
    }
  }

  public static class IPv4Format extends ParameterFormat {

    public String format(DeviceParameter parameter, double value, boolean showValue, boolean showUnits) {
      // Look up the value in the hash table
      String val = showValue ? parameter.getEnumLabels().get(value) : "";
      // Falls back to the byte-order rendering of formatIpv4 after rounding.
      if (val == null) val = formatIpv4((int) Math.round(value));
      return showUnits ? val + " " + parameter.getSuffix() : val;
    }

    @Override
    public double parse(DeviceParameter parameter, String val) throws Exception {
      return Double.NaN;
    }
  }

  public static class SerialAddressFormat extends ParameterFormat {

    public String format(DeviceParameter parameter, double value, boolean showValue, boolean showUnits) {
      // Look up the value in the hash table
      String val = showValue ? parameter.getEnumLabels().get(value) : "";
      // Falls back to formatSerial after rounding. Like the IPv4 and status formats, parse returns
      // NaN.
      if (val == null) val = formatSerial((int) Math.round(value));
      return showUnits ? val + " " + parameter.getSuffix() : val;
    }

    @Override
    public double parse(DeviceParameter parameter, String val) throws Exception {
      return Double.NaN;
    }
  }
}
