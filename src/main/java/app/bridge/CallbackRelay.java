package app.bridge;

import c0.c_2;

/**
 * Forwards results for one handler id to {@link NativeDispatch}.
 */
public class CallbackRelay {
    private String handlerId;

    /**
     * Constructs a relay tied to a specific handler.
     *
     * @param handlerId key of the handler the results are delivered to
     */
    public CallbackRelay(String handlerId) {
        this.handlerId = handlerId;
    }

    /**
     * Queues the payload for the handler's setResult.
     *
     * @param payload result object to forward
     */
    public void sendSuccess(c_2 payload) {
        // The payload travels as its toString text, so the holder receives a new c_2 parsed from
        // that text, not this object.
        NativeDispatch.postSuccess(handlerId, payload.toString());
    }

    /**
     * Queues the message of the given result for the handler's notifyResult.
     *
     * @param error result whose message is forwarded
     */
    public void sendFailure(Exception error) {
        NativeDispatch.postCompletion(handlerId, error.getMessage());
    }

    /**
     * Queues the payload for the handler's postResult.
     *
     * @param update payload to forward
     */
    public void sendProgress(c_2 update) {
        NativeDispatch.postProgress(handlerId, update.toString());
    }
}
