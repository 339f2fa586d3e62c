package com.briririx.savvyPanel3;

import java.util.ArrayList;

/**
 * Monitored value display with a history graph.
 */
public class SampleGraph extends ParameterTile implements DelayedCallback.TimerListener {
	private int spanMillis = 0;
	private boolean filled = false;
  private PathShape graph;
  private DelayedCallback timer;
	private int writeIndex = 0;
  /**
   * The ring holds 172 samples, matching the 172-pixel-wide frame.
   */
  private double[] samples = new double[172];
	private final ArrayList<Double> pending = new ArrayList<Double>();

	protected SampleGraph(int kind, int column, int row, int renderer,
			DeviceParameter parameter, int state, int mode, int variant,
			DeviceParameter secondaryParameter, int spanMillis) {
		super(kind, column, row, renderer, parameter, state, mode, variant, secondaryParameter);
		this.spanMillis = spanMillis;
	}

	private void clearSamples() {
		synchronized (pending) {
			pending.clear();
		}
		samples = new double[172];
		writeIndex = 0;
		filled = false;
	}

	// scale sample value to chart height, clamping out of bounds
	private float scale(double value, double pixelsPerUnit) {
		// y 165 is the zero line and the scale is negative, so larger values plot higher. The
		// result is clamped to the frame, 100 to 230. With range 100, value 50 gives 132.5.
		value = value * pixelsPerUnit + 165;
		if (value > 230)
			value = 230;
		else if (value < 100)
			value = 100;
		return (float)value;
	}
	
	private int previousIndex(int index) {
		if (--index < 0)
			index = samples.length - 1;
		return index;
	}
	
	private void advanceIndex() {
		if (++writeIndex >= samples.length) {
			writeIndex = 0;
			filled = true;
		}
	}

	/**
	 * Each interval's point is the mean of the values reported during it, or the current value
	 * when none were reported.
	 */
	private void recordSample() {
		double value = 0;
		int count = 0;
		
		synchronized (pending) {
			if (pending.isEmpty()) {
				// no reports this interval: use the current value
				value = parameter.getCachedValue();
				count = 1;
			} else {
				// average reported values over sample interval
				for (Double d : pending) {
					value += d;
					count++;
				}
			}
		}
		
		samples[writeIndex] = value / count;
		advanceIndex();
		
		// clear pending queue, and post current value
		synchronized (pending) {
			// The current value is seeded into the next interval, so it counts even if the value
			// does not change.
			pending.clear();
			pending.add(parameter.getCachedValue());
		}
		
		redraw();
	}
	
	private void redraw() {
		graph.reset();
		// 65 pixels per full range above or below the zero line.
		double yscale = -65 / getRange();

		// draw latest sample
  	int sampleIndex = previousIndex(writeIndex);
  	int position = 181;
  	graph.moveTo(position, scale(samples[sampleIndex], yscale));

  	// draw historic data back towards the left edge
  	for (;;) {
  		// Until the ring first wraps, drawing stops at index 0. After that it stops at the left
  		// edge, x 11.
  		if ((filled || sampleIndex != 0) && position > 11) {
  			position--;
  			sampleIndex = previousIndex(sampleIndex);
  			graph.lineTo(position, scale(samples[sampleIndex], yscale));
  			continue;
  		}
  		break;
  	}
	}
	
	// override Tile refresh to queue each reported value for the next sample
  @Override
  public void refresh() {
  	// Unknown values neither update the label nor enter the average.
  	if (parameter.isValueKnown()) {
	  	double value = parameter.getCachedValue();
			String stringValue = parameter.formatValue(value, true, true);
			label.setText(stringValue);
			
			// add most recent samples to pending queue
			synchronized (pending) {
				pending.add(value);
			}
	  	super.refresh();
  	}
  }

  @Override
  public void onTick() {
  	if (parameter.isValueKnown()) {
			recordSample();
			SavvyPanel.fireEventWithWidget(8, this);
  	}
  }

  /**
   * The sampling period is spanMillis / 172, e.g. 17200 gives 100. A spanMillis under 172 gives
   * period 0.
   */
  @Override
  protected void populate(ShapeGroup painter) {
  	super.populate(painter);
		PenStyle frameStyle = MID_GREY;
		
		// add frame and background
		labelBorder = new PathShape("R 10 35 172 60", frameStyle);
		painter.add(labelBorder);
		
		// add frame for bottom half
		overlayPart = new PathShape("R 10 100 172 130", frameStyle);
		painter.add(overlayPart);

		// add separator
		painter.add(new PathShape("M 10 165 L 182 165", GREY_RULE));

		// value text
		this.label = new TextItem(96, 90, 172, 1, 60, 0);
		painter.add(label);

		// add graph;
		painter.add(graph = new PathShape(BLUE_GREY_LINE));
		
		// schedule sampling task
		this.timer = new DelayedCallback(this.spanMillis / 172, this);
  }
	
	/**
	 * The timer is cancelled before the buffers are reset, so no tick writes into the new, empty
	 * history.
	 */
	@Override
	public void clearCanvas() {
		// cancel sampling timer
		if (timer != null)
			timer.cancel();

		// clear current waveform
		clearSamples();
		
		super.clearCanvas();
	}
}
