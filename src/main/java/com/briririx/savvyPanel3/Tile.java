/*
 * Base class for a single 192 by 240 cell on the tile grid. It holds the tile's fixed description
 * (grid address, renderer, parameters and mode codes), a ShapeGroup canvas placed at that cell,
 * and a palette of shared pen styles. The static factories createTile and fromSpec pick a concrete
 * subclass or return null. activate fills the canvas through the subclass populate, adds badges
 * and a state border, registers listeners and calls refresh. refresh then restyles borders from
 * the parameters' configurable flags and the secondary parameter's value.
 */
package com.briririx.savvyPanel3;

abstract public class Tile implements Paintable {

    /**
     * Shared pen styles for all tiles. Several names are aliases of one instance; for example
     * DEFAULT_LOOK and WARNING_ICON_STYLE are the same object as PLAIN, so identity comparisons
     * cannot tell them apart.
     */
    static public final PenStyle 
    
    PLAIN               = new PenStyle(PenStyle.NO_COLOR),
    DEFAULT_LOOK        = PLAIN,
    WARNING_ICON_STYLE  = PLAIN,

    LIGHT_BACKGROUND    = new PenStyle(0xF0F0F0),
    BACKGROUND          = LIGHT_BACKGROUND,
    PALE_GREY           = new PenStyle(0xE0E0E0),
    YELLOW_HIGHLIGHT    = new PenStyle(0xFFD000),
    ORANGE_BORDER       = new PenStyle(0xFF6040, 0, 2.0F, 1, 1),
    RUST_BORDER         = new PenStyle(0xED8817, 0, 2.0F, 1, 1),

    DEFAULT_BACKGROUND  = BACKGROUND,
    DARK_PANEL          = new PenStyle(0xD8E8D8, 0x306030, 4.0F, 1, 1),
    PANEL_STYLE         = new PenStyle(0xD0E040, 0x95AB6F, 4.0F, 1, 1),
    WIRE_STYLE          = new PenStyle(0x800080, 4.0F, 1, 1),
    ARROW_STYLE         = new PenStyle(0x800080),
    PART_STYLE          = new PenStyle(0xADD8E6, 0x6F6F6F, 1.0F, 1, 1),
    LINK_PANEL_STYLE    = new PenStyle(0xADD8E6, 0x800080, 4.0F, 1, 1),
    LABEL_BOX_STYLE     = new PenStyle(0x6F6F6F, 1.0F, 1, 1),
    ICON_BACKGROUND_STYLE = new PenStyle(0x6F6F6F),
    BASE_STYLE          = new PenStyle(0x6F6F6F, 3.0F, 1, 1),
    OUTER_FILL_STYLE    = new PenStyle(0x9F9F9F),
    DETAIL_STYLE        = new PenStyle(0x4F4F4F, 1.5F, 1, 1),
    ACCENT_STYLE        = new PenStyle(0xF0B0B0, 0xD08080, 4.0F, 1, 1),
    OUTLINE_STYLE       = new PenStyle(0x6F6F6F, 2.0F, 1, 1),
    COIL_STYLE          = new PenStyle(0xD00000, 1.0F, 1, 1),
    BLUE_GREY_LINE      = new PenStyle(0x8080DD, 2.0F, 1, 1),
    ICON_STYLE          = new PenStyle(0xF0F0F0, 2.0F, 1, 1),

    DESATURATED         = new PenStyle(0xDDAA88, 0xDDAA88, 0.0F, 2, 1),
    TEAL                = new PenStyle(0x40A0F0, 0x60C0FF, 0.0F, 2, 1),
    DISABLED_GREY       = new PenStyle(0xD0D0D0, 0xD0D0D0, 0.0F, 2, 1),

    LIGHT_BLUE_BORDER   = new PenStyle(0x4DB2FF, 0, 3.0F, 1, 1),
    BLACK_LINE          = new PenStyle(0, 3.0F, 1, 1),
    BLACK_THICK         = new PenStyle(0, 12.0F, 1, 1),

    MID_GREY            = new PenStyle(0xCCCCCC),
    SLATE_GREY          = new PenStyle(0x6E97CB),
    DARK_RED            = new PenStyle(0xCC0000),
    LEMON               = new PenStyle(0xEFF923),
    SALMON              = new PenStyle(0xFF8080),
    BLACK_OUTLINE       = new PenStyle(0, 2.0F, 1, 1),

    ROYAL_BLUE          = new PenStyle(0x1040D0, 0x1040D0, 2.0F, 0, 0),
    MAROON              = new PenStyle(0x880000, 0x880000, 2.0F, 0, 0),
    SLATE_GREY_ALT      = new PenStyle(0x6E97CB),
    HIGHLIGHT_STYLE     = new PenStyle(0xCC0000),
    LEMON_ALT           = new PenStyle(0xEFF923),
    SALMON_ALT          = new PenStyle(0xFF8080),
    LEMON_PLAIN         = new PenStyle(0xEFF923, 1.0F, 0, 0),
    SALMON_PLAIN        = new PenStyle(0xFF8080, 1.0F, 0, 0),
    BLACK_DOUBLE        = new PenStyle(0, 3.0F, 2, 0),
    GOLD                = new PenStyle(0xFFD020),
    BRIGHT_RED          = new PenStyle(0xFF1018),
    GREY_BG             = new PenStyle(0xD0D0D0),
    DARK_GREEN          = new PenStyle(0x17C508),
    RED                 = new PenStyle(0xF6161E),
    RUST                = new PenStyle(0xED8817),
    WHITE               = new PenStyle(0xffffff),
    YELLOW              = new PenStyle(0xFFF008),
    BLUE                = new PenStyle(0x0000ff),
    AMBER               = new PenStyle(0xFFCC33),
    NEAR_BLACK          = new PenStyle(0x202020),
    LIGHT_GREY          = new PenStyle(0xB0B0B0),
    RED_ALT             = new PenStyle(0xF6161E),
    PINK                = new PenStyle(0xF6868E),
    DARK_GREEN_ALT      = new PenStyle(0x17C508),
    LIGHT_GREEN         = new PenStyle(0x97FF68),
    RUST_ALT            = new PenStyle(0xED8817),
    TAN                 = new PenStyle(0xEDC897),
    WHITE_ALT           = new PenStyle(0xffffff),
    LIGHT_GREY_ALT      = new PenStyle(0xB0B0B0),
    YELLOW_ALT          = new PenStyle(0xFFF008),
    DARK_YELLOW         = new PenStyle(0xE0E020),
    BLUE_ALT            = new PenStyle(0x0000ff),
	SKY					= new PenStyle(0xA0A0FF),
	BLACK_SMALL         = new PenStyle(0, 10.0F, 1, 1),

    SKY_BLUE            = new PenStyle(0xB0B0FF),
    PERIWINKLE_THICK    = new PenStyle(0x8080FF, 20.0F, 1, 1),

    WHITE_BRIGHT        = new PenStyle(0xffffff),
    GREY_DARK           = new PenStyle(0x808080, 3.0F, 1, 1),
    WHITE_OUTLINE       = new PenStyle(0, 0xffffff, 2.0F, 1, 1),
    THIN_LINE_STYLE     = new PenStyle(0, 1.0F, 1, 1),
    ICE                 = new PenStyle(0xf8f8f8),

    // Lock badge
    PALE_ROSE           = new PenStyle(0xE0D0D0, 128),
    DARK_RED_BORDER     = new PenStyle(0xCC1100, 128, 0, 1.0F, 1, 1),
    BLACK_THIN          = new PenStyle(0, 1.0F, 1, 1),
    BLACK_MEDIUM        = new PenStyle(0, 4.0F, 1, 1),

    // Check mark badge
    FROST               = new PenStyle(0xE0F0E0, 128),
    FROST_LINE          = new PenStyle(0x708070, 3.0F, 1, 1),

    // Arrow badge
    FROST_ALT           = new PenStyle(0xE0E0F0, 128),
    FROST_LINE_ALT      = new PenStyle(0x707080, 3.0F, 1, 1),

    WHITE_PLAIN         = new PenStyle(0xffffff),
    HIGHLIGHT_BLACK     = new PenStyle(0, 128),
    WHITE_DOUBLE        = new PenStyle(0xffffff, 2.0F, 2, 0),

    INNER_FILL_STYLE    = new PenStyle(0x90E090),
    GREY_RULE           = new PenStyle(0x808080, 2.0F, 1, 1),
    BLACK_BOLD          = new PenStyle(0, 8.0F, 1, 1),
    
    WARNING_FILL_STYLE			= new PenStyle(0xFFC000, 0, 2.0F, 1, 1),
    ALARM_FILL_STYLE			= new PenStyle(0xFF3000, 0, 2.0F, 1, 1),
    EXCLAMATION_STYLE			= new PenStyle(0, 0, 4.0F, 1, 1);
 
    // Components
    protected Drawable  stateBorder     = null,
                        hoverBorder     = null,
                        frame           = null,
                        fillPart        = null,
                        labelBorder     = null,
                        overlayPart     = null;

    protected TextItem  label           = null;  // Text value (so we can refresh it later)
    
    /**
     * Fixed description of the tile, set once in the constructor; equals and hashCode compare
     * these fields together with the two parameters.
     */
    public  final int   kind,
                        column,         // Tile horizontal address
                        row,            // Tile vertical address
                        renderer,
                        state,
						mode,
						variant;

    public final DeviceParameter parameter,          // Content parameter handle
						  	     secondaryParameter; // State, mode or background parameter handle

    /**
     * Holds every shape the tile draws, with its origin at the tile's grid cell.
     */
    protected ShapeGroup canvas;

    //  Constructor

    protected Tile( int kind, int columnPosition, int rowPosition, int tileRenderer,
					DeviceParameter contentParameter, int stateID, int outputMode,
					int modeVariant, DeviceParameter associatedParameter )
    {
        this.kind               = kind;
        this.column             = columnPosition;
        this.row                = rowPosition;
        this.renderer           = tileRenderer;
        this.parameter          = contentParameter;
        this.state              = stateID;
        this.mode               = outputMode;
        this.variant            = modeVariant;
        this.secondaryParameter = associatedParameter;
        // Each grid cell is 192 logical units wide and 240 high, so column 2, row 1 places the
        // canvas at (384, 240). containsPoint and TilePanel use the same sizes.
        this.canvas 		    = new ShapeGroup(column * 192, row * 240);
    }

    /**
     * Chooses the tile class from layoutID; ids outside 1 to 6 leave tile null, so the caller gets
     * null. Only cases 5 and 6 pass labels on, and case 3 drops contentParameter and stateID.
     */
    public static Tile createTile(   Device device, int layoutID, int kind, 
                                     int column, int row, int renderer,
                                     DeviceParameter contentParameter, 
                                     int stateID, int outputMode, int modeVariant,
                                     DeviceParameter associatedParameter,
                                     byte[] labels )
    {
        Tile tile = null;

        switch ( layoutID )
        {
            case 1:
                tile = ParameterTile.create( kind, column, row, renderer, contentParameter,
                                             stateID, outputMode, modeVariant,
                                             associatedParameter );
                break;
                    
            case 2:
                tile = GroupTile.create( kind, column, row, renderer, contentParameter,
                                           stateID, outputMode, modeVariant,
                                           associatedParameter );
                break;

            case 3:
                tile = DeviceTile.create( device, kind, column, row, renderer, outputMode, modeVariant, associatedParameter );
                break;

            case 4:
                tile = new TileWidget( kind, column, row, renderer,
									  // State code encodes columns and rows spanned
									  stateID >> 4, stateID & 0x0F, outputMode, modeVariant, associatedParameter );
                break;

            case 5:
                tile = new LoginTile(kind, column, row, renderer, 
                    contentParameter, stateID, outputMode, modeVariant, associatedParameter, labels);
                break;

            case 6:
                tile = new UnitsTile( kind, column, row, renderer, 
                                      contentParameter, stateID, outputMode, modeVariant,
                                      associatedParameter, labels);
                break;
        }

        return tile;
    }

    /**
     * Returns null when the device lacks the spec's required feature, when a type 1 spec names no
     * parameter, or when the type is not 1 to 3. Requirement codes outside 1 to 5 impose no check.
     */
    public static Tile fromSpec( PanelLayout.TileSpec spec, Device device, int offset )
    {
        // Check device capabilities
        switch (spec.requirement) {

            case 1: if( !device.hasFeature(1) )
                return null;
                break;

            case 2: if( !device.hasFeature(32768) )
                return null;
                break;

            case 3: if( !device.hasExtendedFeatures() )
                return null;
                break;

            case 4: if( !device.hasAdvancedFeatures() )
                return null;
                break;

            case 5: if( !device.hasOptionalFeatures() )
                return null;
                break;
        }

        // Build the tile
        switch  (spec.type )
        {
            case 1:

                // The parameter number is spec.index plus offset, so index 4 with offset 100 reads
                // parameter 104.
                DeviceParameter p = device.getParameter(spec.index + offset);

                if (p == null) return null;
                return ParameterTile.create(0, spec.column, spec.row, spec.renderer, p, 0, 0, 0, null);

            case 2:
                    
                // For groups, index plus offset travels in the stateID slot rather than as a
                // parameter.
                return GroupTile.create(0, spec.column, spec.row, spec.renderer, null, spec.index + offset, 0, 0, null);

            case 3:

                return DeviceTile.create(device, 0, spec.column, spec.row, spec.renderer, 0, 0, null);
        }
        
        return null;
    }

    /**
     * Widens a 12-bit 0xRGB value to 24-bit 0xRRGGBB by multiplying each nibble by 0x11, so 0x1A3
     * gives 0x11AA33. Bits above the low twelve are ignored.
     */
    public static int expandNibbleColor( int rgbMask ) 
    {
        return  (((rgbMask & 0xF00) >> 8) * 0x11) << 16 |
                (((rgbMask & 0x0F0) >> 4) * 0x11) << 8  |
                (((rgbMask & 0x00F) >> 0) * 0x11) << 0;
    }

	/**
	 * Restyles the tile's border pieces from current parameter data, then fires event 8 with this
	 * tile. Each drawable is checked for null because populate need not create it.
	 */
	public void refresh() 
    {
        // Change link status
        DeviceParameter primary     = parameter;
        DeviceParameter secondary   = secondaryParameter;

        // Linked only when every parameter present is configurable; a null parameter does not
        // count against it. This is unrelated to hasPasscode(), which looks only at mode.
        boolean linked = ( primary == null || parameter.isConfigurable() ) && 
                         ( secondary == null || secondary.isConfigurable() );
        
        // When the tile is not linked, hoverBorder turns YELLOW_HIGHLIGHT and frame ORANGE_BORDER;
        // otherwise they get PALE_GREY and PLAIN.
        if ( hoverBorder != null )
            hoverBorder.setStyle( (linked) ? Tile.PALE_GREY : Tile.YELLOW_HIGHLIGHT );
            
        // Update border decoration
        if ( frame != null ) 
            frame.setStyle( (linked) ? Tile.PLAIN : Tile.ORANGE_BORDER );

        // Reflect the secondary parameter
        if ( secondary != null )
        {
            // variant picks which drawable mirrors the secondary parameter. Variants 1 and 2 show
            // stateBorder only while the value is nonzero. Variants 3, 4 and 5 color fillPart,
            // labelBorder or overlayPart from the value through applyValueStyle, each from a
            // different style hook. Other variants change nothing here.
            switch ( variant )
            {
                case 4: 

                    if ( labelBorder != null ) 
                        applyValueStyle(labelBorder, inactiveStyle() );
                    break;

                case 2:
                    if ( stateBorder != null ) 	// Show or hide the border
                        stateBorder.setStyle( ( secondary.getCachedValue() != 0 ) ? HIGHLIGHT_BLACK : PLAIN );
                    break;
                case 1: 
                    if ( stateBorder != null ) 
                        stateBorder.setStyle( ( secondary.getCachedValue() != 0 ) ? WHITE_PLAIN : PLAIN );
                    break;

                case 3: 
                    if ( fillPart != null ) 
                        applyValueStyle(fillPart, defaultStyle() );
                    break;

                case 5: 
                    if ( overlayPart != null ) 
                        applyValueStyle(overlayPart, activeStyle() );
                    break;

            }
        }

        SavvyPanel.fireEventWithWidget( 8, this );
	}

	/**
	 * TilePanel calls these when a press or drag enters or leaves this tile; they do nothing by
	 * default.
	 */
	public void onSelect() { }  
	public void onDeselect() { } 

	@Override
	public void paint(GraphicsState g) {
		// Only draws the canvas, so nothing appears until activate has populated it.
		canvas.paint(g);
	}

	//  Bring a tile to life, fill out the display graphics group

    public final void activate() 
    {
		// Order matters: populate runs first so the badges and state border are added after the
		// subclass shapes. refresh runs last so it can style the components created by populate
		// and by this method. Any exception is printed and logged, not rethrown, leaving a partly
		// built canvas.
		try {
	    	populate(canvas);

	    	// The lock badge marks a passcode mode and the check badge mode 65535, so the two
	    	// never appear together. The arrow badge depends only on needsRedraw.
	    	if ( hasPasscode() ) {
				canvas.add(new PathShape("S 5 5 40 50 10 10", Tile.PALE_ROSE));
	    		canvas.add(new PathShape("M 10 27 B 12 22 38 22 40 27 L 40 47 B 38 52 12 52 10 47 L 10 27", Tile.DARK_RED_BORDER));
	    		canvas.add(new PathShape("M 10 27 B 12 32 38 32 40 27 L 40 47", Tile.BLACK_THIN));
	    		canvas.add(new PathShape("M 17 27 L 17 20 Q 17 10 25 10 Q 33 10 33 20 L 33 27", Tile.BLACK_MEDIUM));
	    	} else if ( asksToConfirm() ) {
				canvas.add(new PathShape("S 5 5 40 50 10 10", Tile.FROST));
	    		canvas.add(new PathShape("M 15 32 L 23 40 L 35 18", Tile.FROST_LINE));
	    	}

			if ( needsRedraw() ) {
	  			canvas.add(new PathShape("S 147 5 40 50 10 10", Tile.FROST_ALT));
				canvas.add(new PathShape("M 152 25 L 152 35 L 172 35 L 172 40 L 182 30 L 172 20 L 172 25 Z", Tile.FROST_LINE_ALT));
			}
	
	    	// Replaces any stateBorder the subclass set in populate; it starts as PLAIN until
	    	// refresh applies variant 1 or 2.
	    	stateBorder = new PathShape("S 4 4 184 232 8 8", Tile.PLAIN);
	    	canvas.add(stateBorder);
	    	
	    	// Listeners are registered only for editable parameters, and onActivate runs only when
	    	// the primary parameter is editable.
	    	if ( parameter != null && parameter.isEditable() )
	    	{
	    		parameter.addListener(this);
    	        onActivate();
    	    }

	    	if ( secondaryParameter != null && secondaryParameter.isEditable() )
	    		secondaryParameter.addListener(this);
	    	
	    	refresh();
		}
		catch ( Exception e ) {
			e.printStackTrace();

			SavvyPanel.logError( "Tile", "activate", e);
		}
    }

	/**
	 * True for a pollable primary parameter on a tile that is not active; false when there is no
	 * primary parameter.
	 */
	public boolean isWaiting() 
	{
        return (parameter != null && parameter.canPoll()) && !isActive();
	}

	// Tiles are equal if they have the same static contents

	@Override
	public boolean equals(Object obj) {
		// Parameters are compared by reference, so tiles built from distinct parameter objects are
		// unequal even if those objects look alike.
		if (!(obj instanceof Tile)) return false;
		Tile target = (Tile) obj;
		
        if ( this.kind              != target.kind )            return false;
        if ( this.column            != target.column )          return false;
        if ( this.row               != target.row )             return false;
        if ( this.renderer          != target.renderer )        return false;
        if ( this.parameter         != target.parameter )       return false;
        if ( this.state             != target.state )           return false;
        if ( this.mode              != target.mode )            return false;
        if ( this.variant           != target.variant )         return false;
        if ( this.secondaryParameter != target.secondaryParameter ) return false;

        return true;
	}
	
	/**
	 * Boundaries are excluded and only the single cell at column, row counts, whatever width() and
	 * height() return. For column 1, x must lie strictly between 192 and 384.
	 */
	public boolean containsPoint(float x, float y) {
		return x > column * 192 && x < (column+1) * 192 && 
		y > row * 240 && y < (row+1) * 240;
	}
	
	@Override
	public int hashCode() {
		// Mixes the same fields that equals compares. A null parameter is skipped, and equal tiles
		// share parameter objects and so also share their addresses.
		int result = 17;
		result = result * 37 + kind;
		result = result * 37 + column + 629;
		result = result * 37 + row + 629;
		result = result * 37 + renderer;
		
		if ( this.parameter != null ) {
			result = (result + 629) * 37 + parameter.address;
		}
		
		result = (result + 629) * 37 + state + 629;
		result = result * 37 + mode + 629;
        result = result * 37 + variant;

		if ( this.secondaryParameter != null ) {
			result = (result + 629) * 37 + secondaryParameter.address;
		}

		return result;
	}

	/**
	 * Empties the canvas; TilePanel does this to outgoing tiles before activating their
	 * replacements.
	 */
	public void clearCanvas() {
		canvas.clear();
	}

	/**
	 * Subclasses add their shapes here and may set label and the component fields that refresh
	 * restyles.
	 */
	protected abstract void populate(ShapeGroup canvas);

    /**
     * Style hooks for applyValueStyle: variant 3 uses defaultStyle, variant 5 activeStyle and
     * variant 4 inactiveStyle, and the latter two fall back to defaultStyle.
     */
    protected PenStyle defaultStyle()       { return PLAIN; }
    protected PenStyle activeStyle()        { return defaultStyle(); }
    protected PenStyle inactiveStyle()      { return defaultStyle(); }

	/**
	 * The same condition under which refresh shows stateBorder for variants 1 and 2.
	 */
	public boolean isActive() {
        return (((variant == 1) || (variant == 2)) && 
                (secondaryParameter != null) && (secondaryParameter.getCachedValue() != 0.0));
    }

    protected boolean asksToConfirm() {
        // Mode 65535 asks to confirm, mode 0 guards nothing, and anything else is a passcode.
        // isGuarded() is true for both.
        return ( this.mode == 65535 );
    }
    
    /**
     * A link is a tile whose state differs from its kind and that is not active. needsRedraw
     * returns this, which decides whether activate adds the arrow badge.
     */
    public boolean isLink() {
        return (isChanged() && (!isActive()));
    }

    protected boolean hasPasscode() {
    	return this.mode != 0 && this.mode != 65535;
    }

    protected boolean isGuarded() {
        return (this.mode != 0);
    }

    protected void onActivate() {  }
    public void onHide() {  }

    /**
     * Requires a non-null secondaryParameter, which refresh checks before calling this. The cached
     * value is truncated to int and its low 12 bits are used as 0xRGB. For example, 3840.0 becomes
     * 0xF00, which becomes 0xFF0000.
     */
    protected void applyValueStyle(Drawable shape, PenStyle baseStyle)
    {
        PenStyle newStyle;     
        int     rgb     = 0;
     
        // Compute output color mask
        rgb = (int) secondaryParameter.getCachedValue();
        rgb = expandNibbleColor( rgb );
     
        // Apply the color to a copy of the base style
        newStyle = new PenStyle( baseStyle, rgb );
        shape.setStyle( newStyle );
    }

	/**
	 * The tile counts as changed whenever state and kind differ, for example kind 0 with state 3.
	 */
	public boolean isChanged() {
		return this.state != this.kind;
	}

	public boolean needsRedraw() {
        return isLink();
    }

    /**
     * Span in grid cells, 1 by 1 by default. TilePanel uses these for layout extents and repaint
     * bounds, and isFixed decides paint order.
     */
    public int height() { return 1; }
    public int width() { return 1; }
    
    public boolean isFixed() { return false; }

}
