// Stand-in for Codename One's ActionEvent under the plain name that the plugin-event code uses; it
// is an h1.a_2, with the event's type.
package app.core;

public class Event extends h1.a_2 {

    /**
     * Stand-in for ActionEvent.Type.
     */
    public enum Action {
        OpenGallery
    }

    private final Action action;

    public Event(Object source, Action action) {
        super(source);
        this.action = action;
    }

    public boolean isHandled() {
        return isConsumed();
    }
}
