// Stand-in for RxWebSocket (not served by any registry): only the members this app calls.
package com.dhh.websocket;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/** Settings shared by every connection RxWebSocket makes. */
public final class Config {

    final boolean showLog;
    final OkHttpClient client;
    /** Wait before a dropped connection is tried again. */
    final long reconnectIntervalMillis;

    private Config(Builder builder) {
        this.showLog = builder.showLog;
        this.client = new OkHttpClient();
        this.reconnectIntervalMillis = TimeUnit.SECONDS.toMillis(1);
    }

    public static final class Builder {
        private boolean showLog;

        public Builder() {
        }

        /** Logs connection events and traffic under the tag "RxWebSocket". */
        public Builder setShowLog(boolean showLog) {
            this.showLog = showLog;
            return this;
        }

        public Config build() {
            return new Config(this);
        }
    }
}
