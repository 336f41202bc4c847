// Stand-in for the Youzan shop SDK: ReviewItemModel, one review.
package com.youzan.sdk.model.reviews;

import java.util.List;

public class ReviewItemModel {
    private String review, fansNickname, fansPicture, createdTime, sellerComment;
    private int rate;
    private List<String> picture;

    public String getReview() { return review; }
    public int getRate() { return rate; }
    public String getFansNickname() { return fansNickname; }
    public String getFansPicture() { return fansPicture; }
    public String getCreatedTime() { return createdTime; }
    public List<String> getPicture() { return picture; }
    public String getSellerComment() { return sellerComment; }
}
