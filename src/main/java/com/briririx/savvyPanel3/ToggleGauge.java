/*
 * A two-position dial whose needle line and head rotate together about (96, 120) to the axis
 * position of the cached value, truncated to int. Labels for values 0 and 1 are drawn on either
 * side. onHide writes the opposite value through setValue, so any non-zero value becomes 0 and
 * zero becomes 1.
 */
package com.briririx.savvyPanel3;

/**
 * Value gauge with dual needles to represent dual state toggle buttons.
 */
public class ToggleGauge extends ParameterTile {
  private PathShape needleLine;
  private PathShape needleHead;

	protected ToggleGauge(int kind, int column, int row, int renderer,
      DeviceParameter parameter, int state, int mode, int variant,
      DeviceParameter secondaryParameter) {
		super(kind, column, row, renderer, parameter, state, mode, variant, secondaryParameter);
	}

	@Override
	public void refresh() {
		// The cast truncates, e.g. 0.7 becomes 0, so the needle moves only between whole values
		// while the label shows the untruncated value.
		double value = (int)parameter.getCachedValue();
		
		// update value and pointers
		float angle = axisPosition((int)value, 1);
		// Both shapes share one pivot, so the head stays at the end of the line.
		needleLine.setRotation(angle, 96, 120);
		needleHead.setRotation(angle, 96, 120);
		
		// update label
		label.setText(parameter.formatValue(parameter.getCachedValue(), true, true));
		
		super.refresh();
	}
  
  @Override
  protected void populate(ShapeGroup painter) {
    super.populate(painter);
      
    // frame and display arcs
    labelBorder = new PathShape("O 36 60 120", MID_GREY);
    painter.add(labelBorder);
    overlayPart = new PathShape("O 46 70 100", SKY_BLUE);
    painter.add(overlayPart);
    
    // axis point labels
    painter.add(new TextItem(parameter.formatValue(0, true, true), 48, 58, 70, 1, 12, 0x666666));
    painter.add(new TextItem(parameter.formatValue(1, true, true), 144, 58, 70, 1, 12, 0x666666));
    
    // needle and pointer
    needleLine = new PathShape("M 96 85 L 96 155", PERIWINKLE_THICK);
    painter.add(needleLine);
    needleHead = new PathShape("M 96 80 L 102 95 L 90 95 Z", WHITE_BRIGHT);
    painter.add(needleHead);
        
    // label text
    this.label = new TextItem(96, 227, 160, 1, 22, 0);
    painter.add(label);
  }
	
	@Override
	public void onHide() {
		// toggle value
		double value = parameter.getCachedValue() == 0 ? 1 : 0;
		setValue(value);
	}
}
