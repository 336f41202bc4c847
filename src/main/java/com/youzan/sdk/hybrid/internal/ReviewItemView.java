/*
 * Builds one review row in code as a RelativeLayout. From top to bottom it holds a divider, a
 * circle-masked avatar with the nickname and time beside it, the review text, an optional picture
 * grid and an optional seller comment. Each section is placed BELOW the id of the one above it,
 * and lastViewId tracks the current bottom id so that sections added later attach to the right
 * anchor. initViews builds the fixed parts once, and the setters fill them on each bind.
 */
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;
import com.youzan.sdk.hybrid.internal.Dimens.DimenUtils;
import com.youzan.sdk.hybrid.internal.Dimens.IdFactory;

public class ReviewItemView extends RelativeLayout {

    private static final int HORIZONTAL_MARGIN = DimenUtils.PX_15DP;
    private static final int VERTICAL_MARGIN = DimenUtils.PX_8DP_ALT;
    private static final int PADDING = 10;

    private ImageThumbView avatarView;
    private TextView nicknameView;
    private TextView createTimeView;
    private TextView reviewContentView;
    private TextView sellerCommentView;
    private GridView picturesGrid;

    private View dividerView;

    /**
     * Holds the id of the current bottom section; it stays 0 until initViews sets it.
     */
    private int lastViewId = 0;

    private PictureAdapter pictureAdapter;

    public ReviewItemView(Context context) {
        super(context);
        initViews(context);
    }

    public ReviewItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * The image and the CircleMaskView are stacked in a FrameLayout, and the mask is added second
     * so it draws over the picture. The frame, not the image, gets the id and the relative rules,
     * so callers read the anchor id from the image's parent.
     */
    private ImageThumbView createAvatarView(Context context, int topViewId) {
        final int AVATAR_WIDTH = DimenUtils.toPixels(56f);
        final int AVATAR_HEIGHT = AVATAR_WIDTH;

        final FrameLayout avatarLayout = new FrameLayout(context);
        final int avatarLayoutId = IdFactory.generateId();

        avatarLayout.setId(avatarLayoutId);

        final ImageThumbView imageView = new ImageThumbView(context);
        final CircleMaskView maskView = new CircleMaskView(context);
        // LayoutParams resolves to RelativeLayout.LayoutParams here because this class extends
        // RelativeLayout.
        final LayoutParams layoutParams = new LayoutParams(AVATAR_WIDTH, AVATAR_HEIGHT);
        layoutParams.setMargins(HORIZONTAL_MARGIN, VERTICAL_MARGIN, HORIZONTAL_MARGIN, VERTICAL_MARGIN);
        layoutParams.addRule(RelativeLayout.BELOW, topViewId);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        final FrameLayout.LayoutParams maskLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        avatarLayout.addView(imageView, maskLayoutParams);
        avatarLayout.addView(maskView, maskLayoutParams);
        addView(avatarLayout, layoutParams);

        return imageView;
    }

    /**
     * Chooses the grid width and column count, then sets an explicit height that covers every row.
     * There is one column per picture up to three, and rows are the picture count divided by
     * three, rounded up.
     */
    private LayoutParams computeGridLayout(GridView gridView, int screenWidth, int nPictures, int unitThumbnailSize, int horSpacing) {
        final LayoutParams result = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        final int UNIT_THUMBNAIL_SIZE = unitThumbnailSize;
        final int HOR_SPACING = horSpacing;
        final int MAX_N_COLUMNS = 3;

        int nColumns = 0;
        int nRows = 0;
        int screenEnough = 0;
        int smallNColumns = 0;
        // With fewer than MAX_N_COLUMNS pictures the modulo leaves the count unchanged, so 1 or 2
        // pictures give 1 or 2 columns.
        nColumns = nPictures < MAX_N_COLUMNS ? nPictures % (MAX_N_COLUMNS + 1) : MAX_N_COLUMNS;
        nRows = (int) Math.ceil(nPictures * 1.0 / MAX_N_COLUMNS);
        smallNColumns = nColumns - 1;
        // This is the width of one full row. For example, 3 columns of 230px thumbnails with 8px
        // spacing give 3*230 + 2*8 = 706px.
        screenEnough = nColumns * UNIT_THUMBNAIL_SIZE + smallNColumns * HOR_SPACING;

        final int SCREEN_NOT_ENOUGH = (nColumns + 1) * UNIT_THUMBNAIL_SIZE + nColumns * HOR_SPACING;

        // When that row fits, the grid is made exactly that wide, so the thumbnails stay packed at
        // the left instead of spreading across the screen.
        if (screenEnough <= screenWidth) {
            // 屏幕够大时， 需指定宽度
            result.width = screenEnough;
            gridView.setNumColumns(nColumns);
        } else if (screenWidth < screenEnough) {
            // 不够大时， 自动适应屏幕
            nColumns = (int) ((screenWidth + HOR_SPACING) * 1.0 / (UNIT_THUMBNAIL_SIZE + HOR_SPACING) + 0.5);
            gridView.setNumColumns(nColumns);
            result.width = GridView.LayoutParams.MATCH_PARENT;
        } else if (screenWidth >= screenEnough && screenWidth < SCREEN_NOT_ENOUGH) {
            gridView.setNumColumns(nColumns);
            result.width = screenEnough;
        } else if (screenWidth >= SCREEN_NOT_ENOUGH) {
            gridView.setNumColumns(GridView.AUTO_FIT);
            result.width = GridView.LayoutParams.MATCH_PARENT;
        }

        // 单元项大小
        gridView.setColumnWidth(UNIT_THUMBNAIL_SIZE);
        // The height uses the row count worked out for three columns. For example, 5 pictures give
        // 2 rows, so 2*230 + 8 = 468px.
        result.height = UNIT_THUMBNAIL_SIZE * nRows + (nRows - 1) * HOR_SPACING;
        gridView.setHorizontalSpacing(HOR_SPACING);
        gridView.setVerticalSpacing(HOR_SPACING);

        return result;
    }

    /**
     * The nickname sits to the right of the avatar frame, top-aligned with it, on one line that
     * ends in an ellipsis when too long.
     */
    private TextView createNicknameView(Context context, int avatarViewId) {
        final TextView view = new TextView(context);

        view.setSingleLine();
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        view.setTextColor(0xff333333);

        final LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.RIGHT_OF, avatarViewId);
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, avatarViewId);
        layoutParams.setMargins(HORIZONTAL_MARGIN, VERTICAL_MARGIN, HORIZONTAL_MARGIN, VERTICAL_MARGIN);

        addView(view, layoutParams);
        return view;
    }

    /**
     * The time sits under the nickname and shares its left edge, with zero margins so it stays
     * close to the name.
     */
    private TextView createCreateTimeView(Context context, int nicknameId) {
        final TextView view = new TextView(context);

        view.setSingleLine();
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        view.setTextColor(0xff999999);

        final LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.BELOW, nicknameId);
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, nicknameId);
        layoutParams.setMargins(0, 0, 0, 0);

        addView(view, layoutParams);

        return view;
    }

    /**
     * A full-width line pinned to the top of the row; the avatar frame is placed below it.
     */
    private View createDividerView(Context context) {
        final View view = new View(context);
        view.setBackgroundColor(0xffe5e5e5);

        final LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.PX_DIVIDER_DP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.setMargins(0, VERTICAL_MARGIN, 0, VERTICAL_MARGIN);

        addView(view, layoutParams);

        return view;
    }

    /**
     * The review text sits under the avatar frame at the left and, unlike the nickname, may wrap
     * over several lines.
     */
    private TextView createReviewContentView(Context context, int avatarViewId) {
        final TextView view = new TextView(context);

        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        view.setTextColor(0xff666666);

        final LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.BELOW, avatarViewId);
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, avatarViewId);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.setMargins(HORIZONTAL_MARGIN, VERTICAL_MARGIN, HORIZONTAL_MARGIN, VERTICAL_MARGIN);

        addView(view, layoutParams);
        return view;
    }

    /**
     * This view is not added here. The caller adds it with addView(view), which keeps these layout
     * params. The local PADDING is converted to pixels and hides the class field of the same name.
     */
    private TextView createSellerCommentView(Context context, int reviewContentId) {
        final int PADDING = DimenUtils.toPixels(10f);
        final TextView view = new TextView(context);

        view.setGravity(Gravity.LEFT);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        view.setTextColor(0xffff6600);
        view.setBackgroundColor(0xffeeeeee);
        view.setPadding(PADDING, PADDING, PADDING, PADDING);

        final LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.BELOW, reviewContentId);
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, reviewContentId);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.setMargins(HORIZONTAL_MARGIN, VERTICAL_MARGIN, HORIZONTAL_MARGIN, VERTICAL_MARGIN);

        view.setLayoutParams(layoutParams);

        return view;
    }

    /**
     * Creates a new PictureAdapter on every call and stores it in pictureAdapter, so setPictures
     * must hand the data to that field after this returns. The grid is not added here either.
     */
    private GridView createPicturesGrid(Context context, int numberOfPictures, int reviewContentId) {
        final int THUMBNAIL_SIZE = DimenUtils.toPixels(115f);
        final int HOR_SPACING = DimenUtils.toPixels(4f);
        // Uses the full display width with the grid's horizontal margins taken off.
        final int screenWidth = getResources().getDisplayMetrics().widthPixels - 2 * HORIZONTAL_MARGIN;

        pictureAdapter = new PictureAdapter();
        final GridView gridView = new GridView(context);
        gridView.setAdapter(pictureAdapter);
        // Besides returning the params, computeGridLayout sets the column count, column width and
        // spacing on the grid.
        final LayoutParams layoutParams = computeGridLayout(gridView, screenWidth, numberOfPictures, THUMBNAIL_SIZE, HOR_SPACING);

        layoutParams.setMargins(HORIZONTAL_MARGIN, VERTICAL_MARGIN, HORIZONTAL_MARGIN, VERTICAL_MARGIN);
        layoutParams.addRule(RelativeLayout.BELOW, reviewContentId);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        gridView.setLayoutParams(layoutParams);

        return gridView;
    }

    /**
     * Build order matters, because each view's id must exist before a later view's rules refer to
     * it.
     */
    private void initViews(Context context) {
        dividerView = createDividerView(context);
        dividerView.setId(IdFactory.generateId());

        avatarView = createAvatarView(context, dividerView.getId());
        // The avatar image has no id of its own; its FrameLayout parent carries one, and both the
        // nickname and the review text anchor to it.
        lastViewId = ((ViewGroup) avatarView.getParent()).getId();

        nicknameView = createNicknameView(context, lastViewId);
        nicknameView.setId(IdFactory.generateId());

        createTimeView = createCreateTimeView(context, nicknameView.getId());

        reviewContentView = createReviewContentView(context, lastViewId);
        reviewContentView.setId(IdFactory.generateId());
        // After init the chain ends at the review text, which setPictures and setSellerComment
        // build on.
        lastViewId = reviewContentView.getId();
    }

    public void setAvatarUrl(final String avatarUrl) {
        avatarView.setImageURI(avatarUrl);
    }

    public void setCreateTime(final String createTime) {
        createTimeView.setText(createTime);
    }

    public void setNickname(final String nickname) {
        nicknameView.setText(nickname);
    }

    /**
     * Column count and size are worked out each time the grid is built, which happens for every
     * non-empty list. An empty list removes the grid.
     */
    public void setPictures(final List<String> pictures) {
        // Restarting the chain at the review text on every call keeps a recycled row from
        // anchoring to a grid or comment left over from an earlier bind.
        lastViewId = reviewContentView.getId();

        if (null != pictures && !pictures.isEmpty()) {

            if (null != picturesGrid) {
                // An old grid is removed and replaced rather than reused, because the column count
                // and size depend on the new picture count.
                removeView(picturesGrid);
            }
            picturesGrid = createPicturesGrid(getContext(), pictures.size(), lastViewId);
            picturesGrid.setId(IdFactory.generateId());
            // addView without params keeps the params set in createPicturesGrid.
            addView(picturesGrid);

            if (null != picturesGrid) {
                lastViewId = picturesGrid.getId();
                pictureAdapter.setData(pictures);
            }
        } else {
            // With no pictures, lastViewId stays on the review text, so a seller comment is placed
            // directly under it.
            if (null != picturesGrid) {
                removeView(picturesGrid);
                picturesGrid = null;
            }
        }
    }

    public void setReviewContent(final String reviewContent) {
        reviewContentView.setText(reviewContent);
    }

    /**
     * Created below lastViewId, so setPictures must run first. An existing view is moved below the
     * current lastViewId.
     */
    public void setSellerComment(final String sellerComment) {
        if (TextUtils.isEmpty(sellerComment)) {
            if (null != sellerCommentView) {
                removeView(sellerCommentView);
                sellerCommentView = null;
            }
        } else {
            if (null == sellerCommentView) {
                sellerCommentView = createSellerCommentView(getContext(), lastViewId);
                sellerCommentView.setId(IdFactory.generateId());
                lastViewId = sellerCommentView.getId();
                addView(sellerCommentView);
            } else {
                final LayoutParams layoutParams = (LayoutParams) sellerCommentView.getLayoutParams();
                // Re-anchoring a reused view lets it follow a grid that appeared or disappeared
                // between binds; addRule replaces the earlier BELOW target.
                layoutParams.addRule(RelativeLayout.BELOW, lastViewId);
                sellerCommentView.setLayoutParams(layoutParams);
                lastViewId = sellerCommentView.getId();
            }
            sellerCommentView.setText(sellerComment);
        }
    }

    public void setDividerVisible(final boolean isVisible) {
        dividerView.setVisibility(true == isVisible ? View.INVISIBLE : View.VISIBLE);
    }
}
