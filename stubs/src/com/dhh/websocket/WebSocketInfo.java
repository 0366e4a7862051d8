// Stand-in for RxWebSocket (not served by any registry): only the members this app calls.
package com.dhh.websocket;

import okhttp3.WebSocket;
import okio.ByteString;

/** One event of a connection: opened, a text or binary message, or a reconnect under way. */
public final class WebSocketInfo {

    enum Kind { OPEN, TEXT, BYTES, RECONNECT }

    final Kind kind;
    final WebSocket webSocket;
    final String text;
    final ByteString bytes;

    private WebSocketInfo(Kind kind, WebSocket webSocket, String text, ByteString bytes) {
        this.kind = kind;
        this.webSocket = webSocket;
        this.text = text;
        this.bytes = bytes;
    }

    static WebSocketInfo open(WebSocket webSocket) {
        return new WebSocketInfo(Kind.OPEN, webSocket, null, null);
    }

    static WebSocketInfo text(WebSocket webSocket, String text) {
        return new WebSocketInfo(Kind.TEXT, webSocket, text, null);
    }

    static WebSocketInfo bytes(WebSocket webSocket, ByteString bytes) {
        return new WebSocketInfo(Kind.BYTES, webSocket, null, bytes);
    }

    static WebSocketInfo reconnect() {
        return new WebSocketInfo(Kind.RECONNECT, null, null, null);
    }
}
