// Stand-in for Codename One's CN (obfuscated f1.i_2): the static shortcuts the app calls.
package f1;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class i_2 {
  private static final List<h1.b_2> networkErrorListeners = new CopyOnWriteArrayList<>();
  private static volatile int networkThreadCount = 1;

  private i_2() {
  }

  /** updateNetworkThreadCount: kept; no network manager runs threads here. */
  public static void t(int count) {
    networkThreadCount = count;
  }

  /** addNetworkErrorListener: kept; no network manager reports errors here. */
  public static void a(h1.b_2 listener) {
    networkErrorListeners.add(listener);
  }

  /** getCurrentForm */
  public static y_2 g() {
    return t_2.e0().current();
  }
}
