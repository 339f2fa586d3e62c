/*
 * Draws a parameter's cached value as large text inside a grey box. When hasSpecialCode() holds,
 * it adds a second text line with the related parameter's nominal value, and it always adds a
 * smaller range text near the bottom. populate creates the text items and keeps label and
 * secondLabel so refresh can rewrite them before handing on to the shared Tile refresh.
 */
package com.briririx.savvyPanel3;

public class GaugeTile extends ParameterTile {
    
    private TextItem secondLabel;

    protected GaugeTile( int kind, int column, int row, int renderer, 
                         DeviceParameter parameter, int state, int mode, 
                         int variant, DeviceParameter secondaryParameter )
    {
        super( kind, column, row, renderer, parameter, state, mode, variant, secondaryParameter );
	}

	@Override
	public void refresh() {
    	String value;
    	    	
    	value = parameter.formatValue( parameter.getCachedValue(), true, false );
	    label.setText(value);
    	
		if ( hasSpecialCode() )
		{
			value = getRelatedParameter().formatValue( getNominal(), true, false );
		    secondLabel.setText(value);
		}
    	
        super.refresh();
	}

	@Override
	protected void populate(ShapeGroup canvas) {
		super.populate(canvas);

    	canvas.add(this.labelBorder = new PathShape("R 10 50 172 60", Tile.MID_GREY));
		canvas.add(label = new TextItem(96.0F, 100.0F, 172.0F, 1, 60, 0));
		
		if ( hasSpecialCode() )
			canvas.add(secondLabel = new TextItem(96.0F, 180.0F, 172.0F, 1, 60, 0));
		
		DeviceParameter relatedParameter = getRelatedParameter();

		// The range text is formatted once from 0.0 with the two flags swapped relative to
		// refresh, and nothing updates it afterwards.
		TextItem range = new TextItem( relatedParameter.formatValue( 0.0, false, true ),
									   96.0F, 220.0F, 160.0F, 1, 30, 0);
		
		canvas.add(range);
	}

}
