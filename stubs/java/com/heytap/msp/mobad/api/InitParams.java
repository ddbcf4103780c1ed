package com.heytap.msp.mobad.api;

/** Stand-in for the OPPO/HeyTap mobad SDK, which no registry serves. Start-up options. */
public class InitParams {
    public final boolean debug;

    private InitParams(boolean debug) {
        this.debug = debug;
    }

    public static class Builder {
        private boolean debug;

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public InitParams build() {
            return new InitParams(debug);
        }
    }
}
