/*
 * Builds one card for a SchemeCardDef inside a given parent. The constructor inflates the card
 * layout into a CardViewHolder; initCard then resets every child to a default state and fills it
 * according to the def's show type. The seven show types map onto three layouts (text, image, and
 * link with a small icon), and each layout ends by filling or hiding the "from" footer. Text goes
 * through the emoji formatter and link detection, and tapping a detected link runs the card's
 * action. Taps and long presses on the whole card go to a StandardCardListener, while a tap on the
 * main image opens a preview.
 */
package com.youth.weibang.ui.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.R;
import com.youth.weibang.common.EmojiSpanHelper;
import com.youth.weibang.def.ImgPreviewDef;
import com.youth.weibang.def.SchemeCardDef;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.ui.GifPreviewActivity;
import com.youth.weibang.ui.ImagePreviewSampleActivity;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.DensityUtils;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.widget.LinkifyWidget;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 文件名: StandardCardView
 * 描    述: 标准卡片view
 */

public class StandardCardView {



    /**
     * Formats each string before it is set on a TextView in setTextWithColor.
     */
    protected EmojiSpanHelper imageLoader;
    /**
     * Detects links in text that has been set; a link click runs the card's action through
     * onCardClicked.
     */
    protected LinkifyWidget linkTextHelper;

    private CardViewHolder cardView = null;
    private Activity activity;
    private SchemeCardDef cardDef = null;
    private StandardCardListener cardListener;

    /**
     * Inflation and filling happen immediately; with a null cardDef the layout is inflated but
     * gets no content and no click listeners.
     */
    public StandardCardView(Activity activity, ViewGroup rootView, SchemeCardDef cardDef) {
        this.activity = activity;
        imageLoader = EmojiSpanHelper.getInstance(activity);
        linkTextHelper = LinkifyWidget.create(activity);
        cardView = new CardViewHolder(activity, rootView);
        this.cardDef = cardDef;
        initCard();
    }

    private void initCard() {
        Timber.i("initStandardCardView >>> ");
        if (null == this.cardDef) {
            return;
        }
        resetCardView(this.cardView);
        // The show type is an int compared with enum ordinals, so reordering the enum changes
        // which layout a card gets.
        if (SchemeCardDef.ShowType.TEXT_ONLY.ordinal() == this.cardDef.getShowType() ||
                SchemeCardDef.ShowType.TEXT_LINK.ordinal() == this.cardDef.getShowType()) {
            initTextCard(this.cardView, this.cardDef);
        } else if (SchemeCardDef.ShowType.IMG_ONLY.ordinal() == this.cardDef.getShowType() ||
                SchemeCardDef.ShowType.IMG_LINK.ordinal() == this.cardDef.getShowType() ||
                SchemeCardDef.ShowType.TEXT_IMG.ordinal() == this.cardDef.getShowType()) {
            initImageCard(this.cardView, this.cardDef);
        } else if (SchemeCardDef.ShowType.TEXT_IMG_LINK.ordinal() == this.cardDef.getShowType() ||
                SchemeCardDef.ShowType.TEXT_DESC_IMG_LINK.ordinal() == this.cardDef.getShowType()) {
            initLinkCard(this.cardView, this.cardDef);
        } else {
            // An unmatched type leaves the card in its reset state, with every section hidden,
            // while the click listeners are still bound below.
            Timber.i("initStandardCardView >>> showType is not find");
        }
        bindClickListeners(this.cardView);
    }

    private void setViewVisibility(View view, int visibility) {
        // Null views are ignored and the visibility is only set when it actually changes.
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }


    private void setViewMargins(View view, int left, int top, int right, int bottom) {
        // The cast requires the view's parent to be a LinearLayout; any other parent throws
        // ClassCastException. setViewWidth has the same rule.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.setMargins(left,top,right,bottom);
        view.setLayoutParams(layoutParams);
    }

    private void setEllipsizedMaxLines(TextView textView, int maxLines) {
        // A positive limit ellipsizes at the end; zero or less means no limit (Integer.MAX_VALUE),
        // and any ellipsize set earlier is left as it was.
        if (textView != null && maxLines > 0) {
            textView.setEllipsize(TextUtils.TruncateAt.END);
        } else {
            maxLines = Integer.MAX_VALUE;
        }
        textView.setMaxLines(maxLines);
    }

    private void bindClickListeners(CardViewHolder cardView) {
        cardView.rootView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != cardListener) {
                    cardListener.onCardClick(cardDef);
                }
            }
        });
        cardView.rootView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                if (null != cardListener) {
                    cardListener.onCardLongClick(cardDef);
                }
                return true;
            }
        });
        // Only types for which getImageUrl gives a URL open a preview; for the rest the URL is
        // empty and previewImage returns at once.
        cardView.contentImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StandardCardView.previewImage(activity, getImageUrl(cardDef));
            }
        });
    }

    private void initTextCard(CardViewHolder cardView, SchemeCardDef cardDef) {
        Timber.i("initTextStandardCardView >>> ");
        setViewVisibility(cardView.titleView, View.VISIBLE);
        // Text cards shrink the title to its content width after resetCardView widened it to match
        // the parent.
        setViewWidth(cardView.titleView, ViewGroup.LayoutParams.WRAP_CONTENT);
        String title = cardDef.getTitle();
        // An empty title falls back to the simple content; the image and link cards use the same
        // fallback.
        if (TextUtils.isEmpty(title)) {
            title = cardDef.getSimpleContent();
        }
        if (SchemeCardDef.ShowType.TEXT_ONLY.ordinal() == cardDef.getShowType()) {
            setLargeText(cardView.titleView, title, null);
        } else if (SchemeCardDef.ShowType.TEXT_LINK.ordinal() == cardDef.getShowType()) {
            String link = getLinkUrl(cardDef);
            if (!TextUtils.isEmpty(link) && !TextUtils.isEmpty(title)) {
                // For example, title "News" and link "u" become "News::u#]"; the title is left
                // unchanged if either part is empty.
                title += "::" + link + "#]";
            }
            setLargeText(cardView.titleView, title, null);
        }
        bindFromSection(cardView, cardDef);
    }

    private String getLinkUrl(SchemeCardDef cardDef) {
        // Gives an empty string when any step of the chain is missing, so callers can test the
        // result with isEmpty.
        if (null != cardDef && null != cardDef.getActionDef() && null != cardDef.getActionDef().getUrlDetail()) {
            return cardDef.getActionDef().getUrlDetail().getUrl();
        }
        return "";
    }

    private void setViewWidth(View view, int width) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.width = width;
        // Height is reset to wrap content on every call, whatever width is set.
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Puts every child into a known default before the type-specific setup shows what it needs:
     * all three sections hidden, two lines with ellipsis, full width and no title width cap.
     */
    private void resetCardView(CardViewHolder cardView) {
        Timber.i("resetCardView >>> ");
        setViewVisibility(cardView.titleView, View.GONE);
        setViewVisibility(cardView.contentImageView, View.GONE);
        setViewVisibility(cardView.contentView, View.GONE);
        setEllipsizedMaxLines(cardView.titleView, 2);
        setEllipsizedMaxLines(cardView.contentTextView, 2);
        setEllipsizedMaxLines(cardView.fromTextView, 2);
        setViewWidth(cardView.titleView, ViewGroup.LayoutParams.MATCH_PARENT);
        setViewWidth(cardView.fromContentLayout, ViewGroup.LayoutParams.MATCH_PARENT);
        setViewWidth(cardView.contentView, ViewGroup.LayoutParams.MATCH_PARENT);
        cardView.titleView.setMaxWidth(Integer.MAX_VALUE);
    }

    private void initImageCard(CardViewHolder cardView, SchemeCardDef cardDef) {
        Timber.i("initImgStandardCardView >>> ");
        setViewVisibility(cardView.contentImageView, View.VISIBLE);
        // 120 dp converted to pixels for the screen density, passed as the target width for the
        // image load.
        int imgWidth = DensityUtils.dpToPx(120.0f, activity);
        // The bottom margin of 6 remains only for TEXT_IMG; the two image-only types reset it to 0
        // below.
        setViewMargins(cardView.contentImageView, 0,0,0,6);
        if (SchemeCardDef.ShowType.IMG_ONLY.ordinal() == cardDef.getShowType()
                || SchemeCardDef.ShowType.IMG_LINK.ordinal() == cardDef.getShowType()) {
            setViewMargins(cardView.contentImageView, 0,0,0,0);
            FrescoImageLoader.loadStandardCardImage(activity, cardView.contentImageView, cardDef.getImgmUrl(), imgWidth);
        } else if (SchemeCardDef.ShowType.TEXT_IMG.ordinal() == cardDef.getShowType()) {
            String title = cardDef.getTitle();
            if (TextUtils.isEmpty(title)) {
                title = cardDef.getSimpleContent();
            }
            if (!TextUtils.isEmpty(title)) {
                setViewVisibility(cardView.titleView, View.VISIBLE);
            }
            // The text is set even when empty; in that case the title view stays hidden from the
            // reset.
            setLargeText(cardView.titleView, title, null);
            FrescoImageLoader.loadStandardCardImage(activity, cardView.contentImageView, cardDef.getImgmUrl(), imgWidth);
        }
        bindFromSection(cardView, cardDef);
    }

    /**
     * Only IMG_ONLY and TEXT_IMG yield a preview URL; IMG_LINK and other types get "". It reads
     * getImgoUrl, not the getImgmUrl used for the displayed image.
     */
    private String getImageUrl(SchemeCardDef cardDef) {
        String url = "";
        if (SchemeCardDef.ShowType.IMG_ONLY.ordinal() == cardDef.getShowType()
                || SchemeCardDef.ShowType.TEXT_IMG.ordinal() == cardDef.getShowType()) {
            url = cardDef.getImgoUrl();
        }
        return url;
    }

    private void initLinkCard(CardViewHolder cardView, SchemeCardDef cardDef) {
        Timber.i("initStandardLinkCardView >>> ");
        // Link cards use the content section: text plus a small icon loaded from getImgbUrl.
        setViewVisibility(cardView.contentView, View.VISIBLE);
        if (SchemeCardDef.ShowType.TEXT_IMG_LINK.ordinal() == cardDef.getShowType()) {
            String title = cardDef.getTitle();
            if (TextUtils.isEmpty(title)) {
                title = cardDef.getSimpleContent();
            }
            setLargeText(cardView.contentTextView, title, null);
            FrescoImageLoader.loadFitCenterIconSimple(activity, cardView.contentSmallImageView, cardDef.getImgbUrl());
        } else if (SchemeCardDef.ShowType.TEXT_DESC_IMG_LINK.ordinal() == cardDef.getShowType()) {
            // The description variant shows the title large and the simple content small, with no
            // fallback between them.
            setViewVisibility(cardView.titleView, View.VISIBLE);
            setLargeText(cardView.titleView, cardDef.getTitle(), null);
            setSmallText(cardView.contentTextView, cardDef.getSimpleContent());
            FrescoImageLoader.loadFitCenterIconSimple(activity, cardView.contentSmallImageView, cardDef.getImgbUrl());
        }
        bindFromSection(cardView, cardDef);
    }

    private void bindFromSection(CardViewHolder cardView, SchemeCardDef cardDef) {
        // The footer and separator are hidden only when both the from text and the from icon are
        // empty; whenever the footer shows, its arrow is hidden.
        if (TextUtils.isEmpty(cardDef.getFromText()) && TextUtils.isEmpty(cardDef.getFromIcon())) {
            setViewVisibility(cardView.fromContentLayout, View.GONE);
            setViewVisibility(cardView.lineView, View.GONE);
        } else {
            setViewVisibility(cardView.fromContentLayout, View.VISIBLE);
            setViewVisibility(cardView.lineView, View.VISIBLE);
            cardView.fromTextView.setTextColor(activity.getResources().getColor(R.color.dark_gray_text_color));
            cardView.lineView.setBackgroundColor(activity.getResources().getColor(R.color.light_text_color));
            if (!TextUtils.isEmpty(cardDef.getFromIcon())) {
                cardView.fromIconView.setVisibility(View.VISIBLE);
                FrescoImageLoader.loadFitCenterIconSimple(activity, cardView.fromIconView, cardDef.getFromIcon());
            } else {
                cardView.fromIconView.setVisibility(View.GONE);
            }
            String fromText = cardDef.getFromText();
            cardView.arrowView.setVisibility(View.GONE);
            cardView.fromTextView.setText(fromText);
        }
    }

    /**
     * Applies one limit to all three text views, replacing the two-line default set in
     * resetCardView; pass zero or less for no limit.
     */
    public void setAllMaxLines(int maxLines) {
        setEllipsizedMaxLines(cardView.titleView, maxLines);
        setEllipsizedMaxLines(cardView.contentTextView, maxLines);
        setEllipsizedMaxLines(cardView.fromTextView, maxLines);
    }

    protected void setSmallText(TextView textView, String textStr) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
        setTextWithColor(textView, textStr, R.color.dark_gray_text_color, null);
    }

    /**
     * color is a colour resource id. Any exception while colouring, formatting or linkifying is
     * printed and dropped, so the view may keep only the steps that already ran.
     */
    protected void setTextWithColor(TextView textView, String textStr, int color, Object totalUrl) {
        int colorId = color;
        Timber.i("setTextToTextView ---> textStr = %s", textStr);
        try {
            textView.setTextColor(activity.getResources().getColor(colorId));
            textView.setLinkTextColor(activity.getResources().getColor(R.color.link_text_color));
            textView.setText(imageLoader.formatText(textStr));
            linkTextHelper.linkify(textView, true, new LinkifyWidget.LinkifyClickListener() {
                @Override
                public void onLinkClick() {
                    // A link click runs the card's action directly, without going through
                    // cardListener.
                    onCardClicked(cardDef);
                }
            });
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    protected void setLargeText(TextView textView, String textStr, Object totalUrl) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
        setTextWithColor(textView, textStr, R.color.hight_text_color, totalUrl);
    }

    /**
     * Navigates by handing the card's action JSON to AppNavigator; a null def does nothing.
     */
    public void onCardClicked(SchemeCardDef cardDef) {
        Timber.i("onStandardCardClicked >>> ");
        if (null != cardDef) {
            AppNavigator.handleWbAction(activity, cardDef.getActionJson());
        }
    }

    public void setCardListener(StandardCardListener listener) {
        this.cardListener = listener;
    }

    public void setLineVisibility(int visibility) {
        if (null != cardView && null != cardView.lineView) {
            cardView.lineView.setVisibility(visibility);
        }
    }

    public interface StandardCardListener{
        void onCardClick(SchemeCardDef cardDef);
        void onCardLongClick(SchemeCardDef cardDef);
    }

    public static void previewImage(Activity activity, String imgUrl) {
        Timber.i("imgPreview >>> url = %s", imgUrl);
        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }
        // The suffix check ignores case, so "a.GIF" takes the GIF preview; any other URL opens the
        // image preview as a one-item list at index 0.
        boolean isGif = imgUrl.toLowerCase().endsWith(".gif");
        if (isGif) {
            // The GIF preview def carries only the URL; its other fields are zero or empty.
            GifPreviewActivity.start(activity, ImgPreviewDef.newInsDef(0,"", 0, "", imgUrl));
        } else {
            List<String> imgList = new ArrayList<>();
            imgList.add(imgUrl);
            ImagePreviewSampleActivity.startPreview(activity, imgList, 0);
        }
    }

    public static class CardViewHolder {
        public View rootView;
        public View lineView;
        public View contentView;
        public TextView titleView;
        public TextView contentTextView;
        public TextView fromTextView;
        public SimpleDraweeView fromIconView;
        public SimpleDraweeView contentImageView;
        public SimpleDraweeView contentSmallImageView;
        public PrintView arrowView;
        public View fromContentLayout;


        /**
         * Inflating with rootView as the parent attaches the layout and returns the parent, so
         * each lookup searches inside it; with a null rootView nothing is inflated and every field
         * stays null.
         */
        public CardViewHolder(Context context, ViewGroup rootView) {
            if (null != rootView) {
                View root = View.inflate(context, R.layout.session_item_standard_card_bean, rootView);
                this.rootView = root.findViewById(R.id.session_scarditem_root_view);
                this.lineView = root.findViewById(R.id.session_scarditem_line);
                this.contentView = root.findViewById(R.id.session_scarditem_content_view);
                this.titleView = (TextView) root.findViewById(R.id.session_scarditem_title_tv);
                this.contentTextView = (TextView) root.findViewById(R.id.session_scarditem_content_tv);
                this.fromTextView = (TextView) root.findViewById(R.id.session_scarditem_from_text_tv);
                this.fromIconView = (SimpleDraweeView) root.findViewById(R.id.session_scarditem_from_icon_iv);
                this.contentImageView = (SimpleDraweeView) root.findViewById(R.id.session_scarditem_content_iv);
                this.contentSmallImageView = (SimpleDraweeView) root.findViewById(R.id.session_scarditem_content_small_iv);
                this.arrowView = (PrintView) root.findViewById(R.id.session_scarditem_arrow_iv);
                this.fromContentLayout = root.findViewById(R.id.session_scarditem_from_content_layout);
            }
        }
    }

}
