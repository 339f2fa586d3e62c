// Stand-in for Codename One's ActionListener under the plain name that the plugin-event code uses.
package app.core;

public interface EventHandler<T> {
    void handle(T event);
}
