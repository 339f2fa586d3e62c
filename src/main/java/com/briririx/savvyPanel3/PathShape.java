/*
 * A drawable built from a Path, either parsed from a compact token string or built up with moveTo,
 * lineTo and quadTo calls, and painted with a PenStyle. parsePath reads one-letter commands, each
 * followed by a fixed number of numeric tokens, into a single Path. The static helpers add
 * arrowheads, jumpers, arcs, circles and rounded rectangles at the path's current point. paint
 * copies the incoming GraphicsState, applies this shape's own translation and rotation, then fills
 * and strokes the path, skipping either step whose colour is NO_COLOR.
 */
package com.briririx.savvyPanel3;

import java.util.StringTokenizer;
import graphics.Canvas;
import graphics.Matrix;
import geom.Path;
import geom.PathIterator;
import geom.Rectangle;

public class PathShape extends Drawable {
  private PenStyle style = null;
  private Path path = null;

  /**
   * The translation and rotation apply only at paint time, on a copied state; the path coordinates
   * themselves are not changed by them.
   */
  private float translateX = 0f;
  private float translateY = 0f;
  private float rotateAngle = 0f;
  private float pivotX = 0f;
  private float pivotY = 0f;

  /**
   * Draws a line from the current point to (x, y), then a separate closed triangle whose apex sits
   * tip units back from (x, y) and whose base lies length further back, width wide. Only vertical
   * or horizontal segments work; a diagonal or zero-length one just logs a warning after the line.
   * Example: from (0,0), (0,50,10,4,5) gives apex (0,45) and base (-2,35) to (2,35). The current
   * point then ends at the apex, not at (x, y).
   */
  private static void addArrowhead(Path path, float x, float y, float length, float width, float tip) {
    float current[] = path.getCurrentPoint();
    path.lineTo(x, y);
    if (current[0] == x) {
      if (current[1] > y) {
        path.moveTo(x, y + tip);
        path.lineTo(x - 0.5f * width, y + (length + tip));
        path.lineTo(x + 0.5f * width, y + (length + tip));
        path.lineTo(x, y + tip);
      } else if (current[1] < y) {
        path.moveTo(x, y - tip);
        path.lineTo(x - 0.5f * width, y - (length + tip));
        path.lineTo(x + 0.5f * width, y - (length + tip));
        path.lineTo(x, y - tip);
      } else {
        SavvyPanel.logWarning("invalid arrowhead");
      }
    } else if (current[1] == y) {
      if (current[0] > x) {
        path.moveTo(x + tip, y);
        path.lineTo(x + (length + tip), y - 0.5f * width);
        path.lineTo(x + (length + tip), y + 0.5f * width);
        path.lineTo(x + tip, y);
      } else if (current[0] < x) {
        path.moveTo(x - tip, y);
        path.lineTo(x - (length + tip), y - 0.5f * width);
        path.lineTo(x - (length + tip), y + 0.5f * width);
        path.lineTo(x - tip, y);
      } else {
        SavvyPanel.logWarning("invalid arrowhead");
      }
    } else {
      SavvyPanel.logWarning("invalid arrowhead");
    }
  }

  /**
   * Turns a centre and radius into the bounding square that appendArc takes, and degrees into
   * radians; for example, centre (10,10) with radius 5 gives the box (5,5,10,10).
   */
  private static void addArc(Path path, float x, float y, float radius, float angle, float span) {
    path.appendArc(x - radius, y - radius, 2 * radius, 2 * radius,
            angle * Math.PI / 180, span * Math.PI / 180);
  }

  private static void addCircle(Path path, float x, float y, float dia) {
    path.appendArc(x - 0.5f * dia, y - 0.5f * dia,
            dia, dia, 0, 2 * Math.PI);
    // Moving back to the centre makes later commands start from (x, y) rather than from the
    // circle's edge.
    path.moveTo(x, y);
  }
  
  /**
   * Draws a line from the current point to half a diameter short of (x, y), then a quadratic hop
   * past (x, y), bent sideways by tip, ending half a diameter beyond it. Only horizontal or
   * vertical approaches work; otherwise it logs a warning and adds nothing. Example: from (0,0), J
   * 0 50 (diameter 10, tip 5) draws a line to (0,45), then a curve with control (5,50) ending at
   * (0,55).
   */
  private static void addJumper(Path path, float x, float y, float dia, float tip) {
    float current[] = path.getCurrentPoint();
    if (current[0] == x) {
      if (current[1] > y) {
        path.lineTo(x, y + 0.5f * dia);
        path.quadTo(x - tip, y, x, y - 0.5f * dia);
      } else if (current[1] < y) {
        path.lineTo(x, y - 0.5f * dia);
        path.quadTo(x + tip, y, x, y + 0.5f * dia);
      } else {
        SavvyPanel.logWarning("invalid jumper");
      }
    } else if (current[1] == y) {
      if (current[0] > x) {
        path.lineTo(x + 0.5f * dia, y);
        path.quadTo(x, y + tip, x -  0.5f * dia, y);
      } else if (current[0] < x) {
        path.lineTo(x - 0.5f * dia, y);
        path.quadTo(x, y - tip, x + 0.5f * dia, y);
      } else {
        SavvyPanel.logWarning("invalid jumper");
      }
    } else {
      SavvyPanel.logWarning("invalid jumper");
    }
  }

  /**
   * The roundness values act as corner diameters: each corner trims half of them from both
   * adjoining edges and is cut by a quadratic curve whose control point is the square corner.
   * Example: (0,0,100,50,20,10) runs the top edge from (10,0) to (90,0), then curves to (100,5).
   * The outline ends at its start point but is not closed with closePath.
   */
  public static void addRoundRect(Path path, float x, float y, float width, float height, float roundnessX, float roundnessY) {
    float rdx = 0.5f * roundnessX;
    float rdy = 0.5f * roundnessY;
    path.moveTo(x + rdx, y);
    path.lineTo(x + width - rdx, y);
    path.quadTo(x + width, y, x + width, y + rdy);
    path.lineTo(x + width, y + height - rdy);
    path.quadTo(x + width, y + height, x + width - rdx, y + height);
    path.lineTo(x + rdx, y + height);
    path.quadTo(x, y + height, x, y + height - rdy);
    path.lineTo(x, y + rdy);
    path.quadTo(x, y, x + rdx, y);
  }

  /**
   * Tokens are separated by whitespace, and only each command token's first character is read. An
   * unknown command logs a warning and consumes no arguments, so its numbers are then read as
   * commands themselves. Missing tokens or unparsable numbers raise exceptions that are not caught
   * here. Example: "M 0 0 L 10 0 Z" yields a move, a line and a close.
   */
  public static Path parsePath(String filedata) {
    char cmd;
    StringTokenizer st = new StringTokenizer(filedata);
    Path produce = new Path(1, st.countTokens() / 3);

    while (st.hasMoreTokens()) {
      switch ((cmd = st.nextToken().charAt(0))) {
        case 'M':
          produce.moveTo(Float.parseFloat(st.nextToken()), 
                  Float.parseFloat(st.nextToken()));
          break;
        case 'L':
          produce.lineTo(Float.parseFloat(st.nextToken()), 
                  Float.parseFloat(st.nextToken()));
          break;
        case 'Q':
          produce.quadTo(Float.parseFloat(st.nextToken()), 
                  Float.parseFloat(st.nextToken()), 
                  Float.parseFloat(st.nextToken()), 
                  Float.parseFloat(st.nextToken()));
          break;
        case 'Z':
          produce.closePath();
          break;
        case 'W':
          produce.setWindingRule(0);
          break;
        case 'R':
          produce.append(new Rectangle(
                  Double.parseDouble(st.nextToken()), 
                  Double.parseDouble(st.nextToken()), 
                  Double.parseDouble(st.nextToken()), 
                  Double.parseDouble(st.nextToken())), false);
          break;
        case 'O': {
          // circle given by its bounding box corner and diameter
          double left = Float.parseFloat(st.nextToken());
          double top = Float.parseFloat(st.nextToken());
          double size = Float.parseFloat(st.nextToken());
          // For example, "O 36 60 120" is a circle of diameter 120 whose box starts at (36,60), so
          // its centre is (96,120).
          produce.appendArc(left, top, size, size, 0.0, 2 * Math.PI);
          break;
        }
        // The lowercase r, s and x commands transform the path built so far, so where they appear
        // in the string matters.
        case 'r':
          produce.transform(Matrix.rotation(
                  Float.parseFloat(st.nextToken()),
                  Float.parseFloat(st.nextToken()),
                  Float.parseFloat(st.nextToken())));
          break;
        case 's':
          produce.transform(Matrix.scaling(
                  Float.parseFloat(st.nextToken()),
                  Float.parseFloat(st.nextToken())));
          break;
        case 'x':
          produce.transform(Matrix.translation(
                  Float.parseFloat(st.nextToken()),
                  Float.parseFloat(st.nextToken())));
          break;
        // The shear is not applied, but its two arguments are still consumed so later tokens stay
        // aligned.
        case 'k':
          SavvyPanel.logWarning("ignoring shear (k x y)");
          st.nextToken();
          st.nextToken();
          break;
        case 'a':
          addArc(produce,
                  Float.parseFloat(st.nextToken()),
                  Float.parseFloat(st.nextToken()),
                  Float.parseFloat(st.nextToken()),
                  Float.parseFloat(st.nextToken()),
                  Float.parseFloat(st.nextToken()));
          break;
        case 'B':
          produce.curveTo(
                  Float.parseFloat(st.nextToken()),
                  Float.parseFloat(st.nextToken()),
                  Float.parseFloat(st.nextToken()),
                  Float.parseFloat(st.nextToken()),
                  Float.parseFloat(st.nextToken()),
                  Float.parseFloat(st.nextToken())
                  );
          break;
        case 'S':
          addRoundRect(produce,
                  Float.parseFloat(st.nextToken()),//x0
                  Float.parseFloat(st.nextToken()),//y0
                  Float.parseFloat(st.nextToken()),//width
                  Float.parseFloat(st.nextToken()),//height
                  Float.parseFloat(st.nextToken()),//roundness x
                  Float.parseFloat(st.nextToken())//roundness y
                  );
          break;
        // D is a fixed dot of diameter 4 at the given point, leaving the current point at its
        // centre.
        case 'D':
          addCircle(produce,
                  Float.parseFloat(st.nextToken()),//x0
                  Float.parseFloat(st.nextToken()), 4);
          break;
        // Unlike O, E takes separate width and height for the bounding box, so it can draw
        // ellipses.
        case 'E':
          produce.appendArc(
                  Float.parseFloat(st.nextToken()),
                  Float.parseFloat(st.nextToken()),
                  Float.parseFloat(st.nextToken()),
                  Float.parseFloat(st.nextToken()),
                  0.0, 2 * Math.PI);
          break;
        // J and H are fixed-size forms of K and V: a jumper with diameter 10 and tip 5, and an
        // arrowhead with length 10, width 4 and tip 5.
        case 'J':
          addJumper(produce,
                  Float.parseFloat(st.nextToken()),
                  Float.parseFloat(st.nextToken()), 10, 5);
          break;
        case 'K':
          addJumper(produce,
                  Float.parseFloat(st.nextToken()),
                  Float.parseFloat(st.nextToken()),
                  Float.parseFloat(st.nextToken()),
                  Float.parseFloat(st.nextToken()));
          break;
        case 'H':
          addArrowhead(produce,
                  Float.parseFloat(st.nextToken()),
                  Float.parseFloat(st.nextToken()),
                  10, 4, 5);
          break;
        case 'V':
          addArrowhead(produce,
                  Float.parseFloat(st.nextToken()),
                  Float.parseFloat(st.nextToken()),
                  Float.parseFloat(st.nextToken()),
                  Float.parseFloat(st.nextToken()),
                  Float.parseFloat(st.nextToken()));
          break;
        default:
          SavvyPanel.logWarning("invalid path token (" + cmd
                  + ") in " + filedata);
      }
    }
    return produce;
  }

  /**
   * Starts from an empty path and adds one rounded rectangle, which is left without closePath.
   */
  public static PathShape create(PenStyle style, float x, float y, float width, float height, float roundnessX, float roundnessY) {
    PathShape produce = new PathShape(style);
    PathShape.addRoundRect(produce.path, x, y, width, height, roundnessX, roundnessY);
    return produce;
  }

  public PathShape(String desc, PenStyle style) {
    this.style = style;
    path = parsePath(desc);
  }

  public PathShape(PenStyle style) {
    this.style = style;
    path = new Path();
  }

  public void closePath() {
    path.closePath();
  }

  @Override
  public void paint(GraphicsState G) {
    // Working on a copy keeps this shape's offset and rotation from leaking into siblings painted
    // with the same state. setRotation replaces the incoming rotation rather than adding to it.
    G = G.copy();
    G.translateBy(translateX, translateY);
    G.setRotation(rotateAngle, pivotX, pivotY);
    Canvas canvas = G.applyTransform();

    int fillColor = this.style.fillColor;
    if (fillColor != PenStyle.NO_COLOR) {
      canvas.setColor(fillColor);
      // The fill uses the style's alpha, while the stroke below is always drawn fully opaque.
      canvas.setAlpha(this.style.fillAlpha);
      canvas.fill(path);
    }

    int strokeColor = this.style.strokeColor;
    if (strokeColor != PenStyle.NO_COLOR) {
      canvas.setColor(strokeColor);
      canvas.setAlpha(255);
      canvas.draw(path, this.style.stroke);
    }

  }

  @Override
  public void setStyle(PenStyle style) {
    this.style = style;
  }

  public void lineTo(float x, float y) {
    path.lineTo(x, y);
  }

  public void moveTo(float x, float y) {
    path.moveTo(x, y);
  }

  public void quadTo(float ctrlX, float ctrlY, float endX, float endY) {
    path.quadTo(ctrlX, ctrlY, endX, endY);
  }
  
  public void reset() {
    path.reset();
  }
  
  public void setRotation(float angle, float x, float y) {
    rotateAngle = angle;
    pivotX = x;
    pivotY = y;
  }

  public void setTranslation(float x, float y) {
    translateX = x;
    translateY = y;
  }

  /**
   * Walks the path's segments and writes one line per segment, mapping type codes 0 to 4 to move,
   * line, quad, cubic and close, with the points read from the iterator's six-float buffer. Any
   * other type code adds nothing.
   */
  @Override
  public String toString() {
    StringBuffer sb = new StringBuffer();

    PathIterator iterator = path.getPathIterator(null);
    float[] flt = new float[6];
    while (!iterator.isDone()) {
      int pt = iterator.currentSegment(flt);
      switch (pt) {
        case 3:// cubic segment
          sb.append("cubic to (");
          sb.append(flt[0]);
          sb.append(", ");
          sb.append(flt[1]);
          sb.append("; ");
          sb.append(flt[2]);
          sb.append(", ");
          sb.append(flt[3]);
          sb.append("; ");
          sb.append(flt[4]);
          sb.append(", ");
          sb.append(flt[5]);
          sb.append(")\n");
          break;
        case 2:// quad segment
          sb.append("quad to (");
          sb.append(flt[0]);
          sb.append(", ");
          sb.append(flt[1]);
          sb.append("; ");
          sb.append(flt[2]);
          sb.append(", ");
          sb.append(flt[3]);
          sb.append(")\n");
          break;
        case 1:// line segment
          sb.append("line to (");
          sb.append(flt[0]);
          sb.append(", ");
          sb.append(flt[1]);
          sb.append(")\n");
          break;
        case 0:// move
          sb.append("move to (");
          sb.append(flt[0]);
          sb.append(", ");
          sb.append(flt[1]);
          sb.append(")\n");
          break;
        case 4:// close
          sb.append("close\n");
          break;
      }
      iterator.next();
    }
    return sb.toString();
  }

}
