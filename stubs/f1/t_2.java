// Stand-in for Codename One's Display (obfuscated f1.t_2, also ui.Screen; one instance): its own event
// thread that runs queued tasks in order, the current form and the dialogs over it, a fixed-size screen
// image that the current form is painted into, properties, and plain stand-ins for the phone's apps
// (browser, dialer, gallery), which only log what was asked. Tests drive it through init/deinit,
// pointerPressed/Dragged/Released, setDisplaySize and getScreenImage.
package f1;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class t_2 {
  /** The Display property naming the file that openGallery (d1) hands back as picked. */
  public static final String GALLERY_FILE = "savvyPanel.galleryFile";

  private static final AtomicBoolean CREATED = new AtomicBoolean();
  private static final Runnable NOTHING = () -> {
  };
  private static final Runnable STOP = () -> {
  };

  private static final class Holder {
    static final ui.Screen INSTANCE = new ui.Screen();
  }

  private final LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
  private final AtomicBoolean paintPending = new AtomicBoolean();
  private final Map<String, String> properties = new ConcurrentHashMap<>();
  private volatile Thread edt;
  private volatile boolean initialized;
  private volatile y_2 current;
  private volatile BufferedImage screen;
  private volatile int width = 1280, height = 800;
  private volatile Object clipboard;
  private volatile boolean screenSaverEnabled = true;

  protected t_2() {
    if (!CREATED.compareAndSet(false, true)) {
      throw new IllegalStateException("there is only one Display");
    }
  }

  /** getInstance */
  public static t_2 e0() {
    return Holder.INSTANCE;
  }

  /** Starts the Display and its event thread; when already started, nothing changes. */
  public static synchronized void init(Object context) {
    t_2 d = e0();
    if (d.initialized) {
      return;
    }
    Thread old = d.edt;
    if (old != null && old != Thread.currentThread()) {
      try {
        old.join(5000);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
    }
    Thread t = new Thread(d::loop, "EDT");
    t.setDaemon(true);
    d.edt = t;
    d.initialized = true;
    t.start();
  }

  /** Stops the event thread once the tasks queued so far have run. */
  public static synchronized void deinit() {
    t_2 d = e0();
    if (!d.initialized) {
      return;
    }
    d.initialized = false;
    d.queue.add(STOP);
    Thread t = d.edt;
    if (t != null && t != Thread.currentThread()) {
      try {
        t.join(5000);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
    }
  }

  protected static boolean started() {
    return e0().initialized;
  }

  private void loop() {
    while (true) {
      Runnable r;
      try {
        r = queue.take();
      } catch (InterruptedException e) {
        break;
      }
      if (r == STOP) {
        break;
      }
      try {
        r.run();
      } catch (Throwable e) {
        e.printStackTrace();
      }
      if (paintPending.getAndSet(false)) {
        try {
          paint();
        } catch (Throwable e) {
          e.printStackTrace();
        }
      }
    }
    if (edt == Thread.currentThread()) {
      edt = null;
    }
  }

  /** callSerially: runs r later on the event thread, after what is queued already. */
  public void m(Runnable r) {
    queue.add(r);
  }

  /** isEdt */
  public boolean A0() {
    return Thread.currentThread() == edt;
  }

  /** Asks for the current form to be painted after the event thread's current task. */
  void requestPaint() {
    if (paintPending.compareAndSet(false, true) && !A0()) {
      queue.add(NOTHING);
    }
  }

  private void paint() {
    int w = width, h = height;
    BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
    Graphics2D g = img.createGraphics();
    g.setColor(Color.BLACK);
    g.fillRect(0, 0, w, h);
    y_2 f = current;
    if (f != null) {
      for (y_2 shown = f; shown != null; shown = shown instanceof s_2 ? ((s_2) shown).under : null) {
        // Twice, so that sizes that depend on a width (wrapped text) settle.
        shown.layoutTree();
        shown.layoutTree();
      }
      f.paintScreen(g);
    }
    g.dispose();
    screen = img;
  }

  /** The screen as last painted: TYPE_INT_ARGB, of the display size. */
  public BufferedImage getScreenImage() {
    BufferedImage img = screen;
    return img != null ? img : new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
  }

  /** Changes the display size; forms and dialogs showing are fitted to it and told. */
  public void setDisplaySize(int w, int h) {
    width = w;
    height = h;
    m(() -> {
      for (y_2 f = current; f != null; f = f instanceof s_2 ? ((s_2) f).under : null) {
        if (f instanceof s_2) {
          ((s_2) f).place();
        } else {
          f.D5(w);
          f.T4(h);
        }
        f.sizeChanged();
      }
      requestPaint();
    });
  }

  /** A touch going down at x, y on the screen, handed to the current form on the event thread. */
  public void pointerPressed(int x, int y) {
    m(() -> {
      y_2 f = current;
      if (f != null) {
        f.press(x, y);
      }
    });
  }

  public void pointerDragged(int x, int y) {
    m(() -> {
      y_2 f = current;
      if (f != null) {
        f.drag(x, y);
      }
    });
  }

  public void pointerReleased(int x, int y) {
    m(() -> {
      y_2 f = current;
      if (f != null) {
        f.release(x, y);
      }
    });
  }

  protected y_2 current() {
    return current;
  }

  synchronized void setCurrent(y_2 form) {
    current = form;
    form.layoutTree();
    requestPaint();
  }

  synchronized void showDialog(s_2 d) {
    if (current != d) {
      d.under = current;
      current = d;
    }
    d.place();
    d.layoutTree();
    d.place();
    d.layoutTree();
    requestPaint();
  }

  synchronized void dispose(s_2 d) {
    if (current == d) {
      current = d.under;
    } else {
      for (y_2 f = current; f instanceof s_2; f = ((s_2) f).under) {
        if (((s_2) f).under == d) {
          ((s_2) f).under = d.under;
        }
      }
    }
    d.under = null;
    requestPaint();
  }

  /** getDisplayWidth */
  public int X() {
    return width;
  }

  /** getDisplayHeight */
  public int V() {
    return height;
  }

  /** getDisplaySafeArea: the whole screen */
  public i1.h_2 W(i1.h_2 rect) {
    rect.setBounds(0, 0, width, height);
    return rect;
  }

  /** setProperty; a null value removes the key. */
  public void B1(String key, String value) {
    if (value == null) {
      properties.remove(key);
    } else {
      properties.put(key, value);
    }
  }

  public String getProperty(String key, String defaultValue) {
    return properties.getOrDefault(key, defaultValue);
  }

  /** setScreenSaverEnabled */
  public void D1(boolean enabled) {
    screenSaverEnabled = enabled;
  }

  public boolean isScreenSaverEnabled() {
    return screenSaverEnabled;
  }

  /** isSimulator */
  public boolean Q0() {
    return false;
  }

  /** isTablet */
  public boolean R0() {
    return true;
  }

  /** getResourceAsStream, from the class path */
  public InputStream l0(Class<?> cls, String name) {
    return cls.getResourceAsStream(name);
  }

  /** convertToPixels: millimetres to pixels at 160 dpi */
  public int r(float mm) {
    return Math.round(mm * 160f / 25.4f);
  }

  /** copyToClipboard, within this process */
  public void v(Object data) {
    clipboard = data;
  }

  /** getPasteDataFromClipboard */
  public Object h0() {
    return clipboard;
  }

  /**
   * openGallery: stands in for the phone's gallery. The listener gets, on the event thread, an event
   * whose source is the path in the property GALLERY_FILE, or null when that is unset (nothing picked).
   */
  public void d1(h1.b_2 listener, int type) {
    String path = properties.get(GALLERY_FILE);
    System.out.println("openGallery(" + type + "): " + (path == null ? "nothing picked" : path));
    m(() -> listener.i(path == null ? null : new h1.a_2(path)));
  }

  /** execute: stands in for the phone opening a URL */
  public void D(String url) {
    System.out.println("execute: " + url);
  }

  /** canDial */
  public boolean p() {
    return true;
  }

  /** dial: stands in for the phone's dialer */
  public void z(String number) {
    System.out.println("dial: " + number);
  }

  /** shouldRenderSelection: a touch screen shows no selection */
  public boolean K1(n_2 c) {
    return false;
  }
}
