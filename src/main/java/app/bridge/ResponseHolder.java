package app.bridge;

import c0.c_2;
import f1.t_2;
import h1.a_2;
import h1.b_2;

/**
 * Stores a result, wakes threads waiting on its lock and passes the result
 * to the listener if one is set.
 */
public class ResponseHolder {
    private c_2 response;

    private Object lock = new Object();

    private boolean ready;

    private b_2 listener;

    /**
     * Sets the listener that postResult and notifyResult deliver to.
     *
     * @param listener receiver of the results, or null for none
     */
    public void setListener(b_2 listener) {
        this.listener = listener;
    }

    /**
     * Waits on the lock until a result is stored, then returns the latest one.
     *
     * @return result payload
     */
    public c_2 getResult() throws InterruptedException {
        synchronized (lock) {
            while (!ready) {
                lock.wait();
            }
            return response;
        }
    }

    /**
     * Stores the result and wakes any blocked threads.
     *
     * @param value result payload to store
     */
    public void setResult(c_2 value) {
        // ready and response are written outside the lock, and no listener is called here. Threads
        // blocked on the lock are only woken.
        ready = true;
        this.response = value;
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    /**
     * Stores the result, queues its delivery to the listener through
     * {@code t_2.e0()} when a listener is set, and wakes any blocked threads.
     *
     * @param payload result payload
     */
    public void postResult(final c_2 payload) {
        ready = true;
        this.response = payload;
        // The listener is checked now, but delivery runs later on the t_2.e0() queue. It receives
        // the payload captured here even if response is replaced first.
        if (listener != null) {           
            t_2.e0().m(new Runnable() {
                public void run() {
                    listener.i(new a_2(payload));
                }
                });

        }
        // Waiters are woken after the delivery is queued, not after it has run.
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    /**
     * Stores the result, queues its delivery to the listener through
     * {@code t_2.e0()} when a listener is set, and wakes any blocked threads.
     *
     * @param payload result payload
     */
    public void notifyResult(final c_2 payload) {
        // These are the same steps as postResult. Only the NativeDispatch path that reaches each
        // method differs.
        ready = true;
        this.response = payload;
        if (listener != null) {
            t_2.e0().m(new Runnable() {
                public void run() {
                    listener.i(new a_2(payload));
                }
            });
        }
        synchronized (lock) {
            lock.notifyAll();
        }
    }
}
