/*
 * Draws a parameter with enumerated values as a dial. populate lays out one tick per sorted enum
 * key around a circle. refresh turns a pointer to the tick whose key equals the cached value and
 * writes the formatted value under the dial. Both methods derive the same max, the last key index,
 * so ticks and pointer come from the same axisPosition(index, max) call.
 */
package com.briririx.savvyPanel3;

import java.util.ArrayList;
import java.util.Iterator;

public class OptionTile extends ParameterTile {
    
    private PathShape pointerLine, pointerHead;
	
	protected OptionTile( int kind, int column, int row, int renderer, 
                            DeviceParameter parameter, int state, int mode, 
                            int variant, DeviceParameter secondaryParameter )						
	{        
        super( kind, column, row, renderer, parameter, state, mode, variant, secondaryParameter );
    }


    @Override
    public void refresh() {
    	String value;
        ArrayList<Double> codes;

    	// Finds the position of the cached value among the sorted keys by exact double comparison.
    	// Keys {0, 1, 5} with cached value 5 give index 2 and max 2. If no key matches, index ends
    	// at the key count, one past max.
    	codes = parameter.getSortedEnumKeys();
		int max = codes.size();
		if (max != 0) {
		    max--;
		}

		int index = 0;
		Iterator<Double> keys = codes.iterator();
		
		while ( keys.hasNext() ) {
			double v = keys.next();
    	
		    if (v == parameter.getCachedValue()) {
				break;
		    } else {
				index++;
	    	}
		}
    	
		float angle = ParameterTile.axisPosition(index, max);
		pointerLine.setRotation(angle, 96.0F, 120.0F);
		pointerHead.setRotation(angle, 96.0F, 120.0F);
    	
    	value = parameter.formatValue( parameter.getCachedValue(), true, true );
	    label.setText(value);
    	
        super.refresh();
	}

	@Override
	protected void populate(ShapeGroup canvas) {
	    super.populate(canvas);

    	canvas.add(new PathShape("O 36 60 120", Tile.MID_GREY));
    	
    	// With no keys, max stays 0 and the loop still draws a single tick at position 0.
    	int max = parameter.getSortedEnumKeys().size();
		if (max != 0) max--;
		for (int i = 0; i <= max; i++) {
	    	canvas.add(new PathShape("M 96 60 L 96 50 r " + 
	    				   ParameterTile.axisPosition(i, max) + " 96 120", 
	    				Tile.GREY_DARK));
		}
    	
    	canvas.add(new PathShape("O 46 70 100", Tile.SKY_BLUE));

    	canvas.add(this.pointerLine = new PathShape("M 96 85 L 96 155", Tile.PERIWINKLE_THICK));
		
    	canvas.add(this.pointerHead = new PathShape("M 96 80 L 102 95 L 90 95 Z", Tile.WHITE_BRIGHT));
		
		canvas.add(label = new TextItem(96.0F, 227.0F, 160.0F, 1, 22, 0));
	}

}
