package com.briririx.savvyPanel3;

import static com.briririx.savvyPanel3.PanelDriver.*;
import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Controller;

/**
 * Beside the stand-in controller (127.0.0.120): its page 12 shows a tile that edits for each
 * editor that DialogPanel.showEditor picks by the parameter's format. A tap opens the editor, its
 * keys (code = column << 4 | row) are tapped, and what it writes is read back from the controller.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorsTest {
    private static final int UP = 0x11, DOWN = 0x13, OK = 0x25;
    private static Controller controller;

    @Before
    public void onPageTwelve() throws Exception {
        if (controller == null) {
            controller = new Controller("127.0.0.120", "Line E", "Drive E", "", 0x2111);
            prepare();
            r0.u_2.j("DISCOVERY_LIST", "127.0.0.120");
            start();
            waitFor("page 0 with its link to page 12", () -> SavvyPanel.getCurrentPage() == 0
                    && SavvyPanel.getVisibleTiles().stream().anyMatch(t -> t.column == 13 && t.row == 7));
            idle();
            tapTile(SavvyPanel.getVisibleTiles().stream().filter(t -> t.column == 13 && t.row == 7).findFirst().get());
        }
        waitFor("page 12 with known values", () -> SavvyPanel.getVisibleTiles().size() == 10
                && SavvyPanel.getVisibleTiles().stream().allMatch(t -> t.parameter.isValueKnown()));
    }

    @After
    public void closeTheEditor() throws Exception {
        onEdt(() -> tilePanel().setDialog(null));
    }

    @AfterClass
    public static void closeTheStandIn() {
        controller.close();
    }

    @Test
    public void aListChoiceIsWritten() throws Exception {
        edit(0x1203, UP, UP, OK); // Off, Manual, Auto
        waitFor("Auto", () -> value(0x1203) == 2);
    }

    @Test
    public void aHexEntryIsWritten() throws Exception {
        edit(0x1204, 0x03, 0x14, 0x02, OK); // 1 F 4
        waitFor("0x1F4", () -> value(0x1204) == 500);
    }

    @Test
    public void aBinaryEntryIsWritten() throws Exception {
        edit(0x1207, 0x13, 0x14, 0x13, OK); // 1 0 1
        waitFor("101", () -> value(0x1207) == 5);
    }

    /**
     * The goto steps through the parameters that allow outgoing connections (3, 7), the get-from
     * through those that allow incoming ones (10, 11), and stops at the top, 720, and the bottom, 2.
     */
    @Test
    public void gotoAndRateIndexesStopAtTheTopAndTheBottom() throws Exception {
        // the tiles built the labels as they showed their values; a trend graph shows none before
        // its first, so an editor can open before anything has built them
        ParameterFormat.gotoLabels = ParameterFormat.rateLabels = null;
        edit(0x1208, UP, UP, UP, UP, UP, DOWN, OK);
        edit(0x1209, UP, DOWN, DOWN, DOWN, OK);
        waitFor("the last labelled index and the bottom", () -> value(0x1208) == 7 && value(0x1209) == 2);
    }

    /** 0 lies below both minimums (100): the trim time takes it as its special value, the delay keeps its value. */
    @Test
    public void theSpecialValueIsAcceptedBelowTheMinimum() throws Exception {
        edit(0x120B, 0x14, OK);
        edit(0x120A, 0x14, OK);
        waitFor("the trim turned off", () -> value(0x120A) == 0);
        assertEquals(500, value(0x120B), 0);
    }

    private static Tile tile(int address) {
        for (Tile t : SavvyPanel.getVisibleTiles())
            if (t.parameter.address == address) return t;
        throw new AssertionError("no tile on " + address);
    }

    private static double value(int address) {
        return tile(address).parameter.getCachedValue();
    }

    /** Taps the tile of the register, then the keys of the editor that opens beside it. */
    private static void edit(int address, int... keys) throws Exception {
        idle();
        tapTile(tile(address));
        keys(DialogPanel.createKeypadContainer(tile(address), tilePanel()), keys);
    }
}
