package com.youth.weibang.pomelo.websocket;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.AppContext;
import com.youth.weibang.util.GzipUtil;

import java.io.IOException;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.Locale;

import org.java_websocket.handshake.ServerHandshake;

import timber.log.Timber;

/**
 * Pomelo的websoket处理者, 与服务器通信的管道
 */

public class PomeloManager implements WsClientListener {

    public static final String TAG = "c";
    public static final String ACTION_START = TAG + ".START";
    public static final String ACTION_STOP = TAG + ".STOP";
    private StatusListener statusListener;
    private WsClient wsClient;
    /**
     * lastReceiveTime is the millisecond time of the latest inbound message, ping or pong.
     * lastPingTime is when sendPing last sent a ping. closeClient resets both to 0.
     */
    private long lastReceiveTime, lastPingTime;
    private MessageListener messageListener;
    /**
     * Set to the time of the latest ping or pong received.
     */
    private long lastHeartbeat = -1; // -1:初始状态
    private String host = "";
    private int port = -1;
    private String path = "";
    /**
     * Changed only through setStatus, which is also what notifies the status listener.
     */
    private ConnectionStatus status;

    public enum ConnectionStatus {
        INITIAL, // 初始状态
        CONNECTING,
        CONNECTED,
        NOTCONNECTED_WAITINGFORINTERNET,
        NOTCONNECTED_USERDISCONNECT,
        NOTCONNECTED_NETERROR,
        NOTCONNECTED_UNKNOWNREASON,

        NOTCONNECTED_UNREACHABLE,
        NOTCONNECTED_HEARTBEAT_FAIL
    }

    private PomeloManager() {
        wsClient = null;
        status = ConnectionStatus.INITIAL;
        statusListener = null;
        messageListener = null;
        lastReceiveTime = 0;
        lastPingTime = 0;
    }

    /**
     * Always logs, but stores the status and notifies the listener only when it differs from the
     * current one, so repeating a status is silent.
     */
    private void setStatus(ConnectionStatus connectionStatus) {
        log("changeStatus -> " + connectionStatus.toString());
        if (status != connectionStatus) {
            status = connectionStatus;
            if (statusListener != null) {
                statusListener.onStatusChanged(connectionStatus);
            }
        }
    }

    private static PomeloManager instance = null;

    /**
     * Lazily creates the single instance; synchronized so concurrent first calls share one object.
     */
    public static synchronized PomeloManager getInstance() {
        if (null == instance) {
            instance = new PomeloManager();
        }
        return instance;
    }

    /**
     * If no instance exists yet, this adopts the manager held by the application context instead
     * of constructing one. Afterwards both accessors return that same object.
     */
    public static synchronized PomeloManager getInstanceFromApp() {
        if (null == instance) {
            instance = AppContext.getInstance().getPomeloManager();
        }
        return instance;
    }

    /**
     * Resetting lastPingTime to 0 lets the first sendPing on the next connection go out at once.
     */
    private void closeClient() {
        log("end WsService");
        if (this.wsClient != null) {
            this.wsClient.close();
            this.wsClient = null;
            log("end WsService mWsClient = null.");
        }

        this.lastReceiveTime = 0L;
        this.lastPingTime = 0L;
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
        log("onOpen ");
        this.setStatus(ConnectionStatus.CONNECTED);
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        log("--------------------------------------onClose:code = " + code + " reason = " + reason + " remote =" + remote);
        ConnectionStatus stat = ConnectionStatus.NOTCONNECTED_USERDISCONNECT;
        // A reason containing ECONNREFUSED, ETIMEOUT or EHOSTUNREACH maps to
        // NOTCONNECTED_UNREACHABLE. Any other reason, a remote close included, maps to
        // NOTCONNECTED_USERDISCONNECT. The client is dropped afterwards.
        if (reason.contains("ECONNREFUSED") || reason.contains("ETIMEOUT") || reason.contains("EHOSTUNREACH")) {
            stat = ConnectionStatus.NOTCONNECTED_UNREACHABLE;
        }
        this.setStatus(stat);
        this.closeClient();
    }

    /**
     * Replaces both listeners; passing null removes one.
     */
    public void setListeners(MessageListener messageListener, StatusListener statusListener) {
        if (this.messageListener != messageListener) {
            this.messageListener = messageListener;
        }
        if (this.statusListener != statusListener) {
            this.statusListener = statusListener;
        }
    }

    @Override
    public void onMessage(String message) {
        this.lastReceiveTime = System.currentTimeMillis();
        log("onMessage length = " + message.length());
        if (this.messageListener != null) {
            this.messageListener.onMessage(message);
        }
    }

    /**
     * The receive time is stamped before decompression, so a frame that fails to gunzip still
     * counts as traffic but never reaches the message listener.
     */
    @Override
    public void onMessageBytes(ByteBuffer bytes) {
        log("onMessageBytes zip length = " + bytes.array().length);
        this.lastReceiveTime = System.currentTimeMillis();
        String message = null;
        try {
            message = GzipUtil.decompress(bytes.array());
            log("onMessageBytes unzip length = " + message.length());
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
            return;
        }
        if (this.messageListener != null) {
            this.messageListener.onMessage(message);
        }

    }

    @Override
    public void onError(Exception ex) {
        // Errors are only logged here; the status changes through onClose.
        ThrowableExtension.printStackTrace(ex);
        log("--------------------------------------onError :" + ex.toString());
    }

    /**
     * Server pings and pong replies both count as received traffic for getLastReceiveTime.
     */
    @Override
    public void onPing() {
        log("--------------------------------------onPing ");
        this.lastHeartbeat = System.currentTimeMillis();
        this.lastReceiveTime = this.lastHeartbeat;
    }

    @Override
    public void onPong() {
        log("--------------------------------------onPong");
        this.lastHeartbeat = System.currentTimeMillis();
        this.lastReceiveTime = this.lastHeartbeat;
    }

    /**
     * Locale.US keeps the port digits ASCII in the URL. Any existing client is closed before the
     * new one is created, so at most one client is held.
     */
    public void connect(String host, int port, String iPath) {
        log("--------------------------------------connect");
        String url = String.format(Locale.US, "ws://%s:%d", host, port);
        log("Connecting with URL: " + url);
        this.host = host;
        this.path = iPath;
        this.port = port;
        URI uri = URI.create(url);
        if (null != this.wsClient) {
            log("connect: this.mWsClient != null, first end() it");
            this.closeClient();
        }
        this.wsClient = new WsClient(uri, this);
        // A timeout of 0 turns off the library's own lost-connection check, leaving liveness to
        // sendPing and the receive timestamps.
        this.wsClient.setConnectionLostTimeout(0);
        log(String.format("connect new mWsClient = %s", this.wsClient));
        this.wsClient.connect();
        this.setStatus(ConnectionStatus.CONNECTING);

    }


    /**
     * Length is counted in characters. For example, 2047 characters go as a text frame, while 2048
     * or more are gzip-compressed and sent as a binary frame.
     */
    public void send(String message) {
        int len = message.length();
        log("sendString message length: " + len);
        if (len >= 2 * 1024) {
            sendZipped(message);
        } else {
            sendText(message);
        }
    }

    /**
     * The message is dropped silently when no client exists or the socket is not open.
     */
    protected void sendText(String message) {
        //发送明文
        log("try send");
        log(String.format("try send mWsClient = %s", this.wsClient));
        if (this.wsClient != null && this.wsClient.isOpen()) {
            log("send mWsClient is ok, invoked");
            log("send: " + message);
            this.wsClient.send(message);
        }
    }

    /**
     * Uses the same open check as sendText; if compression throws, nothing is sent.
     */
    protected void sendZipped(String message) {
        //发送压缩文本数据
        log("try sendZcmp");
        if (this.wsClient != null && this.wsClient.isOpen()) {
            log("sendZcmp mWsClient is ok, invoked");
            log("send: " + message);
            log("sendStringZcmp before zip length: " + message.length());
            byte[] outbytes = null;
            try {
                outbytes = GzipUtil.compressToBytes(message);
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
                return;
            }
            log("sendStringZcmp after zip length: " + outbytes.length);
            this.wsClient.send(outbytes);
        }

    }

    public long getLastReceiveTime() {
        return this.lastReceiveTime;
    }

    public void log(String content) {
        Timber.i("writePrint >>> content = %s", content);
    }

    public long getLastPingTime() {
        return this.lastPingTime;
    }

    /**
     * False when no client exists; otherwise follows the socket's own open state.
     */
    public boolean isConnected() {
        boolean ret = false;
        if (this.wsClient != null) {
            ret = this.wsClient.isOpen();
        }
        return ret;
    }

    /**
     * Pings are throttled to one per more than 120 whole seconds, since the interval uses integer
     * division. A call 120.9 s after the last ping gives 120 and is skipped, while one at 121 s
     * sends. With lastPingTime reset to 0, the first call always sends.
     */
    public void sendPing() {
        if (this.wsClient != null && this.wsClient.isOpen()) {
            log("--------------------------------------sendPing");
            long interval = (System.currentTimeMillis() - this.lastPingTime) / 1000;
            if (interval > 2 * 60) {
                this.lastPingTime = System.currentTimeMillis();
                this.wsClient.sendPing();
            } else {
                log("cancel frequent sendPing when interval < 30, this time is: " + (System.currentTimeMillis() - this.lastPingTime) / 1000);
            }
        }
    }

    /**
     * WsClient.close detaches this listener before closing, so no onClose follows and no status
     * change is reported for this call.
     */
    public void disconnect() {
        log("disconnect");
        this.closeClient();
    }

    /**
     * Receives text that was already decompressed when it arrived as a binary frame.
     */
    public interface MessageListener {
        public void onMessage(String message);
    }

    public interface StatusListener {
        void onStatusChanged(ConnectionStatus newStatus);
    }
}
