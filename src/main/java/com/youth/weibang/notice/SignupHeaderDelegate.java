/*
 * Drives the sign-up header of a notice detail screen. bindNoticeItem stores the notice and runs
 * the shared bindNotice step. bindBaseInfo then loads the sign-up record for that notice from the
 * local database and fills the title, image, limits, deadline, counts, action button and
 * permission-gated manage controls. Taps on the button, detail, manage and image views come back
 * through handleItemClick. Sign-up submissions and detail refreshes go out through OrgApi, and
 * their answers arrive in onEvent, which updates the record and rebinds. createViewHolder must run
 * before binding, since every step writes to the stored holder.
 */
package com.youth.weibang.notice;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.youth.weibang.R;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.def.OrgRelationDef;
import com.youth.weibang.def.SignupListDef;
import com.youth.weibang.feed.holder.NoticeViewHolders.ItemViewHolderBase;
import com.youth.weibang.feed.holder.NoticeViewHolders.NoticeSignupHeaderHolder;
import com.youth.weibang.ui.ImagePreviewSampleActivity;
import com.youth.weibang.ui.NoticeSigninManageActivity;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;

import timber.log.Timber;

public class SignupHeaderDelegate extends OrgNoticeDetailBase {

    private Activity                  activity;
    private int                       resId;
    private LayoutInflater inflater;
    private NoticeSignupHeaderHolder holder;
    /**
     * Sign-up record of the bound notice. It is null until the first bind and non-null afterwards,
     * because bindBaseInfo substitutes an empty record. Click handlers and onEvent read it, so
     * they assume a bind has already happened.
     */
    private SignupListDef signupDef = null;


    public SignupHeaderDelegate(Activity activity, int resId) {
        super(activity, resId);
        this.activity = activity;
        this.resId = resId;
        this.inflater = activity.getLayoutInflater();
    }

    /**
     * Sets the button's enabled state, text and look from the record; the closed check at the end
     * overrides whatever the earlier branches chose.
     */
    private void updateSignupButton(NoticeSignupHeaderHolder holder){
        holder.commitText.setEnabled(true);

        if(!signupDef.isMySignup()){
            // A user limit of 0 means no cap. Example: a limit of 5 with 4 signed up leaves the
            // button enabled, while 5 signed up switches it to the full state.
            if(signupDef.getUserCountLimit() == 0 || signupDef.getUserCount() < signupDef.getUserCountLimit()){
                holder.commitText.setEnabled(true);
                holder.commitText.setText("我要报名");
            }else{
                holder.commitText.setEnabled(false);
                holder.commitText.setText("报名已满员");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    holder.commitText.setBackground(activity.getResources().getDrawable(R.drawable.wb4_white_btn_selector));
                }
                holder.commitText.setTextColor(activity.getResources().getColor(R.color.lightest_gray_text_color));
            }
        }else{
            holder.commitText.setEnabled(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                holder.commitText.setBackground(activity.getResources().getDrawable(R.drawable.wb4_white_btn_selector));
            }
            holder.commitText.setText("我已报名");
            holder.commitText.setTextColor(activity.getResources().getColor(R.color.lightest_gray_text_color));
        }

        // Closing only affects users who have not signed up, so a signed-up user keeps the
        // signed-up state. A closed sign-up that is not full ends here even though the branch
        // above enabled the button.
        if(signupDef.isClose() && !signupDef.isMySignup()){
            holder.commitText.setEnabled(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                holder.commitText.setBackground(activity.getResources().getDrawable(R.drawable.wb4_white_btn_selector));
            }
            holder.commitText.setTextColor(activity.getResources().getColor(R.color.lightest_gray_text_color));
            holder.commitText.setText("报名已结束");
        }
    }

    private void bindBaseInfo(NoticeSignupHeaderHolder holder, OrgNoticeBoardListDef1 noticeDef){
        // The record is looked up by notice board id; when no row is stored, an empty default
        // record lets the rest of the bind run.
        signupDef = SignupListDef.getDbSignupListDefByRelId(noticeDef.getNoticeBoardId());
        if(signupDef == null){
            signupDef = new SignupListDef();
        }

        // For the description color, the notice's extra color wins and the record's content color
        // is the fallback.
        String linkColor = noticeDef.getExtraDescColor();
        if(TextUtils.isEmpty(linkColor)){
            linkColor = signupDef.getContentColor();
        }

        setLinkText(holder.titleText, signupDef.getTitle(), noticeDef.getTitleColor());
        setColoredText(holder.descText, signupDef.getContent(), linkColor);
        // The image falls back from the record's top image to the notice's video top image; with
        // neither, the content container is hidden.
        String imgUrl = signupDef.getTopImgUrl();
        if(TextUtils.isEmpty(imgUrl)){
            imgUrl = noticeDef.getVideoTopImgUrl();
        }
        if(TextUtils.isEmpty(imgUrl)){
            holder.contentContainer.setVisibility(View.GONE);
        }else {
            holder.contentContainer.setVisibility(View.VISIBLE);
            FrescoImageLoader.loadSmallRadiusImage(activity, holder.topImage, imgUrl);
        }

        // A negative male or female limit means that gender has no cap, and an overall limit of 0
        // or below means no overall cap. Example: male 3 and female 2 gives a total of 5 with the
        // split shown, whatever the overall limit is.
        if(signupDef.getUserCountLimit() == 0 && signupDef.getMaleCountLimit() < 0 && signupDef.getFemaleCountLimit() < 0){
            holder.maxCountText.setText("报名人数不限制");
        }else if(signupDef.getUserCountLimit() > 0 && signupDef.getMaleCountLimit() < 0 && signupDef.getFemaleCountLimit() < 0){
            holder.maxCountText.setText("报名限制" + signupDef.getUserCountLimit() + "人");
        }else if((signupDef.getMaleCountLimit() >= 0 &&
                signupDef.getFemaleCountLimit() >= 0)){
            int count = (signupDef.getMaleCountLimit() + signupDef.getFemaleCountLimit());
            holder.maxCountText.setText("报名限制" + count + "人" + "(男"  + signupDef.getMaleCountLimit() + "," + "女" + signupDef.getFemaleCountLimit() + ")");
        }else{
            if(signupDef.getUserCountLimit() <= 0){
                if(signupDef.getMaleCountLimit() < 0 && signupDef.getFemaleCountLimit() >= 0){
                    holder.maxCountText.setText("报名人数不限制" + "(男不限," + "女" + signupDef.getFemaleCountLimit() + ")");
                }else if(signupDef.getMaleCountLimit() >= 0 && signupDef.getFemaleCountLimit() < 0){
                    holder.maxCountText.setText("报名人数不限制" + "(男" + signupDef.getMaleCountLimit() + "," + "女不限)");
                }else{
                    holder.maxCountText.setText("报名人数不限制");
                }
            }else{
                if(signupDef.getMaleCountLimit() < 0 && signupDef.getFemaleCountLimit() >= 0){
                    holder.maxCountText.setText("报名限制" + signupDef.getUserCountLimit() + "人" + "(男不限," + "女" + signupDef.getFemaleCountLimit() + ")");
                }else if(signupDef.getMaleCountLimit() >= 0 && signupDef.getFemaleCountLimit() < 0){
                    holder.maxCountText.setText("报名限制" + signupDef.getUserCountLimit() + "人" + "(男" + signupDef.getMaleCountLimit() + "," + "女不限)");
                }else{
                    holder.maxCountText.setText("报名限制" + signupDef.getUserCountLimit() + "人");
                }
            }
        }

        // A close time of 0 means the sign-up never expires; any other value is shown as month,
        // day and time.
        if(signupDef.getCloseTime() == 0) {
            holder.endTimeText.setText("截止日期:" + "永久有效");
        }else {
            holder.endTimeText.setText("截止日期:" + TimeUtils.formatDateTimeWithPattern(signupDef.getCloseTime(), "MM月dd日 HH:mm"));
        }
        updateSignupCount(holder);
        // Result visibility is stored as a ResultVibType ordinal, so reordering that enum would
        // change the meaning of stored values; a value matching none of the three leaves the text
        // unchanged.
        if(signupDef.getResultVisibleType() == SignupListDef.ResultVibType.VISIBLE.ordinal()){
            holder.settingResultText.setText("*该报名结果始终可见");
        }else if(signupDef.getResultVisibleType() == SignupListDef.ResultVibType.AFTER_VISIBLE.ordinal()){
            holder.settingResultText.setText("*该报名结果报名后可见");
        }else if(signupDef.getResultVisibleType() == SignupListDef.ResultVibType.GONE.ordinal()){
            holder.settingResultText.setText("*该报名结果不可见");
        }
        holder.detailDescText.setText(formatCount(signupDef.getUserCount()) + "人参与");
        holder.signupCountText.setText(formatCount(signupDef.getSigninUserCount()) + "人签到");

        // The button and permission controls come after the record is loaded because both read it.
        // Each click binding passes the notice, so handleItemClick receives it.
        updateSignupButton(holder);
        updateAuthControls(holder, noticeDef);

        // Uses the stored holder, which is the same object bindNoticeItem passed in as the
        // parameter.
        bindItemClicks(this.holder.commitText, noticeDef);
        bindItemClicks(this.holder.detailView, noticeDef);
        bindItemClicks(this.holder.manageView, noticeDef);
        bindItemClicks(this.holder.topImage, noticeDef);
    }

    /**
     * Zero or negative counts show as 0. The count is hidden when results are visible only after
     * signing up and the user has not signed up, or when results are never visible.
     */
    private void updateSignupCount(NoticeSignupHeaderHolder holder) {
        if(signupDef.getUserCount() <= 0){
            holder.countText.setText("已报名0人");
        }else{
            holder.countText.setText("已报名" + signupDef.getUserCount() + "人");
        }

        if((signupDef.getResultVisibleType() == SignupListDef.ResultVibType.AFTER_VISIBLE.ordinal() && !signupDef.isMySignup())
                || signupDef.getResultVisibleType() == SignupListDef.ResultVibType.GONE.ordinal()){
            holder.countText.setVisibility(View.GONE);
        }else {
            holder.countText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the detail, manage and result-setting views only when three things hold: the source
     * org (relay org, else creator org) is the notice's own org, the notice's ori fix id equals
     * its board id, and the user's relation grants SEE_SIGNUP_DEATIL. Every other case hides all
     * three.
     */
    private void updateAuthControls(NoticeSignupHeaderHolder holder, OrgNoticeBoardListDef1 noticeDef) {
        OrgRelationDef role = ApiManager.findOrgRelation(getCurrentUserId(), noticeDef.getOrgId(), noticeDef.getOrgId());
        if(role == null){
            // A missing relation is replaced with a default one so the authority check below can
            // still run.
            role = new OrgRelationDef();
        }
        String tempOrgId = noticeDef.getRelayOrgId();
        if(TextUtils.isEmpty(tempOrgId)){
            tempOrgId = noticeDef.getCreateOrgId();
        }
        Timber.i("setUserAuthControlView >>> tempOrgId = %s, toOrgId = %s", tempOrgId, noticeDef.getOrgId());
        if(TextUtils.equals(tempOrgId, noticeDef.getOrgId())){
            // Reads the inherited notice field rather than noticeDef; this works because
            // bindNoticeItem assigns notice before bindBaseInfo calls this method.
            if(TextUtils.equals(notice.getOriFixNoticeId(), notice.getNoticeBoardId())){
                if(role.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.SEE_SIGNUP_DEATIL)){
                    Timber.i("setUserAuthControlView VISIBLE");
                    holder.detailView.setVisibility(View.VISIBLE);
                    holder.manageView.setVisibility(View.VISIBLE);
                    holder.settingResultText.setVisibility(View.VISIBLE);
                }else {
                    Timber.i("setUserAuthControlView GONE");
                    holder.detailView.setVisibility(View.GONE);
                    holder.settingResultText.setVisibility(View.GONE);
                    holder.manageView.setVisibility(View.GONE);
                }
            }else{
                Timber.i("setUserAuthControlView >>> setVisibility gone");
                holder.detailView.setVisibility(View.GONE);
                holder.manageView.setVisibility(View.GONE);
                holder.settingResultText.setVisibility(View.GONE);
            }
        }else {
            Timber.i("setUserAuthControlView >>> setVisibility gone");
            holder.detailView.setVisibility(View.GONE);
            holder.manageView.setVisibility(View.GONE);
            holder.settingResultText.setVisibility(View.GONE);
        }
    }



    private void openSignupList(){
        // With nobody signed up, the list is not opened and a toast is shown instead.
        if(signupDef.getUserCount() == 0){
            ToastUtils.showToastText(activity,"还没人参与报名");
            return;
        }
        AppNavigator.openSignupList(activity,  signupDef.getSignupId(), notice.getOrgId(),signupDef.getTitle());
    }

    /**
     * Only a notice that is not overdue is submitted. The button is disabled and given the theme
     * background while the request is out, and onEvent re-enables it when the sign-up answer
     * arrives, whether it succeeded or failed.
     */
    private void commitSignup(){
        if(notice.isOverdue() == false){
            holder.commitText.setEnabled(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                holder.commitText.setBackground(SkinResources.getThemeDrawable(activity,R.attr.light_theme_btn_shape));
            }
            String userRemarkName = ApiManager.getUserRemarkInOrg(getCurrentUserId(), notice.getOrgId());
            String orgName = OrgListDef.getOrgDisplayName(notice.getOrgId());
            OrgApi.noticeSignuping(getCurrentUserId(), signupDef.getSignupId(), notice.getOrgId(), orgName, userRemarkName);

        }else{
            ToastUtils.showToastText(activity,"此公告已过期");
        }
    }

    private void openSigninManage(){
        NoticeSigninManageActivity.start(this.activity, signupDef.getSignupId(), notice.getNoticeBoardId(), notice.getOrgId());
    }

    @NonNull
    @Override
    public ItemViewHolderBase createViewHolder(@NonNull ViewGroup parent) {
        Timber.i("onCreateViewHolder >>> ");
        NoticeSignupHeaderHolder holder = new NoticeSignupHeaderHolder(this.activity,
                inflater.inflate(R.layout.notice_detail_header_base_info_layout, parent, false));
        this.holder = holder;
        return holder;
    }

    @Override
    public void bindData(@NonNull Object data) {
        OrgNoticeBoardListDef1 item = (OrgNoticeBoardListDef1) data;
        bindNoticeItem(item);
    }

    public void setSignupEnabled(boolean isEnabled) {
        this.holder.commitText.setEnabled(isEnabled);
    }

    @Override
    public boolean handleItemClick(View view, OrgNoticeBoardListDef1 itemData) {
        // Each case matches a view wired in bindBaseInfo, and the method returns false for every
        // view.
        switch (view.getId()) {
            case R.id.notice_detail_header_signup_commit_btn:
                commitSignup();
                break;

            case R.id.notice_detail_header_signup_detail_view:
                openSignupList();
                break;

            case R.id.notice_detail_header_signup_manage_view:
                openSigninManage();
                break;
            case R.id.notice_item_simple_pic_top_iv:
                // Uses the same fallback as bindBaseInfo, so the preview opens the image the
                // header displayed.
                String imgUrl = signupDef.getTopImgUrl();
                if(TextUtils.isEmpty(imgUrl)){
                    imgUrl = itemData.getVideoTopImgUrl();
                }
                ImagePreviewSampleActivity.startPreview(activity, imgUrl);
                break;
        }
        return false;
    }

    @Override
    public void onUnbind() {
        // Unbinding requests fresh sign-up details; the answer arrives as a detail event, which
        // rebuilds the header on success.
        refreshSignupDetail();
    }

    public void refreshSignupDetail() {
        if (notice != null) {
            // Requests details by the notice's child id and board id, and sends nothing before a
            // notice is bound.
            OrgApi.getSignupDetail(getCurrentUserId(), notice.getChildId(), notice.getNoticeBoardId());
        }
    }

    public void bindNoticeItem(@NonNull OrgNoticeBoardListDef1 noticeItem) {
        Timber.i("onBindViewHolder >>> ");
        NoticeSignupHeaderHolder holder = this.holder;
        // notice must be set before bindBaseInfo runs, since the permission check and the click
        // handlers read it.
        notice = noticeItem;
        bindNotice(holder, noticeItem);
        bindBaseInfo(holder, noticeItem);

    }

    @Override
    public void onEvent(WbEvent event) {
        super.onEvent(event);
        // Only sign-up and sign-up-detail answers lead to a rebind; any other event returns after
        // the base handling.
        if (WbEvent.ActionType.WB_NOTICE_SIGNUPING_API == event.getAction()) {
            // The button is re-enabled before the code is checked, so a failed request leaves it
            // usable. A failure shows the event's key text, or the fallback message.
            setSignupEnabled(true);
            if (event.getCode() != 200) {
                ToastUtils.showToastObjectWithFallback(activity, event.getKey(), "报名失败");
                return;
            }

            // On success the record is marked as the user's, its count rises by one, and it is
            // saved, so the rebind below, which reloads the record by board id, shows the new
            // state.
            signupDef.setIsMySignup(true);
            signupDef.setUserCount(signupDef.getUserCount() + 1);
            SignupListDef.saveSafelyByWhere(signupDef);
        }else if(WbEvent.ActionType.WB_GET_SIGNUP_DETAIL_API == event.getAction()){
            // A failed detail request leaves the header as it is; on success the header is rebuilt
            // from the stored record.
            if(event.getCode() != 200){
                return;
            }
        }else {
            return;
        }

        bindNoticeItem(notice);
    }

}
