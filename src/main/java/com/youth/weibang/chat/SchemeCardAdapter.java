/*
 * Draws scheme card messages in the chat list from each message's card JSON. View type 27 uses the
 * left layout and 28 the right, and 27 also selects the lighter source-row colors. Every bind
 * first resets the recycled card holder, then takes one of three paths by show type: text, image
 * or link. Each path ends in bindSourceRow for the source line. Taps on the title or content
 * container, and taps on links in TEXT_LINK titles, all run handleCardClick, which reparses the
 * JSON and passes the message to the host activity when it implements ChatActionListener. A full
 * bind and a partial refresh share initCardView; only the full bind calls initBaseView and skips
 * revoked messages.
 */
package com.youth.weibang.chat;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.adapter.listener.ChatActionListener;
import com.youth.weibang.feed.holder.NoticeViewHolders;
import com.youth.weibang.chat.model.ChatMessage;
import com.youth.weibang.chat.model.ChatMessageItem;
import com.youth.weibang.def.SchemeCardDef;
import com.youth.weibang.util.DensityUtils;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.widget.LinkifyWidget;

import java.util.List;

import timber.log.Timber;

public class SchemeCardAdapter extends BaseChatMsgAdapter {

    private Activity activity; //宿主Activity
    /**
     * Fixed per instance: 27 picks the left layout and the 27-specific colors in
     * getBackgroundColorRes and getTextColorRes, and any other value picks the defaults.
     */
    private int viewType;
    private LayoutInflater inflater;

    public SchemeCardAdapter(Activity activity, int viewType) {
        super(activity, viewType);
        this.activity = activity;
        this.viewType = viewType;
        this.inflater = activity.getLayoutInflater();
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {

        RecyclerView.ViewHolder holder = null;

        switch (viewType) {
            case 28:
                holder = new NoticeViewHolders.SessionCardHolder(activity, inflater.inflate(R.layout.session_item_common_right, parent, false));
                break;
            case 27:
            // Type 27 and any unknown type share the left layout.
            default:
                holder = new NoticeViewHolders.SessionCardHolder(activity, inflater.inflate(R.layout.session_item_common_left, parent, false));
                break;
        }

        return holder;
    }

    @Override
    protected void onNotifyItemViewChanged(@NonNull List<ChatMessageItem> data, int position, @NonNull RecyclerView.ViewHolder holder) {

        final ChatMessage entity = toMsgItem(data, position);

        Timber.i("notifyItemViewChanged >>> msgId = %s, msgType = %s", entity.getMsgId(), entity.getMsgType());

        // Partial refresh: updates the progress-or-error view and rebuilds the card, without
        // initBaseView or the revoked check.
        initMsgProgressOrErrorView((NoticeViewHolders.SessionBaseHolder) holder, entity, "notify");

        NoticeViewHolders.SessionCardHolder cardHolder = (NoticeViewHolders.SessionCardHolder) holder;

        initCardView(cardHolder, entity);
    }

    @Override
    protected void onBindViewHolder(@NonNull List<ChatMessageItem> data, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {

        ChatMessage entity = toMsgItem(data, position);

        // Base views are filled before the revoked check, so a revoked message gets no card
        // content.
        initBaseView((NoticeViewHolders.SessionBaseHolder) holder, entity);

        if (entity.isRevoked()) {
            return;
        }

        NoticeViewHolders.SessionCardHolder cardHolder = (NoticeViewHolders.SessionCardHolder) holder;

        initCardView(cardHolder, entity);

    }

    @Override
    protected boolean matchesItem(@NonNull Object item, int position) {
        // The match object is cast to the item list; a different type throws ClassCastException.
        @SuppressWarnings("unchecked") List<ChatMessageItem> items = (List<ChatMessageItem>) item;
        return matchesViewType(items, position);
    }

    @Override
    protected boolean interceptItemClick(RecyclerView.ViewHolder viewHolder, View view, ChatMessage item) {

        // These are the two views that initCardView registers for clicks; both lead to
        // handleCardClick, and false is returned either way.
        switch (view.getId()) {
            case R.id.session_scarditem_title_tv:
            case R.id.session_item_content_view:
                handleCardClick(view, item);
                break;
        }

        return false;
    }

    protected boolean matchesViewType(@NonNull List<ChatMessageItem> data, int position) {
        ChatMessage item = toMsgItem(data, position);
        int itemViewType = getMsgViewType(item);
        return viewType == itemViewType;
    }

    private String getLinkUrl(SchemeCardDef schemeCardDef) {
        // Returns "" when the action definition, its URL detail or the card itself is null, so
        // callers can test the result with TextUtils.isEmpty.
        if (schemeCardDef != null
                && schemeCardDef.getActionDef() != null
                && schemeCardDef.getActionDef().getUrlDetail() != null) {
            return schemeCardDef.getActionDef().getUrlDetail().getUrl();
        }

        return "";
    }

    private void setViewMargins(View view,int left,int top,int right,int bottom){
        // Margins are raw pixel values; the view's params must be LinearLayout.LayoutParams.
        LinearLayout.LayoutParams margin = (LinearLayout.LayoutParams) view.getLayoutParams();
        margin.setMargins(left,top,right,bottom);
        view.setLayoutParams(margin);
    }

    private void handleCardClick(View viewHolder, final ChatMessage entity) {

        if (entity == null) {
            return;
        }

        Timber.i("onCardClicked >>> getCardMsgJson = %s", entity.getCardMsgJson());

        // The card JSON is parsed on every tap, and JSON that cannot be parsed ends the tap with
        // no action.
        SchemeCardDef schemeCardDef = SchemeCardDef.parseJson(entity.getCardMsgJson());

        if (schemeCardDef == null) {
            return;
        }

        // IMG_ONLY and TEXT_IMG cards with a non-empty imgo URL copy that URL onto the message and
        // call onImageClicked. All other show types, including IMG_LINK, call onItemLongClick.
        // Neither runs unless the host activity implements ChatActionListener.
        if (SchemeCardDef.ShowType.IMG_ONLY.ordinal() == schemeCardDef.getShowType() || SchemeCardDef.ShowType.TEXT_IMG.ordinal() == schemeCardDef.getShowType()) {
            if (!TextUtils.isEmpty(schemeCardDef.getImgoUrl())) {
                entity.setImgoUrl(schemeCardDef.getImgoUrl());
                if (activity instanceof ChatActionListener) {
                    ChatActionListener actionListener = (ChatActionListener) activity;
                    actionListener.onImageClicked(entity, viewHolder);
                }
            }
        } else {
            if (activity instanceof ChatActionListener) {
                ((ChatActionListener) activity).onItemLongClick(entity, viewHolder);
            }
        }
    }

    /**
     * 设置文本的最大显示行数
     * @param textView
     * @param maxLinesLimit 最大行极限
     * @param isUnrestrictedRowNumber 不限制行数
     */
    private void setMaxLinesLimit(TextView textView, int maxLinesLimit, boolean  isUnrestrictedRowNumber) {
        // Worked values: (2, false) sets end ellipsis and 2 lines; (2, true) forces 0, which
        // becomes Integer.MAX_VALUE lines; (0, false) also becomes Integer.MAX_VALUE.
        if(isUnrestrictedRowNumber){
            maxLinesLimit=0;
        }
        if (textView != null && maxLinesLimit > 0) {
            textView.setEllipsize(TextUtils.TruncateAt.END);
        } else {
            maxLinesLimit = Integer.MAX_VALUE;
        }
        textView.setMaxLines(maxLinesLimit);
    }

    private void setTextWithLinks(TextView textView, String text, final ChatMessage entity) {
        Timber.i("setTextToTextView ---> textStr = %s", text);

        try {
            // Text color comes from the default color string through SkinResources, and link color
            // from link_text_color; the text passes through appSettings.formatText before
            // scrollLock.linkify is applied.
            textView.setTextColor(SkinResources.parseColorOrDefault(getDefaultTextColor()));
            textView.setLinkTextColor(activity.getResources().getColor(R.color.link_text_color));
            textView.setText(this.appSettings.formatText(text));
            scrollLock.linkify(textView, true, new LinkifyWidget.LinkifyClickListener() {
                @Override
                public void onLinkClick() {
                    // A tapped link runs the same handling as a tap on the card, with no source
                    // view.
                    handleCardClick(null, entity);
                }
            });
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    private void resetCardView(NoticeViewHolders.SessionCardHolder cardHolder) {
        Timber.i("resetCardView >>> ");

        // Recycled holders keep the previous card's state. This reset hides the title, large image
        // and content view, removes the line limits on title, content and source text, and
        // restores full widths and an unbounded title max width.
        setViewVisibility(cardHolder.titleText, View.GONE);
        setViewVisibility(cardHolder.contentImage, View.GONE);
        setViewVisibility(cardHolder.contentView, View.GONE);

        setMaxLinesLimit(cardHolder.titleText, 0, false);
        setMaxLinesLimit(cardHolder.contentText, 0, false);
        setMaxLinesLimit(cardHolder.fromText, 0, false);

        setViewWidth(cardHolder.titleText,ViewGroup.LayoutParams.FILL_PARENT);

        setViewWidth(cardHolder.fromContentLayout,ViewGroup.LayoutParams.FILL_PARENT);

        setViewWidth(cardHolder.contentView,ViewGroup.LayoutParams.FILL_PARENT);

        cardHolder.titleText.setMaxWidth(Integer.MAX_VALUE);
    }

    private void initCardView(NoticeViewHolders.SessionCardHolder cardHolder, final ChatMessage entity) {

        SchemeCardDef schemeCardDef = SchemeCardDef.parseJson(entity.getCardMsgJson());
        // When the JSON cannot be parsed, an empty SchemeCardDef is used instead, so the reset and
        // click listeners still run; its show type then decides which branch, if any, fills the
        // card.
        if (schemeCardDef == null) {
            schemeCardDef = new SchemeCardDef();
        }

        resetCardView(cardHolder);

        // TEXT_ONLY and TEXT_LINK take the text path; IMG_ONLY, IMG_LINK and TEXT_IMG take the
        // image path; TEXT_IMG_LINK and TEXT_DESC_IMG_LINK take the link path; any other show type
        // is only logged, leaving the card as reset.
        if (SchemeCardDef.ShowType.TEXT_ONLY.ordinal() == schemeCardDef.getShowType() || SchemeCardDef.ShowType.TEXT_LINK.ordinal() == schemeCardDef.getShowType()) {
            initTextCardView(cardHolder, schemeCardDef, entity);
        } else if (SchemeCardDef.ShowType.IMG_ONLY.ordinal() == schemeCardDef.getShowType() || SchemeCardDef.ShowType.IMG_LINK.ordinal() == schemeCardDef.getShowType()|| SchemeCardDef.ShowType.TEXT_IMG.ordinal() == schemeCardDef.getShowType()) {
            initImgCardView(cardHolder, schemeCardDef, entity);
        } else if (SchemeCardDef.ShowType.TEXT_IMG_LINK.ordinal() == schemeCardDef.getShowType() || SchemeCardDef.ShowType.TEXT_DESC_IMG_LINK.ordinal() == schemeCardDef.getShowType()) {
            initLinkCardView(cardHolder, schemeCardDef, entity);
        } else {
            Timber.i("initCardView >>> showType is not find");
        }

        // 点击事件
        setItemClickListeners(cardHolder, cardHolder.titleText, entity);
        // Listeners go on the title and the content container for every show type, matching the
        // view ids handled in interceptItemClick.
        setItemClickListeners(cardHolder, cardHolder.contentContainer, entity);
    }

    private void bindSourceRow(NoticeViewHolders.SessionCardHolder cardHolder, SchemeCardDef schemeCardDef) {
        setMaxLinesLimit(cardHolder.fromText, 0, false);
        // The divider and the source row are hidden together only when both the from text and the
        // from icon are empty; otherwise both are shown.
        if (TextUtils.isEmpty(schemeCardDef.getFromText()) && TextUtils.isEmpty(schemeCardDef.getFromIcon())) {
            setViewVisibility(cardHolder.lineView, View.GONE);
            setViewVisibility(cardHolder.fromContentLayout, View.GONE);
            return;
        }

        setViewVisibility(cardHolder.lineView, View.VISIBLE);
        setViewVisibility(cardHolder.fromContentLayout, View.VISIBLE);

        // 设置内容文本颜色
        cardHolder.fromText.setTextColor(activity.getResources().getColor(getTextColorRes()));
        // Text and divider colors depend on the view type, so the left (27) and right cards are
        // tinted differently.
        cardHolder.lineView.setBackgroundColor(activity.getResources().getColor(getBackgroundColorRes()));
        if(!TextUtils.isEmpty(schemeCardDef.getFromIcon())){
            cardHolder.fromIcon.setVisibility(View.VISIBLE);
            FrescoImageLoader.loadFitCenterIconSimple(this.activity, cardHolder.fromIcon, schemeCardDef.getFromIcon());
        } else{
            cardHolder.fromIcon.setVisibility(View.GONE);
        }
        String fromText = schemeCardDef.getFromText();
        cardHolder.arrowIcon.setVisibility(View.GONE);
        // Only the four link show types get the arrow and a one-line source text, and that limit
        // is lifted when the card is unrestricted. Other types keep the unlimited lines set at the
        // top of this method.
        if(SchemeCardDef.ShowType.TEXT_DESC_IMG_LINK.ordinal() == schemeCardDef.getShowType()
                || SchemeCardDef.ShowType.TEXT_IMG_LINK.ordinal() == schemeCardDef.getShowType()
                || SchemeCardDef.ShowType.IMG_LINK.ordinal() == schemeCardDef.getShowType()
                || SchemeCardDef.ShowType.TEXT_LINK.ordinal() == schemeCardDef.getShowType()){
            cardHolder.arrowIcon.setVisibility(View.VISIBLE);
            cardHolder.arrowIcon.setIconColor(getTextColorRes());
            setMaxLinesLimit(cardHolder.fromText,1,schemeCardDef.isUnrestrictedRowNumber());
        }
        cardHolder.fromText.setText(fromText);
    }

    private void initLinkCardView(NoticeViewHolders.SessionCardHolder cardHolder, SchemeCardDef schemeCardDef, final ChatMessage entity) {
        setViewVisibility(cardHolder.contentView, View.VISIBLE);

        setViewVisibility(cardHolder.contentText, View.VISIBLE);
        // Title and content are each cut to two lines with an ellipsis, unless the card is
        // unrestricted.
        setMaxLinesLimit(cardHolder.titleText, 2,schemeCardDef.isUnrestrictedRowNumber());
        setMaxLinesLimit(cardHolder.contentText, 2,schemeCardDef.isUnrestrictedRowNumber());

        Timber.i("initLinkCardView >>> showType = %s", schemeCardDef.getShowType());
        // TEXT_IMG_LINK puts the title, or the summary when the title is empty, into contentText
        // and leaves titleText hidden from the reset. TEXT_DESC_IMG_LINK shows the title in
        // titleText and the summary as description text. Both load the imgb URL into the small
        // image.
        if (SchemeCardDef.ShowType.TEXT_IMG_LINK.ordinal() == schemeCardDef.getShowType()) {
            String cardTitle = schemeCardDef.getTitle();
            if (TextUtils.isEmpty(cardTitle)) {
                cardTitle = schemeCardDef.getSimpleContent();
            }
            setTextWithDefaultColor(cardHolder.contentText, cardTitle);

            FrescoImageLoader.loadFitCenterIconSimple(this.activity, cardHolder.smallContentImage, schemeCardDef.getImgbUrl());
        } else if (SchemeCardDef.ShowType.TEXT_DESC_IMG_LINK.ordinal() == schemeCardDef.getShowType()) {

            setViewVisibility(cardHolder.titleText, View.VISIBLE);
            setTextWithDefaultColor(cardHolder.titleText, schemeCardDef.getTitle());

            setDescText(cardHolder.contentText, null, schemeCardDef.getSimpleContent(), getDescTextColor());

            FrescoImageLoader.loadFitCenterIconSimple(this.activity, cardHolder.smallContentImage, schemeCardDef.getImgbUrl());
        } else {
            Timber.i("initLinkCardView >>> no thing");
        }

        bindSourceRow(cardHolder, schemeCardDef);
    }

    private void setViewWidth(View view,int width){
        // Sets the width and always forces the height to WRAP_CONTENT; the view's params must be
        // LinearLayout.LayoutParams.
        LinearLayout.LayoutParams tit = (LinearLayout.LayoutParams) view.getLayoutParams();
        tit.width=width;
        tit.height= ViewGroup.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(tit);
    }

    private void initImgCardView(NoticeViewHolders.SessionCardHolder cardHolder, SchemeCardDef schemeCardDef, final ChatMessage entity) {
        Timber.i("initImgCardView >>> showType = %s", schemeCardDef.getShowType());
        setViewVisibility(cardHolder.contentImage, View.VISIBLE);
        // A 6px bottom margin under the image, which IMG_ONLY and IMG_LINK reset to 0 below.
        setViewMargins(cardHolder.contentImage,0,0,0,6);

        setViewWidth(cardHolder.titleText,ViewGroup.LayoutParams.WRAP_CONTENT);
        // The title wraps its content up to 180dp, and the image is loaded with a maximum width of
        // 120dp, both converted to pixels.
        cardHolder.titleText.setMaxWidth(DensityUtils.dpToPx(180.0F,activity));
        int maxWidth = DensityUtils.dpToPx(120.0F,activity);

        if (SchemeCardDef.ShowType.IMG_ONLY.ordinal() == schemeCardDef.getShowType() || SchemeCardDef.ShowType.IMG_LINK.ordinal() == schemeCardDef.getShowType()) {

            setViewMargins(cardHolder.contentImage,0,0,0,0);
            FrescoImageLoader.loadStandardCardImage(this.activity, cardHolder.contentImage, schemeCardDef.getImgmUrl(),maxWidth);
        } else if (SchemeCardDef.ShowType.TEXT_IMG.ordinal() == schemeCardDef.getShowType()) {
            String cardTitle = schemeCardDef.getTitle();
            if (TextUtils.isEmpty(cardTitle)) {
                cardTitle = schemeCardDef.getSimpleContent();
            }

            // The title view is made visible only when the title or summary is non-empty; its text
            // is set in both cases.
            if (!TextUtils.isEmpty(cardTitle)) {
                setViewVisibility(cardHolder.titleText, View.VISIBLE);
            }

            setTextWithDefaultColor(cardHolder.titleText, cardTitle);
            FrescoImageLoader.loadStandardCardImage(this.activity, cardHolder.contentImage, schemeCardDef.getImgmUrl(),maxWidth);
        }

        bindSourceRow(cardHolder, schemeCardDef);
    }

    private void initTextCardView(NoticeViewHolders.SessionCardHolder cardHolder, SchemeCardDef schemeCardDef, final ChatMessage entity) {
        Timber.i("initTextCardView >>> showType = %s", schemeCardDef.getShowType());
        setViewVisibility(cardHolder.titleText, View.VISIBLE);
        setMaxLinesLimit(cardHolder.titleText,0,false);
        // Text cards start with an unlimited, content-wrapping title; TEXT_LINK narrows it to two
        // lines further down.
        setViewWidth(cardHolder.titleText,ViewGroup.LayoutParams.WRAP_CONTENT);
        String cardTitle = schemeCardDef.getTitle();
        if (TextUtils.isEmpty(cardTitle)) {
            cardTitle = schemeCardDef.getSimpleContent();
        }

        // Short titles get a narrower source row: "Hello" (5 chars) gives a 120dp row, and any
        // title of 10 or more chars gives a full-width row.
        if(cardTitle.length()<10){
            setViewWidth(cardHolder.fromContentLayout,DensityUtils.dpToPx(120.0F,activity));
        } else {
            setViewWidth(cardHolder.fromContentLayout,ViewGroup.LayoutParams.FILL_PARENT);
        }

        if (SchemeCardDef.ShowType.TEXT_ONLY.ordinal() == schemeCardDef.getShowType()) {
            setTextWithDefaultColor(cardHolder.titleText, cardTitle);
        } else if (SchemeCardDef.ShowType.TEXT_LINK.ordinal() == schemeCardDef.getShowType()) {
            setMaxLinesLimit(cardHolder.titleText,2,schemeCardDef.isUnrestrictedRowNumber());
            String link = this.getLinkUrl(schemeCardDef);
            String text = "";
            if (!TextUtils.isEmpty(link) && !TextUtils.isEmpty(cardTitle)) {
                // With both a link and a title, the title text is wrapped as [#title::link#] and
                // linkified; otherwise the title is shown as plain text.
                text = "[#" + cardTitle + "::" + link + "#]";
                setTextWithLinks(cardHolder.titleText, text, entity);
            } else {
                setTextWithDefaultColor(cardHolder.titleText, cardTitle);
            }
        }

        bindSourceRow(cardHolder, schemeCardDef);
    }

    private int getBackgroundColorRes(){
        // Only type 27 gets light_text_color for the divider and session_item_time_color for the
        // source text; every other type gets the defaults.
        if(this.viewType == 27){
            return R.color.light_text_color;
        }
        return R.color.white_half_transparent;
    }

    private int getTextColorRes(){
        if(this.viewType == 27){
            return R.color.session_item_time_color;
        }
        return R.color.dark_gray_text_color;
    }
}
