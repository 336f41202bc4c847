package com.youth.weibang;

import java.lang.reflect.Field;

/**
 * AppContext as a fresh process starts it. Robolectric makes a new Application for each test but
 * keeps the app's static singletons (session client, socket, event bus, activity stack ...) of the
 * previous test in the same sandbox; they are cleared here before AppContext.onCreate runs.
 */
public class FreshAppContext extends AppContext {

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
            for (String s : SINGLETONS) {
                Field f = Class.forName(s.substring(0, s.indexOf('#'))).getDeclaredField(s.substring(s.indexOf('#') + 1));
                f.setAccessible(true);
                f.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        com.youth.weibang.util.ToastUtils.lastToastTime = 0;
        super.onCreate();
        // ACRA's handler (and those of earlier tests' apps behind it) would end the whole run with exit 10
        Thread.setDefaultUncaughtExceptionHandler(null);
    }
}
