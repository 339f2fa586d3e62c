// Stand-in for Codename One's Image under the app's name graphics.Bitmap: holds a BufferedImage.
package graphics;

import java.awt.image.BufferedImage;

public class Bitmap {
  private final BufferedImage image;

  protected Bitmap(BufferedImage image) {
    this.image = image;
  }

  public BufferedImage awt() {
    return image;
  }

  public int getWidth() {
    return image.getWidth();
  }

  public int getHeight() {
    return image.getHeight();
  }
}
