/*
 * Manages the app's server session: a chain of HTTPS calls (certificate sync, config, gate
 * dispatch, login) yields a WebSocket host, after which PomeloManager connects and wsCreateSession
 * opens the session on that socket. The flags isHttpLogin, isWsConnected, isHttpServerError and
 * isWsServerError, plus serverErrorCount, record progress along that chain. A one-shot alarm that
 * reschedules itself, a connectivity receiver and a screen-on receiver all call ensureWsSession.
 * That call runs runEnsureWsSession on a single background thread, which reads those flags and
 * either reconnects the socket, logs in again, or does nothing. The class also offers shared GET
 * and POST helpers that add token and uid headers and gzip large bodies. Their replies go through
 * a hash-keyed response cache so that "nochange" answers can be served locally. WebSocket requests
 * are matched to their replies by a rising request id kept in two maps that wsRequest fills and
 * onMessage drains.
 */
package com.youth.weibang.pomelo;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.example.wbcommonlib.WBResponseDef;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.youth.weibang.AppContext;
import com.youth.weibang.common.ServerSetting;
import com.youth.weibang.common.AppVersionUtils;
import com.youth.weibang.common.ProgressTimerHelper;
import com.youth.weibang.common.SecurityPreferences;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.pomelo.websocket.PomeloManager;
import com.youth.weibang.swagger.ErrorNotifier;
import com.youth.weibang.swagger.SapiBaseUrlManager;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.CryptoUtil;
import com.youth.weibang.util.EncodeUtils;
import com.youth.weibang.util.GzipUtil;
import com.youth.weibang.util.JsonUtil;
import com.youth.weibang.util.LoginHelper;
import com.youth.weibang.util.NetworkUtils;
import com.youth.weibang.util.TimeUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.UnsupportedCharsetException;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Http(s)和Websocket会话管理.
 */
public class WbSessionClient implements PomeloManager.MessageListener, PomeloManager.StatusListener{

    //当前App版本名称
    private static String  appVersionName = "";
    //当前App版本代码
    private static int appVersionCode = 0;
    //当前设备厂商和设备硬件
    private static String unitType = "";
    /**
     * Sent as the sockettype field of both the httpLogin request and the wsCreateSession request;
     * shared by every instance because it is static.
     */
    private static String socketType = "";
    //设备类型
    private static int deviceType = 1;
    //设备标识
    private static String deviceToken = "0";
    //系统构建标识
    private static String deviceId = "";

    /**
     * Singleton slot, filled either by initInstance or, on first getInstance, from whatever
     * AppContext holds.
     */
    private static WbSessionClient instance = null;

    /**
     * Builds nothing itself: when no instance is cached it adopts AppContext's session client, so
     * initInstance is the only path in this class that calls the constructor.
     */
    public synchronized static WbSessionClient getInstance() {
        if(instance == null) {
            instance = AppContext.getInstance().getSessionClient();
        }
        return instance;
    }

    /**
     * Creates the client once; on later calls the context argument is ignored and the existing
     * instance is returned.
     */
    public synchronized static WbSessionClient initInstance(Context context) {
        if(instance == null) {
            instance = new WbSessionClient(context);
        }
        return instance;
    }

    //HTTP客户端
    protected static AsyncHttpClient httpClient = new AsyncHttpClient(false, 80, 443);
    //是否登陆成功
    protected boolean isHttpLogin = false;
    //是否与服务器连接成功
    protected boolean isWsConnected = false;
    //HTTP 服务是否出错
    protected boolean isHttpServerError = false;
    //Websocket 服务是否出错
    protected boolean isWsServerError = false;
    //用户登陆Id
    protected String userName = "";
    //登录用户的uid
    protected String userUid = "";
    //用户登陆密码
    protected String password = "";
    //access token
    protected String accessToken = "";
    //access token 过期时间
    protected long accessTokenExpireAt = 0;

    //App的context
    protected Context context = null;
    //用于发送login请求的host
    protected String httpsHost = "";
    //用于发送login请求的port
    protected int httpsPort = 0;
    //用于websocket连接的host
    protected String wsHost = "";
    //用于websocket连接的port
    protected int wsPort = 0;
    //业务请求的host
    protected String apiHost = "";
    //业务请求的port
    protected int apiPort = 0;
    //网关的host
    protected String gateHost = "";
    //网关的port
    protected int gatePort = 0;
    //登陆后返回的字符串
    protected String sessionExtraString = "";
    //登陆后返回的整形
    protected int sessionExtraCode = 0;

    /**
     * Time of the last successful connector session, stamped in wsCreateSession when the reply
     * code is 200.
     */
    protected long wsConnectTime = 0;

    //是否是第一次登录
    protected boolean isFirstLogin = false;

    //请求id，用于连接服务器后的响应回调使用
    private int requestId = 1;
    /**
     * Created lazily in doJsonHttpPost; each POST url is added when the request starts and removed
     * by recordRequest on success or failure.
     */
    private ProgressTimerHelper requestLog = null;
    //最后登录的时间，用来判断是否过于频繁登录
    protected long lastLoginTime = 0;

    /**
     * Receives only "PushMsg" route pushes from onMessage; while it is null those pushes are
     * logged and dropped.
     */
    protected JsonEventListener notifyListener; //推送消息监听器


    /**
     * Private, so initInstance is the only way to build one; it wires this object into
     * PomeloManager and the alarm, then gathers device details once.
     */
    private WbSessionClient(Context context) {
        this.context = context;

        // Registers this object as both message listener and status listener, so socket traffic
        // reaches onMessage and state changes reach onStatusChanged.
        PomeloManager.getInstanceFromApp().setListeners(this, this);

        // The alarm receiver is registered here for the life of the object, unlike the
        // connectivity and screen receivers, which registerReceivers and unregisterReceivers add
        // and remove around each login.
        alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
        this.context.registerReceiver(alarmReceiver, new IntentFilter("intent.WbWsClient.alarmTimer"));
        // Broadcasts the same custom action the receiver above listens for, so each alarm set with
        // this intent lands in alarmReceiver.
        alarmIntent = PendingIntent.getBroadcast(context, 0, new Intent("intent.WbWsClient.alarmTimer"), 0);

        appVersionName = AppVersionUtils.getVersionName(context);
        appVersionCode = AppVersionUtils.getVersionCode(context);
        // Built as "BRAND : DEVICE" and sent as unit_type in the dispatch and session requests.
        unitType = android.os.Build.BRAND + " : " + android.os.Build.DEVICE;
        deviceId = android.os.Build.ID;
        // Installs the stored server certificate, if any, into the shared HTTP client before the
        // first request is made.
        initHttpClientConfig();
    }

    /**
     * 获得网络类型
     */
    private String networkType() {
        // Wi-Fi is checked first, so a device with both Wi-Fi and cellular reports "wifi"; any
        // other working network reports "mobile"; the value goes into the session request as
        // network_type.
        if (NetworkUtils.isWifiConnected(context))
            return "wifi";
        else if (NetworkUtils.isNetworkAvailable(context))
            return "mobile";
        else
            return "NoNetwork";
    }

    /**
     * 获得网络详细信息
     */
    private String networkDetail() {
        // Sent as network_detail and also logged by the connectivity receiver.
        return NetworkUtils.getNetworkDetail(context);
    }

    //是否正在启动定时程序确认数据通道状态
    protected ExecutorService ensureExecutor = null;
    /**
     * Time of the last run handed to the executor; ensureWsSession refuses a new run within 2000
     * ms of it.
     */
    protected long lastEnsureTime = 0;
    /**
     * True only during the sleep at the start of runEnsureWsSession; while it is set,
     * ensureWsSession queues nothing new.
     */
    protected volatile boolean isEnsureRunning = false;
    /**
     * Set true as runEnsureWsSession starts and false at its last line; the early return on no
     * network leaves it true, and ensureWsSession only logs it.
     */
    protected volatile boolean isEnsureFinished = false;

    /**
     * One shared Runnable is reused for every submission to the single-thread executor.
     */
    protected Runnable ensureRunnable = new Runnable() {
        @Override
        public void run() {
            runEnsureWsSession();
        }
    };



    //定时器
    protected AlarmManager alarmManager;
    /**
     * Request code 0 with no flags; stopAlarmTimer cancels through this same object.
     */
    private PendingIntent alarmIntent;

    /**
     * The alarms are one-shot, so each firing first books the next one 240000 ms (4 minutes)
     * ahead; the chain then continues even if the check below returns early.
     */
    protected BroadcastReceiver alarmReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            logDebug("On AlarmTimer >>> -----------------------------------");
            startAlarmTimer(240000);
            ensureWsSession();
        }
    };

    /**
     * Zero until the first connectivity broadcast after registerReceivers, which resets it.
     */
    protected long lastConnectivityTime = 0;
    /**
     * CONNECTIVITY_CHANGE is a sticky broadcast, so one is delivered as soon as the receiver is
     * registered; the zero check below records that first delivery without acting on it.
     */
    protected BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            logDebug("Connectivity Changed: " + networkDetail());
            logDebug("Connectivity Changed: " + NetworkUtils.getNetworkTypeName(WbSessionClient.this.context));
            if(0 != lastConnectivityTime) {
                logDebug("Connectivity call ensureWsSession.");
                ensureWsSession();
            }
            lastConnectivityTime = System.currentTimeMillis();
        }
    };

    /**
     * After a screen-on, ensureWsSession only queues the background check; the error counter is
     * then zeroed right away, which lifts the doLogin throttle for the next attempt.
     */
    protected BroadcastReceiver screenOnReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            logDebug("Screen ON");
            ensureWsSession();
            logDebug(String.format("mServerErrorCount = %s", serverErrorCount));
            serverErrorCount = 0;
        }
    };

    /**
     * Runs on the ensureExecutor thread. It waits, then picks the first matching case in order: a
     * stale ping, a logged-in user with no session, a WebSocket error, an HTTP error, and so on.
     * Each case reconnects the socket, calls reLogin, or does nothing.
     */
    private void runEnsureWsSession() {
        logDebug("mEnsureWsSessionRun: enter >>>");

        isEnsureRunning = true;
        isEnsureFinished = true;
        try {
            // The 10 s wait when already connected gives the ping sent by ensureWsSession time to
            // be answered before the check below; otherwise a 2 s pause is enough.
            if(isHttpLogin && isWsConnected) {
                Thread.sleep(10000);
                logDebug("mEnsureWsSessionRun: enter, wait 10s <<<");
            }else {
                Thread.sleep(2000);
                logDebug("mEnsureWsSessionRun: enter, wait 2s <<<");
            }

        } catch (InterruptedException e) {
            ThrowableExtension.printStackTrace(e);
        }
        // Cleared after the sleep, so ensureWsSession may queue another run while this one
        // decides; the single-thread executor still runs them one after another.
        isEnsureRunning = false;

        //是否有网络
        if(!isNetworkAvailable()) {
            logDebug("mEnsureWsSessionRun: no Network, return");
            return;
        }

        logDebug("mEnsureWsSessionRun: mIsHttpLogin = " + isHttpLogin
                + " mIsWsConnected = " + isWsConnected
                + " mIsHttpServerError = " + isHttpServerError
                + " mIsWsServerError = " + isWsServerError
                + " mServerErrorCount = " + serverErrorCount);

        // A negative difference means nothing has been received since the last ping, which was
        // sent before the 10 s sleep. For example, a ping at t=100000 and a last receive at
        // t=95000 give -5000, so the socket is treated as dead and reconnected.
        if (isHttpLogin && isWsConnected && PomeloManager.getInstanceFromApp().getLastReceiveTime() - PomeloManager.getInstanceFromApp().getLastPingTime() < 0) {
            logDebug("mEnsureWsSessionRun:call connect, 最后一个pong包或者最后一个消息包的时间应该大于最后一个ping时间，因为本线程已经sleep了10s");
            // Marked disconnected before reconnecting so that other callers, such as httpRequest,
            // refuse work until wsCreateSession succeeds again.
            isWsConnected = false;
            connect(wsHost,wsPort, userUid, "ensureWsSession");
            return;
        }
        // Logged in over HTTP but without a WebSocket session or error, so only the socket
        // connection is redone; the session follows through onConnected.
        if(isHttpLogin && !isWsConnected && !isWsServerError) {
            logDebug("");
            logDebug(String.format("mEnsureWsSessionRun: mUserUid = %s, mWsHost = %s, mWsPort = %s", userUid, wsHost, wsPort));
            connect(wsHost,wsPort, userUid, "ensureWsSession");
        } else if (isWsServerError) {
            logDebug("mEnsureWsSessionRun: reLogin when mIsWsServerError");
            reLogin();
        } else if (isHttpServerError) {
            logDebug("mEnsureWsSessionRun: reLogin when mIsHttpServerError");
            reLogin();
        } else if(isHttpLogin && !isWsConnected && !isWsServerError && PomeloManager.getInstanceFromApp().isConnected()) {
            //当http OK，ws socket连接也ok，但是ws socket api createConnection无返回的时候
            logDebug("mEnsureWsSessionRun: reLogin, 当http OK， ws socket连接也ok，但是ws socket api createConnection无返回的时候");
            serverErrorCount++;
            reLogin();
        } else if(isHttpLogin && isWsConnected && !isWsServerError && !isHttpServerError) {
            if(!PomeloManager.getInstanceFromApp().isConnected()) {
                logDebug("mEnsureWsSessionRun: reconnect, http ok, ws socket ok, WsService !isConnected, 立即ws 重连");
                logDebug(String.format("mEnsureWsSessionRun: mUserUid = %s, mWsHost = %s, mWsPort = %s", userUid, wsHost, wsPort));
                connect(wsHost, wsPort, userUid, "ensureWsSession");
            } else if(System.currentTimeMillis() - PomeloManager.getInstanceFromApp().getLastReceiveTime() > 5 * 60 * 1000) {
                logDebug("mEnsureWsSessionRun: reconnect, http ok, ws socket ok, 最后一个接收包与当前时间间隔超过5分钟， 立即ws 重连");
                logDebug(String.format("mEnsureWsSessionRun: mUserUid = %s, mWsHost = %s, mWsPort = %s", userUid, wsHost, wsPort));
                connect(wsHost, wsPort, userUid, "ensureWsSession");
            } else {
                logDebug("mEnsureWsSessionRun: do nothing when connected, all status ok");
            }
        } else {
            // Fallback when no earlier case matched; it reconnects only when logged in and more
            // than 300000 ms have passed since the last received packet.
            long dt = System.currentTimeMillis() - PomeloManager.getInstanceFromApp().getLastReceiveTime();
            if(isHttpLogin && dt > 5 * 60 * 1000) {
                logDebug("mEnsureWsSessionRun: reconnect, http ok, ws socket ok, 最后一个接收包与当前时间间隔超过5分钟， 立即ws 重连");
                logDebug(String.format("mEnsureWsSessionRun: mUserUid = %s, mWsHost = %s, mWsPort = %s", userUid, wsHost, wsPort));
                connect(wsHost, wsPort, userUid, "ensureWsSession");
            }
        }

        isEnsureFinished = false;
    }


    /**
     * Always tears down first, so leftover receivers, flags and pending callbacks from an earlier
     * session cannot leak in. When wsCreateSession calls this with the stored credentials, the
     * arguments are read before uiLogout blanks the fields, and doLogin writes them back.
     */
    public void uiLogin(String username, String password) {
        logDebug(String.format("uiLogin userName = %s", username));
        this.uiLogout();
        this.registerReceivers();
        this.doLogin(username, password);
    }
    
    /**
     * Receivers go first so that no ensure check is triggered mid-teardown. Pending callbacks are
     * cleared last, so replies that arrive late find no callback.
     */
    public void uiLogout() {
        logDebug("uiLogout >>>");

        this.unregisterReceivers();
        this.resetStatus();
        this.stopConnection();
        this.clearPendingRequests();

        logDebug("uiLogout <<<");
    }

    /**
     * Only loads the persisted gate, HTTPS host, token and credentials into fields. It opens no
     * connection, leaves the status flags alone, and does not read the ws_host, ws_port or expiry
     * keys.
     */
    public void restoreConnection() {
        this.gateHost = SecurityPreferences.getString(this.context, SecurityPreferences.securityPrefsName, "gate_host");
        this.gatePort = SecurityPreferences.getInt(this.context, SecurityPreferences.securityPrefsName, "gate_port");
        this.httpsHost = SecurityPreferences.getString(this.context, SecurityPreferences.securityPrefsName, "http_host");
        this.httpsPort = SecurityPreferences.getInt(this.context, SecurityPreferences.securityPrefsName, "http_port");
        this.accessToken = SecurityPreferences.getString(this.context, SecurityPreferences.securityPrefsName, "access_token");
        this.userUid = SecurityPreferences.getSpUid(this.context);
        this.userName = SecurityPreferences.getUserName(this.context);
        this.password = SecurityPreferences.getPassword(this.context);

        // The token is masked in the log line.
        logDebug(String.format("restoreConnection >>> mGateHost = %s, mGatePort = %s, mAccessToken = %s, mUserUid = %s",
                                this.gateHost,
                                this.gatePort,
                                "******",
                                this.userUid));
    }

    /**
     * Resetting the time makes the receiver skip the broadcast delivered on registration;
     * registration errors are printed and ignored.
     */
    protected void registerReceivers() {
        this.lastConnectivityTime = 0;
        try {
            this.context.registerReceiver(this.connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
            this.context.registerReceiver(this.screenOnReceiver, new IntentFilter("android.intent.action.SCREEN_ON"));
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Unregistering a receiver that is not registered throws, which is caught here, so uiLogout is
     * harmless before any login.
     */
    protected void unregisterReceivers() {
        logDebug("unregisterReceiver >>>");
        try {
            this.context.unregisterReceiver(this.connectivityReceiver);
            this.context.unregisterReceiver(this.screenOnReceiver);
        } catch (Exception e) {
            logDebug("Exception: Receiver not registered");
        }
        logDebug("unregisterReceiver <<<");
    }

    protected void reLogin() {
        logDebug("reLogin");
        // Example: with an expiry two days away, ttl is 172800000 ms, above the 86400000 ms limit,
        // so only the session is checked; with 12 hours left, doLogin runs instead.
        long ttl = accessTokenExpireAt - System.currentTimeMillis();
        //状态正常且 token 有效期超过一天时只确认会话，否则重新登录
        if(!isHttpServerError && !isWsServerError && isHttpLogin && accessToken.length() > 0 && ttl > 60 * 60 * 24 * 1000) {
            this.ensureWsSession();
        } else {
            this.doLogin(userName, password);
        }
    }

    /**
     * Blanks the stored credentials too, so a later reLogin or doLogin with these fields returns
     * early on the empty check; the token, uid and host fields are kept.
     */
    protected void resetStatus() {
        logDebug("resetStatus >> mIsHttpLogin = false");
        isHttpLogin = false;
        isWsConnected = false;
        logDebug(String.format("resetStatus mIsWsConnected = %s", isWsConnected));
        isWsServerError = false;
        isHttpServerError = false;
        serverErrorCount = 0;
        userName = "";
        password = "";
        logDebug(String.format("resetStatus mIsWsConnected = %s, mIsWsServerError = %s", isWsConnected, isWsServerError));
    }

    /**
     * Drops all outstanding WebSocket callbacks; requestId returns to 1, and because wsRequest
     * increments before use, the next id sent is 2.
     */
    protected void clearPendingRequests() {
        if (responseCallbacks != null) {
            responseCallbacks.clear();
        }
        if (pendingRequests != null) {
            pendingRequests.clear();
        }
        requestId = 1;
    }

    /**
     * Cancels the alarm before disconnecting, so no alarm-driven ensure check reconnects a session
     * that is being shut down.
     */
    protected void stopConnection() {
        this.stopAlarmTimer();
        PomeloManager.getInstanceFromApp().disconnect();
    }




    /**
     * 选择网关主机
     */
    protected void httpConfig() {
        String _apiUrl = String.format("",
                "https://config.example/get_bb_config.json",
                "industryId",
                "");
        logDebug(String.format("httpConfig WeiBangHttpConfigUrl = %s", _apiUrl));
        // Failures reach this callback through callFailure as an object holding only code 8, which
        // fails the 200 test and falls to the fallback config URL below.
        doHttpGet(_apiUrl, new JsonCallback() {
            @Override
            public void onResult(JSONObject response) {
                if(response == null) {
                    return;
                }

                int responseCode = JsonUtil.getInt(response, "code");
                if(200 == responseCode) {
                    JSONObject jsonObject = JsonUtil.getJsonObject(response, "data");
                    int server_repair_status = JsonUtil.getInt(jsonObject, "server_repair_status");
                    // A non-zero repair status ends the login chain here and posts a WB_LOGIN
                    // event carrying the server's description, or a built-in default text.
                    if(server_repair_status != 0) {
                        String server_repair_des = JsonUtil.getString(jsonObject, "server_repair_des", "服务器维护中，预计将进行10分钟，请耐心等待。");
                        WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_LOGIN, 16, server_repair_des, server_repair_des);
                        return;
                    }

                    JSONObject httpsServerObj = JsonUtil.getJsonObject(jsonObject, "https_server");
                    gateHost = JsonUtil.getString(httpsServerObj, "httpsgatehost");
                    gatePort = JsonUtil.getInt(httpsServerObj, "httpsgateport");

                    // The gate is persisted and dispatch continues only when both host and port
                    // are valid; otherwise the chain stops without an event.
                    if(!TextUtils.isEmpty(gateHost) && gatePort > 0) {
                        SecurityPreferences.putString(context, SecurityPreferences.securityPrefsName, "gate_host", gateHost);
                        SecurityPreferences.putInt(context, SecurityPreferences.securityPrefsName, "gate_port", gatePort);
                        httpDispatch();
                    }

                } else {
                    // Second config source from ServerSetting. Unlike the first, it neither checks
                    // repair status nor persists the gate.
                    doHttpGet(ServerSetting.url(context, "https", "get_bb_config.json", "https://203.0.113.61/get_bb_config.json"), new JsonCallback() {
                        @Override
                        public void onResult(JSONObject response) {

                            if(response == null) {
                                return;
                            }

                            int responseCode = JsonUtil.getInt(response, "code");
                            String responseMessage = JsonUtil.getString(response, "");
                            if(200 == responseCode) {
                                JSONObject jsonObject = JsonUtil.getJsonObject(response, "data");
                                JSONObject httpsServerObj = JsonUtil.getJsonObject(jsonObject, "https_server");
                                gateHost = JsonUtil.getString(httpsServerObj, "httpsgatehost");
                                gatePort = JsonUtil.getInt(httpsServerObj, "httpsgateport");

                                if(!TextUtils.isEmpty(gateHost) && gatePort > 0) {
                                    httpDispatch();
                                }

                            } else {
                                // Setting the HTTP error flag makes the next runEnsureWsSession
                                // call reLogin, and the counter feeds the doLogin throttle.
                                serverErrorCount++;
                                isHttpServerError = true;
                                WbEvent.postCodeText(WbEvent.ActionType.WB_LOGIN, responseCode, responseMessage);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 选择接入主机
     */
    protected void httpDispatch() {
        // Second step of the login chain: asks the gate for the HTTPS login host, then goes on to
        // httpLogin.
        JSONObject _httpParams = new JSONObject();
        try {
            _httpParams.put("username", userName);
            _httpParams.put("version", appVersionName);
            _httpParams.put("version_code", appVersionCode);
            _httpParams.put("device_type", deviceType);
            _httpParams.put("unit_type", unitType);
            _httpParams.put("industryId", "");
        } catch (Exception e) {
            Timber.i("httpDispatch _httpParams exception error, return.");
            return;
        }
        // Posts to the gate found by httpConfig or loadGateConfig; a transport failure arrives as
        // code 8 and takes the error branch below.
        doWBHttpPost(gateHost, gatePort, "dispatchByAndroidMoblie", _httpParams, new JsonCallback() {
            @Override
            public void onResult(JSONObject response) {
                int responseCode = JsonUtil.getInt(response, "code");
                String responseMessage = JsonUtil.getString(response, "");
                if(200 == responseCode) {
                    JSONObject jsonObject = JsonUtil.getJsonObject(response, "data");
                    httpsHost = JsonUtil.getString(jsonObject, "httpshost");
                    httpsPort = JsonUtil.getInt(jsonObject, "httpsport");
                    // Only a valid host and port is persisted and moves the chain on to httpLogin.
                    if(!TextUtils.isEmpty(httpsHost) && httpsPort > 0) {
                        SecurityPreferences.putString(context, SecurityPreferences.securityPrefsName, "http_host", httpsHost);
                        SecurityPreferences.putInt(context, SecurityPreferences.securityPrefsName, "http_port", httpsPort);
                        httpLogin();
                    }
                } else {
                    // Marks an HTTP error for the ensure loop and reports the code as a WB_LOGIN
                    // event.
                    serverErrorCount++;
                    isHttpServerError = true;
                    WbEvent.postCodeText(WbEvent.ActionType.WB_LOGIN, responseCode, responseMessage);
                }
            }
        }, null);
    }
    /**
     * Sends the same dispatch request as httpDispatch, but on success only updates httpsHost and
     * httpsPort in memory. It persists nothing, starts no login and sets no error flags.
     */
    public void httpDispatchForHost() {
        JSONObject _httpParams = new JSONObject();
        try {
            _httpParams.put("username", userName);
            _httpParams.put("version", appVersionName);
            _httpParams.put("version_code", appVersionCode);
            _httpParams.put("device_type", deviceType);
            _httpParams.put("unit_type", unitType);
            _httpParams.put("industryId", "");
        } catch (Exception e) {
            Timber.i("httpDispatch _httpParams exception error, return.");
            return;
        }
        doWBHttpPost(gateHost, gatePort, "dispatchByAndroidMoblie", _httpParams, new JsonCallback() {
            @Override
            public void onResult(JSONObject response) {
                int responseCode = JsonUtil.getInt(response, "code");
                JsonUtil.getString(response, "");
                if(200 == responseCode) {
                    JSONObject jsonObject = JsonUtil.getJsonObject(response, "data");
                    httpsHost = JsonUtil.getString(jsonObject, "httpshost");
                    httpsPort = JsonUtil.getInt(jsonObject, "httpsport");
                }
            }
        }, null);
    }

    /** 用户登陆校验 */
    protected void httpLogin() {
        // The username is transformed and Base64-encoded here, and wsCreateSession repeats the
        // same transformation, so the two must stay in step.
        String user = Base64.encodeToString(CryptoUtil.rc4Crypt("", userName).getBytes(), Base64.DEFAULT);
        String passwd = EncodeUtils.encode(password);
        JSONObject _httpParams = new JSONObject();
        try {
            _httpParams.put("username", user);
            _httpParams.put("password", passwd);
            _httpParams.put("sockettype", socketType);
            _httpParams.put("version", appVersionName);
            _httpParams.put("version_code", appVersionCode);
            _httpParams.put("device_type", deviceType);
            _httpParams.put("device_token", deviceToken);
            _httpParams.put("industryId", "");
        } catch (Exception e) {
            Timber.i("httpLogin _httpParams exception error, return.");
            return;
        }
        // Third step of the login chain, sent to the host chosen by httpDispatch; success leads to
        // the WebSocket connect.
        doWBHttpPost(httpsHost, httpsPort, "industryUserLogin", _httpParams, new JsonCallback() {
            @Override
            public void onResult(JSONObject response) {
                Timber.i(String.format("httpLogin >>> responseData = %s", response));
                int responseCode = JsonUtil.getInt(response, "code");
                final String responseMessage = JsonUtil.getString(response, "");
                // On success the login flag is set and the HTTP error cleared before the socket is
                // connected; isWsConnected stays false until wsCreateSession succeeds.
                if(200 == responseCode) {
                    Timber.i("httpLogin mIsHttpLogin = true when REQUEST_MSG_CODE_200");
                    isHttpLogin = true;
                    isHttpServerError = false;
                    JSONObject jsonObject = JsonUtil.getJsonObject(response, "data");
                    wsHost = JsonUtil.getString(jsonObject, "host");
                    wsPort = JsonUtil.getInt(jsonObject, "port");
                    apiHost = JsonUtil.getString(jsonObject, "https_host");
                    apiPort = JsonUtil.getInt(jsonObject, "https_port");
                    String httpHost = JsonUtil.getString(jsonObject, "http_host");
                    int httpPort = JsonUtil.getInt(jsonObject, "http_port");
                    isFirstLogin = JsonUtil.getInt(jsonObject, "isFirstLogin") != 0;
                    sessionExtraString = JsonUtil.getString(jsonObject, "");
                    sessionExtraCode = JsonUtil.getInt(jsonObject, "");
                    userUid = JsonUtil.getString(jsonObject, "uid");
                    accessToken = JsonUtil.getString(jsonObject, "access_token");
                    // The ttl is added to a millisecond clock, so it is taken as milliseconds; a
                    // ttl of 604800000 puts the expiry one week ahead, which reLogin and
                    // checkTokenValid compare against.
                    accessTokenExpireAt = System.currentTimeMillis() + JsonUtil.getLong(jsonObject, "access_token_ttl");
                    // Later SapiBaseUrlManager requests carry the new token as x-access-token.
                    SapiBaseUrlManager.getInstance().addDefaultHeader("x-access-token", accessToken);

                    SecurityPreferences.putString(context, SecurityPreferences.securityPrefsName, "login_api_host", httpHost);
                    SecurityPreferences.putInt(context, SecurityPreferences.securityPrefsName, "login_api_port", httpPort);
                    SecurityPreferences.putInt(context, SecurityPreferences.securityPrefsName, "api_port", apiPort);
                    SecurityPreferences.putString(context, SecurityPreferences.securityPrefsName, "api_host", apiHost);
                    SecurityPreferences.putInt(context, SecurityPreferences.securityPrefsName, "api_port", apiPort);
                    SecurityPreferences.putString(context, SecurityPreferences.securityPrefsName, "ws_host", wsHost);
                    SecurityPreferences.putInt(context, SecurityPreferences.securityPrefsName, "ws_port", wsPort);
                    SecurityPreferences.putString(context, SecurityPreferences.securityPrefsName, "", sessionExtraString);
                    SecurityPreferences.putInt(context, SecurityPreferences.securityPrefsName, "", sessionExtraCode);
                    SecurityPreferences.putString(context, SecurityPreferences.securityPrefsName, "access_token", accessToken);
                    SecurityPreferences.putLong(context, SecurityPreferences.securityPrefsName, "access_token_expire_at", accessTokenExpireAt);
                    Timber.i(String.format("httpLogin >>> mAccessTokenExpireAt = %s", TimeUtils.formatDateTime(accessTokenExpireAt)));

                    // Only opens the socket; the session request itself goes out from onConnected
                    // once PomeloManager reports CONNECTED.
                    connect(wsHost,wsPort, userUid, "httpLogin");
                } else {
                    Timber.i("httpLogin mIsHttpLogin = false when !REQUEST_MSG_CODE_200");
                    // Code 8 is also what callFailure produces for network and transport failures,
                    // so those count as server errors and are retried by the ensure loop. Any
                    // other code clears the login flag instead.
                    if (8 == responseCode) {
                        serverErrorCount++;
                        isHttpServerError = true;
                    } else {
                        isHttpLogin = false;
                        isHttpServerError = false;
                    }
                    // Every non-200 result is reported, whichever branch was taken.
                    WbEvent.postCodeText(WbEvent.ActionType.WB_LOGIN, responseCode, responseMessage);
                }
            }
        }, null);
    }

    /**
     * 处理连接状态变化
     */
    @Override
    public void onStatusChanged(PomeloManager.ConnectionStatus status) {
        // Maps socket states onto the session flags: CONNECTED starts the session request, the
        // listed NOTCONNECTED states mark a plain disconnect, and UNREACHABLE marks a WebSocket
        // server error.
        logDebug("handleStatus = " + status.name());
        switch(status) {
            case CONNECTED:
                onConnected();
                break;
            case NOTCONNECTED_USERDISCONNECT:
            case NOTCONNECTED_UNKNOWNREASON:
            case NOTCONNECTED_HEARTBEAT_FAIL:
            case NOTCONNECTED_NETERROR:
            case NOTCONNECTED_WAITINGFORINTERNET:
                onDisconnected();
                break;
            case NOTCONNECTED_UNREACHABLE:
                onWsServerError();
                break;
        }
    }

    /**
     * Every reconnect in this class goes through here, carrying the uid from the last login; the
     * caller name is used only in the log.
     */
    private void connect(String host, int port, String uid, String fromStr) {
        logDebug(String.format("connect >>> host = %s, port = %s, uid = %s, fromStr = %s", host, port, uid, fromStr));

        PomeloManager.getInstanceFromApp().connect(host, port, uid);
    }

    /** 创建用户通道请求 */
    protected void wsCreateSession() {
        logDebug("--------------------------------wsCreateSession");

        // Same username transformation as httpLogin; the session request also carries the access
        // token from the HTTPS login.
        final String user = Base64.encodeToString(CryptoUtil.rc4Crypt("", userName).getBytes(), Base64.DEFAULT);
        JSONObject _wsParams = new JSONObject();
        try {
            _wsParams.put("uid",userUid);
            _wsParams.put("username", user);
            _wsParams.put("token", accessToken);
            _wsParams.put("version", appVersionName);
            _wsParams.put("version_code", appVersionCode);
            _wsParams.put("sockettype", socketType);
            _wsParams.put("device_type", deviceType);
            _wsParams.put("unit_type", unitType);
            _wsParams.put("device_token", deviceToken);
            _wsParams.put("network_type", networkType());
            _wsParams.put("network_detail", networkDetail());
            _wsParams.put("industryId", "");
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            return;
        }

        logDebug(String.format("wsCreateSession >>> mAccessToken = %s", "******"));
        // Sent over the socket with a fresh request id; onMessage routes the reply to this
        // callback by that id.
        wsRequest("connector.entryHandler.connect",
                _wsParams, new JsonCallback() {
            @Override
            public void onResult(JSONObject response) {
                logDebug(String.format("connector.handler.connect response = %s", response.toString()));

                final int responseCode = JsonUtil.getInt(response, "code");
                final String responseMessage = JsonUtil.getString(response, "");

                // A 200 reply is the only point at which the session counts as fully connected:
                // all error flags and the error counter are cleared.
                if(200 == responseCode) {
                    isWsConnected = true;
                    isHttpLogin = true;
                    isWsServerError = false;
                    isHttpServerError = false;
                    serverErrorCount = 0;
                    wsConnectTime = TimeUtils.getCurrentTimeMillis();
                    logDebug(String.format("wsCreateSession mIsWsConnected = %s, mIsWsServerError = %s", isWsConnected, isWsServerError));
                    SapiBaseUrlManager.getInstance().onLoginOrReconnect("connect");
                    SapiBaseUrlManager.getInstance().addDefaultHeader("x-access-token", accessToken);
                } else if(512 == responseCode) {
                    uiLogin(userName, password);
                } else {
                    // Any other code marks a WebSocket error and drops the socket, so the next
                    // ensure run calls reLogin, which then does a full doLogin.
                    isWsConnected = false;
                    isWsServerError = true;
                    serverErrorCount++;
                    PomeloManager.getInstanceFromApp().disconnect();
                    logDebug(String.format("wsCreateSession mIsWsConnected = %s, mIsWsServerError = %s", isWsConnected, isWsServerError));
                }
                // Posted for every reply code. isFirstLogin is cleared afterwards, so only the
                // first session after a first login reports true.
                WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_LOGIN, responseCode, responseMessage, isFirstLogin);
                isFirstLogin = false;
            }
        });
    }

    /**
     * Syncs the certificate, fetches the config, sets the gate host and port in memory only, and
     * hands the raw config to the callback. It then refreshes the HTTPS host through
     * httpDispatchForHost.
     */
    public void loadGateConfig(final JsonCallback callback) {

        syncCertificate(new VoidCallback() {
            @Override
            public void onComplete() {

                String _apiUrl = String.format("",
                        "https://config.example/get_bb_config.json",
                        "industryId",
                        "");
                logDebug(String.format("uiHttpVersionInfo configUrl = %s", _apiUrl));
                doHttpGet(ServerSetting.url(context, "https", "get_bb_config.json", _apiUrl), new JsonCallback() {
                    @Override
                    public void onResult(JSONObject responseData) {

                        // Failure paths deliver a non-null object from callFailure, so they pass
                        // this check and are parsed like a success.
                        if(responseData == null) {
                            Timber.i("uiHttpVersionInfo responseData, message = null, return.");
                            return;
                        }

                        JSONObject dataObj = JsonUtil.getJsonObject(responseData, "data");
                        JSONObject httpsServerObj = JsonUtil.getJsonObject(dataObj, "https_server");
                        gateHost = JsonUtil.getString(httpsServerObj, "httpsgatehost");
                        gatePort = JsonUtil.getInt(httpsServerObj, "httpsgateport");

                        Timber.i(String.format("uiHttpVersionInfo mGateHost = %s, mGatePort = %s", gateHost, gatePort));
                        // The callback runs before httpDispatchForHost, so a caller such as
                        // dispatchPost posts to the new gate at once, without waiting for the
                        // HTTPS host refresh.
                        if(callback != null) {
                            callback.onResult(responseData);
                        }
                        httpDispatchForHost();
                    }
                });
            }
        });
    }

    /**
     * Builds a reply holding only the given code and passes it to the callback, so callers handle
     * failures on the same path as replies; every caller in this class passes 8.
     */
    protected void callFailure(JsonCallback callback, int code) {
        JSONObject response = new JSONObject();

        try {
            response.put("code", code);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            return;
        }

        if(callback != null) {
            callback.onResult(response);
        }
    }

    /**
     * Stores the listener for server pushes; onMessage reads it for each push message.
     */
    public void setNotifyListener(JsonEventListener listener) {
        this.notifyListener = listener;
    }

    protected void syncCertificate(final VoidCallback callback) {

        // The tag saved by the previous sync is sent as syncTag.
        String serverSslCertificateAes256SyncTag = SecurityPreferences.getServerSslCertificateAes256SyncTag(context);
        if(TextUtils.isEmpty(serverSslCertificateAes256SyncTag) || serverSslCertificateAes256SyncTag.compareToIgnoreCase("") < 0) {
            serverSslCertificateAes256SyncTag = "";
        }
        logDebug(String.format("httpSSLCertificate >>> syncTag = %s", serverSslCertificateAes256SyncTag));

        JSONObject params = new JSONObject();
        try {
            params.put("syncTag", serverSslCertificateAes256SyncTag);
            params.put("industryId", "");
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        // The path is empty, so doHttpNormalPost posts to the ServerSetting URL unchanged.
        doHttpNormalPost(ServerSetting.url(context, "http", "sync_certificate", ""), "", params,
                (JSONObject responseData) -> {
                    logDebug(String.format("httpSSLCertificate >>> responseData = %s", responseData));

                    String syncTag = JsonUtil.getString(responseData, "syncTag");
                    String encryptedCa = JsonUtil.getString(responseData, "encryptCA");
                    String legalHosts = JsonUtil.getString(responseData, "legalHosts");
                    String encryptedCaSID = JsonUtil.getString(responseData, "encryptSha256");
                    String caSID = JsonUtil.getString(responseData, "sha256");
                    String oldSyncTag = SecurityPreferences.getServerSslCertificateAes256SyncTag(context);

                    // Legal hosts and certificate hashes are replaced only when the returned tag
                    // differs from the stored one; the tag itself is stored every time.
                    if(!TextUtils.equals(oldSyncTag, syncTag)) {
                        SecurityPreferences.setLegalHostNamesVerifier(context, legalHosts);
                        SecurityPreferences.setSslCerEncryptSha256(context, encryptedCaSID);
                        SecurityPreferences.setSslCerDecryptSha256(context, caSID);
                    }

                    SecurityPreferences.setServerSslCertificateSyncTag(context, syncTag);
                    // A new certificate is stored and both HTTP stacks are rebuilt at once, so
                    // every request after this one uses it.
                    if(!TextUtils.isEmpty(encryptedCa)) {
                        SecurityPreferences.setServerSslCertificate(context, encryptedCa);
                        initHttpClientConfig();
                        SapiBaseUrlManager.getInstance().loadCertificate();
                    }
                    // Failures also reach this lambda through callFailure, so onComplete runs
                    // whether or not the sync succeeded, and doLogin and loadGateConfig carry on
                    // either way.
                    if(callback != null) {
                        callback.onComplete();
                    }
                },
                null);
    }

    /**
     * Goes over the WebSocket rather than HTTP, and only while a session exists; otherwise the
     * callback gets code 8 straight away.
     */
    public void httpRequest(final String route, final JSONObject msg, final JsonCallback callback) {
        if(!isWsConnected || msg == null || TextUtils.isEmpty(route)) {
            callFailure(callback, 8);
            logDebug("httpRequest !mIsWsConnected or route, msg == null, return.");
            return;
        }
        wsRequest(route, msg, callback);
    }

    /**
     * Plain pass-through to doHttpGet, so it uses the same headers, cache and code-8 failures.
     */
    public void httpGet(String url, final JsonCallback callback) {
        doHttpGet(url, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                if(callback != null) {
                    callback.onResult(responseData);
                }
            }
        });
    }

    /**
     * Progress, success and failure are reported through the ConnectionCallback, as doHttpFileGet
     * describes.
     */
    public void download(String url, File file, final ConnectionCallback callback) {
        doHttpFileGet(url, file, callback);
    }

    public void httpPost(String url, final JsonCallback callback) {
        // setTimeout changes the shared static client, so the value applies to whichever request
        // starts next, not only to this one.
        httpClient.setTimeout(30000);
        doJsonHttpPost(url, null,  null, "application/json", "", callback, null);
    }

    protected void doWBHttpPost(final String api_host, final int api_port, final String api_path,  JSONObject params, final JsonCallback callback, final ConnectionCallback progressCallback) {
        String message = "";
        if(TextUtils.isEmpty(api_path) || TextUtils.isEmpty(api_host) || api_port == 0 || params == null) {
            callFailure(callback, 8);
            Timber.i("doWBHttpPost the params has null value, return.");
            return;
        }
        if(!isNetworkAvailable()) {
            callFailure(callback, 8);
            Timber.i("doWBHttpPost: no Network, return");
            return;
        }
        String host = String.format(Locale.US, "https://%s:%d/", api_host.trim(), api_port);
        String _apiUrl = host + api_path;
        String paramString = params.toString();
        Timber.i(String.format("doWBHttpPost  params = %s", paramString));
        // Despite the variable name this is a SHA-1 hex of path plus body. It looks up the server
        // key saved for an identical earlier request, which handleHttpResponse later uses to serve
        // a "nochange" reply from cache.
        String localKeyMd5 = CryptoUtil.sha1Hex(api_path + paramString);
        String serverKeyMd5 = WBResponseDef.getServerKeyFromLocal(localKeyMd5);
        Timber.i(String.format("doWBHttpPost >>> localKeyMd5 = %s, serverKeyMd5 = %s", localKeyMd5, serverKeyMd5));
        // Example: a 3000-character body is gzipped and sent as application/wb-gzip-json with a 30
        // s timeout, while a 500-character body goes as a UTF-8 string with 10 s.
        if(paramString.length() > 2048) {
            //是否zip
            byte[] zipBytes = zipMessage(paramString);
            if(zipBytes == null || zipBytes.length == 0) {
                message = "doWBHttpPost after zip, param = null, return.";
                callFailure(callback, 8);
                Timber.i(message);
                return;
            }
            ByteArrayEntity byteArrayEntity = new ByteArrayEntity(zipBytes);
            httpClient.setTimeout(30000);
            Header headerList[] = new Header[] {
                    new BasicHeader("x-access-token", accessToken),
                    new BasicHeader("my-uid", userUid),
                    new BasicHeader("my_uid", userUid),
                    new BasicHeader("", serverKeyMd5),
            };
            Timber.i(String.format("doWBHttpPost do zip _apiUrl = %s, content length = %s, mUserUid = %s, mAccessToken = %s", _apiUrl, byteArrayEntity.getContentLength(), userUid, "******"));
            doJsonHttpPost(_apiUrl, headerList, byteArrayEntity, "application/wb-gzip-json", localKeyMd5, callback, progressCallback);
        } else {
            StringEntity stringEntity = null;
            try {
                stringEntity = new StringEntity(params.toString(),"UTF-8");
            } catch (UnsupportedCharsetException e) {
                ThrowableExtension.printStackTrace(e);
            }
            if(stringEntity == null) {
                callFailure(callback, 8);
                message = "doWBHttpPost StringEntity = null, return.";
                Timber.i(message);
                return;
            }
            httpClient.setTimeout(10000);
            // Export and to_excel paths get 30 s instead of the 10 s set just above.
            if(api_path.contains("export") || api_path.contains("to_excel")) {
                httpClient.setTimeout(30000);
            }

            Header headerList[] = new Header[] {
                    new BasicHeader("x-access-token", accessToken),
                    new BasicHeader("my-uid", userUid),
                    new BasicHeader("my_uid", userUid),
                    new BasicHeader("", serverKeyMd5),
            };

            Timber.i(String.format("doWBHttpPost not zip _apiUrl = %s, mUserUid = %s, mAccessToken = %s", _apiUrl, userUid, "******"));
            doJsonHttpPost(_apiUrl, headerList,  stringEntity, "application/wb-json", localKeyMd5, callback, progressCallback);
        }
    }

    /**
     * Public entry to doHttpNormalPost; host and path are joined with a slash unless the path is
     * empty.
     */
    public void doPost(String host, String path, final JSONObject params, final JsonCallback callback, final ConnectionCallback progressCallback) {
        doHttpNormalPost(host,
                path,
                params,
                callback,
                progressCallback);
    }


    /**
     * Posted to the main looper, so apiHost and apiPort are read when the runnable runs, not when
     * this is called; before any login they are empty and the request fails with code 8.
     */
    public void postToApi(final String route, final JSONObject msg, final JsonCallback callback, final ConnectionCallback progressCallback) {

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                doWBHttpPost(apiHost,
                        apiPort,
                        route,
                        msg,
                        callback,
                        progressCallback);
            }
        });
    }
    
    /**
     * Adds an industryId field to the caller's msg object. If the HTTPS host is still unknown,
     * only loadGateConfig(null) runs, and this request's callback is not called.
     */
    public void postToHttpsHost(final String route, final JSONObject msg, final JsonCallback callback) {
        if(msg != null) {
            try {
                msg.put("industryId", "");
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if(!TextUtils.isEmpty(httpsHost) && httpsPort > 0) {
                    doWBHttpPost(httpsHost,
                            httpsPort,
                            route,
                            msg,
                            callback, null);
                } else {
                    loadGateConfig(null);
                }
            }
        });
    }

    /**
     * With no gate known, the gate config is loaded first and the post is made from its callback,
     * using the gate values it has just set.
     */
    public void dispatchPost(final String route, final JSONObject msg, final JsonCallback callback) {
        if(msg != null) {
            try {
                msg.put("industryId", "");
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if(TextUtils.isEmpty(gateHost) || gatePort <= 0) {
                    loadGateConfig(new JsonCallback() {
                            @Override
                            public void onResult(JSONObject response) {
                                doWBHttpPost(gateHost,
                                        gatePort,
                                        route,
                                        msg,
                                        callback, null);
                            }
                     });
                } else {
                    doWBHttpPost(gateHost,
                            gatePort,
                            route,
                            msg,
                            callback, null);
                }
            }
        });
    }

    /**
     * Posts to apiHost and apiPort like postToApi, with no progress callback and no industryId
     * added.
     */
    public void postToDispatch(final String route, final JSONObject msg, final JsonCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                doWBHttpPost(apiHost,
                        apiPort,
                        route,
                        msg,
                        callback, null);
            }
        });
    }

    public String getUserName() {
        return userName;
    }

    /** 重置服务器错误计数(登录被限流的依据) */
    public void setCounter(long count) {
        // Narrowed from long, so values beyond int range wrap; doLogin refuses attempts while the
        // count is above 5 and the last try is under 180 s old.
        serverErrorCount = (int) count;
    }

    public String getUserUid() {
        return userUid;
    }

    public String getPassword() {
        return password;
    }

    public String getGateHost() {
        return gateHost;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /** 当前连接状态，用于日志 */
    public String getConnectionInfo() {
        // Locale.US keeps the ports and the counter in ASCII digits.
        return String.format(Locale.US, "uid = %s, ws = %s:%d, api = %s:%d, isHttpLogin = %s, isWsConnected = %s, serverErrorCount = %d",
                userUid, wsHost, wsPort, apiHost, apiPort, isHttpLogin, isWsConnected, serverErrorCount);
    }

    /**
     * Returns null on an IOException; both POST helpers treat null or empty output as a failure
     * and answer with code 8.
     */
    protected byte[] zipMessage(String paramString) {
        byte[] zipBytes = null;
        try {
            // 采用压缩算法压缩
            Timber.i(String.format("doneZcmp before zip message length = %s", paramString.length()));
            zipBytes = GzipUtil.compressToBytes(paramString);
            Timber.i(String.format("doneZcmp after zip message length = %s", zipBytes.length));
        }
        catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
            return null;
        }
        return zipBytes;
    }

    /**
     * All POST traffic ends here. An empty url returns without calling the callback. Success goes
     * through handleHttpResponse, and both failure overloads answer with code 8 and then call
     * onDisconnect.
     */
    protected void doJsonHttpPost(final String url, final Header headerList[],  final HttpEntity httpEntity, String contentType, final String localKeyMd5, final JsonCallback callback, final ConnectionCallback progressCallback) {
        if(TextUtils.isEmpty(url)) {
            return;
        }
        if(requestLog == null) {
            requestLog = new ProgressTimerHelper();
        }
        Timber.i(String.format("doJsonHttpResponseHandlerPost timeout = %s", httpClient.getConnectTimeout()));
        requestLog.addApi(url, TimeUtils.getCurrentTimeMillis());
        // Asynchronous; the handler methods below run when the library delivers the result.
        httpClient.post(context, url, headerList,  httpEntity, contentType, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] header, JSONObject response) {
                Timber.i(String.format("doJsonHttpResponseHandlerPost onSuccess, statusCode = %d, response = %s", statusCode, response));
                recordRequest(url);

                // The caller's callback gets the reply, possibly replaced from cache, before
                // progress onConnect and before the token check.
                handleHttpResponse(url, header, response, localKeyMd5, callback);

                if(progressCallback != null) {
                    progressCallback.onConnect();
                }

                // A 512 code triggers checkTokenValid after the caller has seen the reply; it logs
                // in again if the token is missing or has a day or less left.
                int code = JsonUtil.getInt(response, "code");
                if(512 == code) {
                    checkTokenValid();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Timber.i(String.format("doJsonHttpResponseHandlerPost onFailure1, statusCode = %d", statusCode));
                if(throwable != null && throwable.getMessage() != null) {
                    Timber.i(String.format("doJsonHttpResponseHandlerPost onFailure1, throwable = %s", throwable.getMessage()));
                    // Any failure whose message contains "cert" also posts a
                    // certificate-validation event, so the UI can react to a bad server
                    // certificate.
                    if(throwable.getMessage().contains("cert")) {
                        WbEvent.postAction(WbEvent.ActionType.WB_CERT_PATH_VALIDATOR_EXCEPTION);
                    }
                }
                if(responseString != null) {
                    Timber.i(String.format("doJsonHttpResponseHandlerPost onFailure1, response = %s", responseString));
                }
                recordRequest(url);
                callFailure(callback, 8);
                if(progressCallback != null) {
                    progressCallback.onDisconnect();
                }
            }

            // The library calls this overload when the error body parsed as JSON and the one above
            // otherwise; both are handled the same way.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Timber.i(String.format("doJsonHttpResponseHandlerPost onFailure2, statusCode = %d", statusCode));
                if(throwable != null && throwable.getMessage() != null) {
                    Timber.i(String.format("doJsonHttpResponseHandlerPost onFailure2, throwable = %s", throwable.getMessage()));
                    if(throwable.getMessage().contains("cert")) {
                        WbEvent.postAction(WbEvent.ActionType.WB_CERT_PATH_VALIDATOR_EXCEPTION);
                    }
                }
                if(errorResponse != null) {
                    Timber.i(String.format("doJsonHttpResponseHandlerPost onFailure2, response = %s", errorResponse.toString()));
                }
                recordRequest(url);
                callFailure(callback, 8);
                if(progressCallback != null) {
                    progressCallback.onDisconnect();
                }
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                if(progressCallback != null) {
                    // Sizes are cast to int, so values above Integer.MAX_VALUE wrap.
                    progressCallback.onProgress((int) bytesWritten, (int) totalSize);
                }
            }
        });
    }

    /**
     * Starts the HTTPS login chain. Empty credentials return with no event. Otherwise the
     * credentials are stored and attempts are throttled, and then the work moves to the main
     * looper.
     */
    protected void doLogin(String username, String passWord) {
        logDebug(String.format("doLogin, userName = %s, password = %s", username, "******"));
        logDebug("doLogin: mIsHttpLogin = " + isHttpLogin
                + " mIsWsConnected = " + isWsConnected
                + " mIsHttpServerError = " + isHttpServerError
                + " mIsWsServerError = " + isWsServerError
                + " mServerErrorCount = " + serverErrorCount);

        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(passWord)) { return; }

        this.userName = username;
        this.password = passWord;

        // 防止频繁登录
        long interval = System.currentTimeMillis() - lastLoginTime;
        logDebug(String.format("doLogin, but mServerErrorCount = %d, interval = %d", serverErrorCount, interval));
        // Example: with 6 errors and the last attempt 60 s ago it returns without updating
        // lastLoginTime, so the 180 s window counts from the last real attempt; with 5 errors it
        // goes ahead.
        if (serverErrorCount > 5 && interval < 180 * 1000) {
            logDebug("login, but too frequent, return");
            return;
        }
        lastLoginTime = System.currentTimeMillis();

        // Books an alarm 15 to 29 s out, so an ensure check follows every login attempt even if
        // the chain stalls.
        restartAlarmTimer();
        // 初始化后台服务域名
        SapiBaseUrlManager.getInstance().syncBaseUrl("login");

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Order of the chain: certificate sync, then httpConfig, httpDispatch and
                // httpLogin, then the socket connect, and finally wsCreateSession from
                // onConnected.
                syncCertificate(new VoidCallback() {
                    @Override
                    public void onComplete() {
                        httpConfig();
                    }
                });
            }
        });
    }

    /**
     * Like doWBHttpPost but takes a full base URL. It sends application/json, adds a
     * content-encoding gzip header when compressing, and uses 30 s for zipped bodies and 10 s
     * otherwise. params must be non-null because toString is called on it.
     */
    protected void doHttpNormalPost(String api_host, String api_path,  JSONObject params, final JsonCallback callback, final ConnectionCallback progressCallback) {
        String message = "";
        if(!isNetworkAvailable()) {
            callFailure(callback, 8);
            Timber.i("doHttpNormalPost: no Network, return");
            return;
        }
        String _apiUrl = api_host;
        if(!TextUtils.isEmpty(api_path)) {
            _apiUrl = api_host + "/" + api_path;
        }
        String paramString = params.toString();
        // With an empty path the cache key is the hash of the body alone.
        String localKeyMd5 = CryptoUtil.sha1Hex(api_path + paramString);
        String serverKeyMd5 = WBResponseDef.getServerKeyFromLocal(localKeyMd5);
        Timber.i(String.format("doHttpNormalPost >>> localKeyMd5 = %s, serverKeyMd5 = %s", localKeyMd5, serverKeyMd5));
        ByteArrayEntity byteArrayEntity = null;
        StringEntity stringEntity = null;
        if(paramString.length() > 2048) {
            //是否zip
            byte[] zipBytes = zipMessage(paramString);
            if(zipBytes == null || zipBytes.length == 0) {
                message = "doHttpNormalPost after zip, param = null, return.";
                callFailure(callback, 8);
                Timber.i(message);
                return;
            }
            byteArrayEntity = new ByteArrayEntity(zipBytes);
            Timber.i(String.format("doHttpNormalPost do zip _apiUrl = %s, byteArrayEntity length = %s", _apiUrl, byteArrayEntity.getContentLength()));
            httpClient.setTimeout(30000);
            Header headerList[] = new Header[] {
                    new BasicHeader("x-access-token", accessToken),
                    new BasicHeader("my-uid", userUid),
                    new BasicHeader("my_uid", userUid),
                    new BasicHeader("content-encoding", "gzip"),
                    new BasicHeader("", serverKeyMd5),
            };

            doJsonHttpPost(_apiUrl, headerList,  byteArrayEntity, "application/json", localKeyMd5, callback, progressCallback);
        } else {
            try {
                stringEntity = new StringEntity(params.toString(),"UTF-8");
            } catch (UnsupportedCharsetException e) {
                ThrowableExtension.printStackTrace(e);
            }
            if(stringEntity == null) {
                callFailure(callback, 8);
                message = "doHttpNormalPost StringEntity = null, return.";
                Timber.i(message);
                return;
            }
            httpClient.setTimeout(10000);
            Header headerList[] = new Header[] {
                    new BasicHeader("x-access-token", accessToken),
                    new BasicHeader("my-uid", userUid),
                    new BasicHeader("my_uid", userUid),
                    new BasicHeader("", serverKeyMd5),
            };
            Timber.i(String.format("doHttpNormalPost not zip _apiUrl = %s, stringEntitylength = %s", _apiUrl, stringEntity.getContentLength()));
            doJsonHttpPost(_apiUrl, headerList,  stringEntity, "application/json", localKeyMd5, callback, progressCallback);
        }
    }

    /**
     * GET with the same headers and cache as the POST helpers, keyed by a SHA-1 of the full url.
     * It has a 10 s timeout, and an empty url or no network fails with code 8.
     */
    protected void doHttpGet(final String url, final JsonCallback callback) {
        Timber.i(String.format("doHttpGet httpUrl = %s", url));
        if(TextUtils.isEmpty(url)) {
            callFailure(callback, 8);
            Timber.i("doHttpGet httpUrl = null, return.");
            return;
        }

        if(!isNetworkAvailable()) {
            Timber.i("doHttpGet: no Network, return");
            callFailure(callback, 8);
            return;
        }
        final String localKeyMd5 = CryptoUtil.sha1Hex(url);
        String serverKeyMd5 = WBResponseDef.getServerKeyFromLocal(localKeyMd5);
        Timber.i(String.format("doHttpGet >>> localKeyMd5 = %s, serverKeyMd5 = %s", localKeyMd5, serverKeyMd5));
        Header headerList[] = new Header[] {
                new BasicHeader("x-access-token", accessToken),
                new BasicHeader("my-uid", userUid),
                new BasicHeader("my_uid", userUid),
                new BasicHeader("", serverKeyMd5),
        };
        httpClient.setTimeout(10000);
        httpClient.get(context, url, headerList, null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Timber.i(String.format("doHttpGet onSuccess, statusCode = %d, response = %s", statusCode, response));
                handleHttpResponse(url, headers, response, localKeyMd5, callback);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Timber.i(String.format("doHttpGet onFailure1 string, statusCode = %d", statusCode));
                if(throwable != null && throwable.getMessage() != null) {
                    Timber.i(String.format("doHttpGet onFailure1 string, throwable = %s", throwable.getMessage()));
                    if(throwable.getMessage().contains("cert")) {
                        WbEvent.postAction(WbEvent.ActionType.WB_CERT_PATH_VALIDATOR_EXCEPTION);
                    }
                }
                if(responseString != null) {
                    Timber.i(String.format("doHttpGet onFailure1 string, responseString = %s", responseString));
                }
                callFailure(callback, 8);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Timber.i(String.format("doHttpGet onFailure2 JSON, statusCode = %d", statusCode));
                if(throwable != null && throwable.getMessage() != null) {
                    Timber.i(String.format("doHttpGet onFailure2 JSON, throwable = %s", throwable.getMessage()));
                    if(throwable.getMessage().contains("cert")) {
                        WbEvent.postAction(WbEvent.ActionType.WB_CERT_PATH_VALIDATOR_EXCEPTION);
                    }
                }
                if(errorResponse != null) {
                    Timber.i(String.format("doHttpGet onFailure2 JSON, responseString = %s", errorResponse.toString()));
                }
                callFailure(callback, 8);
            }
        });
    }

    /**
     * An empty url, a null file or no network calls onConnect, the same signal as a finished
     * download, so callers cannot tell these apart from success.
     */
    protected void doHttpFileGet(String url, File file, final ConnectionCallback callback) {
        Timber.i(String.format("doHttpFileGet httpUrl = %s", url));
        if(TextUtils.isEmpty(url) || null == file) {
            Timber.i("doHttpFileGet httpUrl = null, or null == file, return.");
            if(callback != null) {
                callback.onConnect();
            }
            return;
        }

        if(!isNetworkAvailable()) {
            Timber.i("doHttpFileGet: no Network, return");
            if(callback != null) {
                callback.onConnect();
            }
            return;
        }
        // Downloads get 30 s and carry only the token and uid headers, with no cache key, so they
        // never go through handleHttpResponse.
        httpClient.setTimeout(30000);
        Header headerList[] = new Header[] {
                new BasicHeader("x-access-token", accessToken),
                new BasicHeader("my-uid", userUid),
                new BasicHeader("my_uid", userUid),
        };
        httpClient.get(context, url, headerList, null, new FileAsyncHttpResponseHandler(file) {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                Timber.i(String.format("doHttpFileGet onFailure string, statusCode = %d", statusCode));
                if(throwable != null) {
                    Timber.i(String.format("doHttpFileGet onFailure string, throwable = %s", throwable.getMessage()));
                }
                if(callback != null) {
                    callback.onDisconnect();
                }
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                if(callback != null) {
                    callback.onProgress((int) bytesWritten, (int) totalSize);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, File response) {
                Timber.i(String.format("doHttpFileGet onSuccess, statusCode = %d", statusCode));
                if(callback != null) {
                    callback.onConnect();
                }
            }
        });
    }

    /**
     * Does not check the connection; httpRequest does that before calling. The callback must not
     * be null, because ConcurrentHashMap rejects null values with a NullPointerException.
     */
    protected void wsRequest(String url, JSONObject msg, final JsonCallback callback) {
        final PendingRequest pendingRequest = new PendingRequest();
        pendingRequest.setTimestamp(System.currentTimeMillis());
        pendingRequest.setRoute(url);
        // Timeout metadata: 60 s by default and 20 s for check_session_alive, stored with the
        // route and start time.
        pendingRequest.setTimeoutMillis(60 * 1000);
        if(TextUtils.equals("connector.entryHandler.check_session_alive", url)) {
            pendingRequest.setTimeoutMillis(20 * 1000);
        }
        // Incremented before use, so after clearPendingRequests the first id is 2; the same id
        // keys both maps and the outgoing JSON.
        requestId ++;
        responseCallbacks.put(requestId, callback);
        pendingRequests.put(requestId, pendingRequest);

        String params = buildRequestJson(requestId, url, msg);
        logDebug(String.format("doWsRequest params = %s", params));
        PomeloManager.getInstanceFromApp().send(params);
    }

    /**
     * Wraps id, route and body in one JSON object; onMessage reads the same id field back from
     * replies. It returns an empty string if building fails.
     */
    private String buildRequestJson(int id, String route, JSONObject msg) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("", id);
            jsonObject.put("route", route);
            jsonObject.put("body", msg);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            return "";
        }

        return jsonObject.toString();
    }

    /**
     * Replies must have a body. A reply with an id goes to the matching callback and then both map
     * entries are removed; a message without an id but with route "PushMsg" goes to
     * notifyListener.
     */
    @Override
    public void onMessage(String response) {
        logDebug("handleMessage >>> do");
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(response);
        } catch (JSONException e) {
            logDebug(String.format("parse incoming message to json error:%s", response));
            ThrowableExtension.printStackTrace(e);
            return;
        }

        logDebug("handleMessage >>> end");
        if(!jsonObject.has("body")) {
            logDebug(String.format("incoming message to json no body, message:%s", response));
            return;
        }

        if(jsonObject.has("")) {
            // optInt yields 0 for a missing or non-numeric id, and no request is ever sent with id
            // 0, so such a reply finds no callback.
            final int reqId = jsonObject.optInt("");
            final JsonCallback callback =  responseCallbacks.get(reqId);
            if(callback != null) {
                JSONObject responseData = jsonObject.optJSONObject("body");
                callback.onResult(responseData);
            }
            // Removed whether or not a callback was found, so each reply settles its id once and a
            // duplicate reply is ignored.
            if (responseCallbacks != null && responseCallbacks.containsKey(reqId)) {
                responseCallbacks.remove(reqId);
            }
            if (pendingRequests != null && pendingRequests.containsKey(reqId)) {
                pendingRequests.remove(reqId);
            }
        } else {
            if(jsonObject.has("route")) {
                if(notifyListener != null && TextUtils.equals(JsonUtil.getString(jsonObject, "route"), "PushMsg")) {
                    JsonEvent jsonEvent = new JsonEvent(this, JsonUtil.getJsonObject(jsonObject, "body"));
                    notifyListener.onEvent(jsonEvent);
                } else {
                    logDebug("handleMessage mNotifyCallback == null, !TextUtils.equals(JSONUtil.getString(jsonObject, route), PushMsg)");
                }
            } else {
                logDebug(String.format("incoming message to json no id and no route, message:%s", response));
            }
        }
    }

    /**
     * Keyed by request id: wsRequest fills it, onMessage drains it, and clearPendingRequests
     * empties it on logout.
     */
    private ConcurrentHashMap<Integer, JsonCallback> responseCallbacks = new ConcurrentHashMap<>();
    /**
     * Kept in step with responseCallbacks, holding route, start time and timeout for each
     * outstanding id.
     */
    private ConcurrentHashMap<Integer, PendingRequest> pendingRequests = new ConcurrentHashMap<>();

    /**
     * Holds the route, start time and timeout for one outstanding WebSocket request.
     */
    public class PendingRequest {
        private long timestamp = 0;
        private long timeoutMillis = 0;
        private String route = "";

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public void setRoute(String route) {
            this.route = route;
        }

        public void setTimeoutMillis(long timeoutMillis) {
            this.timeoutMillis = timeoutMillis;
        }
    }

    /**
     * Called after a 512 reply. It redoes only httpLogin against the current httpsHost, not the
     * whole chain. Example: accessTokenExpireAt 0 gives a negative ttl, so it logs in again.
     */
    public void checkTokenValid() {
        logDebug(String.format("checkTokenValid >>> mAccessTokenExpireAt = %s", TimeUtils.formatDateTime(accessTokenExpireAt)));
        long ttl = accessTokenExpireAt - System.currentTimeMillis();
        if (TextUtils.isEmpty(accessToken) || ttl <= 60 * 60 * 24 * 1000) {
            logDebug("checkTokenValid >>> mAccessToken is invalid");
            httpLogin();
        } else {
            logDebug("checkTokenValid >>> mAccessToken is valid");
        }
    }

    /**
     * Entry point for the alarm, receivers and reLogin. It pings first when the session is up, so
     * runEnsureWsSession's receive-versus-ping test has a fresh ping. A run is queued only if the
     * last one was over 2000 ms ago and no run is sleeping. Example: calls at t=0 and t=1500 queue
     * one run, and the second call only pings.
     */
    public void ensureWsSession() {
        logDebug("ensureWsSession");
        if(ensureExecutor == null) {
            // Created lazily and kept for the object's lifetime; a single thread means runs never
            // overlap.
            ensureExecutor = Executors.newSingleThreadExecutor();
        }
        if(isHttpLogin && isWsConnected) {
            logDebug("ensureWsSession: sendPing");
            PomeloManager.getInstanceFromApp().sendPing();
        }
        long currentTimeMillis = System.currentTimeMillis();
        if(currentTimeMillis - lastEnsureTime > 2000 && !isEnsureRunning) {
            lastEnsureTime = currentTimeMillis;
            logDebug(String.format("ensureWsSession >>> execute, isShutdown = %s, isTerminated = %s, isEnsureWsSessionRunningEnd = %s",
                    ensureExecutor.isShutdown(), ensureExecutor.isTerminated(), isEnsureFinished));
            ensureExecutor.execute(ensureRunnable);
            return;
        }
        logDebug("ensureWsSession isEnsureWsSessionRunning return.");
    }

    //服务器出错次数
    protected int serverErrorCount = 0;

    //已经连接成功服务器
    protected void onConnected() {
        // A connected socket is not yet a session; the connector request must still succeed before
        // isWsConnected is set.
        wsCreateSession();
    }

    //开启定时器
    protected void startAlarmTimer(int delay) {
        // RTC_WAKEUP wakes the device. From API 23 setExactAndAllowWhileIdle fires even in Doze,
        // with setExact or set on older versions. Each alarm fires once, which is why
        // alarmReceiver books the next one.
        logDebug(String.format("startAlarmTimer, call at [%d] seconds", delay / 1000));

        long wakeUpTime = System.currentTimeMillis() + delay;

        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, wakeUpTime, alarmIntent);
        } else if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, wakeUpTime, alarmIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, wakeUpTime, alarmIntent);
        }
    }

    //停止定时器
    protected void stopAlarmTimer() {
        logDebug("stopAlarmTimer");
        if(alarmManager != null && alarmIntent != null) {
            alarmManager.cancel(alarmIntent);
        }
    }

    /**
     * Replaces any pending alarm with one 15 to 29 s away, so a disconnect or login is followed
     * soon by an ensure check.
     */
    protected void restartAlarmTimer() {
        logDebug("restartAlarmTimer");
        stopAlarmTimer();
        startAlarmTimer(randomDelay(15, 30) * 1000);
    }

    /**
     * Unlike onDisconnected it sets the WebSocket error flag, so the next ensure run redoes the
     * full login instead of only reconnecting.
     */
    protected void onWsServerError() {
        isWsConnected = false;
        isWsServerError = true;
        logDebug(String.format("onWsServerError mIsWsConnected = %s, mIsWsServerError = %s", isWsConnected, isWsServerError));
        serverErrorCount++;
        this.restartAlarmTimer();
        WbEvent.postCodeText(WbEvent.ActionType.WB_LOGIN, 7, "");
    }

    /**
     * Leaves isHttpLogin set, so the next ensure run only reconnects the socket; both this and
     * onWsServerError post code 7 to the UI.
     */
    protected void onDisconnected() {
        isWsConnected = false;
        logDebug(String.format("onDisconnected mIsWsConnected = %s", isWsConnected));
        WbEvent.postCodeText(WbEvent.ActionType.WB_LOGIN, 7, "");
        this.restartAlarmTimer();
    }

    /**
     * nextInt's bound is exclusive, so (15, 30) gives 15 to 29; a minimum above the maximum gives
     * 0.
     */
    protected int randomDelay(int minDelay, int maxDelay) {
        if(minDelay > maxDelay) {
            return 0;
        } else if(minDelay == maxDelay) {
            return minDelay;
        }
        return minDelay + new Random().nextInt(maxDelay - minDelay);
    }

    private void handleResponseCode(final String url, final JSONObject response) {
        // These three routes skip all central handling, including action navigation and
        // notifications.
        if(url.contains("api.msgHandler.share_msg") || url.contains("api.orgSysHandler.bindOrgAlipayAccount") || url.contains("api.orgSysHandler.unBindOrgAlipayAccount")) {
            return;
        }
        String message = JsonUtil.getString(response, "");
        String notifyType = JsonUtil.getString(response, "notify_type");
        final int code = JsonUtil.getInt(response, "code");
        String action = JsonUtil.getString(response, "action");
        // Any action in the response is handed to AppNavigator on the current activity for every
        // other route, whatever the code.
        AppNavigator.handleWbAction(AppContext.currentActivity, action);
        // A code other than 200 or 0 that comes with no message text, where notify_type is not
        // "silence", is turned into a long toast built from the code.
        if(200 != code && 0 != code && TextUtils.isEmpty(message) && (TextUtils.isEmpty(notifyType) || !TextUtils.equals(notifyType, "silence"))) {
            Timber.i("notifyErrorToast >>> response = %s", response);
            message = "" + code + ")";
            notifyType = "toastLong";
        }
        // Called for every handled reply, including successes, with the notify type, title and
        // button text taken from the response.
        ErrorNotifier.showNotification(notifyType, JsonUtil.getString(response, "display_title"), message, JsonUtil.getString(response, "display_button"));
    }

    /**
     * Replaces only the in-memory password used by later doLogin and reLogin calls, and returns
     * the same value.
     */
    public String setPassword(String password) {
        this.password = password;
        return password;
    }

    /**
     * Only the header name is lowercased, so key must be passed in lower case, such as "nochange";
     * the first match wins, and a missing header or null list gives an empty string.
     */
    private String getHeaderValue(Header[] headerList, String key) {
        if(headerList == null || TextUtils.isEmpty(key)) {
            return "";
        }

        for(Header header : headerList) {
            if(TextUtils.equals(header.getName().toLowerCase(), key)) {
                return header.getValue();
            }
        }
        return "";
    }

    /**
     * When the server sends nochange "1", the reply is replaced by the body cached under its
     * server key, or an empty object if none is stored or it fails to parse. Any other reply is
     * saved under the local and server keys for next time. Both paths then run handleResponseCode
     * and the callback.
     */
    private void handleHttpResponse(String url, Header[] header, JSONObject response, String localKeyMd5, JsonCallback callback) {
        String noChange = getHeaderValue(header, "nochange");
        String serverKeyMd5 = getHeaderValue(header, "");
        Timber.i(String.format("", noChange, serverKeyMd5));
        if(TextUtils.equals("1", noChange)) {
            response = null;
            try {
                String localResponse = WBResponseDef.getResponseDataFromServerKey(serverKeyMd5);
                Timber.i(String.format("onSuccess >>> localResponse = %s", localResponse));
                if(!TextUtils.isEmpty(localResponse)) {
                    response = new JSONObject(localResponse);
                }
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
            if (response == null) {
                response = new JSONObject();
            }
            handleResponseCode(url, response);
            if(callback != null) {
                callback.onResult(response);
            }
            return;
        }
        // toString is called here, so on this path the response must not be null.
        WBResponseDef.save(WBResponseDef.newDef(localKeyMd5, serverKeyMd5, response.toString()));
        handleResponseCode(url, response);
        if(callback != null) {
            callback.onResult(response);
        }
    }

    /**
     * Removes the url from the in-flight log that doJsonHttpPost filled when the request started.
     */
    private void recordRequest(String url) {
        if(requestLog != null) {
            requestLog.removeApi(url);
        }
    }

    /**
     * Package-private; every request helper checks it first and fails with code 8, or onConnect
     * for downloads, when it is false.
     */
    boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable(context);
    }

    /**
     * Runs at construction and after each certificate sync. When no certificate stream is found,
     * the client keeps whatever socket factory it already had.
     */
    private void initHttpClientConfig() {
        Timber.i("initAsyncHttpClientConfig >>> ");
        httpClient.setEnableRedirects(true);
        InputStream inputStream = LoginHelper.getCertInputStream(context);
        if(inputStream != null) {
            httpClient.setSSLSocketFactory(TlsSocketFactory.createTrustedFactory(inputStream));
        }
    }

    //输出日志，用于打印测试时流程走向。
    public void logDebug(String message) {
        // All debug output goes to PomeloManager's log, so connection tracing for both layers ends
        // up in one place.
        PomeloManager.getInstanceFromApp().log(message);
    }
}
