package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

/**
 * Stand-in for a real controller on the panel's network (no controller exists on this machine).
 * It is a plain UDP peer: it binds one loopback address on the controller port 48556 and answers
 * the panel's discovery handshake and register requests from its own register bank, the way the
 * app's built-in simulator (address 0.0.0.0) answers them. Several can run at once, each on its
 * own 127.0.0.x address with its own system name.
 *
 * <p>Usage: {@code java -cp target/classes standin.Controller ADDRESS SYSTEM_NAME [DEVICE_NAME
 * [SYSTEM_PASSWORD [PRODUCT_CODE [FAMILY,VALUE...]]]]}, e.g. {@code standin.Controller 127.0.0.2 "System B"}.
 * Product codes 0x1000-0x1FFF lead the panel to the ID request (0x22), 0x2000-0x2FFF (default
 * 0x2111) to the name request (0x3E). The ID path carries no device name: such a controller is a
 * drive, which the panel identifies by the parameters that {@link #drive} gives it.
 *
 * <p>Page 0 is the simulator's page with a row of links to pages 1-6, which show every kind of
 * tile once: 1 gauges and the units tile, 2 lamps, 3 push buttons, 4 option dial, counter and trend,
 * 5 pictures, device tile and placeholders, 6 login tile and links with a passcode (to 7) and a
 * confirm (to 8); the users of the login tile open pages 9 and 10; page 255 holds the alarm lamp.
 * Registers 0x1100-0x1109 are a function block of type 50 that these tiles show; the status reply
 * reports an alarm while the Alarm register 0x1104 is not zero.
 */
public class Controller implements Runnable {

    public static final int PORT = 48556;

    /** First register of the bank; the bank covers 0x1000..0x1FFF. */
    private static final int BANK = 0x1000;
    private static final int START = 0x1FF7, STOP = 0x1FF8, STATUS = 0x1FF9, SET_SPEED = 0x1FFC, SPEED = 0x1FFF;
    /** The block of the other pages' tiles (RegisterParameters.txt, block type 50). */
    private static final int TEMPERATURE = 0x1100, DIRECTION = 0x1101, SETPOINT = 0x1102, LAMPS = 0x1103,
            ALARM = 0x1104, BUTTON = 0x1105, MODE = 0x1106, COUNT = 0x1107, COUNT_HIGH = 0x1108, COLOUR = 0x1109;

    /** Descriptor 0 contents (request 0x40): block type and first register, by fours. */
    private static final String DESCRIPTOR_0 = "20010000e0010005 20f00ffc201e0ff7 20320100"
        + "20000200"; // block type 0 at 0x1200: page 12's editors, numbered as the table's parameters

    /**
     * Page 0 layout (request 0x42), before compression: header records for the Start/Stop, speed
     * and Status registers, then the tiles (push buttons Start and Stop, a dial on the set speed,
     * a motor symbol showing Status, and graphic symbols), and the links to the other pages.
     */
    private static final String PAGE_0 =
          "211ff703ca02bc 211ffc024401ae"
        + "4c1ff9 06" + "537461747573" + "0202 00000000 07" + "53746f70706564" + " 00000001 07" + "52756e6e696e67"
        + "481ff7 05" + "5374617274" + " 481ff8 04" + "53746f70"
        + "993f800000000a07" + "416c732e647667" + "64320002"
        + "c2008714 00 c2009727 00 c000b816 1ff7 c200a72d 00 c3009818 1ff9 c000c817 1ff8"
        + "c0008801 1ffc c200a80d 00 c200c741 00 c200b743 00"
        + "c200890001 c200990002 c200a90003 c200b90004 c200c90005 c200d90006" // links to pages 1-6, in row 9
        + "c200d700 0c" // link to page 12
        + "c200d847 0d" // link to page 13
        + "00";

    /**
     * Page 12 layout: one tile that edits for each value format with an editor of its own, on the
     * registers 0x1202-0x120B (Boolean and Enumerated on option dials, the others on gauges).
     */
    private static final String PAGE_EDITORS =
          "993f800000000a07" + "456469746f7273" + "00000000"
        + "c0000018 1202 c0001018 1203 c000201a 1204 c000301a 1205 c000401a 1206"
        + "c000011a 1207 c000111a 1208 c000211a 1209 c000311a 120a c000411a 120b 00";

    /** Page 13: the commissioning icon on parameter 50 (a drive's; shown for the PL-Series). */
    private static final String PAGE_13 = "80 3f800000 0001 0d" + "436f6d6d697373696f6e696e67" + "00000000"
        + "e1 00 87 10 0d 0032 000d 0000 0000 0000 00" + "00";

    /** Labels of the units tile: base unit, then the units it converts to. */
    private static final String UNITS = "03c2b043" + unit("c2b046", 1.8, 32) + unit("4b", 1, 273.15);

    /** Labels of the login tile: users Operator (code 1111, page 9) and Service (2222, page 10). */
    private static final String USERS = "08" + "4f70657261746f72" + "0457 09 07" + "53657276696365" + "08ae 0a";

    /** Page layouts by page number, before compression. */
    private static final Map<Integer, String> LAYOUTS = new HashMap<Integer, String>();
    static {
        LAYOUTS.put(0, PAGE_0);
        LAYOUTS.put(1, head("Gauges", 7) + tile(6, 0x00, 0, 0, 0, 0, 0, 0, UNITS)
                + tile(1, 0x10, 1, TEMPERATURE) + tile(1, 0x20, 0x12, TEMPERATURE) + tile(1, 0x30, 0x1A, TEMPERATURE)
                + tile(1, 0x01, 0x1B, DIRECTION) + tile(1, 0x11, 0, SETPOINT, 0, 1234, 0, 0, "")
                + tile(1, 0x21, 0x13, SETPOINT, 0, 65535, 0, 0, "") + "00");
        LAYOUTS.put(2, head("Lamps", 10) + tile(1, 0x00, 4, LAMPS) + tile(1, 0x10, 5, LAMPS) + tile(1, 0x20, 6, LAMPS)
                + tile(1, 0x30, 9, LAMPS) + tile(1, 0x40, 10, LAMPS) + tile(1, 0x01, 0x11, LAMPS)
                + tile(1, 0x11, 0x21, COLOUR) + tile(1, 0x21, 7, LAMPS) + tile(1, 0x31, 0x19, ALARM)
                + tile(1, 0x41, 7, ALARM) + "00");
        LAYOUTS.put(3, head("Buttons", 8) + tile(1, 0x00, 0x08, BUTTON) + tile(1, 0x10, 0x22, BUTTON)
                + tile(1, 0x20, 0x23, BUTTON) + tile(1, 0x30, 0x24, BUTTON) + tile(1, 0x01, 0x25, BUTTON)
                + tile(1, 0x11, 0x16, BUTTON) + tile(1, 0x21, 0x17, BUTTON) + tile(1, 0x31, 0x1A, BUTTON) + "00");
        LAYOUTS.put(4, head("Values", 3) + tile(1, 0x00, 0x18, MODE) + tile(1, 0x10, 0x1C, COUNT_HIGH)
                + tile(1, 0x20, 0x1E, SPEED) + "00");
        LAYOUTS.put(5, head("Pictures", 8) + tile(2, 0x00, 55, 0) + tile(2, 0x10, 57, 0) + tile(2, 0x20, 24, STATUS)
                + tile(3, 0x30, 24, 0) + tile(1, 0x01, 0x1D, TEMPERATURE) + tile(1, 0x11, 0x30, TEMPERATURE)
                + tile(4, 0x21, 1, 0, 0x12, 0, 3, COLOUR, "") + tile(2, 0x31, 72, 0) + "00");
        LAYOUTS.put(6, head("Access", 3) + tile(5, 0x00, 0, 0, 0, 0, 0, 0, USERS)
                + tile(2, 0x10, 0, 0, 7, 1357, 0, 0, "") + tile(2, 0x20, 0, 0, 8, 65535, 0, 0, "") + "00");
        LAYOUTS.put(7, head("Locked", 1) + tile(1, 0x00, 0x1A, SET_SPEED) + "00");
        LAYOUTS.put(8, head("Confirmed", 2) + tile(1, 0x00, 0x16, START) + tile(1, 0x10, 0x17, STOP) + "00");
        LAYOUTS.put(9, head("Operator", 1) + tile(1, 0x00, 0x18, MODE) + "00");
        LAYOUTS.put(10, head("Service", 1) + tile(1, 0x00, 0x1C, COUNT_HIGH) + "00");
        LAYOUTS.put(255, head("Alarms", 2) + tile(1, 0x00, 0x19, ALARM) + tile(1, 0x10, 7, ALARM) + "00");
        LAYOUTS.put(12, PAGE_EDITORS);
        LAYOUTS.put(13, PAGE_13);
    }

    /** A page header: scale 1, tile count, name, and the layout bytes of page 0. */
    private static String head(String name, int tiles) {
        byte[] b = name.getBytes(StandardCharsets.UTF_8);
        return String.format("993f800000%04x%02x", tiles, b.length) + hexOf(b) + "64320002";
    }

    /** A tile on one parameter: a full tile record with kind, state, mode and variant 0 and no labels. */
    private static String tile(int layout, int position, int renderer, int content) {
        return tile(layout, position, renderer, content, 0, 0, 0, 0, "");
    }

    /**
     * A full tile record (PanelLayout's tag 0xE0 | layout): no requirement, column << 4 | row,
     * renderer, kind 0, content parameter, state, mode, variant, associated parameter, labels.
     */
    private static String tile(int layout, int position, int renderer, int content, int state, int mode,
            int variant, int associated, String labels) {
        return String.format("%02x00%02x%02x00%04x%04x%04x%04x%04x%02x", 0xE0 | layout, position, renderer, content,
                state, mode, variant, associated, labels.replace(" ", "").length() / 2) + labels;
    }

    /** One unit of the units tile's labels, with an offset: name length | 0x80, name, factor, offset. */
    private static String unit(String name, double factor, double offset) {
        return String.format("%02x%s%016x%016x", 0x80 | name.length() / 2, name, Double.doubleToLongBits(factor),
                Double.doubleToLongBits(offset));
    }

    private final DatagramSocket socket;
    private final int productCode;
    private final String deviceName, systemName, password;
    private final int nodeId;
    private final int[] bank = new int[0x1000];
    private final Map<Integer, byte[]> pages = new HashMap<Integer, byte[]>();

    public Controller(String address, String systemName, String deviceName, String password, int productCode)
            throws IOException {
        this.systemName = systemName;
        this.deviceName = deviceName;
        this.password = password;
        this.productCode = productCode;
        InetAddress ia = InetAddress.getByName(address);
        nodeId = ia.getAddress()[3] & 0x7F;
        bank[0x1016 - BANK] = 0x2000; // device number
        bank[SET_SPEED - BANK] = 3000;
        bank[0x1FFD - BANK] = 10000;
        bank[TEMPERATURE - BANK] = 21;
        bank[DIRECTION - BANK] = 2500;
        bank[SETPOINT - BANK] = 40;
        bank[MODE - BANK] = 1;
        bank[COUNT - BANK] = 4321;
        bank[COUNT_HIGH - BANK] = 12;
        bank[COLOUR - BANK] = 0x0A0;
        bank[0x120A - BANK] = bank[0x120B - BANK] = 500; // page 12's trim and delay
        for (Map.Entry<Integer, String> e : LAYOUTS.entrySet()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (GZIPOutputStream gz = new GZIPOutputStream(bytes)) {
                gz.write(hex(e.getValue()));
            }
            pages.put(e.getKey(), bytes.toByteArray());
        }
        socket = new DatagramSocket(new InetSocketAddress(ia, PORT));
        Thread t = new Thread(this, "stand-in controller " + address);
        t.setDaemon(true);
        t.start();
    }

    public void close() {
        socket.close();
    }

    public String getAddress() {
        return socket.getLocalAddress().getHostAddress();
    }

    @Override
    public void run() {
        DatagramPacket packet = new DatagramPacket(new byte[1500], 1500);
        while (!socket.isClosed()) {
            try {
                packet.setLength(1500);
                socket.receive(packet);
                byte[] request = new byte[packet.getLength()];
                System.arraycopy(packet.getData(), 0, request, 0, request.length);
                byte[] reply = answer(request);
                if (reply != null)
                    socket.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
            } catch (IOException e) {
                if (!socket.isClosed())
                    System.err.println("stand-in controller: " + e);
            }
        }
    }

    /** The reply to one request frame, or null when a controller stays silent. */
    synchronized byte[] answer(byte[] rq) {
        if (rq.length < 5)
            return null;
        if (rq[3] == (byte) 0x81)
            return registerAccess(rq);
        if (rq[3] != (byte) 0x82)
            return null; // presence frames of other panels and unknown classes
        int arg = rq.length > 5 ? rq[5] & 0xFF : -1;
        switch (rq[4]) {
        case 0x02: // probe: product code
            return reply(rq, 7, 0x03, (byte) (productCode >> 8), (byte) productCode);
        case 0x22: { // ID: system name at 6, system password at 28
            byte[] pw = utf8(password, 127);
            byte[] r = reply(rq, 28 + pw.length, 0x23);
            put(r, 5, utf8(systemName, 21));
            put(r, 27, pw);
            return r;
        }
        case 0x3E: { // name: device name at 6, system name at 194, system password at 216
            byte[] r = reply(rq, 262, 0x3F);
            put(r, 5, utf8(deviceName, 127));
            put(r, 193, utf8(systemName, 21));
            put(r, 215, utf8(password, 45));
            return r;
        }
        case 0x38: { // status: an alarm while the Alarm register is set
            byte[] r = reply(rq, 326, 0x39);
            r[7] = (byte) (bank[ALARM - BANK] != 0 ? 1 : 0);
            return r;
        }
        case 0x3C:
            return version(rq);
        case 0x40: // descriptors 0..15; only 0 has contents
            if (arg < 0 || arg > 15)
                return null;
            byte[] d = reply(rq, 518, 0x41);
            if (arg == 0)
                System.arraycopy(hex(DESCRIPTOR_0), 0, d, 5, hex(DESCRIPTOR_0).length);
            return d;
        case 0x42: { // page layouts
            byte[] layout = pages.get(arg);
            if (layout == null)
                return null;
            byte[] p = reply(rq, Math.max(262, 5 + layout.length), 0x43);
            System.arraycopy(layout, 0, p, 5, layout.length);
            return p;
        }
        case 0x68: { // multi-read: N addresses, replied as address/value pairs from byte 14
            int n = arg;
            if (n < 0 || rq.length < 6 + 2 * n)
                return null;
            byte[] r = reply(rq, 14 + 4 * n, 0x69);
            r[13] = (byte) n;
            for (int i = 0; i < n; i++) {
                int a = word(rq, 6 + 2 * i);
                boolean inBank = a >= BANK && a < BANK + bank.length;
                putWord(r, 14 + 4 * i, inBank ? a : 0);
                putWord(r, 16 + 4 * i, inBank ? bank[a - BANK] : 0);
            }
            step();
            return r;
        }
        default:
            return null;
        }
    }

    private byte[] registerAccess(byte[] rq) {
        if (rq.length < 6)
            return null;
        // byte 4 is the length of bytes 4..end; only 16-bit reads and writes are known
        int function = rq[4] << 8 | rq[5] & 0xFF;
        switch (function) {
        case 0x0282: // accept: node id
            return reply(rq, 7, 0x03, (byte) 0x83, (byte) nodeId);
        case 0x0484: { // read one register
            if (rq.length < 8 || !holds(word(rq, 6)))
                return null;
            byte[] r = reply(rq, 8, 0x04, (byte) 0x85);
            putWord(r, 6, value(word(rq, 6)));
            return r;
        }
        case 0x0686: // write one register
            if (rq.length < 10 || !holds(word(rq, 6)))
                return null;
            store(word(rq, 6), word(rq, 8));
            return reply(rq, 6, 0x02, (byte) 0x87);
        default:
            return null;
        }
    }

    /* A drive: its parameters (numbers below 0x1000) and its version */

    /** The version that a drive reports (request 0x3C). */
    private static final int VERSION = 312;

    /** Drive parameters by number; a controller without any is no drive. */
    private final Map<Integer, Integer> parameters = new HashMap<Integer, Integer>();

    /**
     * Makes this controller a drive of the family: it holds the family and then the given values
     * (0 for those not given) where the panel reads them, as a drive of that family keeps them:
     * product id and group (families 12, 13, 17, 20), rating, voltage and frame/unit/phase word
     * (7), rating and flags (3), then the boot mode; a PL-Series drive (3) also holds parameter 50,
     * the commissioning state, and the parameters of the family's formats.
     */
    public synchronized Controller drive(int family, int... values) {
        int[] at = family == 12 || family == 13 || family == 17 || family == 20 ? new int[] { 0x315, 0x2A8, 0x2A7, 0x011 }
                : family == 7 ? new int[] { 0x00F, 0x00D, 0x00E, 0x00C, 0x011 }
                : family == 3 ? new int[] { 0x05E, 0x05B, 0x00C, 0x011, 50, 0x358 } : new int[] { 0x05E, 0x011 };
        parameters.put(at[0], family);
        for (int i = 1; i < at.length; i++)
            parameters.put(at[i], i <= values.length ? values[i - 1] : 0);
        return this;
    }

    private boolean holds(int address) {
        return inBank(address) || parameters.containsKey(address);
    }

    private int value(int address) {
        return inBank(address) ? bank[address - BANK] : parameters.get(address);
    }

    private void store(int address, int value) {
        if (inBank(address))
            bank[address - BANK] = value;
        else
            parameters.put(address, value);
    }

    /** The version frame (0x3D): the version as a little-endian 32-bit number at 53. */
    private byte[] version(byte[] rq) {
        if (parameters.isEmpty())
            return null;
        byte[] r = reply(rq, 57, 0x3D);
        for (int i = 0; i < 4; i++)
            r[53 + i] = (byte) (VERSION >> 8 * i);
        return r;
    }

    /**
     * Runs the drive one step: Stop clears Status, else Start sets it; the speed moves by up to
     * 100 toward the set speed while running, toward 0 while stopped.
     */
    private void step() {
        if (bank[STOP - BANK] != 0)
            bank[STATUS - BANK] = 0;
        else if (bank[START - BANK] != 0)
            bank[STATUS - BANK] = 1;
        int target = bank[STATUS - BANK] == 1 ? bank[SET_SPEED - BANK] : 0;
        int speed = bank[SPEED - BANK];
        bank[SPEED - BANK] = speed + Math.max(-100, Math.min(100, target - speed));
    }

    private boolean inBank(int address) {
        return address >= BANK && address < BANK + bank.length;
    }

    /** A reply of the given length: header bytes 0-3 of the request, then the given bytes. */
    private static byte[] reply(byte[] rq, int length, int code, byte... rest) {
        byte[] r = new byte[length];
        System.arraycopy(rq, 0, r, 0, 4);
        r[4] = (byte) code;
        System.arraycopy(rest, 0, r, 5, rest.length);
        return r;
    }

    /** Writes a length byte at off and the bytes after it. */
    private static void put(byte[] r, int off, byte[] s) {
        r[off] = (byte) s.length;
        System.arraycopy(s, 0, r, off + 1, s.length);
    }

    private static byte[] utf8(String s, int max) {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        if (b.length > max)
            throw new IllegalArgumentException("longer than " + max + " bytes: " + s);
        return b;
    }

    private static int word(byte[] b, int off) {
        return (b[off] & 0xFF) << 8 | (b[off + 1] & 0xFF);
    }

    private static void putWord(byte[] b, int off, int v) {
        b[off] = (byte) (v >> 8);
        b[off + 1] = (byte) v;
    }

    private static String hexOf(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b)
            s.append(String.format("%02x", x));
        return s.toString();
    }

    private static byte[] hex(String s) {
        s = s.replace(" ", "");
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++)
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: standin.Controller ADDRESS SYSTEM_NAME [DEVICE_NAME [SYSTEM_PASSWORD [PRODUCT_CODE [FAMILY,VALUE...]]]]");
            System.exit(2);
        }
        Controller c = new Controller(args[0], args[1], args.length > 2 ? args[2] : "Stand-in",
                args.length > 3 ? args[3] : "", args.length > 4 ? Integer.decode(args[4]) : 0x2111);
        if (args.length > 5) {
            String[] v = args[5].split(",");
            int[] values = new int[v.length - 1];
            for (int i = 0; i < values.length; i++)
                values[i] = Integer.decode(v[i + 1].trim());
            c.drive(Integer.decode(v[0].trim()), values);
        }
        System.out.println("stand-in controller \"" + args[1] + "\" on " + c.getAddress() + ":" + PORT);
        Thread.currentThread().join();
    }
}
