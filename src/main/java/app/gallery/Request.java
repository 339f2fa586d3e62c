/*
 * Base for requests, passing data and action straight to the event constructor.
 */
package app.gallery;

import app.core.Event;

public abstract class Request<T> extends Event {
    public Request(Object data, Event.Action action) {
        super(data, action);
    }
}
