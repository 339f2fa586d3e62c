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
 * id on the event thread (jobs 33), and plugin requests dispatched until a listener handles them (31).
 */
public class RelayAndDispatchTest {

	@BeforeClass
	public static void startEventThread() {
		f1.t_2.init(null);
	}

	/** A holder that records what reaches it, and on which thread. */
	static class Holder extends ResponseHolder {
		final List<String> calls = new ArrayList<String>();
		final CountDownLatch done = new CountDownLatch(3);

		private void record(String kind, c0.c_2 value) {
			calls.add(kind + " " + value + (f1.t_2.e0().A0() ? " on the event thread" : ""));
			done.countDown();
		}

		@Override
		public void setResult(c0.c_2 value) {
			record("success", value);
		}

		@Override
		public void postResult(c0.c_2 value) {
			record("progress", value);
		}

		@Override
		public void notifyResult(c0.c_2 value) {
			record("completion", value);
		}
	}

	@Test
	public void resultsReachTheHolderOfTheirIdOnTheEventThread() throws Exception {
		Holder holder = new Holder(), other = new Holder();
		NativeDispatch.handlers.put("cb1", holder);
		NativeDispatch.handlers.put("cb2", other);
		CallbackRelay relay = new CallbackRelay("cb1");

		relay.sendProgress(new c0.c_2("{\"step\":1}"));
		relay.sendSuccess(new c0.c_2("{\"ok\":true}"));
		relay.sendFailure(new Exception("{\"error\":\"denied\"}"));
		assertTrue(holder.done.await(10, TimeUnit.SECONDS));

		assertEquals("progress {\"step\":1} on the event thread", holder.calls.get(0));
		assertEquals("success {\"ok\":true} on the event thread", holder.calls.get(1));
		assertEquals("completion {\"error\":\"denied\"} on the event thread", holder.calls.get(2));
		assertTrue(other.calls.isEmpty());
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
