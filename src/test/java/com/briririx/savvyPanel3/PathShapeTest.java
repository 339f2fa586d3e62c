package com.briririx.savvyPanel3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.NoSuchElementException;

import org.junit.Test;

/**
 * PathShape's path language, one test per kind of token: the geometry of the path that it
 * builds, or the pixels that it paints through GraphicsState on a ui.Canvas.
 */
public class PathShapeTest {
    private static final PenStyle BLUE = new PenStyle(0x0000FF);

    /** The path's segments as PathShape lists them. */
    private static String segments(String desc) {
        return new PathShape(desc, BLUE).toString();
    }

    /** The bounds of the built path with its curves flattened: {left, top, right, bottom}. */
    private static float[] bounds(String desc) {
        float[] b = { Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE };
        float[] p = new float[6];
        for (PathIterator it = PathShape.parsePath(desc).awt().getPathIterator(null, 0.001); !it.isDone(); it.next()) {
            if (it.currentSegment(p) != PathIterator.SEG_CLOSE) {
                b[0] = Math.min(b[0], p[0]);
                b[1] = Math.min(b[1], p[1]);
                b[2] = Math.max(b[2], p[0]);
                b[3] = Math.max(b[3], p[1]);
            }
        }
        return b;
    }

    private static void assertBounds(String desc, float left, float top, float right, float bottom) {
        float[] b = bounds(desc);
        String what = desc + " bounds";
        assertEquals(what, left, b[0], 0.01);
        assertEquals(what, top, b[1], 0.01);
        assertEquals(what, right, b[2], 0.01);
        assertEquals(what, bottom, b[3], 0.01);
    }

    private static String lastLog() {
        String[] lines = SavvyPanel.getLogLines();
        return lines.length == 0 ? "" : lines[lines.length - 1];
    }

    /** M, L, Q, B and Z add their points as given, whatever whitespace parts the tokens. */
    @Test
    public void segmentTokensAddTheirPointsAsGiven() {
        assertEquals("move to (10.0, 20.0)\nline to (30.0, 20.0)\nquad to (40.0, 20.0; 40.0, 30.0)\n"
                + "cubic to (40.0, 40.0; 30.0, 50.0; 20.0, 50.0)\nclose\n",
                segments("M 10 20  L 30 20\nQ 40 20 40 30\tB 40 40 30 50 20 50 Z"));
    }

    /**
     * R, O and E append a figure by its box (corner and size), S a rounded outline whose corners
     * take half the roundness off each edge, D a dot of diameter 4 that leaves the pen at its centre.
     */
    @Test
    public void shapeTokensAppendFiguresByTheirBox() {
        assertBounds("R 10 20 30 40", 10, 20, 40, 60);
        assertBounds("O 36 60 120", 36, 60, 156, 180);
        assertBounds("E 5 6 70 30", 5, 6, 75, 36);
        assertBounds("S 5 5 182 230 10 20", 5, 5, 187, 235);
        String rounded = segments("S 5 5 182 230 10 20");
        assertTrue(rounded, rounded.startsWith("move to (10.0, 5.0)\nline to (182.0, 5.0)\nquad to (187.0, 5.0; 187.0, 15.0)\n"));
        assertTrue(rounded, rounded.endsWith("quad to (5.0, 5.0; 10.0, 5.0)\n"));

        assertBounds("D 50 60", 48, 58, 52, 62);
        assertTrue(segments("D 50 60 L 70 60").endsWith("move to (50.0, 60.0)\nline to (70.0, 60.0)\n"));
    }

    /** a takes a centre, a radius and its start and span in degrees, counter-clockwise on the screen. */
    @Test
    public void arcTokenTakesCentreRadiusAndDegrees() {
        assertBounds("a 50 50 10 0 90", 50, 40, 60, 50);
        assertBounds("a 50 50 10 90 180", 40, 40, 50, 60);
    }

    /** x, s and r move, scale and turn (radians, about a pivot) what is built so far, not what follows. */
    @Test
    public void transformTokensApplyToThePathBuiltSoFar() {
        assertEquals("move to (5.0, 7.0)\nline to (15.0, 7.0)\nline to (20.0, 20.0)\n",
                segments("M 0 0 L 10 0 x 5 7 L 20 20"));
        assertEquals("move to (2.0, 6.0)\nline to (6.0, 12.0)\n", segments("M 1 2 L 3 4 s 2 3"));
        assertBounds("M 20 10 L 30 10 r 1.5707964 20 0", 10, 0, 10, 10);
    }

    /**
     * H and V draw a line and an arrowhead pointing along it, J and K a line with a hop over a gap
     * at the point; both face the way the pen comes from. A slanted approach only logs a warning.
     */
    @Test
    public void arrowheadsAndJumpersFollowTheHeading() {
        assertEquals("move to (0.0, 100.0)\nline to (0.0, 0.0)\n"
                + "move to (0.0, 5.0)\nline to (-2.0, 15.0)\nline to (2.0, 15.0)\nline to (0.0, 5.0)\n",
                segments("M 0 100 V 0 0 10 4 5"));
        assertEquals("move to (0.0, 0.0)\nline to (100.0, 0.0)\n"
                + "move to (95.0, 0.0)\nline to (85.0, -2.0)\nline to (85.0, 2.0)\nline to (95.0, 0.0)\n",
                segments("M 0 0 H 100 0"));

        assertEquals("move to (0.0, 0.0)\nline to (45.0, 0.0)\nquad to (50.0, -5.0; 55.0, 0.0)\n",
                segments("M 0 0 J 50 0"));
        assertEquals("move to (0.0, 100.0)\nline to (0.0, 60.0)\nquad to (-8.0, 50.0; 0.0, 40.0)\n",
                segments("M 0 100 K 0 50 20 8"));

        assertEquals("move to (0.0, 0.0)\nline to (30.0, 40.0)\n", segments("M 0 0 H 30 40"));
        assertTrue(lastLog(), lastLog().endsWith("WARN: invalid arrowhead"));
        assertEquals("move to (0.0, 0.0)\n", segments("M 0 0 J 30 40"));
        assertTrue(lastLog(), lastLog().endsWith("WARN: invalid jumper"));
    }

    /**
     * Unknown tokens are logged and their arguments read as tokens; k (shear) is ignored with its
     * arguments; missing or non-numeric arguments throw.
     */
    @Test
    public void unsupportedAndMalformedTokens() {
        assertEquals("", segments(""));
        assertEquals("move to (0.0, 0.0)\nline to (5.0, 5.0)\n", segments("M 0 0 k 1 2 L 5 5"));
        assertTrue(lastLog(), lastLog().endsWith("WARN: ignoring shear (k x y)"));
        assertEquals("move to (0.0, 0.0)\nline to (5.0, 5.0)\n", segments("M 0 0 X 7 L 5 5"));
        String[] log = SavvyPanel.getLogLines();
        assertTrue(log[log.length - 2].endsWith("WARN: invalid path token (X) in M 0 0 X 7 L 5 5"));
        assertTrue(log[log.length - 1].endsWith("WARN: invalid path token (7) in M 0 0 X 7 L 5 5"));

        try {
            segments("M 0 0 L 5");
            fail("a missing argument");
        } catch (NoSuchElementException expected) {
        }
        try {
            segments("M 0 zero");
            fail("a word for a number");
        } catch (NumberFormatException expected) {
        }
    }

    private static BufferedImage paint(PathShape shape, float scale) {
        BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, 100, 100);
        GraphicsState gs = new GraphicsState(new ui.Canvas(g));
        gs.scaleBy(scale);
        shape.paint(gs);
        g.dispose();
        return image;
    }

    private static int rgb(BufferedImage image, int x, int y) {
        return image.getRGB(x, y) & 0xFFFFFF;
    }

    /** Filled sub-paths add up (non-zero) unless W sets the even-odd rule, which leaves holes. */
    @Test
    public void windingTokenLeavesHolesInNestedFigures() {
        BufferedImage nonZero = paint(new PathShape("R 10 10 80 80 R 30 30 40 40", BLUE), 1);
        BufferedImage evenOdd = paint(new PathShape("W R 10 10 80 80 R 30 30 40 40", BLUE), 1);
        assertEquals(0x0000FF, rgb(nonZero, 50, 50));
        assertEquals(0xFFFFFF, rgb(evenOdd, 50, 50));
        assertEquals(0x0000FF, rgb(evenOdd, 20, 50));
    }

    /**
     * Painting fills with the fill colour and alpha, then strokes opaque on top; the shape's own
     * translation is in the state's scaled units; NO_COLOR leaves a pass out.
     */
    @Test
    public void paintFillsThenStrokesWhereTheStatePlacesIt() {
        PathShape square = new PathShape("R 10 10 20 20", new PenStyle(0xFF0000, 255, 0x0000FF, 2, 0, 0));
        square.setTranslation(5, 0);
        BufferedImage image = paint(square, 2);
        assertEquals(0xFF0000, rgb(image, 50, 40));
        assertEquals(0x0000FF, rgb(image, 30, 40));
        assertEquals(0xFFFFFF, rgb(image, 26, 40));
        assertEquals(0x0000FF, rgb(image, 70, 40));
        assertEquals(0xFFFFFF, rgb(image, 74, 40));

        int half = rgb(paint(new PathShape("R 10 10 20 20", new PenStyle(0x00FF00, 128)), 1), 20, 20);
        assertEquals(0xFF, half >> 8 & 0xFF);
        assertEquals(0x7F, half >> 16, 2);
        int outline = rgb(paint(new PathShape("R 10 10 20 20", new PenStyle(0x0000FF, 2, 0, 0)), 1), 20, 20);
        assertEquals(0xFFFFFF, outline);
    }
}
