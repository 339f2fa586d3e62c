package com.briririx.savvyPanel3;

/** Round indicator tile whose colour depends on the parameter value. */ 
public class PTIndicator extends ParameterTile {

  private PenStyle onStyle;
  
  protected PTIndicator(int pkind, int pcolumn, int prow, int prenderer,
          DeviceParameter pprimary, int pstate, int pmode, int pvariant, DeviceParameter psecondary) {
    super(pkind,pcolumn,prow,prenderer,pprimary,pstate,pmode,pvariant,psecondary);
    // Base colour per renderer. Unknown renderers are logged and fall back to dark green.
    switch (prenderer) {
    case 4:
      onStyle = Tile.DARK_GREEN;
      break;

    case 5:
      onStyle = Tile.RED;
      break;
      
    case 6:
      onStyle = Tile.RUST;
      break;

    case 9:
      onStyle = Tile.WHITE;
      break;

    case 10:
      onStyle = Tile.YELLOW;
      break;

    case 17:
      onStyle = Tile.BLUE;
      break;

    case 33:
      onStyle = Tile.WHITE;
      break;

    default:
      SavvyPanel.logInfo("PTIndicator with unknown renderer " + prenderer);
      onStyle = Tile.DARK_GREEN; 
      break;
    }
  }


  /** Overridden to choose the style by value. */
  @Override
  public void refresh() {
    // The style is chosen again on each refresh because it depends on the current value.
    // overlayPart and label are assigned only in populate.
    overlayPart.setStyle(selectValueStyle());
    label.setText(parameter.formatValue(
            parameter.getCachedValue(), true, true));
    super.refresh();
  }
  

  /** Indicator tiles are never editable. */
  @Override
  public boolean isEditable() {
    return false;
  }

  
  /** Chooses the style of the indicator from the current value. */
  protected PenStyle selectValueStyle() {
    // The value is truncated to int. With renderer 33 the colour comes from the value itself.
    // Otherwise zero shows grey and any other value shows the kind's colour.
    int value = (int) parameter.getCachedValue();
    if (renderer == 33) {
      return new PenStyle(Tile.expandNibbleColor(value));
    } else if (value == 0) {
      return Tile.MID_GREY;
    } else {
      return onStyle;
    }
  }


  /** Overridden to render tile. */
  @Override
  protected void populate(ShapeGroup face) {
    super.populate(face);
    // Both rings start grey; refresh then sets the inner ring's style.
    face.add(labelBorder = new PathShape("O 36 60 120", Tile.GREY_BG));
    face.add(overlayPart = new PathShape("O 46 70 100", Tile.GREY_BG));
    label = new TextItem(96, 235 - 8, 160, 1, 22, 0);
    face.add(label);
  }

  
  /** Overridden, since indicator tiles don't wait */
  @Override
  public boolean isWaiting() { return false; }
}
