/*
 * Runnable queued by NativeDispatch.postProgress that, when run, rebuilds a c_2 from the stored
 * text and passes it to the registered holder's postResult. A b_2 caught in run is printed, not
 * rethrown.
 */
package app.bridge;

import c0.b_2;
import c0.c_2;

final class ResultTask implements Runnable {
    private final String data;

    private final String handlerKey;

    private ResultTask(String data, String handlerKey) {
        this.data = data;
        this.handlerKey = handlerKey;
    }

    /**
     * Factory helper for result tasks.
     */
    public static Runnable create(String data, String handlerKey) {
        return new ResultTask(data, handlerKey);
    }

    @Override
    public void run() {
        try {
            c_2 payload = new c_2(data);
            // The holder must already be stored under this key through NativeDispatch.addHandler.
            ResponseHolder holder = (ResponseHolder) NativeDispatch.handlers.get(handlerKey);
            holder.postResult(payload);
        } catch (b_2 error) {
            error.printStackTrace();
        }
    }
}
