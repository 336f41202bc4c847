/*
 * Binds text-only notice-board rows: items whose type flag equals the noticeType given at
 * construction. Rows reuse the shared simple layout, wrapped in NoticeSimpleEmptyHolder. The base
 * bindViewHolder fills the common parts, then bindSimpleTextView hides the picture area and shows
 * the notice content as the description. Clicks are not consumed.
 */
package com.youth.weibang.chat;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.youth.weibang.R;
import com.youth.weibang.feed.holder.NoticeViewHolders;
import com.youth.weibang.def.OrgNoticeBoardListDef1;

import java.util.List;

import timber.log.Timber;

public class NoticeSimpleTextAdapter extends NoticeBoardBaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Fixed for each instance and compared with every item's type flag in matchesNoticeType.
     */
    private int noticeType;

    public NoticeSimpleTextAdapter(Activity activity, int noticeType) {
        super(activity, noticeType);
        this.activity = activity;
        this.noticeType = noticeType;
        inflater = activity.getLayoutInflater();
    }

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        Timber.i("onCreateViewHolder >>> ");
        View convertView = inflater.inflate(R.layout.notice_item_base_simple_layout, parent, false);
        // Same layout as the picture adapters, but wrapped in NoticeSimpleEmptyHolder; the bind
        // step casts back to this type, so the two must stay in step.
        return new NoticeViewHolders.NoticeSimpleEmptyHolder(convertView);
    }

    @Override
    protected void onBindViewHolderWithPayloads(@NonNull List<OrgNoticeBoardListDef1> sourceItems, int position,
                                                @NonNull RecyclerView.ViewHolder viewHolder, @NonNull List<Object> payloads) {
        OrgNoticeBoardListDef1 entity = getNoticeAt(sourceItems, position);
        Timber.i("onBindViewHolder >>> msgId = %s, msgType = %s", entity.getNoticeBoardId(), entity.getNoticeBoardType());
        // The holder is cast to NoticeSimpleItemHolder for the base binding and to
        // NoticeSimpleEmptyHolder for the text binding, so the holder created above must satisfy
        // both.
        bindViewHolder((NoticeViewHolders.NoticeSimpleItemHolder) viewHolder, entity, position);
        bindSimpleTextView((NoticeViewHolders.NoticeSimpleEmptyHolder) viewHolder, entity);
    }

    @Override
    protected boolean isForViewType(@NonNull Object items, int position) {
        // The cast is unchecked; the list is expected to hold OrgNoticeBoardListDef1 items.
        return matchesNoticeType((List<OrgNoticeBoardListDef1>) items, position);
    }

    @Override
    protected boolean handleItemClick(RecyclerView.ViewHolder viewHolder, View view, OrgNoticeBoardListDef1 entity, int position) {
        return false;
    }

    protected boolean matchesNoticeType(@NonNull List<OrgNoticeBoardListDef1> items, int position) {
        OrgNoticeBoardListDef1 entity = getNoticeAt(items, position);
        return noticeType == getNoticeTypeFlag(entity);
    }

    // 简单文字
    private void bindSimpleTextView(NoticeViewHolders.NoticeSimpleEmptyHolder viewHolder, OrgNoticeBoardListDef1 entity) {
        // The picture area is always hidden, leaving only the notice content in the description
        // view, shown with the notice's extra description color.
        viewHolder.contentContainer.setVisibility(View.GONE);
        setTextWithDefault(viewHolder.descText, entity.getNoticeBoardContent(), entity.getExtraDescColor());
    }

}
