// Stand-in for RxWebSocket (not served by any registry): only the members this app calls.
package com.dhh.websocket;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;
import rx.Observable;
import rx.Subscriber;
import rx.Scheduler;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

/**
 * WebSocket connections as RxJava observables, one shared connection per url (OkHttp underneath).
 * The connection opens with the first subscriber and closes when the last one unsubscribes. When it
 * fails (or, with a timeout, when nothing arrives for that long) it is dropped and made again after
 * a short wait; subscribers see onReconnect before the new connection. Events arrive on the main
 * thread. A subscriber that joins an open connection gets onOpen at once.
 */
public final class RxWebSocket {

    private static final String TAG = "RxWebSocket";

    private static volatile Config config = new Config.Builder().build();
    private static final Map<String, Observable<WebSocketInfo>> connections = new ConcurrentHashMap<>();
    private static final Map<String, WebSocket> openSockets = new ConcurrentHashMap<>();
    private static final Scheduler MAIN_THREAD = Schedulers.from(new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    });

    private RxWebSocket() {
    }

    public static void setConfig(Config newConfig) {
        config = newConfig;
    }

    public static Observable<WebSocketInfo> get(String url) {
        return connection(url, 0, TimeUnit.MILLISECONDS);
    }

    /** Like {@link #get(String)}, and reconnects when no event arrives within the timeout. */
    public static Observable<WebSocketInfo> get(String url, long timeout, TimeUnit timeUnit) {
        return connection(url, timeout, timeUnit);
    }

    /** Sends a text message on the open connection to url; dropped (and logged) while none is open. */
    public static void send(String url, String msg) {
        // When no connection to the url is open, this stub logs the message and drops it. The
        // library's send throws IllegalStateException in that case instead of returning quietly.
        WebSocket webSocket = openSockets.get(url);
        if (webSocket == null || !webSocket.send(msg)) {
            Log.w(TAG, "not sent, no open connection to " + url);
        } else {
            log("send " + msg);
        }
    }

    private static synchronized Observable<WebSocketInfo> connection(final String url, long timeout, TimeUnit unit) {
        Observable<WebSocketInfo> shared = connections.get(url);
        if (shared != null) {
            WebSocket open = openSockets.get(url);
            Observable<WebSocketInfo> joined = open != null ? shared.startWith(WebSocketInfo.open(open)) : shared;
            return joined.observeOn(MAIN_THREAD);
        }
        final Config cfg = config;
        final AtomicInteger attempts = new AtomicInteger();
        Observable<WebSocketInfo> source = Observable.create(new Observable.OnSubscribe<WebSocketInfo>() {
            @Override
            public void call(Subscriber<? super WebSocketInfo> subscriber) {
                open(cfg, url, attempts.getAndIncrement() > 0, subscriber);
            }
        });
        if (timeout > 0) {
            source = source.timeout(timeout, unit);
        }
        final AtomicReference<Observable<WebSocketInfo>> self = new AtomicReference<>();
        self.set(source
                .retryWhen(new Func1<Observable<? extends Throwable>, Observable<?>>() {
                    @Override
                    public Observable<?> call(Observable<? extends Throwable> errors) {
                        return errors.flatMap(new Func1<Throwable, Observable<?>>() {
                            @Override
                            public Observable<?> call(Throwable error) {
                                log("connection lost (" + error + "), reconnecting");
                                return Observable.timer(cfg.reconnectIntervalMillis, TimeUnit.MILLISECONDS);
                            }
                        });
                    }
                })
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        connections.remove(url, self.get());
                    }
                })
                .share());
        connections.put(url, self.get());
        return self.get().observeOn(MAIN_THREAD);
    }

    private static void open(Config cfg, final String url, boolean reconnect,
                             final Subscriber<? super WebSocketInfo> subscriber) {
        if (reconnect) {
            subscriber.onNext(WebSocketInfo.reconnect());
        }
        log("connecting to " + url);
        final AtomicBoolean opened = new AtomicBoolean();
        final WebSocket webSocket = cfg.client.newWebSocket(new Request.Builder().url(url).build(),
                new WebSocketListener() {
                    @Override
                    public void onOpen(WebSocket ws, Response response) {
                        synchronized (opened) { // a socket whose subscriber has left is not filed
                            if (subscriber.isUnsubscribed()) {
                                ws.cancel();
                                return;
                            }
                            opened.set(true);
                            openSockets.put(url, ws);
                        }
                        log("open " + url);
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(WebSocketInfo.open(ws));
                        }
                    }

                    @Override
                    public void onMessage(WebSocket ws, String text) {
                        log("receive " + text);
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(WebSocketInfo.text(ws, text));
                        }
                    }

                    @Override
                    public void onMessage(WebSocket ws, ByteString bytes) {
                        log("receive " + bytes);
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(WebSocketInfo.bytes(ws, bytes));
                        }
                    }

                    @Override
                    public void onClosing(WebSocket ws, int code, String reason) {
                        ws.close(1000, null);
                    }

                    @Override
                    public void onClosed(WebSocket ws, int code, String reason) {
                        openSockets.remove(url, ws);
                        log("closed " + url + " " + code + " " + reason);
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onCompleted();
                        }
                    }

                    @Override
                    public void onFailure(WebSocket ws, Throwable t, Response response) {
                        openSockets.remove(url, ws);
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onError(t);
                        }
                    }
                });
        subscriber.add(Subscriptions.create(new Action0() {
            @Override
            public void call() {
                synchronized (opened) {
                    openSockets.remove(url, webSocket);
                    if (opened.get()) {
                        webSocket.close(1000, "unsubscribed");
                    } else {
                        webSocket.cancel();
                    }
                }
            }
        }));
    }

    private static void log(String message) {
        if (config.showLog) {
            Log.d(TAG, message);
        }
    }
}
