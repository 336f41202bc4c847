/*
 * Application subclass that starts the app's libraries and singletons in the main process and
 * holds process-wide state: the open per-user database, manager references, sync timestamps and
 * static pointers to the visible screen. onCreate registers this object with EventBus, so
 * onEventMainThread receives each WbEvent on the main thread. Login results there lead either to
 * onLoginSucceed, which saves credentials, opens the user's database and starts traffic
 * bookkeeping, or to handleLoginError and startLoginActivity, which tear the session down through
 * logout. checkLogin runs at startup to restore a remembered session, and exitApp logs out, closes
 * the database and kills the process.
 */
package com.youth.weibang;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mapapi.SDKInitializer;
import com.example.wbcommonlib.AppCommonClient;
import com.example.weibang.swaggerclient.model.ResBodyIsUsedMarriage;
import com.facebook.common.internal.Supplier;
import com.facebook.common.util.ByteConstants;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.youth.weibang.api.ChatHistoryPager;
import com.youth.weibang.api.GroupChatHistoryPager;
import com.youth.weibang.api.MessageHub;
import com.youth.weibang.api.OrgChatPager;
import com.youth.weibang.api.PersonChatPager;
import com.youth.weibang.api.SyncManager;
import com.youth.weibang.common.AppVersionUtils;
import com.youth.weibang.common.DbHelper;
import com.youth.weibang.common.FontManager;
import com.youth.weibang.common.NoOpTree;
import com.youth.weibang.common.NotificationHelper;
import com.youth.weibang.common.SecurityPreferences;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.config.LoginConfig;
import com.youth.weibang.def.CallRecordDef;
import com.youth.weibang.def.TrafficStatsDef;
import com.youth.weibang.def.UserConfigDef;
import com.youth.weibang.location.FootprintUploadServer;
import com.youth.weibang.module.CacheManager;
import com.youth.weibang.module.LocalFileCache;
import com.youth.weibang.module.ServerMaintenance;
import com.youth.weibang.pomelo.WbSessionClient;
import com.youth.weibang.pomelo.websocket.PomeloManager;
import com.youth.weibang.swagger.SapiBaseUrlManager;
import com.youth.weibang.ui.BaseActivity;
import com.youth.weibang.ui.ContactsFragment;
import com.youth.weibang.ui.CreateAcountActivity;
import com.youth.weibang.ui.LoginActivity;
import com.youth.weibang.ui.LoginUserInfoSettingsActivity;
import com.youth.weibang.ui.MainActivity;
import com.youth.weibang.ui.MobilePhoneCallingActivity;
import com.youth.weibang.ui.PlayerWidget;
import com.youth.weibang.ui.ScreenLockedMsgActivity;
import com.youth.weibang.ui.fragments.BaseHeaderFragment;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.ScreenUtils;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.util.TrafficStatsHelper;
import com.youth.weibang.widget.DialogUtil;
import com.youzan.sdk.YouzanSDK;

import de.greenrobot.event.EventBus;

import java.util.Hashtable;
import java.util.List;

import net.tsz.afinal.FinalDb;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;

import timber.log.Timber;

/**
 * 应用程序上下文容器
 */
@ReportsCrashes(formUri = "http://reports.example/crash/android/crash_post")
public class AppContext extends Application {

    public static final String TAG = AppContext.class.getSimpleName();

    /**
     * Set only in onCreate of the main process, so it stays null before onCreate runs and in any
     * process where onCreate returns early.
     */
    private static AppContext instance;

    public static boolean enabled = true;

    private FootprintUploadServer footprintUploadServer;

    /**
     * Returns the same object as getInstance but logs nothing, so callers get null silently in the
     * cases noted on instance.
     */
    public static Context getContext() {
        return instance;
    }

    private ImagePipelineConfig createImagePipelineConfig(Context context) {

        // Bitmap memory cache limits in Fresco's constructor order: 30 MB total cache, 1000
        // entries, 10 MB eviction queue, 1000 queued entries and 30 MB for the largest single
        // entry; 30 * ByteConstants.MB is 31,457,280 bytes.
        final MemoryCacheParams cacheParmas = new MemoryCacheParams(
                30 * ByteConstants.MB,
                1000, // Max entries in the cache
                10 * ByteConstants.MB,
                1000, // Max length of eviction queue
                30 * ByteConstants.MB);

        // Fresco asks the supplier for parameters and may ask more than once; returning the one
        // final object keeps the limits fixed for the life of the process.
        Supplier<MemoryCacheParams> supplier = new Supplier<MemoryCacheParams>() {
            @Override
            public MemoryCacheParams get() {
                return cacheParmas;
            }
        };


        // Downsampling lets the pipeline decode large images at a reduced size instead of full
        // resolution, which works with the limits above to bound bitmap memory.
        return ImagePipelineConfig.newBuilder(context)
                .setBitmapMemoryCacheParamsSupplier(supplier)
                .setDownsampleEnabled(true)
                .build();
    }

    /**
     * Opens the per-user offline database named after the user (name user1 gives file user1.db)
     * and stores it through setFinalDb, passing code on to DbHelper.create. An empty or null name,
     * or any exception while creating, ends the whole process through exitApp, so callers cannot
     * count on code after this call running in those cases.
     */
    private void createFinalDb(String name, int code) {
        Timber.i("createFinalDb name = %s ", name);
        if (TextUtils.isEmpty(name)) {
            // 没有数据库名称时无法继续运行，直接退出
            exitApp();
            return;
        }
        try {
            setFinalDb(DbHelper.create(this, name + ".db", code));
            // afterCreate runs only after create has succeeded; if create throws, the catch skips
            // it.
            DbHelper.afterCreate();
        } catch (Exception e) {
            // exitApp only schedules the kill 300 ms later, so the stack trace below is still
            // printed.
            exitApp();
            e.printStackTrace();
        }
    }

    private void initFresco() {
        // Must run before any Fresco drawee view is inflated, which is why onCreate calls it once
        // during startup.
        Fresco.initialize(this, createImagePipelineConfig(this));
    }

    //初始化百度地图
    private void initBaiduMap() {
        //在使用 SDK 各组件之前初始化 context 信息，传入 ApplicationContext
        SDKInitializer.initialize(this);
    }

    /**
     * Database of the current user: null until createFinalDb succeeds, replaced on each later
     * login or recovery, and closed by exitApp.
     */
    private FinalDb finalDb = null;

    /**
     * Holds the instance returned by WbSessionClient.initInstance in onCreate, while getSession
     * reads the singleton directly.
     */
    private WbSessionClient sessionClient = null;

    private SapiBaseUrlManager sapiBaseUrlManager = null;

    /**
     * Pomelo管理
     */
    private PomeloManager pomeloManager = null;

    /**
     * 缓存管理器
     */
    private CacheManager cacheManager = null;

    /**
     * 通用管理器
     */
    private AppCommonClient commonClient = null;

    /**
     * Assigned in onCreate, but the event handler reaches the maintenance alarm through
     * ServerMaintenance.getInstance().
     */
    private ServerMaintenance serverMaintenance = null;

    /**
     * Activity Map
     */
    private Hashtable<String, Activity> activityMap = null;

    /**
     * 登录状态标识
     */
    private boolean loginFlag = false;

    /**
     * syncTime, pollTime and lastCheckTime are written through both the plain setters and the
     * setLast... aliases below.
     */
    private long syncTime = 0;

    private long pollTime = 0;

    private long lastCheckTime = 0;

    /**
     * 当前用户状态
     */
    public int status = 0;

    //用于处理多次进入登录成功的回调
    private long lastLoginSucceedTime = 0;

    /**
     * The static screen pointers are assigned outside this class. The dialog helpers and the
     * auth-flow checks read them and treat null as having no usable screen.
     */
    public static BaseActivity currentActivity;

    public static BaseHeaderFragment currentFragment;

    public static String currentActivityName;

    /** 当前可见界面的 key(BaseActivity.getKey) */
    public static String currentActivityKey = "";

    public static String currentActivityTag = "";

    public static ContactsFragment contactsFragment;

    public static String pendingCallNotice;

    public static Object pendingCallData;

    /** 为 true 时 AppLogger 不打印日志 */
    public static boolean logDisabled = false;

    private long lastAdvertisementTime = 0;

    public static Context getAppContext() {
        return getContext();
    }

    /**
     * Reads the WbSessionClient singleton directly, not the sessionClient field set in onCreate.
     */
    public static WbSessionClient getSession() {
        return WbSessionClient.getInstance();
    }

    /**
     * 登录: 保存账号并发起登录(SyncManager.setPomeloAuth -> WbSessionClient.uiLogin)
     */
    public void login(String userName, String password) {
        setCredentials(userName, password);
    }

    /**
     * Clears the login flag and restarts the connection through SyncManager.startPomelo. Unlike
     * logout, it leaves caches, stored login status and notifications untouched.
     */
    public void cancelLogin() {
        setLoginFlag(false);
        SyncManager.startPomelo();
    }

    public void resetLoginSession() {
        AppNavigator.resetLoginSession(getApplicationContext());
    }

    /**
     * Performs a full logout: caches, stored login status, notifications and footprint upload are
     * all reset.
     */
    public void clearUserSession() {
        logout();
    }

    public void saveCacheManager(CacheManager cacheManager) {
        setCacheManager(cacheManager);
    }

    public void setLastSyncTime(long time) {
        setSyncTime(time);
    }

    public void setLastRefreshTime(long time) {
        setPollTime(time);
    }

    /**
     * setLastUpdateTime and setLastCheckVersionInfoTime both write lastCheckTime, so either one
     * moves the value that getLastCheckVersionInfoTime returns.
     */
    public void setLastUpdateTime(long time) {
        setLastCheckTime(time);
    }

    public long getLastCheckVersionInfoTime() {
        return lastCheckTime;
    }

    public void setLastCheckVersionInfoTime(long time) {
        setLastCheckTime(time);
    }

    public long getLastAdvertisementTime() {
        return lastAdvertisementTime;
    }

    public void setLastAdvertisementTime(long time) {
        lastAdvertisementTime = time;
    }

    /**
     * Logs an error when instance has not been set but still returns null, so callers must check
     * the result.
     */
    public static AppContext getInstance() {
        if (instance == null) {
            Log.e(AppContext.TAG, "the appcontext is null");
        }

        return instance;
    }

    /**
     * 登录成功后的处理
     */
    private void onLoginSucceed(int code) {
        Timber.i("loginSucceed");
        // Drops a repeated success that comes within 1000 ms of the last accepted one. Example:
        // accepted at t=5000, another at t=5600 gives 600 < 1000 and returns, while one at t=6200
        // passes.
        if ( (System.currentTimeMillis() - lastLoginSucceedTime) < 1 * 1000) {
            Timber.i("loginSucceed: timeInterval < 1000 ");
            return;
        }

        // Recorded only for accepted calls, so the 1000 ms window counts from the last success
        // that did the work.
        lastLoginSucceedTime = System.currentTimeMillis();

        setLoginFlag(false);
        // Runs before createFinalDb, which can end the process on an empty user name or a failed
        // open; by then the login status, session key and uid are already stored.
        saveLoginCredentials();

        Timber.i("loginSucceed: WBShared.WB_USER = %s", SecurityPreferences.userPrefsName);

        // 登录成功之后，更换为离线数据库
        createFinalDb(SyncManager.getUserName(), code);

        // Both run only after the database switch: saveTrafficStats records the day's reading, and
        // scheduleTrafficSave arms the hourly broadcast.
        saveTrafficStats();
        scheduleTrafficSave();

        // 同步登录数据
        SyncManager.syncLoginData(code);
    }

    /**
     * 显示电话通知的对话框
     * @param textContent   通知提示的内容
     */
    private void showMobilePhoneCallingDialog(String textContent) {
        Timber.i("showMobilePhoenCallingDialog textContent = %s", textContent);
        // Uses currentActivity when set, otherwise the host activity of currentFragment; with
        // neither set, nothing is shown and the notification stays.
        if (AppContext.currentActivity != null) {
            DialogUtil.showMobileDialog(AppContext.currentActivity, "手机电话来电提示", textContent, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                    // Dismissing clears the notification with id 8 and marks every stored call
                    // record as read.
                    NotificationHelper.getInstance().cancelNotification(8);
                    CallRecordDef.setDbAllCallRecordToReaded();
                }
            });
        } else if (AppContext.currentFragment != null) {
            DialogUtil.showMobileDialog(AppContext.currentFragment.getActivity(), "手机电话来电提示", textContent, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                    NotificationHelper.getInstance().cancelNotification(8);
                    CallRecordDef.setDbAllCallRecordToReaded();
                }
            });
        }
    }

    /**
     * 显示会议电话来电提示的对话框
     * @param textContent   显示通知的详情
     */
    private void showMeetingCallDialog(String textContent) {
        // Same flow as the phone-call dialog with a meeting title: activity first, then the
        // fragment's host, with the same notification and call-record cleanup on dismiss.
        if (AppContext.currentActivity != null) {
            DialogUtil.showMobileDialog(AppContext.currentActivity, "会议电话来电提示", textContent, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                    NotificationHelper.getInstance().cancelNotification(8);
                    CallRecordDef.setDbAllCallRecordToReaded();
                }
            });
        } else if (AppContext.currentFragment != null) {
            DialogUtil.showMobileDialog(AppContext.currentFragment.getActivity(), "会议电话来电提示", textContent, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                    NotificationHelper.getInstance().cancelNotification(8);
                    CallRecordDef.setDbAllCallRecordToReaded();
                }
            });
        }
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSyncTime(long syncTime) {
        this.syncTime = syncTime;
    }

    public void setFootprintUploadServer(FootprintUploadServer server) {
        this.footprintUploadServer = server;
    }

    public void setCacheManager(CacheManager cacheManager) {
        Timber.i("setContactCacheModel >>> ");
        this.cacheManager = cacheManager;
    }

    public void setPomeloManager(PomeloManager pomeloManager) {
        this.pomeloManager = pomeloManager;
    }

    public void setSessionClient(WbSessionClient client){
        this.sessionClient = client;
    }

    public void setSapiBaseUrlManager(SapiBaseUrlManager sapiBaseUrlManager) {
        this.sapiBaseUrlManager = sapiBaseUrlManager;
    }

    /**
     * 移除Activity
     * @param key String
     */
    public void removeActivity(String key) {
        // A missing key and a map that was never created are both ignored.
        if (activityMap != null && activityMap.containsKey(key)) {
            activityMap.remove(key);
        }
    }

    /**
     * 添加activity
     */
    public void putActivity(String key, Activity activity) {
        // The map is created lazily on the first put. Hashtable is synchronized and rejects null
        // keys and values, and a second put with the same key replaces the earlier activity.
        if (activityMap == null) {
            activityMap = new Hashtable<String, Activity>();
        }
        activityMap.put(key, activity);
    }

    public void setCredentials(String userName, String password) {
        // Only clears the flag and starts authentication through SyncManager.setPomeloAuth; no
        // result is returned here.
        setLoginFlag(false);
        SyncManager.setPomeloAuth(userName, password);
    }

    public void setFinalDb(FinalDb finalDb) {
        this.finalDb = finalDb;
    }

    public void setLoginFlag(boolean loginFlag) {
        this.loginFlag = loginFlag;
    }

    /**
     * 获取Activity
     * @param key String
     * @return Activity
     */
    public Activity getActivity(String key) {
        // Returns null both when nothing was ever stored and when the key is unknown.
        if (activityMap != null && activityMap.containsKey(key)) {
            return activityMap.get(key);
        }
        return null;
    }

    public void setPollTime(long pollTime) {
        this.pollTime = pollTime;
    }

    /**
     * 检查登录状态，必要时恢复数据并重新登录
     */
    public void checkLogin() {
        Timber.i("checkLogin.");
        final String userName = SecurityPreferences.getUserName(getApplicationContext());
        final String password = SecurityPreferences.getPassword(getApplicationContext());
        final boolean loginStatus = SecurityPreferences.isLoginStatus(getApplicationContext());
        final boolean needSyncOrgIds = SecurityPreferences.isNeedSyncOrgIds(getApplicationContext());

        // The password is masked in the log, so only whether it is empty shows.
        Timber.i("checkLogin userName = %s, password = %s, LoginStatus = %s, needSyncOrgIds = %s",
                userName, TextUtils.isEmpty(password) ? "" : "******", loginStatus, needSyncOrgIds);

        // Restores only when all four conditions hold. Example: a saved user and password with
        // needSyncOrgIds false does nothing and leaves the connection as it is.
        if (needSyncOrgIds && loginStatus && !TextUtils.isEmpty(userName)
                && !TextUtils.isEmpty(password)) {
            Timber.i("checkLogin call relogin and recoverData");
            // The connection is stopped first and the database reopened for the saved user, and
            // only then is authentication started again.
            SyncManager.stopPomelo();
            recoverData(userName);
            // A Handler built without a Looper argument binds to the calling thread's Looper,
            // which is the main thread when called from onCreate. The 1000 ms delay puts
            // setPomeloAuth after the stop and recovery above.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SyncManager.setPomeloAuth(userName, password);
                }
            }, 1000);

        }

    }

    public void setLastCheckTime(long lastCheckTime) {
        this.lastCheckTime = lastCheckTime;
    }

    public void recoverData(String userName) {
        Timber.i("recoverData userName = %s", userName);
        setLoginFlag(false);
        // Copies the saved uid from SecurityPreferences into LoginConfig; the database is reopened
        // with code 0 only when a user name is given.
        String spUid = SecurityPreferences.getSpUid(getApplicationContext());
        LoginConfig.setUid(getApplicationContext(), spUid);
        if (!TextUtils.isEmpty(userName)) {
            createFinalDb(userName, 0);
        }
    }

    /**
     * 打开登录界面
     */
    public void startLoginActivity(String kickText) {
        Timber.i("startLoginActivity. LoginActivity.class");
        Intent i = new Intent(this, LoginActivity.class);
        i.putExtra("gbdjek.intent.action.KICK_CODE", 717);
        i.putExtra("gbdjek.intent.action.KICK_TEXT", kickText);
        // NEW_TASK is required when starting from the application context, and CLEAR_TASK removes
        // the existing task so that the login screen is left alone.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);

    }

    /**
     * 当前界面是否不在登录流程中
     * @return 不在登录流程中返回 true
     */
    public boolean isNotInAuthFlow() {
        // Returns false when no activity is known, which also suppresses the reconnect toast in
        // onEventMainThread. Otherwise it returns true unless the activity is one of the four
        // login-related screens.
        if (currentActivity == null) {
            return false;
        } else {
            return !(currentActivity instanceof MainActivity || currentActivity instanceof LoginActivity
                    || currentActivity instanceof CreateAcountActivity
                    || currentActivity instanceof LoginUserInfoSettingsActivity);
        }
    }

    public boolean isInAuthFlow() {
        // Not the exact negation of isNotInAuthFlow: with currentActivity null, instanceof is
        // false, so this also returns false and the error branches in onEventMainThread act as if
        // outside the login flow.
        return (currentActivity instanceof MainActivity || currentActivity instanceof LoginActivity
                || currentActivity instanceof CreateAcountActivity
                || currentActivity instanceof LoginUserInfoSettingsActivity);
    }

    public void logout() {
        // Order: the flag is cleared and the connection restarted, then in-memory caches are
        // emptied, the saved login status is turned off, the login session reset, auto-start
        // disabled, all notifications removed and footprint upload stopped. The stored user name
        // and password are not erased here.
        setLoginFlag(false);
        SyncManager.startPomelo();
        clearCaches();
        SecurityPreferences.setLoginStatus(getApplicationContext(), false);
        AppNavigator.resetLoginSession(getApplicationContext());
        SecurityPreferences.setAutoStartLifecycle(getApplicationContext(), false);
        NotificationHelper.getInstance().cancelAll();
        FootprintUploadServer.stopUpload();
    }

    public void clearCaches() {
        // The static pager caches are always cleared; the cache manager only when one has been
        // set.
        PersonChatPager.clearCache();
        OrgChatPager.clearCache();
        GroupChatHistoryPager.clearCache();
        ChatHistoryPager.clearPagers();
        if (cacheManager != null){
            cacheManager.clear();
        }
    }

    public void handleLoginError() {
        Timber.i("loginError.");
        logout();
    }

    public void exitApp() {
        // Logs out and closes the database at once, then kills the process 300 ms later through a
        // Handler on the calling thread's Looper.
        logout();
        if (finalDb != null) {
            finalDb.closeDb();
        }
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        }, 300);
    }

    public FinalDb getFinalDb(){
        return this.finalDb;
    }

    public WbSessionClient getSessionClient() { return sessionClient; }

    public long getSyncTime() {
        return syncTime;
    }

    public PomeloManager getPomeloManager() {
        return pomeloManager;
    }

    public long getPollTime() {
        return pollTime;
    }

    public CacheManager getCacheManager() {
        return cacheManager;
    }

    public SapiBaseUrlManager getSapiBaseUrlManager() {
        return sapiBaseUrlManager;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install must run here, before onCreate, so that classes from secondary dex
        // files can be loaded.
        MultiDex.install(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Timber.w("onConfigurationChanged: APP");
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {

        Timber.w("onCreate: APP");

        String processName = AppVersionUtils.getProcessName(this);
        // In a process whose name contains :baidu_location_process, setup stops here, before
        // super.onCreate and the instance assignment, so getInstance returns null in that process.
        if (processName.contains(":baidu_location_process")) {
            Timber.w("onCreate: ProcessName = baidu_location_process");
            return;
        }

        Log.w(TAG, "onCreate: ProcessName = weibang >>>");

        // ACRA is initialised before super.onCreate and the rest of setup, so crashes later in
        // this method can be reported.
        ACRA.init(this);
        super.onCreate();

        instance = this;

        // 初始化timber
        Timber.plant(new NoOpTree());

        // 初始化通用管理器
        commonClient = AppCommonClient.getDefaultClient();
        commonClient.init(this);

        // 初始化Pomelo管理的单例
        setPomeloManager(PomeloManager.getInstance());

        // The steps below run in order. LoginConfig.init comes before checkLogin because
        // recoverData writes the uid through LoginConfig, and once registered with EventBus, this
        // object receives WbEvent posts in onEventMainThread.
        Timber.i("WsService created");

        // 初始化登录配置的文件
        LoginConfig.init(getApplicationContext());

        // 初始化EventBus
        EventBus.getDefault().register(this);

        // 设置会话客户端
        setSessionClient(WbSessionClient.initInstance(getApplicationContext()));

        // 设置基地址管理
        setSapiBaseUrlManager(new SapiBaseUrlManager(getApplicationContext()));

        // 初始化消息控制中心的监听
        MessageHub.registerListener();

        // 检测是否需要自动重新登录
        checkLogin();

        // 设置本地文件缓存管理
        LocalFileCache.init(this);

        // 设置图片加载的缓存参数
        // 图片加载管理
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .discCacheSize(50 * 1024 * 1024)
                .build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);

        // 初始化网络图片库
        initFresco();

        // 初始化百度地图
        initBaiduMap();

        // 有赞SDK
        YouzanSDK.init(getApplicationContext(), "YOUZAN_CLIENT_ID");
        YouzanSDK.isDebug(false);    // 测试时候开启有赞SDK的DEBUG信息

        // 初始化足迹上传管理器
        setFootprintUploadServer(FootprintUploadServer.initInstance(this));

        serverMaintenance = ServerMaintenance.init(this);

        NotificationHelper.getInstance().init(this);

        PlayerWidget.getInstance().initialize(this);

        // 初始化字体图标显示
        com.youth.weibang.library.print.IconFontLoader.load(getAssets(),"fonts/wb_icons_font.ttf");

        FontManager.init(getAssets(), "fonts/ios_emoji.ttf");

        Timber.w("onCreate: ProcessName = weibang <<<");
    }

    @Override
    public void onLowMemory() {
        Timber.w("onLowMemory: APP");
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        Timber.w("onTerminate: APP");
        super.onTerminate();
    }

    @Override
    public void onTrimMemory(int level) {
        Timber.w("onTrimMemory: APP level = " + level);
        super.onTrimMemory(level);
    }

    private void saveLoginCredentials() {
        // LoginConfig gets the uid even when it is empty. The session key and the uid in
        // SecurityPreferences are written only when non-empty, so an empty value keeps the
        // previous one. The session key goes into the password slot, which checkLogin later reads
        // back as the password.
        LoginConfig.setUid(getApplicationContext(), SyncManager.getUid());

        SecurityPreferences.setLoginStatus(getApplicationContext(), true);

        if (!TextUtils.isEmpty(SyncManager.getSessionKey())) {
            SecurityPreferences.setPassword(getApplicationContext(), SyncManager.getSessionKey());
        }

        if (!TextUtils.isEmpty(SyncManager.getUid())) {
            SecurityPreferences.setSpUid(getApplicationContext(), SyncManager.getUid());
        }
    }

    private void saveTrafficStats() {
        try {
            // Current total app traffic in kilobytes, stored under the day's text in yyyy-MM-dd
            // form.
            long totalBytes = TrafficStatsHelper.getAppTrafficKbytes(this);
            long millisecond = System.currentTimeMillis();
            String dayTime = TimeUtils.formatDateTimeWithPattern(millisecond, "yyyy-MM-dd");

            // Looks up the row for today by its dayTime column.
            List<TrafficStatsDef> results = TrafficStatsDef.findAllByWhere("dayTime = '" + dayTime + "'");
            TrafficStatsDef trafficStatsDef;
            // No row yet: a new one starts with the current and the old totals set to the same
            // reading.
            if (results == null || results.size() <= 0) {
                trafficStatsDef = new TrafficStatsDef();
                trafficStatsDef.setAppTotalKbytes(totalBytes);
                trafficStatsDef.setOldAppTotalKbytes(totalBytes);
                trafficStatsDef.setDayTime(dayTime);
                trafficStatsDef.setMillisecond(millisecond);
            } else {
                trafficStatsDef = results.get(0);
                String aDayTime = trafficStatsDef.getDayTime();
                if (TextUtils.isEmpty(aDayTime)) {
                    TrafficStatsDef newTrafficStatsDef = new TrafficStatsDef();
                    newTrafficStatsDef.setAppTotalKbytes(totalBytes);
                    newTrafficStatsDef.setOldAppTotalKbytes(totalBytes);
                    newTrafficStatsDef.setDayTime(dayTime);
                    newTrafficStatsDef.setMillisecond(millisecond);
                } else {
                    // A row for today with a non-empty dayTime already exists, so nothing is
                    // written; only the first login of a day records a reading.
                    return;
                }
            }

            TrafficStatsDef.save(trafficStatsDef);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void scheduleTrafficSave() {
        Intent i = new Intent("gbdjek.intent.action.SAVE_TRAFFIC_EVERYDAY");
        // The request code is a string resource id, fixed for the build. FLAG_CANCEL_CURRENT
        // cancels any PendingIntent left from an earlier call before the new one is created.
        PendingIntent pi = PendingIntent.getBroadcast(this, R.string.save_traffic_everyday, i, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager am = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP wakes the device. The first broadcast comes 60,000 ms (1 minute) from now,
        // then one every 3,600,000 ms (1 hour).
        am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 60 * 1000, 60 * 60 * 1000, pi);
    }

    public FootprintUploadServer getFootprintUploadServer() {
        return footprintUploadServer;
    }


    /**
     * EventBus calls this on the main thread for each posted WbEvent because of its
     * onEventMainThread name. The footprint uploader sees every event first, then the action type
     * picks one branch.
     */
    public void onEventMainThread(WbEvent evt) {

        if (footprintUploadServer != null)
            footprintUploadServer.onEvent(evt);


        if (WbEvent.ActionType.WB_LOGIN == evt.getAction()) {

            // Codes other than the ones below fall out of the switch and do nothing.
            switch (evt.getCode()) {

                // 密码错误
                case 602:

                    // Inside the login screens nothing happens here. Elsewhere the saved password
                    // and the remember-password flag are cleared, the session is torn down and the
                    // login screen opens with the message.
                    if (!isInAuthFlow()) {
                        ToastUtils.showToastObjectWithFallback(getApplicationContext(), evt.getKey(), "密码错误，请重新登录");
                        SecurityPreferences.setPassword(getApplicationContext(), "");
                        SecurityPreferences.setLoginRememberPw(getApplicationContext(), false);
                        handleLoginError();
                        startLoginActivity("密码错误，请重新登录");
                    }
                    return;

                // 服务器维护
                case 16:

                    // A non-null payload is cast to String and used both as the toast and as the
                    // login-screen text; without one, the fixed maintenance text is passed
                    // instead.
                    String extractReason = "";
                    if (!isInAuthFlow()) {
                        if (evt.getPayload() != null) {
                            extractReason = (String) evt.getPayload();
                            ToastUtils.showToastText(getApplicationContext(), extractReason);
                        }
                        handleLoginError();
                        startLoginActivity(TextUtils.isEmpty(extractReason) ? "服务器维护中，预计将进行10分钟，请耐心等待。" : extractReason);
                    }
                    // The maintenance alarm is started whatever screen is showing, but only if it
                    // is not already running.
                    boolean b = ServerMaintenance.getInstance().isAlarmEnable();

                    Timber.i("isAlarmEnable >>> %s", b);

                    if (!b) {
                        ServerMaintenance.getInstance().startAlarm();
                    }

                    return;

                // 登录成功
                case 200:
                case 215:

                    // The toast appears only when a screen outside the login flow is known;
                    // onLoginSucceed and the alarm cancel run in every case.
                    if (isNotInAuthFlow()) {
                        ToastUtils.showToastObjectWithFallback(getApplicationContext(), evt.getKey(), "连接已恢复");
                    }

                    onLoginSucceed(evt.getCode());
                    // Cancels the alarm started in the maintenance branch once login succeeds.
                    ServerMaintenance.getInstance().cancelAlarm();
                    return;

            }
        } else if (WbEvent.ActionType.WB_API_REQUEST_TIMEOUT == evt.getAction()) {
            // No timeout toast while the app is in the background.
            if (!AppVersionUtils.isBackground(this)) {
                ToastUtils.showToastText(this, "请求超时\r\n请检查您的网络状态");
            }
        } else if (WbEvent.ActionType.WB_MOBILE_PHONE_CALLING == evt.getAction()) {
            // The screen is woken first so that the dialog or activity is visible.
            if (!ScreenUtils.isScreenOn(getApplicationContext())) {
                ScreenUtils.wakeUpScreen(this);
            }

            Intent intent;

            String text = (String) evt.getPayload();

            // In the foreground an in-app dialog is used. Otherwise MobilePhoneCallingActivity is
            // started, with NEW_TASK because this is an application context.
            if (AppVersionUtils.isForeground(this)) {
                showMobilePhoneCallingDialog(text);
            } else {
                intent = new Intent(this, MobilePhoneCallingActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("text", text);
                intent.putExtra(MobilePhoneCallingActivity.EXTRA_CALLING_TYPE, MobilePhoneCallingActivity.TYPE_PHONE_CALL);
                startActivity(intent);
            }
        } else if (WbEvent.ActionType.WB_RECALL_PHONE_CALLING == evt.getAction()) {
            // Unlike the phone-call branch, a null payload is ignored here before the screen is
            // woken.
            if (evt.getPayload() == null) {
                return;
            }

            if (!ScreenUtils.isScreenOn(getApplicationContext())) {
                ScreenUtils.wakeUpScreen(this);
            }

            Intent intent;

            String text = (String) evt.getPayload();

            // The meeting notice line is appended only if it is absent. Example: payload "Room A"
            // becomes "Room A", a newline and the notice, while a payload that already contains it
            // is kept as is.
            if (!text.contains("将向您拨打会议电话")) {
                text += "\n将向您拨打会议电话";
            }

            if (AppVersionUtils.isForeground(this)) {
                showMeetingCallDialog(text);
            } else {
                intent = new Intent(this, MobilePhoneCallingActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("text", text);
                intent.putExtra(MobilePhoneCallingActivity.EXTRA_CALLING_TYPE, MobilePhoneCallingActivity.TYPE_MEETING_CALL);
                startActivity(intent);
            }

        } else if (WbEvent.ActionType.WB_SCREEN_MSG_NOTIFY == evt.getAction()) {
            // Stops unless the user's show_msg_screen_lock setting is on.
            if (!UserConfigDef.isConfigValue(SyncManager.getUid(), "show_msg_screen_lock")) {
                return;
            }

            if (TextUtils.equals(AppContext.currentActivityName, ScreenLockedMsgActivity.class.getSimpleName())) {
                //当前栈顶的Activity是锁屏通知界面，就直接返回
                return;
            }

            if (evt.getPayload() == null) {
                Timber.i("WB_SCREEN_MSG_NOTIFY >>> event.getDataObj() = null.");
                return;
            }

            ContentValues cv = (ContentValues) evt.getPayload();

            String remoteId = cv.getAsString("remote_id");
            // getAsInteger returns an Integer that is unboxed here, so remote_type must be present
            // in the payload.
            int remoteType = cv.getAsInteger("remote_type");

            boolean isScreenOn = ScreenUtils.isScreenOn(getApplicationContext());

            Timber.i("WB_SCREEN_MSG_NOTIFY >>> isScreenOn = %s", isScreenOn);

            // When the screen is already on, nothing is shown; the lock-screen activity is started
            // only for a dark screen.
            if (!isScreenOn) {

                // 点亮屏幕
                ScreenUtils.wakeUpScreen(this);

                // 启动锁屏消息提醒
                Intent intent = new Intent(this, ScreenLockedMsgActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("gbdjek.intent.action.REMOTE_TYPE", remoteType);
                intent.putExtra("gbdjek.intent.action.REMOTE_ID", remoteId);
                startActivity(intent);
            }
        } else if (WbEvent.ActionType.SWG_MARRAGE_IS_USED_MARRIAGE == evt.getAction()) {
            // Only a 200 code with a ResBodyIsUsedMarriage payload updates the flag.
            if (evt.getCode() != 200) {
                return;
            }

            Object object = evt.getPayload();
            if (object == null || !(object instanceof ResBodyIsUsedMarriage)) {
                return;
            }

            ResBodyIsUsedMarriage body = (ResBodyIsUsedMarriage) object;
            int marriage = body.getData().getIsUsedMarriage();

            // Stores true only when isUsedMarriage is exactly 1; for example 0 or 2 stores false.
            SecurityPreferences.putBoolean(getContext(), SecurityPreferences.securityPrefsName, "isUsedMarriage", (marriage == 1));
        }
    }
}
