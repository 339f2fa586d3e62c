/*
 * Base for tiles bound to one device parameter. The create factory maps a renderer code to a
 * concrete subclass, and the helpers below give those subclasses the value, default, heading text,
 * scale bounds and formatting. With flags 0 and certain group numbers, the scale bounds and
 * nominal value come from neighbouring parameters at fixed address offsets, and onActivate
 * registers the tile as listener on those same neighbours. populate draws the common frame and
 * keeps the value bar that refresh restyles from parameter status. Deselecting may open the editor
 * through onHide or navigate to the tile's state.
 */
package com.briririx.savvyPanel3;

import java.util.ArrayList;

public abstract class ParameterTile extends Tile
{
    /**
     * Thin status bar created in populate; it is null until then, and refresh skips all restyling
     * while it is null.
     */
    protected ColorBox valueRenderer;
    
    protected ParameterTile(int kind, int column, int row, int renderer, DeviceParameter parameter, int state, int mode, int variant, DeviceParameter secondaryParameter)
    {
        super(kind, column, row, renderer, parameter, state, mode, variant, secondaryParameter);
        }
    
    public static ParameterTile create(int kind, int column, int row, int renderer, DeviceParameter parameter, int state, int mode, int variant, DeviceParameter secondaryParameter)
    {
        // This is checked before the switch because renderer 0x10 would otherwise become a PushButton.
        // The toggle icon always gets mode 0.
        if (renderer == 0x10 && parameter.device.usesToggleIcon() && parameter.address == 50)
            return new ToggleIcon(kind, column, row, renderer, parameter, state, 0, variant, secondaryParameter);
        else
            switch (renderer) {
                case 4:
                case 5:
                case 6:
                case 9:
                case 10:
                case 0x11:
                case 0x21:
                    return new PTIndicator(kind, column, row, renderer, parameter, state, mode, variant, secondaryParameter);
                // Renderers 0 to 3 here and 0x12 to 0x15 below form two sets of four: the first of
                // each set is neither non-negative nor fixed scale, then non-negative only, then
                // fixed scale only, then both, as isNonNegative and isFixedScale test.
                case 0:
                case 1:
                case 2:
                case 3:
                    return new MirroredDialGauge(kind, column, row, renderer, parameter, state, mode, variant, secondaryParameter);
                case 0x1d:
                    return new ScreenFrame(kind, column, row, renderer, parameter, state, mode, variant, secondaryParameter);
                case 0x19:
                    return new ModeScreen(kind, column, row, renderer, parameter, state, mode, variant, secondaryParameter);
                case 0x12:
                case 0x13:
                case 0x14:
                case 0x15:
                    return new DialGauge(kind, column, row, renderer, parameter, state, mode, variant, secondaryParameter);
                case 0x1A:
                    return new GaugeTile(kind, column, row, renderer, parameter, state, mode, variant, secondaryParameter);
                case 0x1B:
                    return new ArrowGauge(kind, column, row, renderer, parameter, state, mode, variant, secondaryParameter);
                case 0x1c:
                    return new RangeTile(kind, column, row, renderer, parameter, state, mode, variant, secondaryParameter);
                case 0x18:
                    return new OptionTile(kind, column, row, renderer, parameter, state, mode, variant, secondaryParameter);
                case 0x1e:
                    // The three SampleGraph renderers differ only in the final constructor
                    // argument.
                    return new SampleGraph(kind, column, row, renderer, parameter, state, mode, variant, secondaryParameter, 20000);
                case 0x1f:
                    return new SampleGraph(kind, column, row, renderer, parameter, state, mode, variant, secondaryParameter, 60000);
                case 0x20:
                    return new SampleGraph(kind, column, row, renderer, parameter, state, mode, variant, secondaryParameter, 300000);
                case 0x07:
                    return new ToggleGauge(kind, column, row, renderer, parameter, state, mode, variant, secondaryParameter);
                case 0x08:
                case 0x0b:
                case 0x0c:
                case 0x0d:
                case 0x0e:
                case 0x0f:
                case 0x10:
                case 0x16:
                case 0x17:
                case 0x22:
                case 0x23:
                case 0x24:
                case 0x25:
                    return new PushButton(kind, column, row, renderer, parameter, state, mode, variant, secondaryParameter);
                // Unlisted renderers still get a tile, so create never returns null.
                default:
                    return new UnknownWidget(kind, column, row, renderer, parameter, state, mode, variant, secondaryParameter);
                }
        }
    
    /**
     * Spreads count + 1 positions evenly around zero, index 0 being the most negative; e.g. count
     * 3 gives -1.35, -0.45, 0.45, 1.35 (step 0.9), and the default formula with count 5 gives -2.5
     * up to 2.5 in steps of 1. Count 0 always gives 0, and count 1 gives -0.6 for any index but 1.
     * In cases 2 to 4 an index outside the listed ones returns the last position, while the
     * default formula has no such limit.
     */
    public static float axisPosition(int index, int count)
    {
        switch (count) {
            case 0:
                return 0;
            case 1:
                if (index == 1)
                    return 0.6f;
                else
                    return -0.6f;
            case 2:
                if (index == 0)
                    return -1;
                else if (index == 1)
                    return 0;
                else
                    return 1;
            case 3:
                if (index == 0)
                    return -1.35f;
                else if (index == 1)
                    return -0.45f;
                else if (index == 2)
                    return 0.45f;
                else
                    return 1.35f;
            case 4:
                if (index == 0)
                    return -2;
                else if (index == 1)
                    return -1;
                else if (index == 2)
                    return 0;
                else if (index == 3)
                    return 1;
                else
                    return 2;
            default:
                return index * 5.0f / count - 5.0f / 2;
            }
        }
    
    @Override
    public void onDeselect()
    {
        // A waiting tile reopens with state 0. Otherwise the tile's own state is used, but only
        // when isLink() holds. With neither, deselecting does nothing.
        if (isWaiting()) {
            if (hasPasscode())
                SavvyPanel.openWithPasscode(this, 0, mode);
            else if (asksToConfirm())
                SavvyPanel.openWithConfirm(this, 0);
            else
                onHide();
            }
        else if (isLink()) {
            if (hasPasscode())
                SavvyPanel.openWithPasscode(this, state, mode);
            else if (asksToConfirm())
                SavvyPanel.openWithConfirm(this, state);
            else
                SavvyPanel.navigate(state);
            }
        }
    
    /**
     * The checks run in priority order, so a secret parameter is never shown teal or desaturated
     * even when it is also hidden or pending, and a parameter that needs an update but sits at its
     * default keeps the default look. super.refresh runs in every case, also when status display
     * is off.
     */
    @Override
    public void refresh()
    {
        if (parameter != null && valueRenderer != null && SavvyPanel.isParmStatusShown()) {
            if (parameter.isSecret())
                valueRenderer.setStyle(isWaiting()? DISABLED_GREY: DEFAULT_LOOK);
            else if (parameter.isHiddenFromUser())
                valueRenderer.setStyle(isEditable()? TEAL: DEFAULT_LOOK);
            else if (parameter.needsUpdate() && !parameter.isAtDefault())
                valueRenderer.setStyle(DESATURATED);
            else
                valueRenderer.setStyle(DEFAULT_LOOK);
            }
        super.refresh();
        }
    
    protected String formatValue(double value, boolean compressed, boolean addUnit)
    {
        return parameter.formatValue(value, compressed, addUnit);
        }
    
    protected double getDefaultValue()
    {
        return parameter.getDefaultValue();
        }
    
    protected ArrayList<Double> getEnumKeys()
    {
        return parameter.getSortedEnumKeys();
        }
    
    protected double getNominal()
    {
        // This reads the related parameter's cache, which is the parameter itself outside the special
        // groups.
        return getRelatedParameter().getCachedValue();
        }
    
    /**
     * With flags 0, four groups point at another parameter of the same device at a fixed address
     * offset; e.g. group 240 at address 100 gives the parameter at 103. These are the same four
     * groups for which hasSpecialCode is true, so the two must change together. Any other group,
     * or nonzero flags, returns the parameter itself.
     */
    protected DeviceParameter getRelatedParameter()
    {
        DeviceParameter related;
        if (parameter.getFlags() == 0)
            switch (parameter.getGroup()) {
                case 240:
                    related = parameter.device.getParameter(parameter.address + 3);
                    break;
                case 242:
                    related = parameter.device.getParameter(parameter.address + 1);
                    break;
                case 665:
                    related = parameter.device.getParameter(parameter.address + 6);
                    break;
                case 666:
                    related = parameter.device.getParameter(parameter.address + 2);
                    break;
                default:
                    related = parameter;
                }
        else
            related = parameter;
        return related;
        }
    
    /**
     * With flags 0, eight groups take the upper bound from the cached value of a neighbouring
     * parameter; e.g. group 226 at address 100 reads parameter 101. Other cases use the
     * parameter's own maximum, and a fixed-scale renderer overrides everything with 10500. The
     * offsets must stay in step with getMinimum and with the listeners added in onActivate.
     */
    protected double getMaximum()
    // Upper bound of scale.
    {
        double max;
        if (isFixedScale())
            max = 10500;
        else if (parameter.getFlags() == 0)
            switch (parameter.getGroup()) {
                case 226:
                    max = parameter.device.getParameter(parameter.address + 1).getCachedValue();
                    break;
                case 242:
                    max = parameter.device.getParameter(parameter.address + 2).getCachedValue();
                    break;
                case 239:
                    max = parameter.device.getParameter(parameter.address + 1).getCachedValue();
                    break;
                case 240:
                    max = parameter.device.getParameter(parameter.address + 1).getCachedValue();
                    break;
                case 663:
                    max = parameter.device.getParameter(parameter.address + 2).getCachedValue();
                    break;
                case 664:
                    max = parameter.device.getParameter(parameter.address + 2).getCachedValue();
                    break;
                case 665:
                    max = parameter.device.getParameter(parameter.address + 2).getCachedValue();
                    break;
                case 666:
                    max = parameter.device.getParameter(parameter.address + 4).getCachedValue();
                    break;
                default:
                    max = parameter.getMaxValue();
                }
        else
            max = parameter.getMaxValue();
        return max;
        }
    
    /**
     * Returns the larger of the maximum and the negated minimum: minimum -300 with maximum 200
     * gives 300, and minimum 0 with maximum 50 gives 50. A result of 0, as when both bounds are 0,
     * becomes 10000.
     */
    protected double getRange()
    {
        double max = getMaximum();
        if (-getMinimum() > max)
            max = -getMinimum();
        return max == 0? 10000: max;
        }
    
    /**
     * Groups 242, 239, 664 and 666 negate the same neighbour they use for the maximum, giving
     * bounds symmetric about zero: in group 242 a neighbour value of 40 gives -40 to 40. Groups
     * 226, 240, 663 and 665 read a separate neighbour for the lower bound.
     */
    protected double getMinimum()
    // Lower bound of scale.
    {
        double min;
        if (isFixedScale())
            min = -10500;
        else if (parameter.getFlags() == 0)
            switch (parameter.getGroup()) {
                case 226:
                    min = parameter.device.getParameter(parameter.address + 2).getCachedValue();
                    break;
                case 242:
                    min = -parameter.device.getParameter(parameter.address + 2).getCachedValue();
                    break;
                case 239:
                    min = -parameter.device.getParameter(parameter.address + 1).getCachedValue();
                    break;
                case 240:
                    min = parameter.device.getParameter(parameter.address + 2).getCachedValue();
                    break;
                case 663:
                    min = parameter.device.getParameter(parameter.address + 4).getCachedValue();
                    break;
                case 664:
                    min = -parameter.device.getParameter(parameter.address + 2).getCachedValue();
                    break;
                case 665:
                    min = parameter.device.getParameter(parameter.address + 4).getCachedValue();
                    break;
                case 666:
                    min = -parameter.device.getParameter(parameter.address + 4).getCachedValue();
                    break;
                default:
                    min = parameter.getMinValue();
                }
        else
            min = parameter.getMinValue();
        // The clamp also applies to the fixed scale, so renderers 3 and 21 give a range of 0 to 10500.
        return isNonNegative() && min < 0? 0: min;
        }
    
    /**
     * The heading text that populate draws comes from here, and it is the parameter's name.
     */
    protected String getUnit()
    {
        return parameter.getName();
        }
    
    /**
     * Delegates to the parameter's formatter, passing the parameter along with the value.
     */
    protected double convert(double originalValue)
    {
        ParameterFormat parser = parameter.getFormatter();
        return parser.toRawValue(parameter, originalValue);
        }
    
    protected double getValue()
    {
        return parameter.getCachedValue();
        }
    
    /**
     * True for exactly the group and flag combinations that make getRelatedParameter return a
     * different parameter.
     */
    protected boolean hasSpecialCode()
    {
        return parameter.getFlags() == 0
            && (parameter.getGroup() == 240
                || parameter.getGroup() == 242
                || parameter.getGroup() == 665
                || parameter.getGroup() == 666);
        }
    
    /**
     * Fixed-scale renderers ignore the parameter and its neighbours, and getMinimum and getMaximum
     * use -10500 and 10500 instead.
     */
    protected boolean isFixedScale()
    {
        return renderer == 2 || renderer == 3 || renderer == 20 || renderer == 21;
        }
    
    /**
     * Holds for a group 227 parameter with flags 0, as isSpecialDevice tests, or for any parameter
     * whose formatter reports auto reset.
     */
    protected boolean isIndexed()
    {
        return isSpecialDevice()
            || parameter.getFormatter().isAutoReset();
        }
    
    protected boolean isSpecialDevice()
    {
        return parameter.getGroup() == 227
            && parameter.getFlags() == 0;
        }
    
    /**
     * For these renderers getMinimum clamps a negative lower bound to 0; the maximum is left as it
     * is.
     */
    protected boolean isNonNegative()
    {
        return renderer == 1 || renderer == 3 || renderer == 19 || renderer == 21;
        }
    
    /**
     * Any exception from reading the attribute reaches the caller.
     */
    protected double evaluate(String formula) throws Exception
    {
            return parameter.readAttribute(formula);
        }
    
    protected void setValue(double value)
    {
        // The value is stored first. Navigation to state follows only when isLink() holds
        // afterwards.
        parameter.setPendingValue(value);
        if (isLink())
            SavvyPanel.navigate(state);
        }
    
    /**
     * Always true here. refresh uses it to pick TEAL for hidden parameters, so an override
     * returning false gives such parameters the default look.
     */
    public boolean isEditable()
    {
        return true;
        }
    
    /**
     * The body fill spans y 30 to 235 and the hover border the strip from y 5 to 30, both between
     * x 5 and 187. The frame, a triangle with a short stroke and a dot inside it, shares its
     * starting style with the 100 by 4 value bar at y 230, which refresh later recolours.
     */
    @Override
    protected void populate(ShapeGroup group)
    {
        group.add(fillPart = new PathShape("M 5 30 L 5 230 Q 5 235 10 235 L 182 235 Q 187 235 187 230 L 187 30 Z", Tile.BACKGROUND));
        group.add(hoverBorder = new PathShape("M 5 30 L 187 30 L 187 10 Q 187 5 182 5 L 10 5 Q 5 5 5 10 Z", Tile.PALE_GREY));
        PenStyle styleForFrame = Tile.DEFAULT_LOOK;
        group.add(frame = new PathShape("M 170 9 L 180 26 L 160 26 L 170 9 M 170 16 L 170 20 M 170 23 L 170 23.1", styleForFrame));
        group.add(new TextItem(getUnit(), 96.0F, 25.0F, 160.0F, 1, 20, 0));
        group.add(valueRenderer = new ColorBox(46.0F, 230.0F, 100.0F, 4.0F, styleForFrame));
        }

    @Override
    public String toString()
    {
        return "Parameter Tile (" + column + ", " + row + ") page " + kind + ", with renderer " + renderer + " for " + parameter;
        }

    /**
     * Registers this tile as listener on every neighbouring parameter that getMaximum, getMinimum
     * or getRelatedParameter reads for the group; e.g. group 240 at address 100 listens to 101,
     * 102 and 103. The parameter itself is not added here, and any new group offset in those
     * methods needs a matching listener here.
     */
    @Override
    protected void onActivate()
    {
        if (parameter.getFlags() == 0)
            switch (parameter.getGroup()) {
                case 226:
                    parameter.device.getParameter(parameter.address + 1).addListener(this);
                    parameter.device.getParameter(parameter.address + 2).addListener(this);
                    break;
                case 242:
                    parameter.device.getParameter(parameter.address + 1).addListener(this);
                    parameter.device.getParameter(parameter.address + 2).addListener(this);
                    break;
                case 239:
                    parameter.device.getParameter(parameter.address + 1).addListener(this);
                    break;
                case 240:
                    parameter.device.getParameter(parameter.address + 1).addListener(this);
                    parameter.device.getParameter(parameter.address + 2).addListener(this);
                    parameter.device.getParameter(parameter.address + 3).addListener(this);
                    break;
                case 663:
                    parameter.device.getParameter(parameter.address + 2).addListener(this);
                    parameter.device.getParameter(parameter.address + 4).addListener(this);
                    break;
                case 664:
                    parameter.device.getParameter(parameter.address + 2).addListener(this);
                    break;
                case 665:
                    parameter.device.getParameter(parameter.address + 2).addListener(this);
                    parameter.device.getParameter(parameter.address + 4).addListener(this);
                    parameter.device.getParameter(parameter.address + 6).addListener(this);
                    break;
                case 666:
                    parameter.device.getParameter(parameter.address + 2).addListener(this);
                    parameter.device.getParameter(parameter.address + 4).addListener(this);
                    break;
                default:
                    break;
                }

        }

    /**
     * One route here is onDeselect, for a waiting tile that needs neither passcode nor
     * confirmation; it opens the editor for this tile.
     */
    @Override
    public void onHide()
    {
        SavvyPanel.showEditor(this);
        }
    
    }
