package app.list;

import f1.b0_2;
import f1.g0_2;
import f1.i0_2;
import f1.m_2;
import f1.n_2;
import f1.t_2;

import java.util.Map;

import app.list.d_2;
import m1.g_2;
import m1.j_2;

/**
 * List renderer that draws each row with this label; a second label is
 * returned as the focus component.
 */
public class ListCellRenderer<T> extends g0_2 implements d_2<T>{
    private boolean firstCharMode;
    private g0_2 focusRenderer = new g0_2();
    private boolean numberingOverridden;
    
    /**
     * Creates the renderer with its focus label.
     */
    public ListCellRenderer() {
        // The label starts with empty text; renderItem sets the text for each row.
        super("");
        I4(true);        
        r6(false);
        // The focus label gets its own "ListRendererFocus" UIID, separate from the "ListRenderer"
        // UIID of the row label.
        focusRenderer.z5("ListRendererFocus");
        focusRenderer.P4(true);
        z5("ListRenderer");
    }

    /**
     * Creates the renderer with its focus label.
     * 
     * @param showNumbers either true/false to show row numbers
     */
    public ListCellRenderer(boolean showNumbers) {
        // this() runs first so both labels and their UIIDs exist. setShowNumbers then marks
        // numbering as overridden, so o2 will not replace it from the theme.
        this();
        setShowNumbers(showNumbers);
    }

    private boolean showNumbers;
    
    
    private boolean useCustomStyle;
    
    /**
     * Sets this label up for the given row and returns it.
     */ 
    public n_2 renderItem(n_2 list, Object model, T value, int index, boolean isSelected) {
        // The selection flag is applied only when a custom style is enabled or t_2.e0().K1(list) is
        // true. Otherwise every row is drawn unselected.
        if (useCustomStyle || t_2.e0().K1(list)) {            
            P4(isSelected);
        } else {
            P4(false);
        }
        if (showNumbers) {
            // Concatenation turns a null value into the text "null". A localized entry must be a
            // String, or the cast below throws ClassCastException.
            String val = "" + value;

            Map<? extends Object, ? extends Object> localize = j_2.j()
                    .d();
            if (localize != null) {
                if (value != null) {
                    Object o = localize.get(value.toString());
                    if (o != null) {
                        val = (String) o;
                    }
                }
            }

            // The index is zero based but shown one based. For value "Foo" at index 0, this gives
            // "Foo .1" when R2() is true and "1. Foo" otherwise.
            if (R2()) {
                C6(val + " ." + (index + 1));
            } else {
                C6((index + 1) + ". " + val);
            }
        } else {
            if (value != null) {
                String str = value.toString();
                C6(str);
                // First-character mode applies only when numbers are hidden.
                if (getFirstCharMode()) {
                    // Empty text falls back to a space, which takes the non-digit branch.
                    char ch = str.length() > 0 ? str.charAt(0) : ' ';
                    g_2 style = O1();
                    if (ch >= '0' && ch <= '9') {
                        style.j0(3);
                    } else {
                        style.j0(1);
                    }
                }
            } else {
                C6("null");
            }
        }
        
        // m_2 items supply their own icon
        if(value instanceof m_2) {
            m_2 command = (m_2) value;
            b0_2 icon = command.e();
            // The icon is cleared explicitly because the same instance is reused for every row.
            // Otherwise it would keep the previous row's icon.
            if(icon == null) {
                char materialIcon = command.j();
                if(materialIcon != 0) {
                    if (command.f() != null) {
                        s6(command.f(), materialIcon);
                    } else {
                        y6(materialIcon);
                    }
                } else {
                    o(null);
                }
            } else {
                o(icon);
            }
            O4(command.o());
        }
        
        // Every row gets this same label, so each call must reset every property it changes.
        return this;
    }

    /**
     * Indicates whether the style's alignment depends on the text starting
     * with a digit, false by default
     * 
     * @return the firstCharMode
     */
    public boolean getFirstCharMode() {
        return firstCharMode;
    }
    
    /**
     * If true, the given selection flag is always applied and {@link #O1()}
     * may return the alternate style.
     * 
     * @param cust true to enable
     */
    public void setUseCustomStyle(boolean cust) {
        useCustomStyle = cust;
    }

    /**
     * Indicates whether the style's alignment depends on the text starting
     * with a digit, false by default
     * 
     * @param firstCharMode
     *            the firstCharMode to set
     */
    public void setFirstCharMode(boolean firstCharMode) {
        this.firstCharMode = firstCharMode;
    }
    
    /**
     * Indicates whether the row numbers are rendered, defaults to the
     * "rendererShowsNumbersBool" property.
     * 
     * @param showNumbers
     *            true to show the numbers next to the entries (e.g. 1. Foo, 2.
     *            Bar), false to remove the numbers
     */
    public void setShowNumbers(boolean showNumbers) {
        numberingOverridden = true;
        this.showNumbers = showNumbers;
    }

    @Override
    public g_2 O1() {
        // The alternate style is returned only when the custom style is enabled and d2() is true.
        if(useCustomStyle && d2()) {
            return M1();
        }
        return super.O1();
    }    

    /**
     * {@inheritDoc} 
     */ 
    @Override
    public n_2 f(i0_2 list, T value, int index, boolean isSelected) {
        return renderItem(list, list.i6(), value, index, isSelected);
    }

    /**
     * {@inheritDoc} 
     */ 
    @Override
    public n_2 g(i0_2 list) {
        return focusRenderer;
    }

    /**
     * {@inheritDoc} 
     */ 
    @Override
    public void v4() {
    }

    /**
     * {@inheritDoc} 
     */ 
    @Override
    protected void o2(j_2 manager) {
        super.o2(manager);
        if(!numberingOverridden) {
            // The theme property is read only if setShowNumbers was never called.
            // defaultShowNumbers is the fallback.
            showNumbers = manager.s("rendererShowsNumbersBool", defaultShowNumbers);
        }
    }

    /**
     * {@inheritDoc} 
     */ 
    @Override
    public void o4(boolean merge) {
        // The focus label is kept in step with this label.
        super.o4(merge);
        focusRenderer.o4(merge);
    }

    /**
     * This static default is shared by every renderer and is used only as the fallback for the
     * theme lookup.
     */
    private static boolean defaultShowNumbers = true;

}
