package com.briririx.savvyPanel3;

import ui.Surface;
import ui.Typeface;

/**
 * Text painter that shrinks its text to fit within a maximum width.
 */
public class TextItem implements Paintable {
    
    /**
     * Indexed by fontIndex; the valid range is 0 to 4.
     */
    private static final Typeface[] FONTS;
    
    static {
        FONTS = new Typeface[]{
            Typeface.create("native:MainRegular", "native:MainRegular"),
            Typeface.create("native:MainBold", "native:MainBold"),
            Typeface.create("native:ItalicRegular", "native:ItalicRegular"),
            Typeface.create("native:ItalicBold", "native:ItalicBold"),
            Typeface.createSystem(32, 1, 16)
        };
    }
    
    private String text;
    private float x, y, maxWidth;
    private int fontIndex, fontSize, color;
    private boolean visible = true;
    
    public TextItem(float x, float y, float maxWidth, int fontIndex,
            int fontSize, int color) {
        this("", x, y, maxWidth, fontIndex, fontSize, color);
    }
    
    public TextItem(String text, float x, float y, float maxWidth,
            int fontIndex, int fontSize, int color) {
        this.text = text;
        this.x = x;
        this.y = y;
        this.maxWidth = maxWidth;
        this.fontIndex = fontIndex;
        this.fontSize = fontSize;
        this.color = color;
    }
    
    @Override
    public void paint(GraphicsState g) {
        // Nothing is drawn when the color is NO_COLOR.
        if(visible && color != PenStyle.NO_COLOR) {
            // Text is shrunk only when it is wider than maxWidth. The 0.1 check stops an empty
            // string from being divided by. For example, width 200 with maxWidth 160 gives scale
            // 0.8.
            float w = TextItem.getFont(fontIndex, fontSize).stringWidth(text),
                    scale = w > 0.1F && w > maxWidth ? maxWidth / w : 1;
            // w becomes half the drawn width, so x is the centre. With width 200 and scale 0.8,
            // drawing starts at x minus 80.
            w *= scale * 0.5F;
            float s = g.getScale();
            int x = Math.round(g.getTranslateX() + s * (this.x - w)),
                    y = Math.round(g.getTranslateY() + s * this.y);
            Surface c = g.applyTransform();
            c.reset();
            c.setColor(color);
            // The font size follows both the canvas scale and the shrink. At canvas scale 1, size
            // 22 with a 0.8 shrink gives 18.
            c.setFont(TextItem.getFont(fontIndex, Math.round(s * scale * fontSize)));
            c.drawString(text, x, y);            
        }        
    }
    
    public void setColor(int color) {
        this.color = color;
    }
    
    public void setText(String text) {
        this.text = text;
    }
    
    public void setVisible(boolean vis) {
        visible = vis;
    }
    
    /**
     * An index outside 0 to 4 throws ArrayIndexOutOfBoundsException.
     */
    public static Typeface getFont(int fontIndex, int fontSize) {
        return FONTS[fontIndex].derive(fontSize, 0);
    }
}
