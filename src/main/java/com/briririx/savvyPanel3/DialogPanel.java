/*
 * Builds and runs the modal keypad dialogs that a TilePanel shows over its tiles: passcode,
 * confirm and login prompts, and editors for a ParameterTile's value. Static show* methods first
 * pick a ButtonContainer, which fixes the dialog's rectangle in stage pixels and supplies its
 * background outline, then construct a dialog whose constructor registers it with the panel
 * through setDialog. Buttons sit on a 66-unit grid addressed by a packed key code, column in the
 * high nibble and row in the low nibble; computeIndex maps a touch back to that code, and the
 * dialogs act on it in onDeselected, with InteractiveSetter also acting in onSelected while a key
 * is held. The update methods end with SavvyPanel.fireEvent(9), and close() hands the panel null
 * to unregister the dialog.
 */
package com.briririx.savvyPanel3;

import java.util.ArrayList;

public abstract class DialogPanel extends SelectableWidget {
	/**
	 * Shared by every dialog and set when the class initializes; it converts the unscaled 284x440
	 * dialog layout into stage pixels, both for container bounds and, through painter.setScale,
	 * for drawing.
	 */
	protected static float scale = SavvyPanel.computeLogoScale();
	/**
	 * An IconButton given two styles uses the first when lit and the second when dark, so
	 * whiteStyle/grayLabelStyle and transparentStyle/dimStyle act as lit/dark pairs; frameStyle
	 * draws every button border.
	 */
	private static final PenStyle whiteStyle = new PenStyle(0xffffff, 0x000000, 4, 1, 1),
		transparentStyle = new PenStyle(0x000000, 0x000000, 3, 1, 1),
		grayLabelStyle = new PenStyle(0xffffff, 0x808080, 4, 1, 1),
		dimStyle = new PenStyle(0x808080, 0x808080, 3, 1, 1),
		frameStyle = new PenStyle(0xffffff, 0xffffff, 2, 1, 1);

	/**
	 * bounds is the dialog's rectangle in scaled stage pixels, stored in a Padding as left, top,
	 * width, height; path is the background outline in unscaled dialog units and is the first item
	 * each dialog adds to its painter.
	 */
	public static class ButtonContainer {
		// dialog background and button locations, where user can select a button
		public Padding bounds;
		/**
		 * Left null when the PathShape constructor throws in createHomeButtonContainer or
		 * createSettingsButtonContainer, since both catch and log the exception after bounds is
		 * already set.
		 */
		public PathShape path;
	}
	
	/**
	 * Docked at the bottom-left of the stage with no owner tile, so a correct entry navigates to
	 * targetPage.
	 */
	public static void showPasscode(TilePanel parent, int targetPage, int passcode) {
		ButtonContainer buttons = createSettingsButtonContainer(parent);
		new PasscodeDialog(parent, buttons, targetPage, passcode, null);
	}

	/**
	 * Placed beside owner with a pointer towards it; a correct entry calls owner.onHide() instead
	 * of navigating.
	 */
	public static void showPasscodeFor(Tile owner, TilePanel parent, int targetPage, int passcode) {
		ButtonContainer buttons = createKeypadContainer(owner, parent);
		new PasscodeDialog(parent, buttons, targetPage, passcode, owner);
	}

	public static void showEditor(ParameterTile owner, TilePanel parent) {
		ButtonContainer buttons = createKeypadContainer(owner, parent);
		owner.parameter.formatValue(0, true, true); // builds the goto and get-from labels handed on below
		// The field width picks the editor: 2 steps through enum keys, 3 takes hex digits, 4
		// accepts only the digits 0 and 1, 5 and 6 step through the rate or goto label tables, and
		// any other width opens the press-and-hold setter or the decimal keypad depending on the
		// interactive-editing flag.
		switch (owner.parameter.getFormatter().getFieldWidth()) {
			case 2:
				new ListSetter(owner, parent, buttons);
				break;
			case 3:
				new HexEntry(owner, parent, buttons);
				break;
			case 4:
				new NumberEntry(owner, parent, buttons);
				break;
			case 5:
				new IndexedSetter(owner, parent, buttons, ParameterFormat.rateLabels);
				break;
			case 6:
				new IndexedSetter(owner, parent, buttons, ParameterFormat.gotoLabels);
				break;
			default:
				// DecimalEntry and InteractiveSetter toggle this flag and call showEditor again,
				// which swaps one editor for the other on the same tile.
				if (SavvyPanel.isInteractiveEditing()) {
					new InteractiveSetter(owner, parent, buttons);
				} else {
					new DecimalEntry(owner, parent, buttons);			
				}
		} // switch parameter format		
	} // showEditor()
	
	/**
	 * Docks the dialog at the bottom-right, x = stageWidth − 284·scale and y = stageHeight −
	 * 440·scale. The outline is a rounded frame from (10,10) to (274,430) with a 20-unit notch
	 * whose tip points down at (244,440), near the right edge.
	 */
	public static ButtonContainer createHomeButtonContainer(TilePanel parent) {
		// background covers entire 284x440 rect
		// buttons are inside the rect, 46x46
		ButtonContainer result = new ButtonContainer();
		float rectWidth = scale*284;
		float rectHeight = scale*440;
		result.bounds = new Padding(parent.getStageWidth()-rectWidth, parent.getStageHeight()-rectHeight, rectWidth, rectHeight);
		try {			
			result.path = new PathShape(
				"M 20 10 L 264 10 Q 274 10 274 20 L 274 420 Q 274 430 264 430" +
				" L 254 430 L 244 440 L 234 430 L 20 430 Q 10 430 10 420 L 10 20 Q 10 10 20 10",
				SelectableWidget.defaultStyle);
		} catch (Exception e) { SavvyPanel.logError("DialogPanel", "getHomeButtonContainer", e); }
		return result;
	} // createHomeButtonContainer()

	/**
	 * Icon strings use local button coordinates from 0,0; the translation moves them to the
	 * keyCode's grid slot, e.g. keyCode 53 (column 3, row 5) lands at (218, 350).
	 */
	private static PathShape createButtonPath(int keyCode, String image, PenStyle style) {
		PathShape result = new PathShape(image, style);
	    // set the translation to put icon at the right button origin
	    result.setTranslation(gridX(keyCode), gridY(keyCode));
		return result;
	} // createButtonPath()
	
	/**
	 * Places a 284x440 (scaled) dialog beside the owner tile, vertically centred on it and kept on
	 * stage, with a background whose 10-unit pointer aims at the tile's vertical centre.
	 */
	public static ButtonContainer createKeypadContainer(Tile owner, TilePanel parent) {
		// create a button bounds rect beside the owner tile
		// height is 440
		// frame TL is 10x10
		// frame BR is 274, 430
		ButtonContainer result = new ButtonContainer();
		// The tile cell comes from the owner's column and row times the 192x240 slot size scaled
		// by parent.scale, offset by the panel origin; the Padding holds left, top, width, height,
		// so paddingLeft + paddingRight is the tile's right edge.
		float w = 192*parent.scale; // slot width
		float h = 240*parent.scale; // slot height
		Padding cell = new Padding(parent.offsetX + owner.column*w, 
				parent.offsetY + owner.row*h, w, h);
		float rectHeight = scale*440; // buttons begin at 10
		float rectWidth = scale*284; 
		// This is the tile's vertical centre minus half the dialog height, then clamped so the
		// dialog neither starts above 0 nor runs past the stage bottom. Example with both scales 1
		// and no offset: row 0 gives centre 120, y = 120 − 220 = −100, clamped to 0.
		float y = cell.paddingTop + cell.paddingBottom/2 - rectHeight/2; // set the container's top edge
		if (y < 0)
			y = 0;
		else if (y+rectHeight > parent.getStageHeight())
			y =  parent.getStageHeight() - rectHeight;
		// Distance from the clamped top edge to the tile centre, where the pointer tip goes; in
		// the example above it is 120. It is in stage pixels and is divided by scale below to
		// reach dialog units.
		float dialogOffsetY = cell.paddingTop + cell.paddingBottom/2 - y;
		// set the container's left edge
		boolean isOnLeft = false; // is the dialog on the left side of the owner tile?
		// The dialog goes right of the tile unless fewer than 284·scale pixels remain; e.g. column
		// 1 at scale 1 has its right edge at 384, leaving 640 of a 1024-wide stage, so it stays on
		// the right.
		float x = cell.paddingLeft + cell.paddingRight; // put dialog to the right of owner
		if ((parent.getStageWidth()-x) < rectWidth) {
			x = cell.paddingLeft - rectWidth; // no, put it on the left
			// isOnLeft mirrors the outline below so the pointer sits on the dialog's right edge,
			// facing the tile.
			isOnLeft = true;
		}
		// keep the container on stage
		if (x < 0)
			x = 0;
		else if (x+rectWidth > parent.getStageWidth())
			x = parent.getStageWidth() - rectWidth;
		
		result.bounds = new Padding(x, y, rectWidth, rectHeight); // scaled; Padding used as Rectangle
		// create the round rect with a little pointer at dialogOffsetY
		// x and y are scaled; dialog is unscaled then scaled up in painting
		PathShape bkgndPath = new PathShape(SelectableWidget.defaultStyle);
		// Signed corner step: +10 walks the outline rightwards from x = 0, −10 walks it leftwards
		// from x = 284.
		int pathOffset = isOnLeft ? -10 : 10; // positive only if dialog is on the right
		// set index to 284 if dialog is on the left
		int i = isOnLeft ? 284 : 0;
		// Right-hand walk: tip (0, tip), pointer base (10, tip−5), up to (10,20), corner to
		// (20,10), across to (264,10), corner, down to (274,420), corner, back along the bottom to
		// (20,430), corner, up to (10, tip+5), and closePath returns to the tip. The left-hand
		// case runs the same steps from 284 with every x offset negated.
		bkgndPath.moveTo(i, (int)(dialogOffsetY/scale));
		i += (isOnLeft ? -10 : 10);
		bkgndPath.lineTo(i, (int)(dialogOffsetY/scale)-5);
		bkgndPath.lineTo(i, 20);
		bkgndPath.quadTo(i, 10, i+pathOffset, 10);
		i += (isOnLeft ? -264 : 264);
		bkgndPath.lineTo(i-pathOffset, 10);
		bkgndPath.quadTo(i, 10, i, 20);
		bkgndPath.lineTo(i, 420);
		bkgndPath.quadTo(i, 430, i-pathOffset, 430);
		i += (isOnLeft ? +264 : -264);
		bkgndPath.lineTo(i+pathOffset, 430);
		bkgndPath.quadTo(i, 430, i, 420);
		bkgndPath.lineTo(i, (int)(dialogOffsetY/scale)+5);
		bkgndPath.closePath();
		result.path = bkgndPath;		
		return result;
	} // createKeypadContainer()
	
	/**
	 * Docks the dialog at the bottom-left, x = 0, with the notch tip pointing down at (40,440)
	 * near the left edge.
	 */
	public static ButtonContainer createSettingsButtonContainer(TilePanel parent) {
		// background covers entire 284x440 rect
		// buttons are inside the rect, 46x46
		ButtonContainer result = new ButtonContainer();
		float rectHeight = scale*440; // 284x440; frame 264x420, TL 10x10
		result.bounds = new Padding(0, parent.getStageHeight()-rectHeight, scale*284, rectHeight); // really a rect...
		try {			
			result.path = new PathShape(
				"M 20 10 L 264 10 Q 274 10 274 20 L 274 420 Q 274 430 264 430" +
				" L 50 430 L 40 440 L 30 430 L 20 430 Q 10 430 10 420 L 10 20 Q 10 10 20 10",
				SelectableWidget.defaultStyle);
		} catch (Exception e) { SavvyPanel.logError("DialogPanel", "getSettingsButtonContainer", e); }
		return result;
	} // createSettingsButtonContainer()
	
	// helper method to return the x or y component of a keypad slot
	private static int gridX(int keyCode) {
		// Column is the high nibble; columns are 66 units apart (46 button plus 20 gap) and the
		// first starts at 20 (10 margin plus 10 inset). E.g. keyCode 37 = 0x25 gives column 2, x =
		// 152.
		return 10 + 10 + (keyCode >> 4)*66;
	} // gridX()
	
	private static int gridY(int keyCode) {
		// Row is the low nibble, so rows 0 to 15 fit; keyCode 37 gives row 5, y = 350.
		return 10 + 10 + (keyCode&0xf)*66;
	} // gridY()	
	
	/**
	 * A button holds only its key code, which fixes its grid slot, and its content; hit testing
	 * happens in computeIndex, not here.
	 */
	public abstract static class ButtonBase implements Paintable {
		// the key code and content together define the user's selection
		protected int keyCode;
		protected Paintable content;
		private StyledRect frame; // render the button's border
		
		public ButtonBase(int keyCode, Paintable content) {
			// frames and highlights are all the same size: 46x46 located in the grid
			this.keyCode = keyCode;
			this.content = content;
			int w = 46;
			int h = 46;
			frame = new StyledRect(DialogPanel.gridX(keyCode), 
					DialogPanel.gridY(keyCode), w, h, 10, 10, DialogPanel.frameStyle);
		} // ButtonBase constructor

		@Override
		public void paint(GraphicsState g) {
			// The frame is painted first so the icon or digit is drawn over it.
			frame.paint(g);
			content.paint(g);
		}
		
		/**
		 * Changes only the look; the dialogs' onDeselected handlers never check it, so a dark key
		 * still acts when touched.
		 */
		public abstract void setHighlighted(boolean doit);
		
	} // ButtonBase
	
	public static class IconButton extends ButtonBase {
		private PenStyle onIcon, offIcon;
		
		/**
		 * One style for both states, so highlighting makes no visible change; the cancel, clear
		 * and switch keys use this form.
		 */
		public IconButton(int keyCode, String image, PenStyle style) {
			this(keyCode, image, style, style);
		}
		
		public IconButton(int keyCode, String image, 
				PenStyle onStyle, PenStyle offStyle) {
			// The icon starts in the lit style until setHighlighted is called.
			super(keyCode, createButtonPath(keyCode, image, onStyle));
			onIcon = onStyle;
			offIcon = offStyle;
		}

		/**
		 * content is the PathShape built in the constructor, so the cast holds.
		 */
		@Override
		public void setHighlighted(boolean doit) {
			// switch the icon's paint style
			((PathShape) content).setStyle(doit ? onIcon : offIcon);
		}
		
	} // IconButton
	
	public static class DigitButton extends ButtonBase {
		private TextItem label;
		
		public DigitButton(int keyCode, String digit) {
			// The digit is placed at gridX + 23, the horizontal middle of the 46-unit slot, and
			// gridY + 38, low in the slot.
			this(keyCode, new TextItem(digit, gridX(keyCode)+23, gridY(keyCode)+38, 
					40, 1, 40, 0));
		}

		public DigitButton(int keyCode, TextItem label) {
			super(keyCode, label);
			this.label = label;
		}
		
		@Override
		public void setHighlighted(boolean doit) {
			// Black when lit, gray when dark.
			label.setColor(doit ? 0x000000 : 0x808080);
		}		
	} // DigitButton

	// superclass for all dialogs
	protected DialogPanel(Padding parameters, TilePanel parent) {
		super(parameters, parent);
		painter.setScale(scale); // buttons and icons are drawn at normal scale
		// The panel receives the dialog here, so each show* method can construct one with new and
		// drop the reference; close() later hands the panel null.
		parent.setDialog(this);
	}

	/**
	 * Converts a touch to dialog units relative to bounds, then to the packed key code that gridX
	 * and gridY use. The fractional part of (pos − 10)/66 must lie strictly between 10/66 and
	 * 56/66, i.e. inside the 46-unit button that spans 20 to 66 of the first cell. Example at
	 * scale 1: a touch 160, 370 units into the dialog gives 150/66 = 2.27 (offset 18) and 360/66 =
	 * 5.45 (offset 30), so (2<<4)|5 = 37, the confirm key.
	 */
	@Override
	protected int computeIndex(int touchX, int touchY) {
		// return the packed grid slot at pixel position touchX, touchY, or -1 between buttons
		double keypadX = (touchX - config.paddingLeft)/scale;
		// Both axes divide by DialogPanel.scale, the same factor the painter draws with.
		double keypadY = (touchY - config.paddingTop)/scale;
		// nominal button size is 46x46, spaced apart by 20
		double tx = (keypadX-10)/66;
		double ty = (keypadY-10)/66;
		double fx = Math.floor(tx), fy = Math.floor(ty);
		tx -= fx;
		ty -= fy;
		// Touches in the 20-unit gaps or the margins fall outside these bounds and return -1.
		if (tx > (10./66.) && tx < (56./66.)
		&& ty > (10./66.) && ty < (56./66.))
			return (((int) fx) << 4) | (int) fy; // packed keypad coordinates
		else
			return -1;
	} // computeIndex()

	/**
	 * Only unregisters; nothing is written back, so the editors call owner.setValue before close()
	 * on confirm.
	 */
	public void close() {
		parent.setDialog(null);
	}
	
	/**
	 * Calculator layout: 7-8-9 in row 1, 4-5-6 in row 2, 1-2-3 in row 3 (columns 0 to 2), 0 at
	 * column 1 row 4, delete at column 3 row 1, confirm and cancel at columns 2 and 3 of row 5.
	 */
	public static class PasscodeDialog extends DialogPanel {
		/**
		 * Static, so one label object is shared by every PasscodeDialog; it sits near valueLabel
		 * and is shown only while nothing has been entered.
		 */
		private static TextItem passcodeLabel = new TextItem("Passcode?", 142, 60, 240, 
				0, 48, 0);
		private ButtonBase
			digit0Button = new DigitButton(20, "0"),
			digit1Button = new DigitButton(3, "1"),
			digit2Button = new DigitButton(19, "2"),
			digit3Button = new DigitButton(35, "3"),
			digit4Button = new DigitButton(2, "4"),
			digit5Button = new DigitButton(18, "5"),
			digit6Button = new DigitButton(34, "6"),
			digit7Button = new DigitButton(1, "7"),
			digit8Button = new DigitButton(17, "8"),
			digit9Button = new DigitButton(33, "9"),
			cancelButton = new IconButton(53, "M 15 15 L 31 31 M 31 15 L 15 31", whiteStyle),
			confirmButton = new IconButton(37, "M 12 23 L 20 31 L 34 14", whiteStyle, grayLabelStyle),
			deleteButton = new IconButton(49, 
				"M 8 23 L 19 12 L 36 12 L 36 34 L 19 34 Z M 29 19 L 22 26 M 29 26 L 22 19", whiteStyle, grayLabelStyle);
		private TextItem valueLabel = new TextItem("value", 142, 50, 240, 
				1, 30, 0);
		/**
		 * targetId is used only when callback is null.
		 */
		private int targetId, passcode;
		/**
		 * Notified with onHide() on success; null for the stage-corner prompts, which navigate
		 * instead.
		 */
		private Tile callback;
		/**
		 * Digits typed so far, with no length limit; it is parsed only on confirm.
		 */
		private String entered = "";
		
 		private void appendDigit(char c) {
			entered += c;
			updateDisplay();
		}
		
		private void deleteDigit() {
			int len = entered.length();
			// Backspace on an empty entry changes nothing but still refreshes.
			if (len >= 1) {
				entered = entered.substring(0, len-1);
			}
			updateDisplay();
		}
		
		private void updateDisplay() {
			valueLabel.setText(entered);
			passcodeLabel.setVisible(entered.length() == 0);
			SavvyPanel.fireEvent(9);
		}
		
		/**
		 * Nothing happens on press; every key acts in onDeselected.
		 */
		@Override
		protected void onSelected(int keyCode) {}
		
		@Override
		protected void onDeselected(int keyCode) {
			switch (keyCode) {
				case 20: // zero
					appendDigit('0');
					break;
				case 3: // one
					appendDigit('1');
					break;
				case 19: // two
					appendDigit('2');
					break;
				case 35: // three
					appendDigit('3');
					break;
				case 2: // four
					appendDigit('4');
					break;
				case 18: // five
					appendDigit('5');
					break;
				case 34: // six
					appendDigit('6');
					break;
				case 1: // seven
					appendDigit('7');
					break;
				case 17: // eight
					appendDigit('8');
					break;
				case 33: // nine
					appendDigit('9');
					break;
				case 49: // backspace
					deleteDigit();
					break;
				case 53: // cancel
					close();
					break;
				case 37: // confirm
					// An empty entry, or one too long for an int, makes parseInt throw; the
					// exception is swallowed and the dialog stays open with the entry unchanged.
					// Leading zeros drop out, so 0042 matches 42.
					try {
						if (Integer.parseInt(entered) != passcode) {
							// A wrong code clears the entry, which also brings the prompt label
							// back.
							entered = "";
							updateDisplay();
						} else {
							// close() runs first, so the dialog is unregistered before onHide() or
							// navigation.
							close();
							if (callback != null)
								callback.onHide();
							else
								SavvyPanel.navigateWithPasscode(targetId, passcode);
						}
					} catch (NumberFormatException e) {}
					break;
				default:
					break;
			} // switch keyCode
		} // onDeselected()

		private PasscodeDialog(TilePanel parent, ButtonContainer buttons, 
				int destinationId, int destinationPasscode, Tile owner) {
			super(buttons.bounds, parent);
			targetId = destinationId;
			// The passcode is both the code to match and the one passed when navigating.
			passcode = destinationPasscode;
			callback = owner;
			painter.add(buttons.path);
			painter.add(passcodeLabel);
			painter.add(digit0Button);
			painter.add(digit1Button);
			painter.add(digit2Button);
			painter.add(digit3Button);
			painter.add(digit4Button);
			painter.add(digit5Button);
			painter.add(digit6Button);
			painter.add(digit7Button);
			painter.add(digit8Button);
			painter.add(digit9Button);
			painter.add(cancelButton);
			painter.add(confirmButton);
			painter.add(deleteButton);
			painter.add(valueLabel);
			// The first refresh clears valueLabel and shows the prompt, which matters because the
			// shared static passcodeLabel may have been hidden by an earlier dialog.
			updateDisplay();
		}
	} // PasscodeDialog
	
	/**
	 * Two-key prompt: cancel just closes; confirm closes, then calls owner.onHide() or navigates
	 * to targetId when there is no owner.
	 */
	public static class ConfirmDialog extends DialogPanel {
		/**
		 * Static and shared by all instances; placed mid-dialog at y 200.
		 */
		private static TextItem confirmLabel = new TextItem("Confirm?", 142, 200, 240, 
				0, 48, 0);
		private ButtonBase
			cancelButton = new IconButton(53, "M 15 15 L 31 31 M 31 15 L 15 31", whiteStyle),
			confirmButton = new IconButton(37, "M 12 23 L 20 31 L 34 14", whiteStyle, grayLabelStyle);
		private int targetId;
		private Tile callback;
		
		@Override
		protected void onSelected(int keyCode) {}
		
		@Override
		protected void onDeselected(int keyCode) {
			switch (keyCode) {
				case 53: // cancel
					close();
					break;
				case 37: // confirm
					close();
					if (callback != null)
						callback.onHide();
					else
						SavvyPanel.navigate(targetId);
					break;
				default:
					break;
			} // switch keyCode
		} // onDeselected()

		private ConfirmDialog(TilePanel parent, ButtonContainer buttons, 
				int destinationId, Tile owner) {
			super(buttons.bounds, parent);
			targetId = destinationId;
			callback = owner;
			painter.add(buttons.path);
			painter.add(confirmLabel);
			painter.add(cancelButton);
			painter.add(confirmButton);
		}
	} // ConfirmDialog

	public static void showConfirm(Tile owner, TilePanel parent, int targetId) {
		ButtonContainer buttons = createKeypadContainer(owner, parent);
		new ConfirmDialog(parent, buttons, targetId, owner);
	}

	/**
	 * Lets the user pick a name with the arrows and type that user's code; a match is logged and
	 * navigates to the user's page with the code as passcode. The keypad sits one row lower than
	 * PasscodeDialog's (7-8-9 in row 2, 0 at column 1 row 5), leaving row 0 for the arrows at
	 * columns 0 and 3.
	 */
	public static class LoginDialog extends DialogPanel {
		private ButtonBase
			upButton = new IconButton(0, "M 23 13 L 36 28 L 10 28 Z", 
				transparentStyle, dimStyle),
			downButton = new IconButton(48, "M 23 33 L 36 18 L 10 18 Z", 
				transparentStyle, dimStyle),
			digit0Button = new DigitButton(21, "0"),
			digit1Button = new DigitButton(4, "1"),
			digit2Button = new DigitButton(20, "2"),
			digit3Button = new DigitButton(36, "3"),
			digit4Button = new DigitButton(3, "4"),
			digit5Button = new DigitButton(19, "5"),
			digit6Button = new DigitButton(35, "6"),
			digit7Button = new DigitButton(2, "7"),
			digit8Button = new DigitButton(18, "8"),
			digit9Button = new DigitButton(34, "9"),
			clearButton = new IconButton(53, "M 15 15 L 31 31 M 31 15 L 15 31", whiteStyle),
			enterButton = new IconButton(37, "M 12 23 L 20 31 L 34 14", whiteStyle, grayLabelStyle),
			deleteButton = new IconButton(50, 
				"M 8 23 L 19 12 L 36 12 L 36 34 L 19 34 Z M 29 19 L 22 26 M 29 26 L 22 19", whiteStyle, grayLabelStyle);		
		/**
		 * The name is shown at y 50 and the typed code below it at y 120.
		 */
		private TextItem nameLabel = new TextItem("name", 142, 50, 120, 
				1, 30, 0);
		private TextItem codeLabel = new TextItem("code", 142, 120, 240, 
				1, 30, 0);
		/**
		 * Each entry supplies label, code and page; the list must hold at least one entry, since
		 * the constructor's moveSelection(0) reads users.get(0).
		 */
		private ArrayList<LoginTile.TileEntry> users;
		private int index = 0; // of the current user name
		private String entered = "";
		
 		private void appendDigit(char c) {
			entered += c;
			updateDisplay();
		}
		
		private void deleteDigit() {
			int len = entered.length();
			if (len >= 1) {
				entered = entered.substring(0, len-1);
			}
			updateDisplay();
		}
		
		private void updateDisplay() {
			codeLabel.setText(entered);
			SavvyPanel.fireEvent(9);
		}

		/**
		 * Out-of-range indexes snap to 0 rather than wrapping to the end: with 3 users, up from
		 * index 2 gives 3 and then 0, and down from 0 gives -1 and then 0. Up stays lit while a
		 * later entry exists, down while an earlier one does.
		 */
		private void moveSelection(int direction) {
			// direction +1: up, -1: down
			index += direction;
			if (index < 0 || index >= users.size())
				index = 0;
			nameLabel.setText(users.get(index).label);
			upButton.setHighlighted(index < users.size()-1);
			downButton.setHighlighted(index > 0);
			SavvyPanel.fireEvent(9);
		}
		
		@Override
		protected void onSelected(int keyCode) {}
		
		@Override
		protected void onDeselected(int keyCode) {
			switch (keyCode) {
				case 0: // up
					moveSelection(+1);
					break;
				case 48: // down
					moveSelection(-1);
					break;
				case 21: // zero
					appendDigit('0');
					break;
				case 4: // one
					appendDigit('1');
					break;
				case 20: // two
					appendDigit('2');
					break;
				case 36: // three
					appendDigit('3');
					break;
				case 3: // four
					appendDigit('4');
					break;
				case 19: // five
					appendDigit('5');
					break;
				case 35: // six
					appendDigit('6');
					break;
				case 2: // seven
					appendDigit('7');
					break;
				case 18: // eight
					appendDigit('8');
					break;
				case 34: // nine
					appendDigit('9');
					break;
				case 50: // backspace
					deleteDigit();
					break;
				case 53: // cancel
					close();
					break;
				case 37: // enter
					try {
						// Compares with the selected user's code; an empty entry, or one too long
						// for an int, throws in parseInt and is ignored, and a mismatch clears the
						// entry.
						LoginTile.TileEntry user = users.get(index);
						if (Integer.parseInt(entered) != user.code) {
							entered = "";
							updateDisplay();
						} else {
							SavvyPanel.logInfo(user.label + " logged in");
							close();
							// The user's code is passed on as the passcode for that user's page.
							SavvyPanel.navigateWithPasscode(user.page, user.code);
						}
					} catch (NumberFormatException e) {}
					break;
				default:
					break;
			} // switch keyCode
		} // onDeselected()

		private LoginDialog(TilePanel parent, ButtonContainer buttons, 
				ArrayList<LoginTile.TileEntry> userList) {
			super(buttons.bounds, parent);
			users = userList;
			painter.add(buttons.path);
			painter.add(upButton);
			painter.add(downButton);
			painter.add(digit0Button);
			painter.add(digit1Button);
			painter.add(digit2Button);
			painter.add(digit3Button);
			painter.add(digit4Button);
			painter.add(digit5Button);
			painter.add(digit6Button);
			painter.add(digit7Button);
			painter.add(digit8Button);
			painter.add(digit9Button);
			painter.add(clearButton);
			painter.add(enterButton);
			painter.add(deleteButton);
			painter.add(nameLabel);
			painter.add(codeLabel);
			// moveSelection(0) keeps index 0 while filling the name label and arrow highlights;
			// updateDisplay then shows the empty code.
			moveSelection(0);
			updateDisplay();
		} // LoginDialog
	} // LoginDialog

	/**
	 * Always placed beside the owner tile.
	 */
	public static void showLogin(Tile owner, TilePanel parent, ArrayList<LoginTile.TileEntry> users) {
		ButtonContainer buttons = createKeypadContainer(owner, parent);
		new LoginDialog(parent, buttons, users);
	}
	
	/**
	 * Docked at the bottom-right; a correct entry navigates to targetPage.
	 */
	public static void showHomePasscode(TilePanel parent, int targetPage, int passcode) {
		ButtonContainer buttons = createHomeButtonContainer(parent);
		new PasscodeDialog(parent, buttons, targetPage, passcode, null);
	}

	//*********************** Parameter Editors ***************************
	
	public abstract static class SetterBase extends DialogPanel {
		// useful common state and methods
		protected ParameterTile owner;
		/**
		 * currentValue is the value being edited and reaches the tile only on confirm, except in
		 * InteractiveSetter, which writes it on every tick; initialValue is fixed at construction,
		 * is what reset restores and is what the confirm highlight compares against.
		 */
		protected double currentValue;
		protected final double initialValue;
		
		/**
		 * Private, so only the editors nested in DialogPanel can extend it.
		 */
		private SetterBase(ParameterTile tile, TilePanel parent, ButtonContainer buttons) {
			super(buttons.bounds, parent);
			owner = tile;
			painter.add(buttons.path);
			// getValue() gives the starting value for the edit.
			initialValue = currentValue = owner.getValue();
		}
	} // SetterBase()

	//************* List Setter ***************
	
	public static class ListSetter extends SetterBase {
		/**
		 * Next sits at column 1 row 1 and previous at column 1 row 3, with the value label at y
		 * 185 in the row-2 gap between them; reset to the default sits at column 3 row 4.
		 */
		protected ButtonBase nextButton = new IconButton(17, "M 23 13 L 36 28 L 10 28 Z", 
				transparentStyle, dimStyle),
		previousButton = new IconButton(19, "M 23 33 L 36 18 L 10 18 Z",
				transparentStyle, dimStyle),
		resetButton = new IconButton(52, "M 34 12 L 12 12 L 12 34 V 34 34 10 5 3 M 34 30 L 34 38", whiteStyle, grayLabelStyle),
		cancelButton = new IconButton(53, "M 15 15 L 31 31 M 31 15 L 15 31", whiteStyle),
		confirmButton = new IconButton(37, "M 12 23 L 20 31 L 34 14", whiteStyle, grayLabelStyle);
		protected TextItem valueLabel = new TextItem(142, 185, 240, 1, 30, 0);
		
		/**
		 * indexOf boxes currentValue and matches by Double.equals, so the value must equal a key
		 * exactly; when it is absent, current is -1, step(0) leaves the value as is, and step(+1)
		 * moves to the first key.
		 */
		protected void step(int direction) {
			ArrayList<Double> options = owner.getEnumKeys();
			int current = options.indexOf(currentValue); 
			int next = current + direction;
			// A move past either end is dropped, but the highlights below still use next: with
			// keys 0, 1, 2 and value 2, step(+1) gives next 3, the value stays 2, next stays dark
			// and previous lit.
			if (next >= 0 && next < options.size())
				currentValue = options.get(next);
			// update the buttons and value
			valueLabel.setText(owner.formatValue(currentValue, true, true));
			nextButton.setHighlighted(next < options.size()-1);
			previousButton.setHighlighted(next > 0);
			// Exact double comparisons: reset lights when the value differs from the default,
			// confirm when it differs from initialValue.
			resetButton.setHighlighted(currentValue != owner.getDefaultValue());
			confirmButton.setHighlighted(currentValue != initialValue);
			SavvyPanel.fireEvent(9);			
		} // step()
		
		@Override
		protected void onSelected(int keyCode) {}
		
		@Override
		protected void onDeselected(int keyCode) {
			switch (keyCode) {
				case 17: // up
					step(1);
					break;
				case 19: // down
					step(-1);
					break;
				case 52: // default
					// getDefaultValue() serves as the default value. step(0) then refreshes the label and
					// the highlights.
					currentValue = owner.getDefaultValue();
					step(0);
					break;
				case 37: // confirm
					// The value is written even when confirm is dark.
					owner.setValue(currentValue);
					close();
					break;
				case 53: // cancel
					close();
					break;
				default:
					break;
			} // switch keyCode
		} // onDeselected()
		
		private ListSetter(ParameterTile tile, TilePanel parent, ButtonContainer buttons) {
			super(tile, parent, buttons);
			painter.add(nextButton);
			painter.add(previousButton);
			painter.add(resetButton);
			painter.add(cancelButton);
			painter.add(confirmButton);
			painter.add(valueLabel);
			// Direction 0 sets the label and highlights without moving.
			step(0); // set initial state of value, buttons
		}
		
	} // ListSetter

	/**
	 * Steps through a label table indexed by the value, skipping null entries; up stops at 720 and
	 * down at 2, so the table must reach index 719.
	 */
	public static class IndexedSetter extends ListSetter {
		private final String[] options;
		
		/**
		 * Walks down past null labels and stops at 2 even if that entry is null; e.g. from 5 with
		 * entries 3 and 4 null it returns 2.
		 */
		private int findPrevious(int n) {
			n--;
			while (n > 2 && options[n] == null)
				n--;
			return n;
		} // findPrevious()
		
		/**
		 * Walks up past null labels and stops at 720; e.g. from 5 with entries 6 and 7 null and 8
		 * set it returns 8.
		 */
		private int findNext(int n) {
			n++;
			while (n < 720 && options[n] == null)
				n++;
			return n;
		} // findNext()
		
		@Override
		protected void step(int direction) {
			int n = (int) currentValue; // most recent selection
			if (direction == +1 && n < 720) { // up
				n = findNext(n);
			} else if (direction == -1 && n > 2) { // down
				n = findPrevious(n);
			}
			// set up next/current value options
			currentValue = n; // go to new values
			valueLabel.setText(owner.formatValue(currentValue, true, true));
			// set highlight status for next/previous buttons, reset/confirm buttons
			nextButton.setHighlighted(n < 720);
			// These follow the 2 and 720 bounds, not whether another label exists, so next stays
			// lit with only null entries above and a press then jumps to 720.
			previousButton.setHighlighted(n > 2);			
			resetButton.setHighlighted(currentValue != owner.getDefaultValue());
			confirmButton.setHighlighted(currentValue != initialValue);
			SavvyPanel.fireEvent(9);
		}
		
		private IndexedSetter(ParameterTile owner, TilePanel parent, ButtonContainer buttons, String[] labels) {
			// The ListSetter constructor calls the overriding step(0) before options is assigned
			// on the next line; this works because direction 0 never reaches findNext or
			// findPrevious.
			super(owner, parent, buttons);
			options = labels;
		}
	} // IndexedSetter
	
	//****************** Hex Entry ****************
	
	public static class HexEntry extends SetterBase {
		/**
		 * 0 sits at column 0 row 4 with F and E beside it at columns 1 and 2, A to D run down
		 * column 3 in rows 1 to 4, delete is at column 0 row 5 and reset at column 1 row 5.
		 */
		private ButtonBase
			digit0Button = new DigitButton(4, "0"),
			digit1Button = new DigitButton(3, "1"),
			digit2Button = new DigitButton(19, "2"),
			digit3Button = new DigitButton(35, "3"),
			digit4Button = new DigitButton(2, "4"),
			digit5Button = new DigitButton(18, "5"),
			digit6Button = new DigitButton(34, "6"),
			digit7Button = new DigitButton(1, "7"),
			digit8Button = new DigitButton(17, "8"),
			digit9Button = new DigitButton(33, "9"),
			hexAButton = new DigitButton(49, "A"),
			hexBButton = new DigitButton(50, "B"),
			hexCButton = new DigitButton(51, "C"),
			hexDButton = new DigitButton(52, "D"),
			hexEButton = new DigitButton(36, "E"),
			hexFButton = new DigitButton(20, "F"),
			resetButton = new IconButton(21, "M 34 12 L 12 12 L 12 34 V 34 34 10 5 3", whiteStyle, grayLabelStyle),
			cancelButton = new IconButton(53, "M 15 15 L 31 31 M 31 15 L 15 31", whiteStyle),
			confirmButton = new IconButton(37, "M 12 23 L 20 31 L 34 14", whiteStyle, grayLabelStyle),
			deleteButton = new IconButton(5, 
					"M 8 23 L 19 12 L 36 12 L 36 34 L 19 34 Z M 29 19 L 22 26 M 29 26 L 22 19", whiteStyle, grayLabelStyle);
		private TextItem valueLabel = new TextItem(142, 50, 240, 
				1, 30, 0);
		private TextItem rangeLabel = new TextItem(142, 70, 240, 
				1, 13, 0x404040);
		/**
		 * Holds the typed text once hasInput is true; before that it holds the formatted start
		 * value, which updateDisplay does not show.
		 */
		private String input;
		private boolean hasInput = false;
		
		/**
		 * The first key replaces the start value with "0x" plus that digit; later keys append.
		 */
		private void appendDigit(char c) {
			if (hasInput) {
				input += c;
			} else {
				input = "0x" + c;
				hasInput = true;
			}
			updateDisplay();
		}
		
		private void deleteDigit() {
			int len = input.length();
			// At length 3 only "0x" and one digit remain, so backspace returns to the start value
			// instead of leaving a bare "0x"; e.g. "0x1F" becomes "0x1" and then the start value.
			if (len == 3) {
				hasInput = false;
				currentValue = initialValue;
			} else {
				input = input.substring(0, len-1);
			}
			updateDisplay();
		}
		
		/**
		 * While typing, currentValue is the evaluated and rounded entry when it lies within the
		 * tile's minimum and maximum; otherwise, or when evaluate throws, it falls back to
		 * initialValue with confirm dark, so confirming then writes the start value back.
		 */
		private void updateDisplay() {
			if (hasInput) {
				valueLabel.setText(input);
				deleteButton.setHighlighted(true);
				resetButton.setHighlighted(true);
				boolean enableConfirm = false;
				try {
					currentValue = owner.evaluate(input);
					currentValue = Math.round(currentValue);
					enableConfirm = (currentValue >= owner.getMinimum()
						&& currentValue <= owner.getMaximum());
				} catch (Exception e) {}
				if (!enableConfirm)
					currentValue = initialValue;
				confirmButton.setHighlighted(enableConfirm);
			} else { // no keypad entry yet
				valueLabel.setText(owner.formatValue(currentValue, true, true));
				deleteButton.setHighlighted(false);
				resetButton.setHighlighted(currentValue != initialValue);
				boolean isChanged = currentValue != initialValue;
				confirmButton.setHighlighted(isChanged);
			}
			SavvyPanel.fireEvent(9);
		}
		
		@Override
		protected void onSelected(int keyCode) {}

		@Override
		protected void onDeselected(int keyCode) {
			switch (keyCode) {
				case 4: // zero
					appendDigit('0');
					break;
				case 3: // one
					appendDigit('1');
					break;
				case 19: // two
					appendDigit('2');
					break;
				case 35: // three
					appendDigit('3');
					break;
				case 2: // four
					appendDigit('4');
					break;
				case 18: // five
					appendDigit('5');
					break;
				case 34: // six
					appendDigit('6');
					break;
				case 1: // seven
					appendDigit('7');
					break;
				case 17: // eight
					appendDigit('8');
					break;
				case 33: // nine
					appendDigit('9');
					break;
				case 36: // E
					appendDigit('E');
					break;
				case 49: // A
					appendDigit('A');
					break;
				case 50: // B
					appendDigit('B');
					break;
				case 51: // C
					appendDigit('C');
					break;
				case 52: // D
					appendDigit('D');
					break;
				case 20: // F
					appendDigit('F');
					break;
				case 5: // backspace
					deleteDigit();
					break;
				case 21: // reset
					// input is left alone; since hasInput is now false, the next digit starts a
					// fresh "0x" entry.
					hasInput = false;
					currentValue = initialValue;
					updateDisplay();
					break;
				case 37: // confirm
					owner.setValue(currentValue);
					close();
					break;
				case 53: // cancel
					close();
					break;
				default:
					break;
			} // switch keyCode
		} // onDeselected()		
	
		private HexEntry(ParameterTile parameter, TilePanel parent, ButtonContainer buttons) {
			super(parameter, parent, buttons);
			painter.add(digit0Button);
			painter.add(digit1Button);
			painter.add(digit2Button);
			painter.add(digit3Button);
			painter.add(digit4Button);
			painter.add(digit5Button);
			painter.add(digit6Button);
			painter.add(digit7Button);
			painter.add(digit8Button);
			painter.add(digit9Button);
			painter.add(hexAButton);
			painter.add(hexBButton);
			painter.add(hexCButton);
			painter.add(hexDButton);
			painter.add(hexEButton);
			painter.add(hexFButton);
			painter.add(resetButton);
			painter.add(cancelButton);
			painter.add(confirmButton);
			painter.add(deleteButton);
			painter.add(valueLabel);
			painter.add(rangeLabel);
			input = parameter.formatValue(currentValue, true, true);
			// Shows the minimum and maximum in the parameter's own format, joined by " ... ".
			rangeLabel.setText(parameter.formatValue(parameter.getMinimum(), true, true)
				+ " ... " + parameter.formatValue(parameter.getMaximum(), true, true));
			updateDisplay();
		} // HexEntry()
	} // HexEntry
	
	//************************ Decimal Entry **************
	
	public static class DecimalEntry extends SetterBase {
		/**
		 * Negate sits at column 0 row 4, 0 beside it and the decimal point at column 2 row 4;
		 * delete, reset and default run down column 3 in rows 1, 3 and 4, and the switch key is at
		 * column 0 row 5.
		 */
		private ButtonBase
			digit0Button = new DigitButton(20, "0"),
			digit1Button = new DigitButton(3, "1"),
			digit2Button = new DigitButton(19, "2"),
			digit3Button = new DigitButton(35, "3"),
			digit4Button = new DigitButton(2, "4"),
			digit5Button = new DigitButton(18, "5"),
			digit6Button = new DigitButton(34, "6"),
			digit7Button = new DigitButton(1, "7"),
			digit8Button = new DigitButton(17, "8"),
			digit9Button = new DigitButton(33, "9"),
			decimalButton = new DigitButton(36, "."),
			negateButton = new DigitButton(4, "±"),
			defaultButton = new IconButton(52, "M 34 12 L 12 12 L 12 34 V 34 34 10 5 3 M 34 30 L 34 38", whiteStyle, grayLabelStyle),
			resetButton = new IconButton(51, "M 34 12 L 12 12 L 12 34 V 34 34 10 5 3", whiteStyle, grayLabelStyle),
			cancelButton = new IconButton(53, "M 15 15 L 31 31 M 31 15 L 15 31", whiteStyle),
			confirmButton = new IconButton(37, "M 12 23 L 20 31 L 34 14", whiteStyle, grayLabelStyle),
			switchButton = new IconButton(5, 
					"a 23 23 13 30 150 L 9.3 15.5 L 15 18 L 10 23 a 23 23 13 210 150 L 36.7 30.5 L 31 28 L 36 23", 
					whiteStyle),
			deleteButton = new IconButton(49, 
					"M 8 23 L 19 12 L 36 12 L 36 34 L 19 34 Z M 29 19 L 22 26 M 29 26 L 22 19", whiteStyle, grayLabelStyle);
		private TextItem valueLabel = new TextItem(142, 50, 240, 
				1, 30, 0);
		private TextItem rangeLabel = new TextItem(142, 70, 240, 
				1, 13, 0x404040);

		private String input;
		private boolean hasInput = false;

		/**
		 * Adds at most one point; a first key of '.' starts the entry as "0.".
		 */
		private void appendDecimal() {
			if (hasInput) {
				if (!input.contains(".")) {
					input += ".";
					updateDisplay();
				}
			} else {
				input = "0.";
				hasInput = true;
				updateDisplay();
			}
		}
		
		private void appendDigit(char c) {
			if (hasInput) {
				input += c;
				// Strips a leading zero from a whole number, so "0" then "7" reads "7"; with a
				// point ("0.5") or a sign ("-07") the zero is kept.
				if (input.length() > 1 && input.startsWith("0") && !input.contains("."))
					input = input.substring(1);
			} else {
				input = "" + c;
				hasInput = true;
			}
			updateDisplay();
		}
		
		private void deleteDigit() {
			int len = input.length();
			// A lone digit, or a minus sign and one digit, is the last removable character, so the
			// entry ends and the start value shows again; e.g. "-7" reverts instead of becoming
			// "-".
			if (len == (input.startsWith("-") ? 2 : 1)) {
				hasInput = false;
				currentValue = initialValue;
			} else {
				input = input.substring(0, len-1);
			}
			updateDisplay();
		}
		
		/**
		 * Before typing starts this flips the sign of the hidden formatted text, which the next
		 * digit replaces, so a visible sign needs at least one digit typed first.
		 */
		private void toggleSign() {
			if (input.startsWith("-"))
				input = input.substring(1);
			else
				input = "-" + input;
			updateDisplay();
		}
		
		private void updateDisplay() {
			if (hasInput) {
				valueLabel.setText(input);
				deleteButton.setHighlighted(true);
				negateButton.setHighlighted(true);
				decimalButton.setHighlighted(!input.contains("."));
				defaultButton.setHighlighted(true);
				resetButton.setHighlighted(true);
				boolean enableConfirm = false;
				try {
					currentValue = owner.evaluate(input);
					double epsilon = 0;
					// Integer parameters are rounded, so an entry of 2.6 is tested as 3; float
					// parameters get a tolerance of a millionth of the range, e.g. 0.0001 for 0 to
					// 100, so 100.00005 still passes.
					if (!owner.parameter.isFloatType()) { // integer: round after calculating
						currentValue = Math.round(currentValue);
					} else { // float: determine differential within tolerance
						epsilon = (owner.getMaximum() - owner.getMinimum())*.000001;
					}
					// An entry equal to the formatter's NaN value is accepted without the range
					// test.
					if (currentValue == owner.parameter.getFormatter().getNaNValue())
						enableConfirm = true;
					else
						enableConfirm = (currentValue >= owner.getMinimum()-epsilon
							&& currentValue <= owner.getMaximum()+epsilon);
				} catch (Exception e) {}
				// A rejected entry puts initialValue back into currentValue, so confirming writes
				// the start value.
				if (!enableConfirm)
					currentValue = initialValue;
				confirmButton.setHighlighted(enableConfirm);
			} else { // no keypad entry yet
				valueLabel.setText(owner.formatValue(currentValue, true, true));
				deleteButton.setHighlighted(false);
				negateButton.setHighlighted(false);
				decimalButton.setHighlighted(false);
				// True when the value differs from getDefaultValue(), which lights the default button.
				boolean differsFromDefault = currentValue != owner.getDefaultValue();
				defaultButton.setHighlighted(differsFromDefault);
				boolean isChanged = currentValue != initialValue;
				resetButton.setHighlighted(isChanged);
				confirmButton.setHighlighted(isChanged);
			}
			SavvyPanel.fireEvent(9);
		}
		
		@Override
		protected void onSelected(int keyCode) {}

		@Override
		protected void onDeselected(int keyCode) {
			switch (keyCode) {
				case 20: // zero
					appendDigit('0');
					break;
				case 3: // one
					appendDigit('1');
					break;
				case 19: // two
					appendDigit('2');
					break;
				case 35: // three
					appendDigit('3');
					break;
				case 2: // four
					appendDigit('4');
					break;
				case 18: // five
					appendDigit('5');
					break;
				case 34: // six
					appendDigit('6');
					break;
				case 1: // seven
					appendDigit('7');
					break;
				case 17: // eight
					appendDigit('8');
					break;
				case 33: // nine
					appendDigit('9');
					break;
				case 36: // decimal
					appendDecimal();
					break;
				case 4: // negate
					toggleSign();
					break;
				case 49: // backspace
					deleteDigit();
					break;
				case 51: // reset
					hasInput = false;
					currentValue = initialValue;
					updateDisplay();
					break;
				case 52: // default
					// The default value is shown as if untyped; updateDisplay then lights reset
					// and confirm when it differs from initialValue.
					hasInput = false;
					currentValue = owner.getDefaultValue();
					updateDisplay();
					break;
				// Nothing is written; the typed entry is dropped and showEditor reopens the same
				// tile with the press-and-hold setter.
				case 5: // keyboard
					SavvyPanel.toggleInteractiveEditing();
					close();
					showEditor(owner, parent);
					break;
				case 37: // confirm
					owner.setValue(currentValue);
					close();
					break;
				case 53: // cancel
					close();
					break;
				default:
					break;
			} // switch keyCode
		} // onDeselected()		
	
		private DecimalEntry(ParameterTile parameter, TilePanel parent, ButtonContainer buttons) {
			super(parameter, parent, buttons);
			painter.add(digit0Button);
			painter.add(digit1Button);
			painter.add(digit2Button);
			painter.add(digit3Button);
			painter.add(digit4Button);
			painter.add(digit5Button);
			painter.add(digit6Button);
			painter.add(digit7Button);
			painter.add(digit8Button);
			painter.add(digit9Button);
			painter.add(decimalButton);
			painter.add(negateButton);
			painter.add(defaultButton);
			painter.add(resetButton);
			painter.add(cancelButton);
			painter.add(confirmButton);
			painter.add(switchButton);
			painter.add(deleteButton);
			painter.add(valueLabel);
			painter.add(rangeLabel);
			input = parameter.formatValue(currentValue, true, true);
			rangeLabel.setText(parameter.formatValue(parameter.getMinimum(), true, true)
				+ " ... " + parameter.formatValue(parameter.getMaximum(), true, true));
			updateDisplay();
		} // DecimalEntry()
	} // DecimalEntry

	//*************************** Number Entry ***********************
	
	public static class NumberEntry extends SetterBase {
		/**
		 * Only 0 (column 1 row 4) and 1 (column 1 row 3) can be typed; delete, reset and default
		 * run down column 3 in rows 2, 3 and 4.
		 */
		private ButtonBase
			zeroButton = new DigitButton(20, "0"),
			oneButton = new DigitButton(19, "1"),
			resetButton = new IconButton(51, "M 34 12 L 12 12 L 12 34 V 34 34 10 5 3", whiteStyle, grayLabelStyle),
			defaultButton = new IconButton(52, "M 34 12 L 12 12 L 12 34 V 34 34 10 5 3 M 34 30 L 34 38", whiteStyle, grayLabelStyle),
			cancelButton = new IconButton(53, "M 15 15 L 31 31 M 31 15 L 15 31", whiteStyle),
			confirmButton = new IconButton(37, "M 12 23 L 20 31 L 34 14", whiteStyle, grayLabelStyle),
			deleteButton = new IconButton(50, 
					"M 8 23 L 19 12 L 36 12 L 36 34 L 19 34 Z M 29 19 L 22 26 M 29 26 L 22 19", whiteStyle, grayLabelStyle);
		private TextItem valueLabel = new TextItem(142, 50, 240,
				1, 30, 0);
		private TextItem rangeLabel = new TextItem(142, 70, 240,
				1, 13, 0x404040);
		private String input;
		private boolean hasInput = false;
		
		/**
		 * No leading-zero stripping here: "0" then "1" gives "01", and the text goes to
		 * owner.evaluate as typed.
		 */
		private void appendDigit(char c) {
			if (hasInput) {
				input += c;
			} else {
				input = "" + c;
				hasInput = true;
			}
			updateDisplay();
		}
		
		private void deleteDigit() {
			int len = input.length();
			// Backspace on the last digit ends the entry and restores initialValue.
			if (len == 1) {
				hasInput = false;
				currentValue = initialValue;
			} else {
				input = input.substring(0, len-1);
			}
			updateDisplay();
		}
		
		/**
		 * As in HexEntry, the evaluated entry is rounded and range-checked, and initialValue comes
		 * back when it is out of range or evaluate throws.
		 */
		private void updateDisplay() {
			if (hasInput) {
				valueLabel.setText(input);
				deleteButton.setHighlighted(true);
				resetButton.setHighlighted(true);
				boolean enableConfirm = false;
				try {
					currentValue = owner.evaluate(input);
					currentValue = Math.round(currentValue);
					enableConfirm = (currentValue >= owner.getMinimum()
							&& currentValue <= owner.getMaximum());
				} catch (Exception e) {}
				if (!enableConfirm)
					currentValue = initialValue;
				confirmButton.setHighlighted(enableConfirm);
			} else { // no keypad entry yet
				valueLabel.setText(owner.formatValue(currentValue, true, true));
				deleteButton.setHighlighted(false);
				boolean isChanged = currentValue != initialValue;
				resetButton.setHighlighted(isChanged);
				confirmButton.setHighlighted(isChanged);
			}
			SavvyPanel.fireEvent(9);
		}
		
		@Override
		protected void onSelected(int keyCode) {}

		@Override
		protected void onDeselected(int keyCode) {
			switch (keyCode) {
				case 20: // zero
					appendDigit('0');
					break;
				case 19: // one
					appendDigit('1');
					break;
				case 50: // backspace
					deleteDigit();
					break;
				case 51: // reset
					hasInput = false;
					currentValue = initialValue;
					updateDisplay();
					break;
				case 52: // default
					hasInput = false;
					currentValue = owner.getDefaultValue();
					updateDisplay();
					break;
				case 37: // confirm
					owner.setValue(currentValue);
					close();
					break;
				case 53: // cancel
					close();
					break;
				default:
					break;
			}
		} // onDeselected()		

		private NumberEntry(ParameterTile parameter, TilePanel parent, ButtonContainer buttons) {
			super(parameter, parent, buttons);
			painter.add(zeroButton);
			painter.add(oneButton);
			painter.add(defaultButton);
			painter.add(resetButton);
			painter.add(cancelButton);
			painter.add(confirmButton);
			painter.add(deleteButton);
			painter.add(valueLabel);
			painter.add(rangeLabel);
			input = parameter.formatValue(currentValue, true, true);
			rangeLabel.setText(parameter.formatValue(parameter.getMinimum(), true, true)
				+ " ... " + parameter.formatValue(parameter.getMaximum(), true, true));
			updateDisplay();
		} // NumberEntry()
		
	} // NumberEntry()

	//****************** Interactive Entry ***************

	public static class InteractiveSetter extends SetterBase implements DelayedCallback.TimerListener {
		/**
		 * A new timer is created on each arrow press and cancelled on release or close; null until
		 * the first press.
		 */
		private DelayedCallback timer;
		/**
		 * Fast up, up, down and fast down fill column 1 rows 0, 1, 3 and 4, with the value label
		 * at y 185 in the row-2 gap and the range just below it.
		 */
		private ButtonBase
			fastUpButton = new IconButton(16, "M 23 8 L 36 23 L 23 23 L 36 37 L 10 37 L 23 23 L 10 23 Z", 
					transparentStyle, dimStyle),
			upButton = new IconButton(17, "M 23 13 L 36 28 L 10 28 Z",
					transparentStyle, dimStyle),
			downButton = new IconButton(19, "M 23 33 L 36 18 L 10 18 Z",
					transparentStyle, dimStyle),
			fastDownButton = new IconButton(20, "M 23 38 L 36 23 L 23 23 L 36 9 L 10 9 L 23 23 L 10 23 Z",
					transparentStyle, dimStyle),
			cancelButton = new IconButton(53, "M 15 15 L 31 31 M 31 15 L 15 31", whiteStyle),
			switchButton = new IconButton(5, 
					"a 23 23 13 30 150 L 9.3 15.5 L 15 18 L 10 23 a 23 23 13 210 150 L 36.7 30.5 L 31 28 L 36 23", 
					whiteStyle);
		private TextItem valueLabel = new TextItem(142, 185, 240,
				1, 30, 0);
		private TextItem rangeLabel = new TextItem(142, 205, 240,
				1, 13, 0x404040);
		private int currentKey = -1; // -1 means no button is pressed
		/**
		 * Grows by one per tick and scales the step size in onTick.
		 */
		private int repeatCount = 0; // 0 on first keypress, >0 while button is held down
		
		/**
		 * Clamps overshoot: with maximum 100, a value of 108 after a fast step fails canIncrease
		 * and becomes 100, and both up arrows go dark. The tests are strict, so a value exactly on
		 * a limit darkens that side's arrows.
		 */
		protected void updateValue() {
			// GUI shows value and up and down availability
			boolean canIncrease = currentValue < owner.getMaximum();
			boolean canDecrease = currentValue > owner.getMinimum();
			if (!canIncrease)
				currentValue = owner.getMaximum();
			else if (!canDecrease)
				currentValue = owner.getMinimum(); 
			valueLabel.setText(owner.formatValue(currentValue, true, true));
			// highlight up/down arrows to show whether the range is reached
			fastUpButton.setHighlighted(canIncrease);
			upButton.setHighlighted(canIncrease);
			downButton.setHighlighted(canDecrease);
			fastDownButton.setHighlighted(canDecrease);
			SavvyPanel.fireEvent(9);
		} // updateValue()

		/**
		 * dc, the unit step, comes from owner.convert for the current value. Fast keys step
		 * 10·dc·(repeatCount+1), i.e. 10, 20, 30 units on successive ticks; normal keys step
		 * dc·(floor(repeatCount/4)+1), i.e. one unit for ticks 0 to 3, two for ticks 4 to 7, and
		 * so on.
		 */
		@Override
		public void onTick() {
			// called at intervals while button is held down
			// increase/decrease speed based on how long the button has been held down
			double dc = owner.convert(currentValue);
			switch (currentKey) {
				case 16: // fast up
					currentValue += 10.*dc*(Math.floor(1.*repeatCount)+1.);
					break;
				case 20: // fast down
					currentValue -= 10.*dc*(Math.floor(1.*repeatCount)+1.);
					break;
				case 17: // up
					currentValue += dc*(Math.floor(.25*repeatCount)+1.);
					break;
				case 19: // down
					currentValue -= dc*(Math.floor(.25*repeatCount)+1.);
					break;
				default:
					SavvyPanel.logWarning("InteractiveSetter actionPerformed with currentKey = " + currentKey);
			}
			// Counted after the step, so the first tick uses repeatCount 0. The tile is then
			// written on every tick with no confirm step, and cancel later only closes without
			// restoring initialValue.
			++repeatCount;
			// round the value to an integer if editing an integer parameter
			if (!owner.parameter.isFloatType())
				currentValue = Math.round(currentValue);
			// update the display
			updateValue();
			// update the device parameter
			owner.setValue(currentValue);
		} // onTick()

		@Override
		protected void onSelected(int keyCode) {
			switch (keyCode) {
				case 16: // fast up
				case 17: // up
				case 19: // down
				case 20: // fast down
					// start new timer with initial delay
					currentKey = keyCode;
					// onTick is called directly after the timer is made, so the value moves once
					// at the moment of the press.
					timer = new DelayedCallback(400, this);
					onTick();
					break;
				default:
					break;
			} // switch
		} // onSelected

		@Override
		protected void onDeselected(int keyCode) {
			switch (keyCode) {
				case 16: // fast up
				case 17: // up
				case 19: // down
				case 20: // fast down
					// Resetting the count makes the next press start at the slowest speed again.
					repeatCount = 0;
					currentKey = -1;
					timer.cancel();
					break;
				// Values already written by ticks stay on the tile when switching to the keypad
				// editor.
				case 5: // keyboard
					SavvyPanel.toggleInteractiveEditing();
					// Same order as in DecimalEntry: unregister first, then let showEditor() pick
					// the editor again from SavvyPanel.isInteractiveEditing().
					close();
					showEditor(owner, parent);
					break;
				case 53: // cancel
					close();
					break;
				default:
					break;
			} // switch
		} // onDeselected

		/**
		 * The timer is stopped before the dialog unregisters, so a held arrow does not keep
		 * stepping a closed dialog.
		 */
		@Override
		public void close() {
			if (timer != null)
				timer.cancel();
			super.close();
		}

		private InteractiveSetter(ParameterTile owner, TilePanel parent, ButtonContainer buttons) {
			super(owner, parent, buttons);
			painter.add(fastUpButton);
			painter.add(upButton);
			painter.add(downButton);
			painter.add(fastDownButton);
			painter.add(cancelButton);
			painter.add(switchButton);
			painter.add(valueLabel);
			painter.add(rangeLabel);
			rangeLabel.setText(owner.formatValue(owner.getMinimum(), true, true)
					+ " ... " + owner.formatValue(owner.getMaximum(), true, true));
			// A start value outside the range is clamped for display here but not written to the
			// tile until a tick.
			updateValue(); // set initial state of value and buttons
		} // InteractiveSetter() constructor
		
	} // InteractiveSetter
	
}
