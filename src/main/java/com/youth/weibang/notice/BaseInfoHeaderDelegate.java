/*
 * Renders the basic-info header of a notice detail screen. createViewHolder inflates the header
 * layout and keeps the holder. bindData casts the item to a notice and fills that same holder,
 * first through the shared bindNotice step and then with the notice body text. Binding therefore
 * needs createViewHolder to have run first, and the delegate holds one holder at a time. Clicks
 * are not acted on, since handleItemClick always returns false.
 */
package com.youth.weibang.notice;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.youth.weibang.R;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.feed.holder.NoticeViewHolders.ItemViewHolderBase;
import com.youth.weibang.feed.holder.NoticeViewHolders.NoticeDetailHeaderHolder;

import timber.log.Timber;

public class BaseInfoHeaderDelegate extends OrgNoticeDetailBase {

    private Activity                  activity;
    private int                       resId;
    private LayoutInflater inflater;
    private NoticeDetailHeaderHolder holder;


    public BaseInfoHeaderDelegate(Activity activity, int resId) {
        super(activity, resId);
        this.activity = activity;
        this.resId = resId;
        this.inflater = activity.getLayoutInflater();
    }

    /**
     * Shows the notice board content in the description view, colored with the notice's extra
     * description color.
     */
    private void bindExternalLinks(NoticeDetailHeaderHolder holder, OrgNoticeBoardListDef1 noticeDef){
        String linkColor = noticeDef.getExtraDescColor();
        setColoredText(holder.descText, noticeDef.getNoticeBoardContent(), linkColor);
    }


    @NonNull
    @Override
    public ItemViewHolderBase createViewHolder(@NonNull ViewGroup parent) {
        Timber.i("onCreateViewHolder >>> ");
        NoticeDetailHeaderHolder holder = new NoticeDetailHeaderHolder(
                inflater.inflate(R.layout.notice_detail_header_base_info_layout, parent, false));
        // Kept in the field because bindNoticeItem binds to this stored holder, not to one passed
        // in; a later createViewHolder call replaces it.
        this.holder = holder;
        return holder;
    }

    @Override
    public void bindData(@NonNull Object data) {
        OrgNoticeBoardListDef1 item = (OrgNoticeBoardListDef1) data;
        bindNoticeItem(item);
    }

    @Override
    public boolean handleItemClick(View view, OrgNoticeBoardListDef1 itemData) {
        return false;
    }

    @Override
    public void onUnbind() {
    }

    public void bindNoticeItem(@NonNull OrgNoticeBoardListDef1 noticeItem) {
        Timber.i("onBindViewHolder >>> ");
        NoticeDetailHeaderHolder holder = this.holder;
        bindNotice(holder, noticeItem);
        bindExternalLinks(holder, noticeItem);

    }

    @Override
    public void onEvent(WbEvent event) {
        super.onEvent(event);
    }

}
