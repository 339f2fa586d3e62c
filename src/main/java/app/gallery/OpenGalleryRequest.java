/*
 * Builds a request to open the gallery, keeping a handler and a position.
 */
package app.gallery;

import app.core.Event;
import app.core.EventHandler;

public class OpenGalleryRequest extends Request<Void> {

    private EventHandler handler;
    private int position;

    public OpenGalleryRequest(EventHandler handler, int position) {
        // Passes no data, only the gallery-opening action.
        super(null, Event.Action.OpenGallery);
        this.handler = handler;
        this.position = position;
    }
}
