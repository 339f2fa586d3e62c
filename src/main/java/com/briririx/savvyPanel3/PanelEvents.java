package com.briririx.savvyPanel3;

/**
 * Handlers behind the shared listeners.
 */
final class PanelEvents {

    static final class Handlers {

        /**
         * Network errors (DefaultEventListener is registered for them in SavvyPanel.onCreate): the
         * event is consumed and the error goes to the app's log.
         */
        static void onDefaultEvent(h1.a_2 event) {
            event.consume();
            Object error = event.e();
            SavvyPanel.logError("PanelEvents", "network error",
                    error instanceof Exception ? (Exception) error : new Exception(String.valueOf(error)));
        }

        private Handlers() {
        }
    }

    private PanelEvents() {
    }
}
