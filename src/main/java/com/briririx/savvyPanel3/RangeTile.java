package com.briririx.savvyPanel3;

/**
 * Range Parameter Tile.
 * Combines the primary parameter with the parameter one address below it.
 */
public class RangeTile extends ParameterTile {

  private static final NumberFormatter numberFormat = new NumberFormatter("#,##0");
  
  private DeviceParameter  lowPart = null;  // parameter one address below the primary
  
  protected RangeTile(int pkind, int pcolumn, int prow, int prenderer,
          DeviceParameter pprimary, int pstate, int pmode, int pvariant, DeviceParameter psecondary) {
    super(pkind,pcolumn,prow,prenderer,pprimary,pstate,pmode,pvariant,psecondary);
    // The low part is looked up once, at address - 1 on the same device.
    lowPart = pprimary.device.getParameter(pprimary.address - 1);
  }

  
  @Override
  public void refresh() {
    // getValue here returns the combined value of both parts.
    label.setText(formatValue(getValue(), false, false));
    super.refresh();
  }
  

  /** Formats the combined value with digit grouping. */
  @Override
  public String formatValue(double v, boolean showSign, boolean showUnit) {
    return numberFormat.formatValue(v, parameter);
  }

  
  @Override
  protected double getDefaultValue() {
    return lowPart.getDefaultValue() + parameter.getDefaultValue() * 10000;
  }
  

  @Override
  protected double getMaximum() {
    // 65535 * 10000 + 9999, the largest value the two parts can form.
    return 655359999.0;
  }
  

  @Override
  protected double getMinimum() { return 0; }

  
  @Override
  public String getUnit() {
    String label = parameter.getName();
    // Drops the 5-character " High" suffix, e.g. "Count High" becomes "Count".
    if (label.endsWith(" High"))
      return label.substring(0, label.length() - 5);
    else
      return label;
  }
  

  @Override
  protected double convert(double cooked) {
    return 1;
  }
  

  @Override
  protected double getValue() {
    return lowPart.getCachedValue() + parameter.getCachedValue() * 10000;
  }
  

  @Override
  protected double evaluate(String text) throws Exception {
    return numberFormat.parseValue(text);
  }
  

  @Override
  public void setValue(double value) {
    // Inverse of getValue: the remainder after dividing by 10000 goes to the low part and the
    // whole ten-thousands go to the primary.
    lowPart.setPendingValue(value % 10000);
    parameter.setPendingValue(Math.floor(value / 10000));
  }

  
  @Override
  protected void populate(ShapeGroup face) {
    super.populate(face);
    face.add(new PathShape("R 10 50 172 60", Tile.MID_GREY));

    label = new TextItem(96, 100, 172, 1, 60, 0);
    face.add(label);

    TextItem legend = new TextItem(
            parameter.formatValue(0, false, true),
            96, 220, 160, 1, 30, 0);
    face.add(legend);
  }

  
  @Override
  protected void onActivate() {
    // Also listens to the low part, so changes to either half reach this tile.
    lowPart.addListener(this);
  }
  
}
