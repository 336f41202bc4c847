// Stand-in for the Youzan shop SDK: ReviewsRateModel, review counts by rate.
package com.youzan.sdk.model.reviews;

public class ReviewsRateModel {
    private int bestNum, commonNum, badNum;

    public int getBestNum() { return bestNum; }
    public int getCommonNum() { return commonNum; }
    public int getBadNum() { return badNum; }
}
