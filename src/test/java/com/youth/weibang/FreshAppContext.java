package com.youth.weibang;

import com.loopj.android.http.AsyncHttpClient;
import com.youth.weibang.pomelo.WbSessionClient;

import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

import java.lang.reflect.Field;

/**
 * AppContext as a fresh process starts it. Robolectric makes a new Application for each test but
 * keeps the app's static singletons (session client, socket, event bus, activity stack ...) of the
 * previous test in the same sandbox; they are cleared here before AppContext.onCreate runs.
 */
public class FreshAppContext extends AppContext {

    /**
     * Each entry is "class#static field", and every one is set to null by reflection. A single
     * class or field that can't be found fails onCreate.
     */
    private static final String[] SINGLETONS = {
            "com.youth.weibang.pomelo.WbSessionClient#instance", "com.youth.weibang.pomelo.websocket.PomeloManager#instance",
            "com.youth.weibang.common.ActivityStack#instance", "com.youth.weibang.common.ActivityStack2#instance",
            "com.youth.weibang.ui.UpgradeManager#instance", "com.youth.weibang.common.NotificationHelper#instance",
            "com.youth.weibang.location.FootprintUploadServer#instance", "com.youth.weibang.module.ServerMaintenance#instance",
            "com.youth.weibang.ui.PlayerWidget#instance", "com.youth.weibang.module.LocalFileCache#instance",
            "com.youth.weibang.module.OrgChatManager#instance", "com.youth.weibang.common.AudioPlayer#mInstance",
            "com.youth.weibang.common.VoiceDownloader#instance", "de.greenrobot.event.EventBus#defaultInstance",
            "com.youth.weibang.AppContext#currentActivity", "com.youth.weibang.AppContext#currentFragment",
    };

    @Override
    public void onCreate() {
        try {
            StandinHelper.server();   // its certificate trusted before the app's first HTTPS client is made
            // This runs before the fields are nulled, because endSession reads
            // WbSessionClient.instance to log the old session out.
            endSession();
            for (String s : SINGLETONS) {
                // The text before '#' is the class name and the text after it is the field name.
                Field f = Class.forName(s.substring(0, s.indexOf('#'))).getDeclaredField(s.substring(s.indexOf('#') + 1));
                f.setAccessible(true);
                f.set(null, null);
            }
            // Replaces the static httpClient, which the list above does not reset.
            freshHttpClient();
        } catch (Exception e) {
            // Any reflection failure stops this test's app start instead of letting it run on the
            // previous test's state.
            throw new IllegalStateException(e);
        }
        // A static the list doesn't cover, set back to 0 as it is at process start.
        com.youth.weibang.util.ToastUtils.lastToastTime = 0;
        // Runs last, so the app rebuilds its singletons on cleared fields.
        super.onCreate();
        // ACRA's handler (and those of earlier tests' apps behind it) would end the whole run with exit 10
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    /** The previous test's session ends as its process would: logged out and its socket closed, its ensure-session thread stopped. */
    private static void endSession() throws ReflectiveOperationException {
        Field instance = WbSessionClient.class.getDeclaredField("instance");
        instance.setAccessible(true);
        WbSessionClient old = (WbSessionClient) instance.get(null);
        // On the first test there is no session to end.
        if (old == null) return;
        old.uiLogout();
        Field ensure = WbSessionClient.class.getDeclaredField("ensureExecutor");
        ensure.setAccessible(true);
        // shutdownNow also interrupts a running ensure-session task, not only the queued ones.
        if (ensure.get(old) != null) ((java.util.concurrent.ExecutorService) ensure.get(old)).shutdownNow();
    }

    /**
     * The session client's static HTTP client, as a new process makes it. loopj shares one HttpContext among its
     * pool threads; the JVM's httpclient 4.5 interceptors read the request's connection from it, so two requests at
     * once could read each other's released connection ("Connection has been shut down"). Each pool thread gets
     * its own context here, over the shared one.
     */
    private static void freshHttpClient() throws ReflectiveOperationException {
        // Ports 80 and 443 are used for http and https.
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        HttpContext shared = client.getHttpContext();
        // Each thread's context falls back to the shared one for attributes it hasn't set, so
        // client-wide settings still apply.
        ThreadLocal<HttpContext> own = ThreadLocal.withInitial(() -> new BasicHttpContext(shared));
        Field context = AsyncHttpClient.class.getDeclaredField("httpContext");
        context.setAccessible(true);
        // Writes go only to the calling thread's context and never reach the shared one.
        context.set(client, new HttpContext() {
            @Override
            public Object getAttribute(String id) {
                return own.get().getAttribute(id);
            }

            @Override
            public void setAttribute(String id, Object obj) {
                own.get().setAttribute(id, obj);
            }

            @Override
            public Object removeAttribute(String id) {
                return own.get().removeAttribute(id);
            }
        });
        Field field = WbSessionClient.class.getDeclaredField("httpClient");
        field.setAccessible(true);
        field.set(null, client);
    }
}
