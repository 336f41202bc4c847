/*
 * Binds review models to ReviewItemView rows through BaseListAdapter's createView and bindView
 * hooks. bindReviewItem fills each row from one ReviewItemModel, with fallbacks for missing text
 * and a missing avatar.
 */
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.youzan.sdk.model.reviews.ReviewItemModel;

public class ReviewListAdapter extends BaseListAdapter {

    private static final String DEFAULT_AVATAR_URL = "https://img.shop-cdn.example/upload_files/avatar.png";

    @Override
    public boolean isEnabled(int position) {
        // No review row is selectable or clickable.
        return false;
    }

    public ReviewItemView createItemView(Context context) {
        return new ReviewItemView(context);
    }

    @Override
    public View createView(Context context) {
        return createItemView(context);
    }

    @Override
    public void bindView(Context context, View view, int position, Object item) {
        // These casts assume every view came from createView and every item is a ReviewItemModel.
        ReviewItemView itemView = (ReviewItemView) view;
        ReviewItemModel model = (ReviewItemModel) item;

        bindReviewItem(context, itemView, position, model);
    }

    public void bindReviewItem(Context context, ReviewItemView itemView, final int position, final ReviewItemModel reviewModel) {
        final String reviewContent = reviewModel.getReview();

        itemView.setDividerVisible(position == 0 ? true : false);  // 数据集上的第一个item不需要显示分割线
        // A review with no text shows its rate label instead; for example, rate 30 with empty text
        // shows 好评.
        itemView.setReviewContent(TextUtils.isEmpty(reviewContent) ? RateUtils.toString(reviewModel.getRate()) : reviewContent);
        itemView.setNickname(reviewModel.getFansNickname());
        // The default avatar is used whenever the model's fan picture is empty.
        itemView.setAvatarUrl(TextUtils.isEmpty(reviewModel.getFansPicture()) ? DEFAULT_AVATAR_URL : reviewModel.getFansPicture());
        itemView.setCreateTime(reviewModel.getCreatedTime());
        itemView.setBackgroundColor(0xffffffff);
        // Pictures are set before the seller comment so the comment lands under the current grid.
        itemView.setPictures(reviewModel.getPicture());

        String sellerComment = reviewModel.getSellerComment();
        if (!TextUtils.isEmpty(sellerComment)) {
            // The comment is formatted into the yzsdk_reviews_seller_comment string resource. An
            // empty comment stays empty, which makes setSellerComment remove its view.
            sellerComment = HybridContextWrapper.getStringByName(context, "yzsdk_reviews_seller_comment", sellerComment);
        }
        itemView.setSellerComment(sellerComment);
    }
}
