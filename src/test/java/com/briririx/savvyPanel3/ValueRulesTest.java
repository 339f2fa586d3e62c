/*
 * Checks how register values are shown, typed back in, carried in frames and converted to display
 * units, against one simulated controller found once for the whole class. Registers the tests need
 * beyond the shipped table are made by writing a table line straight into the Device's private
 * register map, so register() only works after the class setup has set the device. Every test
 * shares that device and the parameters it hands out, so each test uses its own addresses, and the
 * units test takes its tile off the page again so later tests still see plain rpm.
 */
package com.briririx.savvyPanel3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.Set;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * How values are shown, typed and carried: ParameterFormat by type name, DecimalFormatter, the
 * value codecs of DeviceParameter and the display units of a UnitsTile. Plain JUnit: the simulated
 * controller (FrameCodec at 0.0.0.0) answers the probe and is registered as the Discoverer does,
 * without the Android host.
 */
public class ValueRulesTest {
    /**
     * Set once in the class setup and disconnected after the last test; register() and every test
     * read it.
     */
    private static Device device;

    @BeforeClass
    public static void registerTheSimulatedController() throws Exception {
        // The probe goes out only after the driver is prepared; the wait then needs both a found
        // device and its page 0, because the status labels checked below come from that page's
        // layout.
        PanelDriver.prepare();
        EthernetComms.send(DiscoveryProxy.PROBE_REQUEST, 0);
        PanelDriver.waitFor("the controller's page 0", () -> !Discoverer.getFoundDevices().isEmpty()
                && Discoverer.getFoundDevices().get(0).getTiles("", 0) != null);
        device = Discoverer.getFoundDevices().get(0);
    }

    @AfterClass
    public static void forget() {
        device.disconnect();
    }

    /**
     * A register described by one line of a parameter table (type name, enum labels, multiplier,
     * pattern, unit, name, data type). The shipped RegisterParameters.txt lists only the simulated
     * controller's seven parameters, so the line goes where the Device keeps its entries for
     * registers outside that table.
     */
    private static DeviceParameter register(int address, String type, String enums, String multiplier, String pattern,
            String unit, String name, String dataType) throws Exception {
        return register(device, address, type, enums, multiplier, pattern, unit, name, dataType);
    }

    @SuppressWarnings("unchecked")
    static DeviceParameter register(Device device, int address, String type, String enums, String multiplier,
            String pattern, String unit, String name, String dataType) throws Exception {
        // The address goes in as a decimal string, and the empty and fixed fields keep every later
        // field at its column in the tab-separated line.
        String line = String.join("\t", "include", "" + address, type, "en", enums, multiplier, pattern, unit, name,
                "", "", "", "", "", "Visible", "0", "0", "65535", dataType, "Writable", "", "", "", "", "", "", "0",
                "", "", "", "");
        // Putting into the map replaces any earlier entry at that address, so calling register
        // twice for one address keeps the last line.
        Field f = Device.class.getDeclaredField("registerInfo");
        f.setAccessible(true);
        ((Map<Integer, ParameterInfo>) f.get(device)).put(address, new ParameterInfo(line, 0));
        return device.getParameter(address);
    }

    /**
     * Both flags set, as tiles show values; tests that pass false for the last flag see what
     * changes without it.
     */
    private static String show(DeviceParameter p, double value) {
        return p.formatValue(value, true, true);
    }

    @Test
    public void tableTypesFormatWithTheirPatternUnitAndLabels() throws Exception {
        DeviceParameter setSpeed = device.getParameter(0x1FFC), status = device.getParameter(0x1FF9);
        assertEquals("2500 rpm", show(setSpeed, 2500));
        assertEquals(2500, setSpeed.readAttribute("2500"), 0);
        // labels from the page layout replace the number and drop the unit; other values stay numbers
        assertEquals("Running", show(status, 1));
        assertEquals("7", status.formatValue(7, true, false));

        DeviceParameter volts = register(0x1100, "Analog", "", "0.1", "#0.00", "V", "Bus Voltage", "INT16");
        assertEquals("12.30 V", show(volts, 123));
        // Typed values are divided by the multiplier: 12.3 / 0.1 = 123 raw.
        assertEquals(123, volts.readAttribute("12.3"), 1e-9);
        // one step of the pattern (0.01 V) in raw units of 0.1 V
        assertEquals(0.1, volts.getFormatter().toRawValue(volts, 0), 1e-9);
        // NaN shows as empty for an INT16 register but as "NaN" for the FLOAT one below.
        assertEquals("", show(volts, Double.NaN));
        DeviceParameter gain = register(0x1101, "Analog", "", "1", "#0.0", "", "Gain", "FLOAT");
        assertEquals("NaN", show(gain, Double.NaN));
        // A value this large leaves the "#0.0" pattern for exponent form with three decimals.
        assertEquals("1.500E12", gain.formatValue(1.5e12, true, false));
        // An unknown type name neither formats nor parses: it shows "<unknown>" and reads as NaN.
        DeviceParameter odd = register(0x1102, "NoSuchType", "", "1", "#0", "", "Odd", "INT16");
        assertEquals("<unknown>", show(odd, 3));
        assertTrue(Double.isNaN(odd.readAttribute("3")));
    }

    @Test
    public void hexBinaryAndBitFieldTypes() throws Exception {
        DeviceParameter hex = register(0x1110, "Hexadecimal", "", "1", "#0", "", "Mask", "UINT16");
        // Parsing takes the hex digits with or without the "0x" prefix and in either case.
        assertEquals("0xFF", hex.formatValue(255, true, false));
        assertEquals(255, hex.readAttribute("0xff"), 0);
        assertEquals(255, hex.readAttribute("FF"), 0);
        assertEquals("0x00AB", show(register(0x1111, "Hexadecimal4", "", "1", "#0", "", "Word", "UINT16"), 0xAB));

        DeviceParameter binary = register(0x1112, "Binary", "", "1", "#0", "", "Bits", "UINT16");
        assertEquals("101", binary.formatValue(5, true, false));
        assertEquals(5, binary.readAttribute("101"), 0);

        // most significant bit first, dotted every four bits
        DeviceParameter dotted = register(0x1113, "BitField8", "", "1", "#0", "", "Inputs", "UINT16");
        // 0x2F is 0010 1111 in binary, so the dot falls after the upper four bits.
        assertEquals("0010.1111", dotted.formatValue(0x2F, true, false));
        assertEquals(0x2F, dotted.readAttribute("0010.1111"), 0);
        assertEquals(3, dotted.readAttribute("11"), 0);
        // A digit other than 0 or 1, or nine bits for an eight-bit field, gives NaN.
        assertTrue(Double.isNaN(dotted.readAttribute("102")));
        assertTrue(Double.isNaN(dotted.readAttribute("111100001")));

        // bit 0 first
        DeviceParameter lsbFirst = register(0x1114, "PLBitField8", "", "1", "#0", "", "Outputs", "UINT16");
        // 5 sets bits 0 and 2, so reading from bit 0 gives 1, 0, 1 and then five zeros.
        assertEquals("10100000", lsbFirst.formatValue(5, true, false));
        assertEquals(5, lsbFirst.readAttribute("101"), 0);
        assertTrue(Double.isNaN(lsbFirst.readAttribute("1x")));
    }

    @Test
    public void timeRateAndTextTypes() throws Exception {
        DeviceParameter rate = register(0x1120, "TimeOrRate", "", "1", "#0", "%/s", "Accel Time", "UINT16");
        // With a rate unit the name shows "Rate" in place of the table's "Time", and the value
        // shows as 1000 / raw: 1000 / 50 = 20.0 and 1000 / 2000 = 0.500.
        assertEquals("Accel Rate", rate.getName());
        assertEquals("20.0 %/s", show(rate, 50));
        assertEquals("0.500 %/s", show(rate, 2000));
        // One displayed step maps to a negative raw change here, because a larger raw time gives a
        // smaller rate.
        assertEquals(-1, rate.getFormatter().toRawValue(rate, 50), 0);
        assertEquals(-2.5, rate.getFormatter().toRawValue(rate, 250), 0);
        DeviceParameter time = register(0x1121, "TimeOrRate", "", "0.1", "#0.0", "s", "Decel Time", "UINT16");
        assertEquals("Decel Time", time.getName());
        assertEquals("1.5 s", show(time, 15));

        // The fraction is dropped: 125 seconds is 2 minutes and 5 seconds.
        assertEquals("2 m 5 s", show(register(0x1122, "MinsPlusSecs", "", "1", "#0", "", "Delay", "UINT16"), 125.9));
        DeviceParameter ip = register(0x1123, "IPv4address", "", "1", "#0", "", "Address", "UINT32");
        // The lowest byte comes first: C0, A8, 01 and 14 are 192, 168, 1 and 20.
        assertEquals("192.168.1.20", ip.formatValue(0x1401A8C0, true, false));
        assertEquals("...", ip.formatValue(0, true, false));
        DeviceParameter serial = register(0x1124, "SerialNumberAddress", "", "1", "#0", "", "Serial", "UINT32");
        assertEquals("xio-12-34-56", serial.formatValue(0x01123456, true, false));
        assertEquals("0-4-bb-00-00-2a", serial.formatValue(42, true, false));
        assertEquals("UNKNOWN", serial.formatValue(0, true, false));
        // The table's label covers 0; 8 has a built-in text, and 9 (8 + 1) sets two bits, so two
        // bracketed flags appear.
        DeviceParameter xio = register(0x1125, "XioStatus", "0=Idle", "1", "#0", "", "Module", "UINT16");
        assertEquals("Idle", xio.formatValue(0, true, false));
        assertEquals("Comms Timeout", xio.formatValue(8, true, false));
        assertEquals("[OT][TMO]", xio.formatValue(9, true, false));
    }

    @Test
    public void decimalPatterns() {
        assertEquals("-1.50", DecimalFormatter.format(-1.5, 2, false));
        assertEquals("0.050", DecimalFormatter.format(0.05, 3, false));
        assertEquals("0.00", DecimalFormatter.format(0, 2, false));
        // With no decimals 2.5 rounds up to 3.
        assertEquals("3", DecimalFormatter.format(2.5, 0, false));
        assertEquals("1.50E-7", DecimalFormatter.format(1.5e-7, 2, true));
        assertEquals(1500, DecimalFormatter.parseScaled("1.5E3"), 1e-9);
        assertEquals(-0.25, DecimalFormatter.parseScaled("-0.25"), 0);
        assertEquals(0.01, new DecimalFormatter("#0.00").getStep(), 1e-12);
        assertEquals("1.5E8", new DecimalFormatter("0.0E0").formatValue(1.5e8, device.getParameter(0x1FFC)));
    }

    /** A transport that reports itself unsupported is not kept: setup fails each time, and nothing goes through it. */
    @Test
    public void anUnsupportedTransportIsNotKept() throws Exception {
        // From here EthernetComms gets this transport; setup throws on both calls, so a failed
        // setup is tried again each time and no transport is kept.
        system.NativeRegistry.register(Transport.class, Unsupported.class);
        for (int i = 0; i < 2; i++) {
            try {
                EthernetComms.setup();
                fail("set up");
            } catch (Exception expected) {
                assertEquals("unable to setup Ethernet Comms", expected.getMessage());
            }
        }
        // With no transport kept, this send does not reach Unsupported, and its static counter
        // stays 0.
        EthernetComms.send(new byte[] { 1 }, 5);
        assertEquals(0, Unsupported.sent);
    }

    public static class Unsupported implements Transport {
        static int sent;
        public boolean isSupported() { return false; }
        public int setup() { return 0; }
        public void shutdown() { }
        public void send(int length, byte[] data, int address) { sent++; }
    }

    /** Each type written as encodeValue lays it out, then read back from a reply as decodeValue does. */
    @Test
    public void valuesRoundTripThroughFramesOfEveryWidth() throws Exception {
        String[] types = { "INT16", "UINT16", "INT32", "UINT32", "FLOAT", "INT64", "DOUBLE" };
        // Each value needs its type's full width: 65534 is past the INT16 range, -70000 past 16
        // bits, 4e9 past INT32 and -5e9 past 32 bits.
        double[] values = { -2, 65534, -70000, 4000000000.0, 1.5, -5000000000.0, 0.1 };
        for (int i = 0; i < types.length; i++) {
            // Each parameter gets four 16-bit registers of its own, enough for the 64-bit types.
            DeviceParameter p = register(0x1130 + 4 * i, "Analog", "", "1", "#0", "", types[i], types[i]);
            // Offset 6 plus the eight bytes of the widest types fits in 14.
            byte[] reply = new byte[14];
            DeviceParameter.encodeValue(reply, 6, types[i], values[i]);
            assertEquals(types[i], values[i], p.decodeValue(reply), 0);
            // Decoding a reply also stores the value, so the cached value matches too.
            assertEquals(types[i], values[i], p.getCachedValue(), 0);
        }
        byte[] word = new byte[8];
        // Only the low 16 bits are kept and the fraction is dropped: 70000 - 65536 = 4464, read
        // back through the UINT16 register at 0x1134.
        DeviceParameter.encodeValue(word, 6, "UINT16", 70000.4);
        assertEquals(70000 - 65536, device.getParameter(0x1134).decodeValue(word), 0);
    }

    /** A register poll carries 32- and 64-bit values as 16-bit words, each after the address of its word. */
    @Test
    public void polledWideValuesJoinTheirWordsLowFirst() throws Exception {
        DeviceParameter int32 = register(0x1150, "Analog", "", "1", "#0", "", "Count", "INT32");
        // The low word 5 comes first; the next word, 1, follows its own address 0x1151: 5 + 1 *
        // 65536 = 65541, and all 6 bytes are used.
        byte[] f = { 0, 5, 0x11, 0x51, 0, 1 };
        // the first value received is kept, as every later one
        assertEquals(6, int32.decodeValueAt(f, 0));
        assertEquals(65541, int32.getCachedValue(), 0);
        // a word from another address leaves the value as it was, and the reader moves on
        assertEquals(6, int32.decodeValueAt(new byte[] { 0, 7, 0x12, 0x34, 0, 0 }, 0));
        assertEquals(65541, int32.getCachedValue(), 0);

        DeviceParameter int64 = register(0x1160, "Analog", "", "1", "#0", "", "Energy", "INT64");
        // Low word 2, then words 1, 0 and 0 after addresses 0x1161 to 0x1163: 2 + 65536 = 65538,
        // using 2 + 3 * 4 = 14 bytes.
        byte[] g = { 0, 2, 0x11, 0x61, 0, 1, 0x11, 0x62, 0, 0, 0x11, 0x63, 0, 0 };
        assertEquals(14, int64.decodeValueAt(g, 0));
        assertEquals(65538, int64.getCachedValue(), 0);

        DeviceParameter signed = register(0x1170, "Analog", "", "1", "#0", "", "Torque", "INT16");
        // One word with no address: 0xFFFE read as signed 16-bit is -2.
        assertEquals(2, signed.decodeValueAt(new byte[] { (byte) 0xFF, (byte) 0xFE }, 0));
        assertEquals(-2, signed.getCachedValue(), 0);
    }

    /** The tap on a units tile steps through its units; every parameter in its base unit follows. */
    @Test
    public void aUnitsTileConvertsParametersInItsBaseUnit() throws Exception {
        // The blob starts with the length and name of the base unit; each unit after it gives a
        // length byte, its name and a factor, and a length byte with the high bit set (0x81, one
        // letter) also carries an offset.
        ByteBuffer labels = ByteBuffer.allocate(64);
        labels.put((byte) 3).put("rpm".getBytes("UTF-8"));
        labels.put((byte) 2).put("Hz".getBytes("UTF-8")).putDouble(1 / 60.0);
        labels.put((byte) 0x81).put("x".getBytes("UTF-8")).putDouble(2).putDouble(5);
        byte[] blob = new byte[labels.position()];
        labels.flip();
        labels.get(blob);
        // The tile is added to page 0 so the device's parameters in rpm follow its unit; the
        // finally takes it off again, since the device is shared by the other tests.
        Tile units = Tile.createTile(device, 6, 0, 8, 9, 0, null, 0, 0, 0, null, blob);
        Set<Tile> page = device.getTiles("", 0);
        page.add(units);
        try {
            DeviceParameter setSpeed = device.getParameter(0x1FFC);
            DeviceParameter plain = register(0x1180, "Analog", "", "1", "#0", "rpmx", "Other", "UINT16");
            assertEquals("3000 rpm", show(setSpeed, 3000));
            units.onDeselect();
            // 3000 * (1 / 60) = 50 Hz, and typing 50 reads back as 3000 raw.
            assertEquals("50 Hz", show(setSpeed, 3000));
            assertEquals(3000, setSpeed.readAttribute("50"), 1e-9);
            // One displayed Hz step is 60 rpm raw.
            assertEquals(60, setSpeed.getFormatter().toRawValue(setSpeed, 0), 1e-9);
            // "rpmx" is not the base unit, so that parameter keeps its raw value.
            assertEquals("3000 rpmx", show(plain, 3000));
            units.onDeselect();
            // 3000 * 2 + 5 = 6005, and typing 6005 reads back as 3000.
            assertEquals("6005 x", show(setSpeed, 3000));
            assertEquals(3000, setSpeed.readAttribute("6005"), 1e-9);
            units.onDeselect();
            // A third tap goes back round to the base unit.
            assertEquals("3000 rpm", show(setSpeed, 3000));
        } finally {
            page.remove(units);
        }
        // a cut-off list keeps the entries read before the cut
        assertEquals(1, UnitsTile.parseEntries(java.util.Arrays.copyOf(blob, blob.length - 3)).size());
    }
}
