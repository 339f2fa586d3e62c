/*
 * Works the dialogs a user meets on page 0 under Robolectric, mostly through PanelDriver's tap,
 * shows and waitFor helpers. Keys are tapped at positions worked out from a dialog box's bounds
 * and DialogPanel.scale. boxShown samples one screen pixel to tell whether a box is drawn. Each
 * test gets its box's bounds by building the matching DialogPanel container. onPageZero waits
 * until page 0 shows a known set speed. closeWhatIsLeft turns off the home password and
 * interactive editing, closes any leftover forms and dialog, and puts page 0 back over the system
 * list, so each test starts as the others expect.
 */
package com.briririx.savvyPanel3;

import static com.briririx.savvyPanel3.PanelDriver.form;
import static com.briririx.savvyPanel3.PanelDriver.onEdt;
import static com.briririx.savvyPanel3.PanelDriver.shows;
import static com.briririx.savvyPanel3.PanelDriver.tap;
import static com.briririx.savvyPanel3.PanelDriver.tilePanel;
import static com.briririx.savvyPanel3.PanelDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.briririx.savvyPanel3.SelectableWidget.Padding;

/**
 * The dialogs drawn over the tiles (passcode, confirm, value editors) and the progress dialog, as a
 * user works them on the simulated controller's page 0; also the page history they guard. Keys are
 * tapped where DialogPanel lays them out: code = column << 4 | row, the key's middle at (43 + 66
 * column, 43 + 66 row) dialog units from the box's corner.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    /**
     * Each code is column << 4 | row. OK, 0x25, is column 2, row 5, so its middle lies at (43 +
     * 132, 43 + 330) = (175, 373) dialog units.
     */
    private static final int OK = 0x25, CANCEL = 0x35, KEYBOARD = 0x05, UP = 0x11, FAST_UP = 0x10;

    @Before
    public void onPageZero() throws Exception {
        PanelDriver.start();
        // A known set speed lets the editor tests read getCachedValue as a real starting value.
        waitFor("page 0 with a known set speed", () -> SavvyPanel.getCurrentPage() == 0
                && SavvyPanel.getVisibleTiles().size() == 10 && setSpeed().parameter.isValueKnown());
    }

    @After
    public void closeWhatIsLeft() throws Exception {
        // Code 0 turns the home password off, so the navigation below asks for nothing.
        homePassword(0);
        // The call toggles the mode, so it is made only while editing is on.
        if (SavvyPanel.isInteractiveEditing()) SavvyPanel.toggleInteractiveEditing();
        onEdt(() -> {
            while (form() instanceof f1.s_2) ((f1.s_2) form()).u8();
            tilePanel().setDialog(null);
        });
        // Restoring happens only when a test has left another page or has left back locked.
        if (SavvyPanel.getCurrentPage() != 0 || SavvyPanel.isBackLocked()) {
            // as after the start: page 0 over the system list
            onEdt(() -> SavvyPanel.navigateWithPasscode(-2, 0));
            if (SavvyPanel.getCurrentPage() == 0) onEdt(() -> SavvyPanel.navigateWithPasscode(-2, 0));
            onEdt(() -> SavvyPanel.showSystem(device().getSystemName()));
        }
    }

    @Test
    public void theSettingsPasscodeClearsAWrongCodeAndOpensSettingsOnTheRightOne() throws Exception {
        homePassword(2468);
        toolbarButton(0);
        // The container is built only to learn where the passcode box lies on screen.
        Padding box = DialogPanel.createSettingsButtonContainer(tilePanel()).bounds;
        assertTrue(boxShown(box));
        // One digit off the right code, so the box stays open and settings do not open.
        type(box, "2469");
        key(box, OK);
        assertTrue(boxShown(box));
        assertFalse(shows("About"));
        type(box, "2468"); // the wrong code was cleared: these four digits alone are checked
        key(box, OK);
        waitFor("the settings menu", () -> shows("About"));
        // Closing the menu leaves page 0 for closeWhatIsLeft.
        tap("done");
        assertFalse(shows("About"));
    }

    @Test
    public void backToTheSystemListAsksForTheHomePasswordAndCancelStays() throws Exception {
        homePassword(2468);
        toolbarButton(4);
        Padding box = DialogPanel.createHomeButtonContainer(tilePanel()).bounds;
        assertTrue(boxShown(box));
        // Cancel closes the box and leaves the page as it was.
        key(box, CANCEL);
        assertFalse(boxShown(box));
        assertEquals(0, SavvyPanel.getCurrentPage());

        // The box reopens at the same bounds, so the earlier box position is reused.
        toolbarButton(4);
        type(box, "2468");
        key(box, OK);
        waitFor("the system list", () -> SavvyPanel.getCurrentPage() == -1);
        // Back on page 0, as closeWhatIsLeft expects.
        openTheSystem();
    }

    @Test
    public void aLinkTileAsksForItsPasscodeOrAConfirmationBeforeItsPage() throws Exception {
        // As the test uses them, the first tile leads to page 7 behind code 1357. The second, with
        // 65535 where that code goes, asks only for OK before page 9.
        Tile locked = Tile.createTile(device(), 2, 0, 8, 9, 0, null, 7, 1357, 0, null, null);
        Tile checked = Tile.createTile(device(), 2, 0, 9, 9, 0, null, 9, 65535, 0, null, null);
        // Both tiles are removed again in the finally block, so later tests still find ten tiles
        // on page 0.
        onEdt(() -> page().addAll(Arrays.asList(locked, checked)));
        try {
            // Fired after the tile set changes, so the visible tiles follow it.
            reload();
            tapOn(locked);
            Padding box = DialogPanel.createKeypadContainer(locked, tilePanel()).bounds;
            type(box, "1357");
            key(box, OK);
            waitFor("page 7", () -> SavvyPanel.getCurrentPage() == 7);
            toolbarButton(4);
            waitFor("page 0", () -> SavvyPanel.getCurrentPage() == 0);

            tapOn(checked);
            box = DialogPanel.createKeypadContainer(checked, tilePanel()).bounds;
            assertTrue(boxShown(box));
            key(box, CANCEL);
            assertFalse(boxShown(box));
            assertEquals(0, SavvyPanel.getCurrentPage());
            tapOn(checked);
            // OK with no digits typed confirms and opens the page.
            key(box, OK);
            waitFor("page 9", () -> SavvyPanel.getCurrentPage() == 9);
            toolbarButton(4);
            waitFor("page 0", () -> SavvyPanel.getCurrentPage() == 0);
        } finally {
            onEdt(() -> page().removeAll(Arrays.asList(locked, checked)));
            reload();
        }
    }

    /** Back to a page entered with a code asks for that code; home from page 0 leaves the system. */
    @Test
    public void thePageHistoryKeepsTheCodesPagesWereEnteredWith() throws Exception {
        // Page 5 is entered with code 77 and page 6 without a code. Back from 6 must ask for 77,
        // so back is locked.
        onEdt(() -> SavvyPanel.navigateWithPasscode(5, 77));
        onEdt(() -> SavvyPanel.navigate(6));
        assertTrue(SavvyPanel.isBackLocked());
        toolbarButton(4);
        Padding box = DialogPanel.createHomeButtonContainer(tilePanel()).bounds;
        assertTrue(boxShown(box));
        type(box, "77");
        key(box, OK);
        waitFor("page 5", () -> SavvyPanel.getCurrentPage() == 5);
        assertFalse(SavvyPanel.isBackLocked()); // page 0 needs the home password only, and it is off

        // Home goes from page 5 straight to page 0.
        toolbarButton(5);
        waitFor("page 0", () -> SavvyPanel.getCurrentPage() == 0);
        onEdt(() -> SavvyPanel.navigateWithPasscode(-2, 0));
        assertEquals(-1, SavvyPanel.getCurrentPage());
        // Leaving page 0 for the system list empties the page history.
        assertFalse(SavvyPanel.hasStateStack());
        openTheSystem();
    }

    @Test
    public void aSetSpeedTypedOnTheKeypadIsWrittenToTheController() throws Exception {
        Tile dial = setSpeed();
        tapOn(dial);
        Padding box = DialogPanel.createKeypadContainer(dial, tilePanel()).bounds;
        assertTrue(boxShown(box));
        type(box, "2500");
        key(box, OK);
        assertFalse(boxShown(box));
        // The value is read back from the controller, so the write is confirmed and not just the
        // tile's state.
        waitFor("the set speed read back from the controller", () -> dial.parameter.getCachedValue() == 2500);
    }

    @Test
    public void anEntryAboveTheMaximumConfirmsTheValueTheEditorOpenedWith() throws Exception {
        Tile dial = setSpeed();
        // The value the editor opens with is what an out-of-range entry falls back to.
        double opened = dial.parameter.getCachedValue();
        tapOn(dial);
        Padding box = DialogPanel.createKeypadContainer(dial, tilePanel()).bounds;
        // meanwhile another writer changes the set speed
        onEdt(() -> dial.parameter.setPendingValue(opened + 100));
        waitFor("the other write", () -> dial.parameter.getCachedValue() == opened + 100);
        type(box, "12000"); // the maximum speed is 10000
        key(box, OK);
        // The value written back is the one the editor opened with (opened), not the newer opened
        // + 100.
        waitFor("the opening value written back", () -> dial.parameter.getCachedValue() == opened);
    }

    @Test
    public void theKeyboardKeySwapsTheKeypadForArrowsThatWriteAtOnce() throws Exception {
        Tile dial = setSpeed();
        double opened = dial.parameter.getCachedValue();
        tapOn(dial);
        Padding box = DialogPanel.createKeypadContainer(dial, tilePanel()).bounds;
        // In arrow mode UP adds 1 and FAST_UP adds 10, each written at once, so the total is
        // opened + 11. A second KEYBOARD press brings the digits back.
        key(box, KEYBOARD);
        key(box, UP);
        waitFor("one step up", () -> dial.parameter.getCachedValue() == opened + 1);
        key(box, FAST_UP);
        waitFor("ten steps up", () -> dial.parameter.getCachedValue() == opened + 11);
        key(box, KEYBOARD);
        type(box, "1500");
        key(box, OK);
        waitFor("the typed value", () -> dial.parameter.getCachedValue() == 1500);
    }

    @Test
    public void importingSettingsShowsTheProgressDialogUntilTheLastWrite() throws Exception {
        ArrayList<ParameterEntry> entries = new ArrayList<ParameterEntry>(Arrays.asList(
                new ParameterEntry(0x1FFC, 4321), new ParameterEntry(0x1FFD, 10000)));
        // The check runs in the same event-thread action as the import, so it sees the dialog
        // before any later work can close it.
        boolean shown = onEdt(() -> {
            device().importSettings(entries);
            return form() instanceof CancelDialog && shows("Importing settings");
        });
        assertTrue(shown);
        waitFor("the progress dialog to close", () -> !(form() instanceof CancelDialog));
        // The dialog closes after the last write, so the imported value is already on its way.
        waitFor("the imported set speed", () -> setSpeed().parameter.getCachedValue() == 4321);
    }

    @Test
    public void cancelOnTheProgressDialogCancelsTheNewestTask() throws Exception {
        // One counter per task shows which task the cancel reached.
        int[] cancelled = new int[2];
        onEdt(() -> {
            SavvyPanel.showCancelDialog(() -> cancelled[0]++, 3, "First task");
            // as Device's import does, the task ends the dialog when it is cancelled
            SavvyPanel.showCancelDialog(() -> {
                cancelled[1]++;
                SavvyPanel.stopPendingTask();
            }, 2, "Second task");
        });
        // The second dialog replaces the first rather than stacking on top of it.
        assertTrue(shows("Second task"));
        assertFalse(shows("First task"));
        tap("cancel");
        // Only the newest task runs on cancel; the replaced task is never called.
        assertEquals(0, cancelled[0]);
        assertEquals(1, cancelled[1]);
        assertFalse("the replaced dialog is gone too", form() instanceof CancelDialog);
    }

    private static Device device() {
        // The simulated controller is the first found device.
        return Discoverer.getFoundDevices().get(0);
    }

    private static java.util.Set<Tile> page() {
        // The returned set is changed in place by the link tile test, so it must be the set the
        // page is drawn from.
        return device().getTiles(SavvyPanel.getCurrentSystemName(), 0);
    }

    private static void reload() throws Exception {
        onEdt(() -> SavvyPanel.fireEvent(11));
    }

    /** Taps a tile where the panel has laid it out once the tasks queued so far have run and painted. */
    private static void tapOn(Tile tile) throws Exception {
        // Waiting for queued tasks and painting first means the tap hits the tile where it is laid
        // out now.
        PanelDriver.idle();
        PanelDriver.tapTile(tile);
    }

    private static Tile setSpeed() {
        for (Tile t : SavvyPanel.getVisibleTiles())
            if (t.parameter != null && t.parameter.address == 0x1FFC) return t;
        throw new AssertionError("no set speed dial");
    }

    private static void homePassword(int code) {
        // A nonzero code turns the password on and stores that code; code 0 turns it off.
        r0.u_2.k("HOME_PASSWORD_ENABLE", code != 0);
        r0.u_2.h("HOME_PASSWORD", code);
    }

    /** The system list shows the one system; its tile opens page 0. */
    private static void openTheSystem() throws Exception {
        waitFor("the system list", () -> SavvyPanel.getVisibleTiles().get(0) instanceof SystemTile);
        tapOn(SavvyPanel.getVisibleTiles().get(0));
        waitFor("page 0", () -> SavvyPanel.getCurrentPage() == 0);
    }

    /** Taps the toolbar's button: 0 logo, 4 back, 5 home. */
    private static void toolbarButton(int index) throws Exception {
        // PanelDriver.centre gives the middle of the toolbar button as screen coordinates.
        int[] at = PanelDriver.centre(PanelDriver.toolbar().N6(index));
        tap(at[0], at[1]);
    }


    private static void key(Padding box, int code) throws Exception {
        float s = DialogPanel.scale;
        // The column is the high nibble and the row the low one. For CANCEL, 0x35, that is box
        // corner + (43 + 198, 43 + 330) units times the scale.
        tap((int) (box.paddingLeft + (43 + 66 * (code >> 4)) * s), (int) (box.paddingTop + (43 + 66 * (code & 15)) * s));
    }

    /** Digits of the keypad: 7 8 9 in row 1, 4 5 6 in row 2, 1 2 3 in row 3, 0 under 2. */
    private static void type(Padding box, String digits) throws Exception {
        for (char c : digits.toCharArray()) {
            int d = c - '0';
            // 0 maps to 0x14. For the other digits, d = 5 gives (4 % 3) << 4 | 3 - 4 / 3 = 0x12,
            // column 1, row 2. d = 7 gives 0x01, and d = 1 gives 0x03.
            key(box, d == 0 ? 0x14 : (d - 1) % 3 << 4 | 3 - (d - 1) / 3);
        }
    }

    /** Whether the dialog's box is drawn: its fill shows below the last row of keys. */
    private static boolean boxShown(Padding box) {
        float s = DialogPanel.scale;
        // The sample is taken at (142, 415) units, below row 5, whose key middles lie at 373.
        int rgb = ui.Screen.getInstance().getScreenImage().getRGB((int) (box.paddingLeft + 142 * s),
                (int) (box.paddingTop + 415 * s));
        // Only the RGB bits are compared; alpha is masked off.
        return (rgb & 0xFFFFFF) == 0xC0D0FF;
    }
}
