/*
 * Events that WsClient forwards from the socket: open, close with code and reason, text and binary
 * messages, errors, ping and pong.
 */
package com.youth.weibang.pomelo.websocket;

import java.nio.ByteBuffer;

import org.java_websocket.handshake.ServerHandshake;

public interface WsClientListener {
    void onOpen(ServerHandshake handshake);

    void onClose(int code, String reason, boolean remote);

    void onMessage(String message);

    void onMessageBytes(ByteBuffer bytes);

    void onError(Exception ex);

    void onPing();

    void onPong();
}
