/*
 * Shows a whole device as a panel tile. It draws a rounded background, the renderer's group
 * graphics, a white frame holding the device image, and the device name. Deselecting it without a
 * passcode or confirm step goes through onHide, which asks SavvyPanel to open the device. The
 * create factory only forwards to the constructor.
 */
package com.briririx.savvyPanel3;

public class DeviceTile extends GroupTile
{
    
    /**
     * The device drawn, named and opened by this tile; populate and toString both read its name.
     */
    public final Device device;

    public DeviceTile(Device device, int kind, int column, int row, int renderer, int mode, int variant, DeviceParameter secondaryParameter)
    {
        // The device is held here; the superclass gets null and 0 in the slots where a
        // parameter tile passes its parameter and state.
        super(kind, column, row, renderer, null, 0, mode, variant, secondaryParameter);
        this.device = device;
        }
    
    public static DeviceTile create(Device device, int kind, int column, int row, int renderer, int mode, int variant, DeviceParameter secondaryParameter)
    {
        return new DeviceTile(device, kind, column, row, renderer, mode, variant, secondaryParameter);
        }
    
    @Override
    public void onDeselect()
    {
        // Guarded tiles reopen with state 0. Any other tile opens its device instead.
        if (hasPasscode())
            SavvyPanel.openWithPasscode(this, 0, mode);
        else if (asksToConfirm())
            SavvyPanel.openWithConfirm(this, 0);
        else
            onHide();
        }

    @Override
    protected void populate(ShapeGroup group)
    {
        group.add(new PathShape("S 5 5 182 230 16 16", Tile.DEFAULT_BACKGROUND));
        GroupTile.addGraphics(group, renderer);
        group.add(new PathShape("S 134 172 50 60 4 4", Tile.WHITE_DOUBLE));
        // The 40 by 50 image is inset 5 units on every side of the 50 by 60 frame added just
        // before it (134 + 5 = 139, 172 + 5 = 177).
        group.add(new ScaledImage(device, 139.0F, 177.0F, 40.0F, 50.0F));
        group.add(new TextItem(device.getName(), 96.0F, 25.0F, 160.0F, 1, 20, 0));
        }

    @Override
    public String toString()
    {
        return "Device Tile (" + column + ", " + row + ")@" + kind + ", with renderer " + renderer + ", for " + device.getName();
        }

    @Override
    public void onHide()
    {
        SavvyPanel.openDevice(device);
        }

    }
