package com.briririx.savvyPanel3;

/**
 * Shared listener that hands each event to PanelEvents.Handlers.
 */
final class DefaultEventListenerC implements h1.b_2 {

    private static final DefaultEventListenerC INSTANCE = new DefaultEventListenerC();

    public static h1.b_2 getInstance() {
        return INSTANCE;
    }

    @Override
    public void i(h1.a_2 event) {
        PanelEvents.Handlers.onDefaultEventC(event);
    }

    private DefaultEventListenerC() {
    }
}
