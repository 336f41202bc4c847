/*
 * A tag chip in two styles: BIG inflates a layout with name, like and dislike counters, a delete
 * button and a check mark, SMALL shows only a name. Static factories choose the style, background
 * and which counters show; callers then toggle delete and checked state. Only BIG binds the extra
 * views, so showDelete, hideDelete, setBigLabelChecked and setBigLabelDelListener require a BIG
 * label. getName returns only what setName stored, which the small factories never call.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.def.LabelsDef;

public class LabelView extends RelativeLayout{

    public enum LabelStyle{
        BIG,
        SMALL
    }

    private TextView nameView;
    private TextView goodView;
    private TextView badView;
    private ImageView deleteButton;
    private ImageView checkedIcon;
    private RelativeLayout bgLayout;

    private String labelId;
    private String name;
    /**
     * Mirrors the check icon's visibility; changed only through setBigLabelChecked.
     */
    private boolean checked = false;
    private View.OnClickListener delListener = null;
    /**
     * Stored by setOncheckInterface; this class does not call it itself.
     */
    private LableViewGroup.OnCheckInterface checkListener;

    /**
     * Any other style, including null, inflates nothing and leaves nameView unbound.
     */
    public LabelView(Context context, LabelStyle style) {
        super(context);
        if (style == LabelStyle.BIG){
            initBigLayout(context);
        } else if (style == LabelStyle.SMALL){
            initSmallLayout(context);
        }
    }

    private void initSmallLayout(Context context){
        LayoutInflater.from(context).inflate(R.layout.lable_small_layout,this, true);
        nameView = (TextView) findViewById(R.id.lable_small_textview);
    }

    private void initBigLayout(Context context){
        LayoutInflater.from(context).inflate(R.layout.lable_layout, this, true);
        nameView = (TextView) findViewById(R.id.lable_textview);
        goodView = (TextView) findViewById(R.id.lable_zan);
        badView = (TextView) findViewById(R.id.lable_cai);
        deleteButton = (ImageView) findViewById(R.id.lable_del_btn);
        bgLayout = (RelativeLayout) findViewById(R.id.lable_bg_layout);
        checkedIcon = (ImageView) findViewById(R.id.lable_checked_btn);
        // Delete starts INVISIBLE, keeping its space, while the check icon starts GONE.
        hideDelete();
        checkedIcon.setVisibility(GONE);
    }

    private void setBadText(int score){
        // Shows the score after a fixed prefix, e.g. "踩:3"; setGoodText does the same with "赞:".
        badView.setText("踩:"+score);
    }

    private void setGoodText(int score){
        goodView.setText("赞:"+score);
    }

    private void setLableName(String name){
        nameView.setText(name);
    }

    public void showDelete(){
        deleteButton.setVisibility(VISIBLE);
    }

    public void hideDelete(){
        // INVISIBLE keeps the button's layout space, so the chip does not resize when delete is
        // toggled.
        deleteButton.setVisibility(INVISIBLE);
    }

    public boolean isChecked(){
        return checked;
    }

    public String getName() {
        return name;
    }

    public String getmLabelId() {
        return labelId;
    }

    public void setBigLabelChecked(boolean checked){
        this.checked = checked;
        if (checked){
            checkedIcon.setVisibility(VISIBLE);
        }else {
            checkedIcon.setVisibility(GONE);
        }
    }

    public void setBigLabelDelListener(View.OnClickListener listener){
        this.delListener = listener;
        deleteButton.setOnClickListener(delListener);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOncheckInterface(LableViewGroup.OnCheckInterface listener){
        this.checkListener = listener;
    }

    public void setmLabelId(String mLabelId) {
        this.labelId = mLabelId;
    }

    /**
     * The listed types get the gray background; any other type keeps the layout's default
     * background. Both counters stay hidden.
     */
    public static LabelView createBigTypedLabel(Context context, LabelsDef.LabelType type, String name){
        LabelView lv = new LabelView(context, LabelStyle.BIG);
        if (type == LabelsDef.LabelType.HOBBY || type == LabelsDef.LabelType.GOODAT
                 || type == LabelsDef.LabelType.TUTOR_SUPPLY || type == LabelsDef.LabelType.NEED
                 || type == LabelsDef.LabelType.TUTOR_DEMAND || type == LabelsDef.LabelType.YOUTH_QUIZ
                || type == LabelsDef.LabelType.YOUTH_ANS){
            lv.bgLayout.setBackgroundResource(R.drawable.tag_gray_shpae);
        }
        lv.badView.setVisibility(INVISIBLE);
        lv.goodView.setVisibility(INVISIBLE);
        lv.setLableName(name);
        lv.setName(name);
        return lv;
    }

    /**
     * Always gray; badScore is never shown. The like counter appears only for a nonzero goodScore:
     * 5 shows "赞:5", 0 hides it.
     */
    public static LabelView createBigTypedLabelWithScores(Context context, LabelsDef.LabelType type, String name, int goodScore, int badScore){
        LabelView lv = new LabelView(context, LabelStyle.BIG);
        lv.badView.setVisibility(INVISIBLE);
        lv.bgLayout.setBackgroundResource(R.drawable.tag_gray_shpae);
        lv.setLableName(name);
        lv.setName(name);
        if (goodScore == 0){
            lv.goodView.setVisibility(INVISIBLE);
        } else {
            lv.goodView.setVisibility(VISIBLE);
            lv.setGoodText(goodScore);
        }
        return lv;
    }

    public static LabelView createBigLabel(Context context, String name){
        LabelView lv = new LabelView(context, LabelStyle.BIG);
        lv.bgLayout.setBackgroundResource(R.drawable.tag_gray_shpae);
        lv.badView.setVisibility(INVISIBLE);
        lv.goodView.setVisibility(INVISIBLE);
        lv.setLableName(name);
        lv.setName(name);
        return lv;
    }

    /**
     * Same result as the typed version with scores: gray background, dislike hidden, likes shown
     * only when nonzero.
     */
    public static LabelView createBigLabelWithScores(Context context, String name, int goodScore, int badScore){
        LabelView lv = new LabelView(context, LabelStyle.BIG);
        lv.bgLayout.setBackgroundResource(R.drawable.tag_gray_shpae);
        lv.badView.setVisibility(INVISIBLE);
        lv.goodView.setVisibility(INVISIBLE);
        lv.setLableName(name);
        lv.setName(name);
        lv.setName(name);
        if (goodScore == 0){
            lv.goodView.setVisibility(INVISIBLE);
        } else {
            lv.goodView.setVisibility(VISIBLE);
            lv.setGoodText(goodScore);
        }
        return lv;
    }

    /**
     * The small layout has no bgLayout, so the background goes on the whole view; the name is
     * displayed but not stored, so getName returns null.
     */
    public static LabelView createSmallTypedLabel(Context context, LabelsDef.LabelType type, String name){
        LabelView lv = new LabelView(context, LabelStyle.SMALL);
        if (type == LabelsDef.LabelType.HOBBY || type == LabelsDef.LabelType.GOODAT
                || type == LabelsDef.LabelType.TUTOR_SUPPLY || type == LabelsDef.LabelType.NEED
                || type == LabelsDef.LabelType.TUTOR_DEMAND || type == LabelsDef.LabelType.YOUTH_QUIZ
                || type == LabelsDef.LabelType.YOUTH_ANS){
            lv.setBackgroundResource(R.drawable.tag_gray_shpae);
        }
        lv.setLableName(name);
        return lv;
    }

    /**
     * Untyped small labels always get the red background.
     */
    public static LabelView createSmallLabel(Context context, String name){
        LabelView lv = new LabelView(context, LabelStyle.SMALL);
        lv.setBackgroundResource(R.drawable.lable_red_bg);
        lv.setLableName(name);
        return lv;
    }


}
