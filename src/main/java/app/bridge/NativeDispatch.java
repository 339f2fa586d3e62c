package app.bridge;

import f1.t_2;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the response holders by key and queues results for them.
 */
public class NativeDispatch {
    /**
     * This is a raw, unsynchronized map shared by static methods and tasks. Every value looked up
     * by the tasks is cast to ResponseHolder.
     */
    static Map handlers = new HashMap();

    /**
     * Stores the holder that results posted under {@code handlerKey} reach.
     *
     * @param handlerKey identifier locating the holder
     * @param holder holder of the results
     */
    public static void addHandler(String handlerKey, ResponseHolder holder) {
        handlers.put(handlerKey, holder);
    }

    /**
     * Queues a {@link SuccessTask} on {@code t_2.e0()}.
     *
     * @param handlerKey identifier locating the holder
     * @param data serialized payload
     */
    public static void postSuccess(String handlerKey, String data) {
        // Only the key is captured here. The holder is looked up when the queued task runs.
        t_2.e0().m(SuccessTask.create(data, handlerKey));
    }

    /**
     * Queues a {@link ResultTask} on {@code t_2.e0()}.
     *
     * @param handlerKey identifier locating the holder
     * @param data serialized payload
     */
    public static void postProgress(String handlerKey, String data) {
        // Progress goes through ResultTask, which ends in the holder's postResult.
        t_2.e0().m(ResultTask.create(data, handlerKey));
    }

    /**
     * Queues a {@link NotifyTask} on {@code t_2.e0()}.
     *
     * @param handlerKey identifier locating the holder
     * @param data serialized payload
     */
    public static void postCompletion(String handlerKey, String data) {
        t_2.e0().m(NotifyTask.create(data, handlerKey));
    }
}
