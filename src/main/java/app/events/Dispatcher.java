package app.events;

import app.gallery.Request;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Dispatcher {

    private final List<Listener> listeners = new ArrayList<>();

    /**
     * Listeners hear each request in the order they were added.
     */
    public synchronized void addListener(Listener listener) {
        listeners.add(listener);
    }

    /**
     * Returns the same event object so the caller can read its state. An event already handled on
     * entry reaches no listener.
     */
    public <T extends Request> T dispatch(T event) {

        final List<Listener> listeners;

        // Snapshot under lock so the list may change while the event is delivered
        synchronized (this) {
            listeners = new ArrayList<>(this.listeners);
        }

        Iterator<Listener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            Listener listener = iterator.next();

            // Stop delivering once a listener has handled the event
            if (event.isHandled()) {
                return event;
            }

            listener.handle(event);
        }

        return event;
    }

}
