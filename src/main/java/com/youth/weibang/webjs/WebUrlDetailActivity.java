/*
 * Shows a configurable web page in a WebViewWidget, built from a UrlDetail and ContentValues
 * carried in the launching Intent. onCreate registers with EventBus, then initData builds the
 * request URL and extra headers, then initView creates the widget, loads the URL and wires the
 * page callbacks. When the page asks to go to a map, a chain of asynchronous service-point lookups
 * starts, and their results come back as WbEvents in onEventMainThread. Lifecycle calls, activity
 * results, permission results and the back key are passed on to the widget, and onBackPressed
 * returns to the home tabs before finishing.
 */
package com.youth.weibang.webjs;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.example.weibang.swaggerclient.model.Pos;
import com.example.weibang.swaggerclient.model.ServicePointActivity;
import com.example.weibang.swaggerclient.model.UrlDetail;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.util.ContentValuesUtil;
import com.youth.weibang.util.PermissionHelper;
import com.youth.weibang.swagger.MapServiceFactory;
import com.youth.weibang.swagger.ShareTopicSwaggerRequests;
import com.youth.weibang.swagger.ShareUrlBuilder;
import com.youth.weibang.swagger.model.MapServiceDef;
import com.youth.weibang.swagger.model.ServicePointDef;
import com.youth.weibang.ui.HomeTabsActivity;
import com.youth.weibang.ui.MapServicePointLocateActivity;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * Web视图Activity
 *      通过Url(可配置)直接加载在WebView中
 */

public class WebUrlDetailActivity extends WebBaseActivity {
    public static final String HTTP_URL = "/:httphost/:httpport/:uid/:token/:theme/:isorg/:platform";
    public static final String TAG = WebUrlDetailActivity.class.getSimpleName();
    private WebViewWidget mWebWidget = null;
    private UrlDetail mUrlDetailDef = null;
    /**
     * Full request URL from ShareUrlBuilder.buildRequestParams, set once in initData and loaded by
     * initView.
     */
    private String mHttpUrl = "";
    /**
     * Created empty in initData and handed to buildRequestParams, then sent with the URL in
     * loadUrl.
     */
    private Map<String, String> mAdditionalHttpHeaders = null;
    private ContentValues mValues = null;
    /**
     * The title, map type and activity id are stored by onHandleGotoMap and read later, when the
     * lookup results arrive as events.
     */
    private String mGotoMaptitle = "";
    private int mMapType = 0;
    private String mActId = "";
    /**
     * Service point kept for map type 1, so its position can stand in when the activity detail has
     * no usable GPS.
     */
    private ServicePointDef mPointDef = null;

    @Override
    public String getKey() {
        return TAG;
    }

    /**
     * Either extra may be null, because initData substitutes an empty UrlDetail or ContentValues.
     * The result comes back to the caller under request code 24.
     */
    public static void startDetail(Activity activity, UrlDetail urlDetail, ContentValues values) {
        Intent intent = new Intent(activity, WebUrlDetailActivity.class);
        intent.putExtra("gbdjek.intent.action.URL_DETAIL", urlDetail);
        intent.putExtra("gbdjek.intent.action.ContentValues", values);
        activity.startActivityForResult(intent, 24);
    }

    /**
     * Must run before initView, which reads mUrlDetailDef, mValues, mHttpUrl and the header map
     * set here.
     */
    private void initData() {
        mAdditionalHttpHeaders = new HashMap<>();
        mUrlDetailDef = (UrlDetail) getIntent().getSerializableExtra("gbdjek.intent.action.URL_DETAIL");
        if (null == mUrlDetailDef) {
            mUrlDetailDef = new UrlDetail();
        }
        mValues = getIntent().getParcelableExtra("gbdjek.intent.action.ContentValues");
        if (null == mValues) {
            mValues = new ContentValues();
        }
        // Full-screen transparency is on only for a positive flag, so 0 or a negative value leaves
        // it off.
        mIsFullSceenTransparent = mUrlDetailDef.getFullScreen() > 0;
        Timber.i("initData >>> urlDetailDef url = %s", mUrlDetailDef.getUrl());
        // 创建Web通信参数
        mHttpUrl = ShareUrlBuilder.buildRequestParams(this, getMyUid(),
                ShareUrlBuilder.buildFullUrl(mUrlDetailDef), mAdditionalHttpHeaders, mValues);
        Timber.i("initData >>> title = %s, mHttpUrl = %s, mAdditionalHttpHeaders = %s",
                mUrlDetailDef.getUrlTitle(),
                mHttpUrl,
                mAdditionalHttpHeaders.toString());

        discoverWeibangVisit("EnterWebView", mHttpUrl, "");
    }


    private void initView() {
        Timber.i("initView >>> ");
        super.initBaseView();
        // This check always passes here, since initData never leaves mUrlDetailDef null. Each
        // button is shown only when its flag is greater than zero.
        if (null != mUrlDetailDef) {
            // 设置“返回”按钮
            setBackBtnVisiable(mUrlDetailDef.getShowBackBtn() > 0);
            // 设置“关闭”按钮
            setCloseBtnVisiable(mUrlDetailDef.getShowCloseBtn() > 0);
        }

        // The widget takes the page title, the user id, this class's canonical name and the
        // clear-cache setting.
        mWebWidget = new WebViewWidget(this, mUrlDetailDef.getUrlTitle(), getMyUid(), WebUrlDetailActivity.class.getCanonicalName(), mUrlDetailDef.getClearCache());
        // 注册Web通信事件处理
        registerHandler();
        mWebWidget.setOrgId(ContentValuesUtil.getStringValue(mValues, "orgid"));
        mWebWidget.loadUrl(mHttpUrl, mAdditionalHttpHeaders);
        // The page drives the header, the right menu, back navigation and the map through these
        // callbacks.
        mWebWidget.regCallback(new WebViewWidget.WebWidgetCallback() {
            @Override
            public void onBack() {
                Timber.i("regCallback onBack");
                onBackPressed();
            }

            @Override
            public void onHandleGotoMap(String title, String key, int mapType, String actId) {
                mMapType = mapType;
                mActId = actId;
                mGotoMaptitle = title;
                ShareTopicSwaggerRequests.getOrgServicePointDetail(getMyUid(), key);
            }

            @Override
            public void onHandleHeaderTitle(String title) {
                setHeaderText(title);
            }

            @Override
            public void onHandlePingJSFail() {
                removeRightMenuViews();
            }

            @Override
            public void onHandleSetRightMenu(Object menuDef) {
                // instanceof is already false for null. Only a JSON object is turned into
                // right-menu items, and anything else is ignored.
                if (null == menuDef || !(menuDef instanceof JSONObject)) {
                    return;
                }
                initRightMenuItems((JSONObject) menuDef);
            }
        });

        setViewThirdClickHelper(mHttpUrl);
    }


    private void registerHandler() {
    }

    /**
     * Map type 0 opens the map from the service point at once. Type 1 saves the point and asks for
     * the activity detail, whose event finishes the job. Any other type does nothing.
     */
    private void onGetOrgServicePointDetailApi(ServicePointDef servicePoint) {
        if(servicePoint == null) {
            return;
        }
        if(0 == mMapType) { //直接调整到导航
            MapServicePointLocateActivity.startLocateWithService(this, MapServiceFactory.fromServicePoint(servicePoint), mGotoMaptitle);
        } else if(1 == mMapType) { //类型为活动 需要再次查询详情才能进入地图界面
            mPointDef = servicePoint;
            ShareTopicSwaggerRequests.getServicePointActivityDetail(getMyUid(), mActId);
        }

    }

    private void onGetOrgServiceActDetailApi(ServicePointActivity servicePoint) {
        if(servicePoint == null) {
            return;
        }

        // The activity's position wins. For example, if its GPS is [0.0, 116.4], gpsValid fails
        // and the saved point's position is used instead, when a point was saved.
        MapServiceDef mapService = MapServiceFactory.fromActivity(servicePoint);
        if(!gpsValid(mapService.getPos()) && null != mPointDef) {
            mapService.setPos(mPointDef.getSpPos());
        }

        MapServicePointLocateActivity.startLocateWithService(this, mapService, mGotoMaptitle);
    }

    /**
     * Needs at least two GPS entries, read as latitude then longitude, and both must be nonzero.
     * [31.2, 121.5] passes, while [0.0, 121.5] or a single entry fails.
     */
    private boolean gpsValid(Pos pos) {
        if(pos != null && pos.getGps() != null && pos.getGps().size() > 1) {
            double lat = pos.getGps().get(0);
            double lon = pos.getGps().get(1);
            if(0.d != lat && 0.d!= lon) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_veiw_activity);
        // Registered before the lookups can be sent, and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        initData();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != mWebWidget) {
            mWebWidget.onResume();
        }
    }

    /**
     * A successful media-notice send reloads the page even when this activity is not in front.
     * Every later step runs only for the current activity.
     */
    public void onEventMainThread(WbEvent event) {
        // 发送组织通知图片或者文件成功
        if (WbEvent.ActionType.SWG_ORG_NOTICE_SEND_ORG_SHARE_MEDIA_NOTICE_POST_ASYNC == event.getAction()) {
            if (event.getCode() == 200) {
                // 刷新web
                if (null != mWebWidget) {
                    mWebWidget.reload();
                }
            }
        }

        if (AppContext.currentActivity != this) {
            return;
        }
        super.onEvent(event);

        if (null != mWebWidget) {
            mWebWidget.onEvent(event);
        }

        if(WbEvent.ActionType.SWG_GET_ORG_SERVICE_POINT_DETAIL_API == event.getAction()) {
            if (event.getCode() != 200) {
                return;
            }
            // The payload is cast by action type. The SWG_GET_ORG_SERVICE_POINT_DETAIL_API action
            // is expected to carry a ServicePointDef.
            ServicePointDef servicePoint = (ServicePointDef) event.getPayload();
            if (null == servicePoint) {
                return;
            }

            onGetOrgServicePointDetailApi(servicePoint);
        } else if (WbEvent.ActionType.SWG_GET_SERVICE_POINT_ACTIVITY_DETAIL_API == event.getAction()) {
            if (event.getCode() != 200) {
                return;
            }
            ServicePointActivity activity = (ServicePointActivity) event.getPayload();
            if(null == activity) {
                return;
            }
            onGetOrgServiceActDetailApi(activity);
        }
    }

    @Override
    protected void onPause() {
        Timber.i("onPause >>>");
        // The widget pauses before the activity's own onPause, and resumes after the activity in
        // onResume.
        if (null != mWebWidget) {
            mWebWidget.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (null != mWebWidget) {
            // Results from screens started by the web page, such as file pickers, are passed to
            // the widget after the base class handles them.
            mWebWidget.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A refused permission never opens the chooser, so the page's file input is answered here.
        if (null != mWebWidget && !PermissionHelper.allGranted(grantResults)) {
            mWebWidget.cancelFileChooser();
        }
    }

    @Override
    protected void onDestroy() {
        Timber.i("onDestroy >>> ");
        // Unregistering comes first, so no event reaches a widget that is being destroyed.
        EventBus.getDefault().unregister(this);
        if (null != mWebWidget) {
            mWebWidget.destroy();
        }
        super.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Timber.i("onKeyDown >>>");
        // The back key is always consumed and goes to the widget's own back handling rather than
        // straight to onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (null != mWebWidget) {
                mWebWidget.onBackPressed();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    @Override
    public void onWebClientCallHandler(String js) {
        // Relies on initView having created mWebWidget, which happens in onCreate.
        mWebWidget.callHandler(js);
    }

    @Override
    public void onWebClientCallHandler(String js, Object params) {
        mWebWidget.callHandler(js, params);
    }

    @Override
    public void onBackPressed() {
        Timber.i("do onBackPressed");
        //退出时都跳转到home
        HomeTabsActivity.backToHomeTabs(this);
        finishActivity();
    }

    /**
     * These menu actions, from here through onShare, do nothing on this screen.
     */
    @Override
    public void onOpenSysBrowser() {

    }

    @Override
    public void onCopyLink() {
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onForward() {

    }

    @Override
    public void onShare() {

    }

}
