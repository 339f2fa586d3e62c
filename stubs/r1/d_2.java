// Stand-in for Codename One's util.Resources (obfuscated r1.d_2): there is no theme file; images are
// read by name from the root of the class path.
package r1;

import f1.b0_2;
import java.io.IOException;
import java.io.InputStream;

public class d_2 {

  public d_2() {
  }

  /** getImage: "/" + name from the class path, or null when it is not there. */
  public b0_2 o(String name) {
    try (InputStream in = d_2.class.getResourceAsStream("/" + name)) {
      return in == null ? null : b0_2.j(in);
    } catch (IOException e) {
      return null;
    }
  }
}
