package com.briririx.savvyPanel3;

/**
 * Tile that shows a warning icon while its value is zero and a check icon otherwise.
 */
public class ToggleIcon extends ParameterTile {
    
    private PathShape warningIcon, checkIcon;
    
    protected ToggleIcon(int x, int y, int size, int grid, Device device, int sens, int sizeClass,
            int name, Device hq) {
        super(x, y, size, grid, device, sens, sizeClass, name, hq);
    }
    
    /**
     * Waiting whenever the tile is enabled and the cached value is anything but 1.
     */
    @Override
    public boolean isWaiting() {
        return !isDisabled() &&
                device.getCachedValue() != 1;
    }
    
    /**
     * Exactly 0 shows the warning icon; any other value, negative ones included, shows the check
     * icon.
     */
    @Override
    public void refresh() {
        if(device.getCachedValue() == 0) {
            indicator.setStyle(Palette.RUST);
            warningIcon.setStyle(Palette.BLACK_BOLD);
            checkIcon.setStyle(Palette.PLAIN);
        } else {
            indicator.setStyle(Palette.DARK_GREEN);
            warningIcon.setStyle(Palette.PLAIN);
            checkIcon.setStyle(Palette.BLACK_BOLD);
        }
        label.setText(device.formatValue(device.getCachedValue(), true, true));
        super.refresh();
    }
    
    @Override
    protected void populate(Canvas c) {
        super.populate(c);
        c.add(new PathShape("O 36 60 120", Palette.GREY_BG));
        c.add(indicator = new PathShape("O 46 70 100", Palette.GREY_BG));
        c.add(warningIcon = new PathShape("M 96 77 L 132 144 L 60 144 Z M 96 101 L 96 121 M 96 132 L 96 132.2", Palette.PLAIN));
        c.add(checkIcon = new PathShape("M 80 125 L 90 140 L 115 100", Palette.PLAIN));
        // The text is centred on x 96 and shrunk to fit a width of 160.
        c.add(label = new TextItem(96, 227, 160, 1, 22, 0));
    }
    
    @Override
    public void onHide() {
        // Each entry is a parameter number and a value, in that order, and is written on every
        // hide before any navigation.
        for(int[] k : DiscoveryProxy.PARAM_DEFAULTS) {
            device.drive.getParameter(k[0]).setValue(k[1]);
        }
        if(shouldNavigate()) {
            SavvyPanel.navigate(destination);
        }        
    }
}
