/*
 * Shows and edits the three advertising slots of one organisation notice: marquee ads, a video
 * start ad and a video corner ad. On creation it reads the org and notice ids from the intent and
 * requests the notice parameters from OrgApi; when the WB_GET_NOTICE_PARAM_API event delivers
 * them, each row's "set"/"not set" label is refreshed. Tapping a row opens an editor activity with
 * the current values. Its result comes back through onActivityResult, which merges it into the
 * shared noticeParam and sends the whole object to OrgApi.modifyNotice, naming the changed field.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.NoticeMarqueeDef;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.zqplayer.model.AdItem;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * getKey returns TAG, and the event handler compares AppContext.currentActivityKey against that
 * same TAG.
 */
public class NoticeAdSettingActivity extends BaseActivity {

    public final static String TAG = "NoticeAdSettingActivity";

    private View marqueeAdvertLayout;
    private View startAdvertLayout;
    private View cornerAdvertLayout;

    private TextView marqueeAdvertText;
    private TextView startAdvertText;
    private TextView cornerAdvertText;

    private PrintView marqueeAdvertHelpView;
    private PrintView startAdvertHelpView;
    private PrintView cornerAdvertHelpView;

    /**
     * These stay empty only when there is no intent; a missing extra makes getStringExtra return
     * null instead.
     */
    private String orgId = "";
    private String noticeId = "";

    /**
     * Shared model for every handler here. Start and corner ads live together in the single
     * videoADDefs list and are told apart only by AdItem type, while marquee ads are kept
     * separately as advertisements.
     */
    private NoticeParamDef noticeParam = null;

    /**
     * Removes at most the first item of the given type and returns the same list the model holds,
     * or null when the model has none. The early break also keeps the for-each loop from
     * continuing over a list that was just modified.
     */
    private List<AdItem> removeAdsOfType(AdItem.AdType type){
        List<AdItem> adItems = noticeParam.getVideoADDefs();
        if (adItems != null && adItems.size() > 0){
            for (AdItem adItem : adItems) {
                if (type == adItem.getType()){
                    adItems.remove(adItem);
                    break;
                }
            }
        }
        return adItems;
    }

    /**
     * The fetch is asynchronous, so noticeParam is still null when it returns unless an event
     * already replaced it.
     */
    private void readIntentExtras() {
        if (getIntent() != null) {
            orgId = getIntent().getStringExtra("gbdjek.intent.action.ORG_ID");
            noticeId = getIntent().getStringExtra("gbdjek.intent.action.NOTICE_ID");
        }

        fetchNoticeParam(orgId, noticeId);

        // Placeholder so that row clicks and onActivityResult have an object to read and write
        // before the server reply arrives.
        if (noticeParam == null) {
            noticeParam = new NoticeParamDef();
        }
    }

    public static void launchForResult(Activity activity, String orgId, String noticeId) {
        Intent i = new Intent(activity, NoticeAdSettingActivity.class);
        i.putExtra("gbdjek.intent.action.ORG_ID", orgId);
        i.putExtra("gbdjek.intent.action.NOTICE_ID", noticeId);
        // Request code 36 lets the calling activity recognise this screen's result.
        activity.startActivityForResult(i, 36);
    }

    /**
     * Replaces the ad of one type. Example: with [VIDEO a, BOTTOM b] and a new BOTTOM c that has a
     * URL, the list becomes [VIDEO a, c]. If c has an empty URL, it becomes [VIDEO a], which
     * clears the slot.
     */
    private void addAdDef(AdItem adItem, AdItem.AdType type){
        List<AdItem> adItems = removeAdsOfType(type);
        if (adItems == null) {
            adItems = new ArrayList<AdItem>();
        }
        if (adItem !=null && !TextUtils.isEmpty(adItem.getUrl())){
            adItems.add(adItem);
        }
        noticeParam.setVideoADDefs(adItems);
    }

    private void initViews() {
        setHeaderText("广告设置");
        showHeaderBackBtn(true);

        marqueeAdvertLayout = findViewById(R.id.notice_setting_marguee_advert_lly);
        startAdvertLayout = findViewById(R.id.notice_setting_start_advert_lly);
        cornerAdvertLayout = findViewById(R.id.notice_setting_corner_advert_lly);

        marqueeAdvertText = (TextView) findViewById(R.id.notice_setting_marguee_advert_tv);
        startAdvertText = (TextView) findViewById(R.id.notice_setting_start_advert_tv);
        cornerAdvertText = (TextView) findViewById(R.id.notice_setting_corner_advert_tv);

        marqueeAdvertHelpView = (PrintView) findViewById(R.id.notice_setting_marguee_advert_help_pv);
        startAdvertHelpView = (PrintView) findViewById(R.id.notice_setting_start_advert_help_pv);
        cornerAdvertHelpView = (PrintView) findViewById(R.id.notice_setting_corner_advert_help_pv);

        marqueeAdvertLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each editor receives the model's current values and returns its choice with
                // request code 31, 37 or 38, handled in onActivityResult.
                NoticeVideoAdActivity.start(NoticeAdSettingActivity.this, noticeParam.getAdvertisements());
            }
        });

        startAdvertLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NoticeVideoStartAdSetActivity.start(NoticeAdSettingActivity.this, noticeParam.getVideoADDefs());
            }
        });

        cornerAdvertLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NoticeideoCornerAdSetsActivity.start(NoticeAdSettingActivity.this, noticeParam.getVideoADDefs());
            }
        });

        marqueeAdvertHelpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The string key selects which help text the dialog shows.
                DialogUtil.showAdHelpDialog(NoticeAdSettingActivity.this, "marquee");
            }
        });

        startAdvertHelpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.showAdHelpDialog(NoticeAdSettingActivity.this, "start");
            }
        });

        cornerAdvertHelpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.showAdHelpDialog(NoticeAdSettingActivity.this, "corner");
            }
        });

    }

    /**
     * Start and corner labels are first reset to "not set" in grey, because updateAdStatus only
     * touches the slot of an item that exists. If several items share a type, the last one in the
     * list decides the label.
     */
    private void refreshAdvertStatus(){
        updateMarqueeStatus(noticeParam.getAdvertisements());
        startAdvertText.setText("未设置");
        startAdvertText.setTextColor(getResources().getColor(R.color.color_878787));
        cornerAdvertText.setText("未设置");
        cornerAdvertText.setTextColor(getResources().getColor(R.color.color_878787));
        if (noticeParam.getVideoADDefs()!=null && noticeParam.getVideoADDefs().size()>0){
            for (AdItem adItem : noticeParam.getVideoADDefs()) {
                updateAdStatus(adItem);
            }

        }

    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_ad_sets);
        // Registered before readIntentExtras starts the fetch, so the reply event cannot be posted
        // before this activity is subscribed.
        EventBus.getDefault().register(this);

        readIntentExtras();
        initViews();
    }


    @Override
    protected void onDestroy() {
        // Unregistering stops events from reaching views of a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void fetchNoticeParam(String orgId, String noticeId){
        Timber.i("doGetNoticeParamApi >>> orgId = %s, noticeId= %s", orgId, noticeId);
        OrgApi.getNoticeParamApi(getMyUid(), orgId, noticeId);
    }

    /**
     * A null or empty list shows "not set" in grey; otherwise "set" appears in the skin's main
     * colour.
     */
    public void updateMarqueeStatus(List<NoticeMarqueeDef> marqueeDefs){
        if (marqueeDefs !=null &&marqueeDefs.size()>0){
            marqueeAdvertText.setText("已设置");
            marqueeAdvertText.setTextColor(getResources().getColor(SkinResources.getMainColorRes(this)));
        }else {
            marqueeAdvertText.setText("未设置");
            marqueeAdvertText.setTextColor(getResources().getColor(R.color.color_878787));
        }
    }

    /**
     * Only VIDEO (start) and BOTTOM (corner) items change a label. An item with an empty URL
     * counts as not set, and any other type leaves both labels unchanged.
     */
    public void updateAdStatus(AdItem adItem){
        if (AdItem.AdType.VIDEO == adItem.getType()){
            if (adItem==null || TextUtils.isEmpty(adItem.getUrl())){
                startAdvertText.setText("未设置");
                startAdvertText.setTextColor(getResources().getColor(R.color.color_878787));
            }else {
                startAdvertText.setText("已设置");
                startAdvertText.setTextColor(getResources().getColor(SkinResources.getMainColorRes(this)));
            }
        }else if (AdItem.AdType.BOTTOM == adItem.getType()){
            if (adItem==null || TextUtils.isEmpty(adItem.getUrl())){
                cornerAdvertText.setText("未设置");
                cornerAdvertText.setTextColor(getResources().getColor(R.color.color_878787));
            }else {
                cornerAdvertText.setText("已设置");
                cornerAdvertText.setTextColor(getResources().getColor(SkinResources.getMainColorRes(this)));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed editors change nothing and send no modify request.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }

        if (data == null) {
            return;
        }

        // 31: marquee ads, 37: start ad, 38: corner ad
        String modifyField = "";
        switch (requestCode){
            case 31:
                if (data == null) {
                    return;
                }
                // All three editors use the same extra key; the request code alone decides whether
                // it holds a marquee list or a single AdItem.
                List<NoticeMarqueeDef> marqueeDefs = (List<NoticeMarqueeDef>) data.getSerializableExtra("gbdjek.intent.action.DATA_DEFS");
                noticeParam.setAdvertisements(marqueeDefs);
                updateMarqueeStatus(marqueeDefs);
                modifyField = "advertisements";
                break;
            case 38:
                if (data != null) {
                    AdItem adItem = (AdItem) data.getSerializableExtra("gbdjek.intent.action.DATA_DEFS");
                    // The label is updated from the returned item before it is merged, so an empty
                    // URL immediately shows "not set".
                    updateAdStatus(adItem);
                    addAdDef(adItem, AdItem.AdType.BOTTOM);
                    modifyField = "videoAdvertisements";
                }else {
                    return;
                }
                break;
            case 37:
                if (data != null) {
                    AdItem adItem = (AdItem) data.getSerializableExtra("gbdjek.intent.action.DATA_DEFS");
                    updateAdStatus(adItem);
                    addAdDef(adItem, AdItem.AdType.VIDEO);
                    modifyField = "videoAdvertisements";
                }else {
                    return;
                }
                break;
            default:
                return;
        }

        // The whole noticeParam is sent, and modifyField tells the server which part changed:
        // "advertisements" or "videoAdvertisements". The reply comes back as
        // WB_MODIFY_ORG_NOTICE_API.
        OrgApi.modifyNotice(modifyField, noticeParam);
    }


    public void onEventMainThread(WbEvent event) {
        // Events posted while another screen is current are ignored.
        if (!TextUtils.equals(AppContext.currentActivityKey, TAG)) {
            return;
        }

        if (WbEvent.ActionType.WB_GET_NOTICE_PARAM_API == event.getAction()) {
            if (event.getCode() != 200) {
                return;
            }
            if (event.getPayload() != null) {
                // A null payload keeps the existing noticeParam, which is at least the placeholder
                // from readIntentExtras.
                noticeParam = (NoticeParamDef) event.getPayload();
            }
            if (noticeParam == null) {
                noticeParam = new NoticeParamDef();
            }
            // The current user is recorded as creator on the model that later modify requests
            // send.
            noticeParam.setCreateUid(getMyUid());
            refreshAdvertStatus();
        }else if (WbEvent.ActionType.WB_MODIFY_ORG_NOTICE_API == event.getAction()){
            // A toast shows the event key's message when there is one; otherwise it shows a
            // success or failure text chosen by code 200.
            ToastUtils.showToastObjectWithFallback(this, event.getKey(), event.getCode() == 200 ? "修改成功" : "修改失败");
        }
    }
}
