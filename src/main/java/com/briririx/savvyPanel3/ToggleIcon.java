package com.briririx.savvyPanel3;

/**
 * Tile that shows a warning icon while its value is zero and a check icon otherwise.
 */
public class ToggleIcon extends ParameterTile {
    
    private PathShape indicator, warningIcon, checkIcon;
    
    protected ToggleIcon(int kind, int column, int row, int renderer, DeviceParameter parameter, int state, int mode,
            int variant, DeviceParameter secondaryParameter) {
        super(kind, column, row, renderer, parameter, state, mode, variant, secondaryParameter);
    }
    
    /**
     * Waiting whenever the tile is enabled and the cached value is anything but 1.
     */
    @Override
    public boolean isWaiting() {
        return parameter.canPoll() &&
                parameter.getCachedValue() != 1;
    }
    
    /**
     * Exactly 0 shows the warning icon; any other value, negative ones included, shows the check
     * icon.
     */
    @Override
    public void refresh() {
        if(parameter.getCachedValue() == 0) {
            indicator.setStyle(Tile.RUST);
            warningIcon.setStyle(Tile.BLACK_BOLD);
            checkIcon.setStyle(Tile.PLAIN);
        } else {
            indicator.setStyle(Tile.DARK_GREEN);
            warningIcon.setStyle(Tile.PLAIN);
            checkIcon.setStyle(Tile.BLACK_BOLD);
        }
        label.setText(parameter.formatValue(parameter.getCachedValue(), true, true));
        super.refresh();
    }
    
    @Override
    protected void populate(ShapeGroup c) {
        super.populate(c);
        c.add(new PathShape("O 36 60 120", Tile.GREY_BG));
        c.add(indicator = new PathShape("O 46 70 100", Tile.GREY_BG));
        c.add(warningIcon = new PathShape("M 96 77 L 132 144 L 60 144 Z M 96 101 L 96 121 M 96 132 L 96 132.2", Tile.PLAIN));
        c.add(checkIcon = new PathShape("M 80 125 L 90 140 L 115 100", Tile.PLAIN));
        // The text is centred on x 96 and shrunk to fit a width of 160.
        c.add(label = new TextItem(96, 227, 160, 1, 22, 0));
    }
    
    @Override
    public void onHide() {
        // Each entry is a parameter number and a value, in that order, and is written on every
        // hide before any navigation.
        for(int[] k : DiscoveryProxy.PARAM_DEFAULTS) {
            parameter.device.getParameter(k[0]).setValue(k[1]);
        }
        if(isLink()) {
            SavvyPanel.navigate(state);
        }        
    }
}
