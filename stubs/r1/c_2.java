// Stand-in for Codename One's util.ImageIO (obfuscated r1.c_2): saves an image through javax.imageio.
package r1;

import f1.b0_2;
import java.io.IOException;
import java.io.OutputStream;

public class c_2 {
  private static final c_2 INSTANCE = new c_2();

  private c_2() {
  }

  /** getImageIO */
  public static c_2 a() {
    return INSTANCE;
  }

  /** save: format is an ImageIO format name such as "png"; quality is not used. */
  public void c(b0_2 image, OutputStream out, String format, float quality) throws IOException {
    if (!javax.imageio.ImageIO.write(image.awt(), format, out)) {
      throw new IOException("no writer for " + format);
    }
  }
}
