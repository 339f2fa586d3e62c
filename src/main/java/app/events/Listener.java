/*
 * Names the handler type that the dispatcher calls with each request.
 */
package app.events;

import app.core.EventHandler;
import app.gallery.Request;

public interface Listener extends EventHandler<Request> {
}
