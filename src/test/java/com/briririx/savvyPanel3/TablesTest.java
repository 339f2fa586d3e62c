package com.briririx.savvyPanel3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.NoSuchElementException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The parameter and function block tables as the program reads them: LineReader's lines, the
 * columns of ParameterInfo and FunctionBlockInfo, and the formats chosen for their types.
 */
@RunWith(RobolectricTestRunner.class)
public class TablesTest {
	private final Locale locale = Locale.getDefault();

	@After
	public void restoreLocale() {
		Locale.setDefault(locale);
	}

	@Test
	public void theShippedTablesDescribeAndFormatTheSimulatedControllersParameters() throws Exception {
		PanelDriver.start();
		PanelDriver.waitFor("page 0 of the simulated controller", () -> SavvyPanel.getCurrentPage() == 0
				&& SavvyPanel.getVisibleTiles().size() == 10);
		Device device = Discoverer.getFoundDevices().get(0);

		DeviceParameter setSpeed = device.getParameter(0x1FFC);
		ParameterInfo info = setSpeed.getInfo();
		assertEquals("Set Speed", info.name);
		assertEquals(240, info.page);
		assertTrue(info.writable && info.exported && info.visible);
		assertEquals(10000, info.maxValue, 0);
		assertTrue(setSpeed.getFormatter() instanceof ParameterFormat.AnalogFormat);
		assertEquals("1234 rpm", setSpeed.formatValue(1234, true, true));

		DeviceParameter start = device.getParameter(0x1FF7);
		assertEquals("Start", start.getInfo().name);
		assertFalse("NoExport", start.getInfo().exported);
		assertTrue(start.getFormatter() instanceof ParameterFormat.BooleanFormat);
		DeviceParameter status = device.getParameter(0x1FF9);
		assertFalse(status.getInfo().writable);
		assertTrue(status.getFormatter() instanceof ParameterFormat.EnumFormat);
		assertEquals("Running", status.formatValue(1, true, true));
		assertFalse(device.getParameter(0x1FFF).getInfo().writable);

		// a register that the parameter table doesn't list is named after its function block
		assertEquals("General 2", device.getParameter(0x1002).getInfo().name);
		HashMap<Integer, FunctionBlockInfo> blocks = FunctionBlockInfo.parseAll("FunctionBlocks.txt");
		assertEquals(4, blocks.size());
		assertEquals("Run Control", blocks.get(30).name);
		assertEquals(3, blocks.get(240).rank);
	}

	@Test
	public void linesEndAtCarriageReturnsAndAreReadAsUtf8() throws Exception {
		LineReader in = new LineReader(new ByteArrayInputStream("Größe\r\n€ 1\n2\r\rlast".getBytes(StandardCharsets.UTF_8)));
		assertEquals("Größe", in.readLine());
		assertEquals("\n€ 1\n2", in.readLine());
		assertEquals("", in.readLine());
		assertEquals("last", in.readLine());
		assertNull(in.readLine());
		assertNull(new LineReader(new ByteArrayInputStream(new byte[0])).readLine());
	}

	@Test
	public void parameterInfoReadsEachColumn() throws Exception {
		ParameterInfo p = info(0, 1, "12v3", 2, "Enumerated", 4, "0=Off\u000b1.5=Half", 5, "5E-1", 6, "#0.00", 7, "V",
				8, "Supply", 10, "Supply voltage", 14, "Visible", 15, "-5", 16, "2", 17, "50", 18, "INT32",
				19, "Writable", 22, "Incoming Connection Allowed", 23, "Outgoing Connections Allowed", 26, "7",
				31, "1 *\u000b2 3");
		assertTrue(p.included);
		assertEquals(3, p.version);
		assertEquals(12, p.parameterNumber);
		assertEquals("Enumerated", p.parameterType);
		assertEquals("Half", p.enumerations.get(1.5));
		assertEquals("Off", p.enumerations.get(0.0));
		assertEquals(0.5, p.multiplier, 0);
		assertEquals(0.01, p.decimalFormat.getStep(), 1e-12);
		assertEquals("V", p.unit);
		assertEquals("Supply", p.name);
		assertEquals("Supply voltage", p.description);
		assertEquals(-5, p.minValue, 0);
		assertEquals(2, p.defaultValue, 0);
		assertEquals(50, p.maxValue, 0);
		assertEquals("INT32", p.writeType);
		assertTrue(p.writable && p.incomingAllowed && p.outgoingAllowed);
		assertEquals(7, p.page);
		assertArrayEquals(new int[] { 1, Integer.MIN_VALUE }, p.wildcardIndexes[0]);
		assertArrayEquals(new int[] { 2, 3 }, p.wildcardIndexes[1]);

		p = info(0, 0, "exclude", 1, "12", 19, "ReadOnly", 26, "-1", 31, " ");
		assertFalse(p.included);
		assertEquals(0, p.version);
		assertFalse(p.writable || p.incomingAllowed || p.outgoingAllowed);
		assertEquals("a page below 0 is page 1", 1, p.page);
		assertNull(p.wildcardIndexes);
		assertTrue(p.enumerations.isEmpty());
	}

	@Test
	public void visibilityHidesAndKeepsFromExport() throws Exception {
		String[] names = { "Visible", "Hidden", "Reserved", "NoExport", "Dummy" };
		boolean[] visible = { true, false, false, true, true }, exported = { true, false, true, false, false };
		for (int i = 0; i < names.length; i++) {
			ParameterInfo p = info(0, 14, names[i]);
			assertEquals(names[i], visible[i], p.visible);
			assertEquals(names[i], exported[i], p.exported);
		}
	}

	@Test
	public void variantsAndLocalesPickTheirColumnPart() throws Exception {
		String[] columns = { "3", "en\u001dde", "4", "0=Off\u001d0=Aus", "5", "1\u000b10", "6", "#0\u000b#0.0",
				"7", "rpm\u000bkrpm\u001dU/min", "8", "Speed\u001dDrehzahl", "15", "0\u000b-100" };
		Locale.setDefault(Locale.GERMANY);
		ParameterInfo p = info(1, (Object[]) columns);
		assertEquals("Drehzahl", p.name);
		assertEquals("Aus", p.enumerations.get(0.0));
		assertEquals("U/min", p.unit);
		assertEquals(10, p.multiplier, 0);
		assertEquals(0.1, p.decimalFormat.getStep(), 1e-12);
		assertEquals(-100, p.minValue, 0);

		// another language falls back to English; a variant index past the last variant takes the first
		Locale.setDefault(Locale.FRANCE);
		p = info(5, (Object[]) columns);
		assertEquals("Speed", p.name);
		assertEquals("Off", p.enumerations.get(0.0));
		assertEquals("rpm", p.unit);
		assertEquals(1, p.multiplier, 0);
		assertEquals(1, p.decimalFormat.getStep(), 0);
		assertEquals(0, p.minValue, 0);

		Locale.setDefault(Locale.US);
		assertEquals("Speed", info(0, 3, "frFR\u001denGB", 8, "Vitesse\u001dSpeed").name);
		// the region picks among the columns of one language
		assertEquals(0, ParameterInfo.findLocaleIndex("enUS\u001denGB"));
		Locale.setDefault(Locale.UK);
		assertEquals(1, ParameterInfo.findLocaleIndex("enUS\u001denGB"));
	}

	@Test
	public void badLinesAndMissingTablesAreRefused() throws Exception {
		for (Object[] bad : new Object[][] { { 3, "eng" }, { 3, "" }, { 4, "0=Off\u000bOn" }, { 1, "x" }, { 5, "" } }) {
			try {
				info(0, bad);
				fail("accepted " + Arrays.toString(bad));
			} catch (Exception expected) {
			}
		}
		try {
			new ParameterInfo("include\t1\tAnalog", 0);
			fail("accepted a short line");
		} catch (NoSuchElementException expected) {
		}

		Locale.setDefault(Locale.GERMANY);
		FunctionBlockInfo block = new FunctionBlockInfo("-4\t\ten\u001dde\t\tDrive\u001dAntrieb\t\t\t9" + "\t".repeat(19));
		assertEquals("a negative id is 1", 1, block.id);
		assertEquals(9, block.rank);
		assertEquals("Antrieb", block.name);

		PanelDriver.prepare();
		assertNull(ParameterInfo.loadParameters("NoSuchTable.txt", Integer.MAX_VALUE, 0, true));
		assertNull(FunctionBlockInfo.parseAll("NoSuchTable.txt"));
		assertTrue(SavvyPanel.getLogText().contains(" ERR:  FunctionBlockInfo; getFBMap; "));
		// without pages, the blocks' parameters of the same number share one key
		assertEquals(27, ParameterInfo.loadParameters("RegisterParameters.txt", Integer.MAX_VALUE, 0, true).size());
		assertEquals(12, ParameterInfo.loadParameters("RegisterParameters.txt", Integer.MAX_VALUE, 0, false).size());
	}

	/** A table line: the given columns over a plain Analog parameter 5 of page 0. */
	private static ParameterInfo info(int variant, Object... columns) throws Exception {
		String[] c = new String[32];
		Arrays.fill(c, "");
		c[0] = "include";
		c[1] = "5";
		c[2] = "Analog";
		c[3] = "en";
		c[5] = "1";
		c[6] = "#0";
		c[14] = "Visible";
		c[15] = c[16] = c[17] = c[26] = "0";
		for (int i = 0; i < columns.length; i += 2) {
			c[Integer.parseInt(columns[i].toString())] = (String) columns[i + 1];
		}
		return new ParameterInfo(String.join("\t", c), variant);
	}
}
