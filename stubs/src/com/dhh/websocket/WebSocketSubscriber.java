// Stand-in for RxWebSocket (not served by any registry): only the members this app calls.
package com.dhh.websocket;

import android.util.Log;

import okhttp3.WebSocket;
import okio.ByteString;
import rx.Subscriber;

/**
 * Subscriber for {@link RxWebSocket#get}: turns the stream of {@link WebSocketInfo} into callbacks.
 * onClose follows a connection that had opened and then ended for good.
 */
public abstract class WebSocketSubscriber extends Subscriber<WebSocketInfo> {

    private boolean opened;

    @Override
    public final void onNext(WebSocketInfo info) {
        switch (info.kind) {
            case OPEN:
                opened = true;
                onOpen(info.webSocket);
                break;
            case TEXT:
                onMessage(info.text);
                break;
            case BYTES:
                onMessage(info.bytes);
                break;
            case RECONNECT:
                onReconnect();
                break;
        }
    }

    @Override
    public final void onCompleted() {
        if (opened) {
            onClose();
        }
    }

    @Override
    public void onError(Throwable e) {
        Log.e("RxWebSocket", "connection ended with an error", e);
    }

    protected void onOpen(WebSocket webSocket) {
    }

    protected void onMessage(String text) {
    }

    protected void onMessage(ByteString byteString) {
    }

    protected void onReconnect() {
    }

    protected void onClose() {
    }
}
