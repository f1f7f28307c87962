/*
 * Wraps an OkHttp web socket for one URL and relays its events to a caller-supplied listener,
 * which receives this wrapper instead of the OkHttp socket. connect lazily builds the client,
 * closes any earlier socket and opens a new one. send forwards text or bytes only while a socket
 * exists, and destroy closes it and shuts down the client's executor. connect and destroy are
 * synchronized; send reads the socket without locking.
 */
package com.android.support.network;

import java.util.concurrent.ExecutorService;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.ByteString;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WebSocket {

    /**
     * Callbacks the caller overrides as needed; every default is empty, so unhandled events are
     * ignored.
     */
    public static abstract class WebSocketListener {

        public void onMessage(@NotNull WebSocket webSocket, @NotNull String text) {

        }

        public void onMessage(@NotNull WebSocket webSocket, @NotNull ByteString bytes) {

        }

        public void onClosed(@NotNull WebSocket webSocket) {

        }

        public void onFailure(@NotNull WebSocket webSocket) {

        }

        public void onOpen(@NotNull WebSocket webSocket) {

        }
    }

    @NotNull
    private final String tag = "WebSocket";

    public WebSocket(@NotNull String ws, @NotNull WebSocketListener listener) {
        this.ws = ws;
        this.listener = listener;
    }

    /**
     * Adapts OkHttp's callbacks to the wrapper's listener, passing the bound wrapper in place of
     * the OkHttp socket and dropping close codes and reasons.
     */
    public final class InnerWebSocketListener extends okhttp3.WebSocketListener {

        @NotNull
        private WebSocket socket;

        public InnerWebSocketListener(@NotNull WebSocket socket) {
            this.socket = socket;
        }

        @Override
        public void onMessage(@NotNull okhttp3.WebSocket webSocket, @NotNull String text) {
            listener.onMessage(socket, text);
        }

        @Override
        public void onMessage(@NotNull okhttp3.WebSocket webSocket, @NotNull ByteString bytes) {
            listener.onMessage(socket, bytes);
        }

        @Override
        public void onClosed(@NotNull okhttp3.WebSocket webSocket, int code, @NotNull String reason) {
            listener.onClosed(socket);
        }

        /**
         * Answers the peer's close with a normal close of its own, after which OkHttp can report
         * onClosed to the caller.
         */
        @Override
        public void onClosing(@NotNull okhttp3.WebSocket webSocket, int code, @NotNull String reason) {
            close(webSocket);
        }

        @Override
        public void onFailure(@NotNull okhttp3.WebSocket webSocket, @NotNull Throwable t, @Nullable Response response) {
            // The throwable and any response are dropped, so the caller learns only that the
            // socket failed.
            listener.onFailure(socket);
        }

        @Override
        public void onOpen(@NotNull okhttp3.WebSocket webSocket, @NotNull Response response) {
            listener.onOpen(socket);
        }
    }

    /**
     * Sends a normal-closure frame, code 1000. A null socket is ignored, so callers can pass one
     * that was never opened.
     */
    private void close(okhttp3.WebSocket webSocket){
        if (webSocket != null) {
            webSocket.close(1000, "bye");
        }
    }

    @NotNull
    private final String ws;

    @NotNull
    private final WebSocketListener listener;

    @Nullable
    private OkHttpClient client;

    @Nullable
    private okhttp3.WebSocket socket;

    public final synchronized void connect() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .build();
        }
        // Any earlier socket is closed first so reconnecting does not leave two connections open.
        close(socket);

        socket = client != null ? client.newWebSocket(new Request.Builder().url(ws).build(), new InnerWebSocketListener(WebSocket.this)) : null;
    }

    /**
     * Closes the open socket, and shutting down the dispatcher's executor lets its threads end.
     * Clearing the client makes the next connect build a fresh one.
     */
    public final synchronized void destroy() {
        close(socket);
        socket = null;
        ExecutorService service = null;
        if (client != null) {
            if (client.dispatcher() != null) {
                service = client.dispatcher().executorService();
            }
        }
        if (service != null) {
            service.shutdown();
        }
        client = null;
    }

    /**
     * Text sent before connect or after destroy is silently dropped, because the socket is null
     * then.
     */
    public final void send(@NotNull String text) {
        if (socket != null) {
            socket.send(text);
        }
    }

    public final void send(@NotNull byte[] bytes) {
        if (socket != null) {
            // The whole array, offset 0 through its length, is wrapped as one binary message.
            socket.send(ByteString.Companion.of(bytes, 0, bytes.length));
        }
    }

}
