/*
 * Singleton: the private constructor and the eagerly built INSTANCE make getInstance return one
 * shared object, whose i forwards each event to PanelEvents.Handlers.onDefaultEvent.
 */
package com.briririx.savvyPanel3;

/**
 * Shared listener that hands each event to PanelEvents.Handlers.
 */
final class DefaultEventListener implements h1.b_2 {

    private static final DefaultEventListener INSTANCE = new DefaultEventListener();

    public static h1.b_2 getInstance() {
        return INSTANCE;
    }

    @Override
    public void i(h1.a_2 event) {
        PanelEvents.Handlers.onDefaultEvent(event);
    }

    private DefaultEventListener() {
    }
}
