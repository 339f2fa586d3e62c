package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

import app.events.Dispatcher;
import app.events.Listener;
import app.gallery.OpenGalleryRequest;
import app.gallery.Request;

/**
 * The library parts as their callers use them: a plug-in's results relayed to the holder of their
 * id on the event thread, and plugin requests dispatched until a listener handles them.
 */
public class RelayAndDispatchTest {

	@BeforeClass
	public static void startEventThread() {
		f1.t_2.init(null);
	}

	@Test(timeout = 20000)
	public void resultsReachTheHolderOfTheirIdOnTheEventThread() throws Exception {
		ResponseHolder holder = new ResponseHolder(), other = new ResponseHolder();
		final List<String> heard = new ArrayList<String>();
		final CountDownLatch done = new CountDownLatch(2);
		h1.b_2 listener = e -> {
			heard.add(e.e() + (f1.t_2.e0().A0() ? " on the event thread" : ""));
			done.countDown();
		};
		holder.setListener(listener);
		other.setListener(listener);
		NativeDispatch.addHandler("cb1", holder);
		NativeDispatch.addHandler("cb2", other);
		CallbackRelay relay = new CallbackRelay("cb1");

		// a success sets the result and wakes its waiter; the listener hears only progress and completion
		relay.sendSuccess(new c0.c_2("{\"ok\":true}"));
		assertEquals("{\"ok\":true}", holder.getResult().toString());
		relay.sendProgress(new c0.c_2("{\"step\":1}"));
		relay.sendFailure(new Exception("{\"error\":\"denied\"}"));
		assertTrue(done.await(10, TimeUnit.SECONDS));
		assertEquals("[{\"step\":1} on the event thread, {\"error\":\"denied\"} on the event thread]", heard.toString());
		assertEquals("{\"error\":\"denied\"}", holder.getResult().toString());
	}

	@Test
	public void aRequestGoesToEachListenerUntilOneHandlesIt() {
		Dispatcher dispatcher = new Dispatcher();
		final List<String> heard = new ArrayList<String>();
		dispatcher.addListener(new Listener() {
			public void handle(Request r) {
				heard.add("first");
			}
		});
		dispatcher.addListener(new Listener() {
			public void handle(Request r) {
				heard.add("second");
				r.consume();
			}
		});
		dispatcher.addListener(new Listener() {
			public void handle(Request r) {
				heard.add("third");
			}
		});

		OpenGalleryRequest request = new OpenGalleryRequest(null, 0);
		assertFalse(request.isHandled());
		assertSame(request, dispatcher.dispatch(request));
		assertTrue(request.isHandled());
		assertEquals("[first, second]", heard.toString());

		// a request handled on entry reaches no one
		heard.clear();
		dispatcher.dispatch(request);
		assertTrue(heard.isEmpty());
	}
}
