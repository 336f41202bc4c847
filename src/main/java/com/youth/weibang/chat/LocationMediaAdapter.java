/*
 * Renders two kinds of chat card in a RecyclerView: position messages (view types 10 and 11),
 * whose data comes from a stored PosMsgDef, and shared-media messages (12 and 13), whose data is
 * parsed from the message's media JSON. Each instance is built for one view type, and matchesItem
 * claims an item only when the base class reports that same type for it. A full bind goes through
 * onBindViewHolder. A partial refresh goes through onNotifyItemViewChanged. Both end in the same
 * card loaders. A tap on the content view is dispatched by view type, either to the location
 * result screen or to a URL detail page.
 */
package com.youth.weibang.chat;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.youth.weibang.R;
import com.youth.weibang.feed.holder.NoticeViewHolders;
import com.youth.weibang.chat.model.ChatMessage;
import com.youth.weibang.chat.model.ChatMessageItem;
import com.youth.weibang.def.PosMsgDef;
import com.youth.weibang.swagger.ShareMediaParser;
import com.youth.weibang.swagger.ShareUrlBuilder;
import com.youth.weibang.swagger.model.ShareMediaMsgDef;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.DensityUtils;
import com.youth.weibang.util.FrescoImageLoader;

import java.util.List;

import timber.log.Timber;

public class LocationMediaAdapter extends BaseChatMsgAdapter {

    private Activity activity; //宿主Activity
    /**
     * The view type this instance serves; the layout choice, the card loader and the click action
     * all branch on this field rather than on the bound item.
     */
    private int viewType;
    private LayoutInflater inflater;

    public LocationMediaAdapter(Activity activity, int viewType) {
        super(activity, viewType);
        this.activity = activity;
        this.viewType = viewType;
        this.inflater = activity.getLayoutInflater();
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {

        RecyclerView.ViewHolder holder = null;

        // 10/11: position messages, 12/13: shared media messages (left/right)
        switch (viewType) {
            case 10:
            case 12:
                // Types 10 and 12 both use the left-side layout with a SessionPosHolder; the
                // shared-media card reuses the holder's title, address and image views.
                holder = new NoticeViewHolders.SessionPosHolder(activity, inflater.inflate(R.layout.session_item_common_left, parent, false));
                break;
            case 11:
            case 13:
                holder = new NoticeViewHolders.SessionPosHolder(activity, inflater.inflate(R.layout.session_item_common_right, parent, false));
                break;
            default:
                // Any other type gets a SessionRichTextHolder on the left layout; both bind
                // switches do nothing for such types.
                holder = new NoticeViewHolders.SessionRichTextHolder(activity, inflater.inflate(R.layout.session_item_common_left, parent, false));
        }

        return holder;
    }

    @Override
    protected void onNotifyItemViewChanged(@NonNull List<ChatMessageItem> data, int position, @NonNull RecyclerView.ViewHolder holder) {
        // Partial refresh path: updates the progress-or-error view with the "notify" tag and
        // reloads the card, but does not call initBaseView.
        ChatMessage item = toMsgItem(data, position);

        Timber.i("notifyItemViewChanged >>> msgId = %s, msgType = %s", item.getMsgId(), item.getMsgType());

        initMsgProgressOrErrorView((NoticeViewHolders.SessionBaseHolder) holder, item, "notify");
        switch (viewType) {
            case 10:
            case 11:
                NoticeViewHolders.SessionPosHolder posHolder = (NoticeViewHolders.SessionPosHolder) holder;
                loadPosCardData(posHolder, item);
                break;
            case 12:
            case 13:
                NoticeViewHolders.SessionPosHolder mediaHolder = (NoticeViewHolders.SessionPosHolder) holder;
                loadShareMediaCardData(mediaHolder, item);
                break;
            default:
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull List<ChatMessageItem> data, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {

        ChatMessage item = toMsgItem(data, position);

        // initBaseView runs before the revoked check, so a revoked message still has its base
        // views filled but never receives card data.
        initBaseView((NoticeViewHolders.SessionBaseHolder) holder, item);

        if (item.isRevoked()) {
            return;
        }

        switch (viewType) {
            case 10:
            case 11:
                NoticeViewHolders.SessionPosHolder posHolder = (NoticeViewHolders.SessionPosHolder) holder;
                loadPosCardData(posHolder, item);
                break;
            case 12:
            case 13:
                NoticeViewHolders.SessionPosHolder mediaHolder = (NoticeViewHolders.SessionPosHolder) holder;
                loadShareMediaCardData(mediaHolder, item);
                break;
            default:
        }
    }

    @Override
    protected boolean matchesItem(@NonNull Object item, int position) {
        // The match object is taken to be the whole item list; any other object type fails this
        // cast with a ClassCastException.
        @SuppressWarnings("unchecked") List<ChatMessageItem> items = (List<ChatMessageItem>) item;
        return matchesViewType(items, position);
    }

    @Override
    protected boolean interceptItemClick(RecyclerView.ViewHolder viewHolder, View view, ChatMessage item) {
        switch (view.getId()) {
            case R.id.session_item_content_view:
                onItemClick(view, item);
                break;
        }
        // Returns false for every view, including the content view it has just handled.
        return false;
    }

    protected boolean matchesViewType(@NonNull List<ChatMessageItem> data, int position) {
        ChatMessage item = toMsgItem(data, position);
        // For example, an item whose getMsgViewType is 11 matches only the instance built with
        // viewType 11.
        int itemViewType = getMsgViewType(item);
        return viewType == itemViewType;
    }

    private void setPosItemViewSize (View view) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // Sets a fixed 200dp by 120dp image box, converted to pixels for the current density; the
        // view's params must be RelativeLayout.LayoutParams or the cast throws.
        params.height = DensityUtils.dpToPx(120.0F, activity);
        params.width = DensityUtils.dpToPx(200.0F, activity);
        view.setLayoutParams(params);
    }

    private void loadPosCardData(final NoticeViewHolders.SessionPosHolder item, final ChatMessage entity) {

        // Looks up the stored row by msgId, and uses msgGuid only when msgId is empty; if both are
        // empty or no row is found, the card views are left as they were.
        PosMsgDef posMsgDef = null;
        if (!TextUtils.isEmpty(entity.getMsgId())) {
            posMsgDef = PosMsgDef.getDbPosMsgDefByMsgId(entity.getMsgId(), entity.getMsgType());
        } else if (!TextUtils.isEmpty(entity.getMsgGuid())) {
            posMsgDef = PosMsgDef.getDbPosMsgDefByMsgGuid(entity.getMsgGuid(), entity.getMsgType());
        }

        if (posMsgDef != null) {

            item.titleText.setVisibility(View.VISIBLE);
            item.addressText.setVisibility(View.VISIBLE);

            // With a title, the title line shows it and the address line shows the address in the
            // description color. Without one, the address moves up into the title line (or the
            // title line is hidden if the address is empty too), and the address line is hidden.
            if (!TextUtils.isEmpty(posMsgDef.getAddressTitle())) {

                setTextWithDefaultColor(item.titleText, posMsgDef.getAddressTitle());
                setDescText(item.addressText, null, posMsgDef.getAddress(), getDescTextColor());

            } else {

                if (!TextUtils.isEmpty(posMsgDef.getAddress())) {
                    setTextWithDefaultColor(item.titleText, posMsgDef.getAddress());
                } else {
                    item.titleText.setVisibility(View.GONE);
                }
                item.addressText.setVisibility(View.GONE);
            }

            setPosItemViewSize(item.imageView);

            FrescoImageLoader.loadMsgPosImage(activity, item.imageView, posMsgDef.getImageUrl());

            // Click listeners are attached only when a position definition was found.
            setItemClickListeners(item, item.contentContainer, entity);

        }
    }

    private void loadShareMediaCardData(final NoticeViewHolders.SessionPosHolder item, final ChatMessage entity) {

        // The media JSON is parsed again on every bind, and the title, summary, top image and
        // source text all come from the result.
        ShareMediaMsgDef shareMediaMsgDef = ShareMediaParser.parseShareMediaMsgDef(entity.getMediaMsgJson());

        // 标题
        setTextWithDefaultColor(item.titleText, shareMediaMsgDef.getTitle());

        // 内容
        setDescText(item.addressText, null, shareMediaMsgDef.getSimpleContent(), getDescTextColor());

        setPosItemViewSize(item.imageView);

        FrescoImageLoader.loadMsgPosImage(activity, item.imageView, shareMediaMsgDef.getTopPicUrl());

        setTextOrFallback(item.forwardText, entity, shareMediaMsgDef.getFromDesc());

        setItemClickListeners(item, item.contentContainer, entity);
    }

    private void onItemClick(View view, ChatMessage entity) {

        // Branches on this instance's view type, in step with the bind switches.
        switch (this.viewType) {
            case 10:
            case 11:
                collectMsg(entity);
                break;
            case 12:
            case 13:
                onShareMediaClicked(entity);
                break;
        }
    }

    protected void collectMsg(final ChatMessage entity) {
        Timber.i("onPosClicked >>> ");
        if (entity != null) {
            // Looks up the row by msgId and message type; when no row exists the tap does nothing.
            PosMsgDef posMsgDef = PosMsgDef.getDbPosMsgDefByMsgId(entity.getMsgId(), entity.getMsgType());
            if (posMsgDef != null) {
                AppNavigator.openLocationShareResult(
                        this.activity,
                        posMsgDef.getAddress(),
                        posMsgDef.getAddressTitle(),
                        posMsgDef.getLatitude(),
                        posMsgDef.getLongitude());
            }
        }
    }

    protected void onShareMediaClicked(ChatMessage entity) {
        Timber.i("onShareMediaClicked >>> ");
        if (entity != null) {
            // Parses the media JSON again at click time; the detail URL is built from the parsed
            // definition and the extra values from the message content.
            ShareMediaMsgDef shareMediaMsgDef = ShareMediaParser.parseShareMediaMsgDef(entity.getMediaMsgJson());
            if (shareMediaMsgDef != null) {
                AppNavigator.openUrlDetail(this.activity,
                        ShareUrlBuilder.msgDefUrlDetail(shareMediaMsgDef),
                        ShareUrlBuilder.buildOrgValues(entity.getContent())
                        );
            }
        }
    }
}
