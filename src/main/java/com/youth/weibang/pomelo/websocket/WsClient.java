/*
 * Extends the Java-WebSocket client to log each callback and forward it to one WsClientListener.
 * Every forward checks for null, so events after detaching are ignored. close() detaches the
 * listener before closing. Ping and pong frames first get the library's default handling, then the
 * listener is notified.
 */
package com.youth.weibang.pomelo.websocket;

import android.util.Log;

import java.net.URI;
import java.nio.ByteBuffer;

import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.framing.Framedata;
import org.java_websocket.handshake.ServerHandshake;

import timber.log.Timber;

public class WsClient extends WebSocketClient {

    /**
     * Set to null by close(); each forwarding callback checks it.
     */
    protected WsClientListener listener = null;

    public WsClient(URI serverUri, WsClientListener listener) {
        super(serverUri);
        this.listener = listener;
    }

    private void log(String TAG, String content) {
        Log.i(TAG, content);
    }

    /**
     * Clearing the listener before super.close() means close or error callbacks that the library
     * raises afterwards are not forwarded.
     */
    @Override
    public void close() {
        log("WsClient", "close()");
        this.listener = null;
        super.close();
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        Timber.i("onClose: code = " + code + " reason = " + reason + " remote = " + remote);
        if (this.listener != null) this.listener.onClose(code, reason, remote);
    }

    @Override
    public void onError(Exception ex) {
        Timber.i("onError: %s", ex.getMessage());
        if (this.listener != null) this.listener.onError(ex);
    }

    @Override
    public void onMessage(String message) {
        Timber.i("onMessage: %s", message);
        if (this.listener != null) this.listener.onMessage(message);
    }

    @Override
    public void onMessage(ByteBuffer bytes) {
        Timber.i("onMessage ByteBuffer:");
        if (this.listener != null) this.listener.onMessageBytes(bytes);
    }

    /**
     * super.onWebsocketPing sends the pong reply; the listener is notified only afterwards.
     */
    @Override
    public void onWebsocketPing(WebSocket conn, Framedata frame) {
        Timber.i("onWebsocketPing:");
        log("WsClient", "onWebsocketPing, auto send pong");
        super.onWebsocketPing(conn, frame);

        this.notifyPing();
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        Timber.i("onOpen:");
        if (this.listener != null) this.listener.onOpen(handshakedata);
    }

    public void notifyPing() {
        if (this.listener != null) this.listener.onPing();
    }

    @Override
    public void onWebsocketPong(WebSocket conn, Framedata frame) {
        Timber.i("onWebsocketPong:");
        log("WsClient", "onWebsocketPong");
        // Keeps the library's own pong handling before notifying the listener.
        super.onWebsocketPong(conn, frame);

        this.notifyPong();
    }

    public void notifyPong() {
        if (this.listener != null) this.listener.onPong();
    }
}
