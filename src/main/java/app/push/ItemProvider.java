package app.push;

/**
 * The stub hands the app to f_2.M7 once, when it first creates the app, if the app implements this
 * interface.
 */
public interface ItemProvider {
    public Dialog[] getElements();
}
