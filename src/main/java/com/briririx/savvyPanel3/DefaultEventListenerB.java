package com.briririx.savvyPanel3;

/**
 * Shared listener that hands each event to PanelEvents.Handlers.
 */
final class DefaultEventListenerB implements h1.b_2 {

    /**
     * Single shared instance; the private constructor prevents others.
     */
    private static final DefaultEventListenerB INSTANCE = new DefaultEventListenerB();

    public static h1.b_2 getInstance() {
        return INSTANCE;
    }

    @Override
    public void i(h1.a_2 event) {
        PanelEvents.Handlers.onDefaultEventB(event);
    }

    private DefaultEventListenerB() {
    }
}
