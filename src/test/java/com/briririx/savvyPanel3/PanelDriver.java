package com.briririx.savvyPanel3;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Drives the app as its user and its Android host do: SavvyPanelStub started under Robolectric,
 * touches on the Display's screen, and waits on its event thread. Each test class runs in a JVM of
 * its own (see pom.xml), so the app's static state starts afresh in a new app home folder.
 */
final class PanelDriver {
	static ActivityController<SavvyPanelStub> host;

	private PanelDriver() {}

	/**
	 * A new app home folder for this JVM, and no test reaches the vendor's demo list: the setting
	 * points at a closed port of this machine.
	 */
	static void prepare() throws Exception {
		if (System.getProperty(r0.j_2.HOME_PROPERTY) == null) {
			System.setProperty(r0.j_2.HOME_PROPERTY, Files.createTempDirectory("savvyPanel").toString());
		}
		if (r0.u_2.d("DEMO_LIST_URL", null) == null) {
			r0.u_2.j("DEMO_LIST_URL", "http://127.0.0.1:9/demo.discover");
		}
	}

	/** Starts the app as its host does, once per JVM, and waits for its first form. */
	static void start() throws Exception {
		if (host == null) {
			prepare();
			host = Robolectric.buildActivity(SavvyPanelStub.class).setup();
			waitFor("the main form", () -> ui.Screen.getInstance().getCurrentForm() != null);
		}
	}

	static void stop() {
		if (host != null) {
			host.pause().stop().destroy();
			host = null;
		}
	}

	/** Runs the call on the event thread and waits for it; the screen is painted again before it returns. */
	static <T> T onEdt(Callable<T> call) throws Exception {
		final Object[] result = new Object[2];
		final CountDownLatch done = new CountDownLatch(1);
		ui.Screen.getInstance().runSerially(() -> {
			try {
				result[0] = call.call();
			} catch (Throwable e) {
				result[1] = e;
			}
			done.countDown();
		});
		// the screen is painted after the task, before the next one runs
		final CountDownLatch painted = new CountDownLatch(1);
		ui.Screen.getInstance().runSerially(painted::countDown);
		if (!done.await(20, TimeUnit.SECONDS) || !painted.await(20, TimeUnit.SECONDS)) {
			fail("the event thread is blocked");
		}
		if (result[1] instanceof Exception) {
			throw (Exception) result[1];
		}
		if (result[1] != null) {
			throw new AssertionError(result[1]);
		}
		@SuppressWarnings("unchecked")
		T t = (T) result[0];
		return t;
	}

	static void onEdt(Runnable task) throws Exception {
		onEdt(() -> {
			task.run();
			return null;
		});
	}

	/** Waits until every task queued on the event thread so far has run. */
	static void idle() throws Exception {
		onEdt(() -> {});
	}

	static void waitFor(String what, BooleanSupplier condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			Thread.sleep(50);
		}
	}

	/**
	 * Waits until discovery, started again by a settings change, has found its devices and the app
	 * has taken them in, so that no late registration meets the next change.
	 */
	static void rediscovered() throws Exception {
		waitFor("the devices found again", () -> !Discoverer.getFoundDevices().isEmpty());
		// the registration queues its event right after the entry
		Thread.sleep(50);
		idle();
	}

	/** A touch at x, y of the screen: press, then release. */
	static void tap(int x, int y) throws Exception {
		ui.Screen.getInstance().pointerPressed(x, y);
		ui.Screen.getInstance().pointerReleased(x, y);
		idle();
	}

	static f1.y_2 form() {
		return f1.i_2.g();
	}

	/** The first visible component of the current form whose text is the given one. */
	static f1.n_2 find(String text) {
		f1.n_2 found = find(form(), text);
		assertNotNull("no \"" + text + "\" on " + form(), found);
		return found;
	}

	static boolean shows(String text) {
		return find(form(), text) != null;
	}

	private static f1.n_2 find(f1.n_2 c, String text) {
		if (c instanceof f1.g0_2 && text.equals(((f1.g0_2) c).d6())
				|| c instanceof f1.w0_2 && text.equals(((f1.w0_2) c).w6())) {
			return c;
		}
		if (c instanceof f1.q_2) {
			f1.q_2 q = (f1.q_2) c;
			for (int i = 0; i < q.P6(); i++) {
				f1.n_2 f = find(q.N6(i), text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/** Taps the middle of the component that shows this text, where it stands on the screen. */
	static void tap(String text) throws Exception {
		int[] at = centre(find(text));
		tap(at[0], at[1]);
	}

	static int[] centre(f1.n_2 c) {
		int[] at = { c.W1() / 2, c.a1() / 2 };
		if (!locate(form(), c, 0, 0, at)) {
			fail(c + " is not on the current form");
		}
		return at;
	}

	private static boolean locate(f1.n_2 c, f1.n_2 target, int x, int y, int[] at) {
		x += c.X1();
		y += c.Y1();
		if (c == target) {
			at[0] += x;
			at[1] += y;
			return true;
		}
		if (c instanceof f1.q_2) {
			f1.q_2 q = (f1.q_2) c;
			for (int i = 0; i < q.P6(); i++) {
				if (locate(q.N6(i), target, x, y, at)) {
					return true;
				}
			}
		}
		return false;
	}

	/** The view that shows the tiles. */
	static TilePanel tilePanel() {
		return all(form(), TilePanel.class).get(0);
	}

	/** The dialog that the tile view shows over its tiles, or null (TilePanel keeps it private). */
	static DialogPanel dialog() throws Exception {
		Field f = TilePanel.class.getDeclaredField("dialog");
		f.setAccessible(true);
		return onEdt(() -> (DialogPanel) f.get(tilePanel()));
	}

	static Toolbar toolbar() {
		return all(form(), Toolbar.class).get(0);
	}

	/** The components of this type in c and under it, in the order they stand. */
	static <T> List<T> all(f1.n_2 c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(c)) {
			found.add(type.cast(c));
		}
		if (c instanceof f1.q_2) {
			f1.q_2 q = (f1.q_2) c;
			for (int i = 0; i < q.P6(); i++) {
				found.addAll(all(q.N6(i), type));
			}
		}
		return found;
	}

	/** Taps the point (x, y) of a tile, in the tile's logical units (a cell is 192 x 240). */
	static void tapTile(Tile tile, float x, float y) throws Exception {
		TilePanel panel = tilePanel();
		tap((int) (panel.offsetX + (tile.column * 192 + x) * panel.scale),
				(int) (panel.offsetY + (tile.row * 240 + y) * panel.scale));
	}

	/** Taps the middle of a tile. */
	static void tapTile(Tile tile) throws Exception {
		tapTile(tile, tile.width() * 96, tile.height() * 120);
	}

	/**
	 * Taps keys of a dialog that stands in the given box (DialogPanel.create...Container makes the
	 * box the dialog uses); a key code is column << 4 | row.
	 */
	static void keys(DialogPanel.ButtonContainer box, int... codes) throws Exception {
		for (int code : codes) {
			tap((int) (box.bounds.paddingLeft + (43 + 66 * (code >> 4)) * DialogPanel.scale),
					(int) (box.bounds.paddingTop + (43 + 66 * (code & 15)) * DialogPanel.scale));
		}
	}

	/** The texts the tile shows. */
	static ArrayList<String> texts(Tile t) {
		ArrayList<String> texts = new ArrayList<>();
		try {
			Field text = TextItem.class.getDeclaredField("text"), visible = TextItem.class.getDeclaredField("visible");
			text.setAccessible(true);
			visible.setAccessible(true);
			onEdt(() -> {
				for (Paintable p : t.canvas)
					if (p instanceof TextItem && visible.getBoolean(p)) texts.add(((String) text.get(p)).trim());
				return null;
			});
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		return texts;
	}

	/** The tile painted alone, as the tile panel paints it at scale 1. */
	static BufferedImage paint(Tile t) {
		BufferedImage image = new BufferedImage(192, 240, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D g = image.createGraphics();
		g.translate(-t.column * 192, -t.row * 240);
		try {
			onEdt(() -> t.paint(new GraphicsState(new ui.Canvas(g))));
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		g.dispose();
		return image;
	}

	/** The texts of the wrapped-text lines (SpanLabels) of a screen. */
	static List<String> lines(f1.n_2 c, List<String> lines) throws Exception {
		if (c instanceof j0.i_2) {
			Field text = j0.i_2.class.getDeclaredField("text");
			text.setAccessible(true);
			lines.add((String) text.get(c));
		} else if (c instanceof f1.q_2) {
			for (int i = 0; i < ((f1.q_2) c).P6(); i++) lines(((f1.q_2) c).N6(i), lines);
		}
		return lines;
	}
}
