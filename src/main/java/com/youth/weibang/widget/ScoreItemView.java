/*
 * Builds one score item in code: its text, a five-star RatingBar, a 0 to 100 SeekBar row with its
 * number, a hidden result line and a bottom divider. Only one of the two inputs shows at a time,
 * chosen by setScoreType, and showInput keeps both in step with currentScore. A user change on
 * either input goes through changeScore, which stores the score, updates the number and tells the
 * ScoreInterface listener. The owner reads getCurrentScore and getScoreItemId, and turns input on
 * or off with enableScore and disableScore.
 */
package com.youth.weibang.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.def.ScoreItemDef;

/**
 * One item of a score notice: its text, an input for the user's score (five stars, or 0 to 100
 * for "Percentage") and, when allowed, the result so far.
 */
public class ScoreItemView extends LinearLayout {

    public interface ScoreInterface {
        void onScoreChanged(int score);
    }

    private final ScoreItemDef item;
    private final int totalUserCount;
    /**
     * Whether the user had already scored this item when the view was built; it seeds currentScore
     * and is reported by isScored.
     */
    private final boolean scored;
    private final TextView resultView;
    private final TextView valueView;
    private final RatingBar ratingBar;
    private final SeekBar seekBar;
    private final View divider;
    private boolean fiveStars = true;
    private int currentScore;
    private ScoreInterface scoreInterface;

    public ScoreItemView(Activity activity, ScoreItemDef item, int totalUserCount, boolean scored) {
        super(activity);
        this.item = item;
        this.totalUserCount = totalUserCount;
        this.scored = scored;
        // An item already scored starts from the user's stored score, and any other item starts
        // from 0.
        currentScore = scored ? item.getMyScoreNumber() : 0;
        setOrientation(VERTICAL);
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, 0);

        TextView title = new TextView(activity);
        title.setText(item.getTextContent());
        title.setTextColor(0xff333333);
        addView(title);

        ratingBar = new RatingBar(activity, null, android.R.attr.ratingBarStyleSmall);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
                // Only user changes count. setRating in showInput also calls this listener with
                // fromUser false, and without the check it would report a score the user did not
                // give.
                if (fromUser) {
                    changeScore((int) rating);
                }
            }
        });
        addView(ratingBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        LinearLayout percentRow = new LinearLayout(activity);
        seekBar = new SeekBar(activity);
        seekBar.setMax(100);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Checked for the same reason, because setProgress in showInput reports fromUser
                // false.
                if (fromUser) {
                    changeScore(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        // Zero width with weight 1 lets the bar take all the width the number beside it does not
        // use.
        percentRow.addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        valueView = new TextView(activity);
        percentRow.addView(valueView);
        addView(percentRow);

        resultView = new TextView(activity);
        resultView.setTextColor(0xff999999);
        resultView.setVisibility(GONE);
        addView(resultView);

        divider = new View(activity);
        divider.setBackgroundColor(0xffe5e5e5);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        lp.topMargin = pad;
        addView(divider, lp);
        showInput();
    }

    /**
     * Shared by both inputs, so the listener receives either a star count or a percentage,
     * depending on the current type.
     */
    private void changeScore(int score) {
        currentScore = score;
        valueView.setText(String.valueOf(score));
        if (scoreInterface != null) {
            scoreInterface.onScoreChanged(score);
        }
    }

    private void showInput() {
        ratingBar.setVisibility(fiveStars ? VISIBLE : GONE);
        ((View) seekBar.getParent()).setVisibility(fiveStars ? GONE : VISIBLE);
        // Capped at 5 because the score may come from the percentage input; e.g. 80 shows five
        // stars while the bar shows 80.
        ratingBar.setRating(Math.min(currentScore, 5));
        seekBar.setProgress(currentScore);
        valueView.setText(String.valueOf(currentScore));
    }

    /** "FiveStars" or "Percentage" (ScoreListDef.getGradeType). */
    public void setScoreType(String gradeType) {
        // Any value other than exactly "Percentage", null included, selects the stars.
        fiveStars = !TextUtils.equals(gradeType, "Percentage");
        showInput();
    }

    public void showScoreResult() {
        // Only sets the text, while setShowScore decides whether it is visible. The format
        // receives the average, the count of users who scored and the total user count, in that
        // order.
        resultView.setText(getResources().getString(R.string.score_item_result,
                item.getTotalAverageScore(), item.getTotalScoreUserCount(), totalUserCount));
    }

    public void setShowScore(boolean show) {
        resultView.setVisibility(show ? VISIBLE : GONE);
    }

    public void setScoreInterface(ScoreInterface scoreInterface) {
        this.scoreInterface = scoreInterface;
    }

    public void enableScore() {
        // As an indicator, the RatingBar shows its stars but ignores touches.
        ratingBar.setIsIndicator(false);
        seekBar.setEnabled(true);
    }

    public void disableScore() {
        ratingBar.setIsIndicator(true);
        seekBar.setEnabled(false);
    }

    public void setDividerVisible(boolean visible) {
        divider.setVisibility(visible ? VISIBLE : GONE);
    }

    public int getCurrentScore() {
        return currentScore;
    }

    public boolean isScored() {
        return scored;
    }

    public String getScoreItemId() {
        return item.getScoreItemId();
    }
}
