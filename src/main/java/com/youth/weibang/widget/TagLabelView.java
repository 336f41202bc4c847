/*
 * Builds tag label views from layouts chosen by a style, each set up through a static factory that
 * fills the label text, stored name, colours and optional count. Checkable factories share the
 * static counters checkedNum and maxSelectNum across every instance, so clicks on any label count
 * toward one limit. A static tagSkin is also shared: each factory that takes a skin overwrites it,
 * and later count and checked-state drawing uses the skin set last. Only the fields bound by the
 * chosen layout are non-null, so each method works only with a style whose layout binds its views.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.def.LabelsDef;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.util.DensityUtils;
import com.youth.weibang.util.ScreenUtils;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.util.ToastUtils;

import timber.log.Timber;

public class TagLabelView extends RelativeLayout {

    private final static String MAX_SELECT_TIPS_STRING = "最多选择";
    /**
     * Incremented when a label becomes checked, at creation or by a click, and decremented when a
     * click unchecks one. Nothing in this class resets it.
     */
    public static int checkedNum = 0; // 外部获取已选择数量
    public static int maxSelectNum = 10; // 最多可选择数量
    /**
     * Read by setGoodText and setBigLabelChecked and written by every factory that takes a skin,
     * so it holds the skin given last.
     */
    private static int tagSkin = R.style.youth_weibang_Skin_Weibang5;

    private TextView labelTextView;
    private TextView goodTextView;
    private RelativeLayout zanLayout;
    private ImageView delButton;

    private PrintView marriageDelView;
    private PrintView zanIcon;
    private PrintView checkedView;
    private LinearLayout bgLayout;
    private RelativeLayout checkedLayout;

    private boolean checked = false;
    private View.OnClickListener delListener = null;
    /**
     * Nine colours indexed by colorIndx in the coloured factories and setLabelColor; an index
     * outside 0..8 throws ArrayIndexOutOfBoundsException.
     */
    private int[] colorResIds = new int[]{
            R.color.color_persion_tag_1,
            R.color.color_persion_tag_2,
            R.color.color_persion_tag_3,
            R.color.color_persion_tag_4,
            R.color.color_persion_tag_5,
            R.color.color_persion_tag_6,
            R.color.color_persion_tag_7,
            R.color.color_persion_tag_8,
            R.color.color_persion_tag_9,
    };

    private String labelId;
    private String name;


    /**
     * The ADD style binds only bgLayout, so this view supports background changes but not the
     * text, count or delete methods.
     */
    public static TagLabelView createAddLabel(Context context) {
        TagLabelView addLabelView = new TagLabelView(context, LabelStyle.ADD);
        addLabelView.bgLayout.setBackgroundResource(R.drawable.shape_dash_corner);
        return addLabelView;
    }

    private void inflateAddLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.marriage_tag_add_layout, this, true);
        bgLayout = (LinearLayout) findViewById(R.id.lable_bg_layout);
    }


    /**
     * Uses the gray background and hides the count; the skin is stored for any later checked
     * drawing.
     */
    public static TagLabelView createBigLabel(Context context, LabelsDef.LabelType labelType, final String labelsName, int skin) {
        TagLabelView selfLabelView = new TagLabelView(context, LabelStyle.BIG);
        selfLabelView.bgLayout.setBackgroundResource(R.drawable.tag_gray_shpae);
        TagLabelView.tagSkin = skin;

        //隐藏点赞
        selfLabelView.goodTextView.setVisibility(GONE);
        selfLabelView.zanLayout.setVisibility(GONE);
        selfLabelView.setLableName(labelsName);

        selfLabelView.setName(labelsName);

        return selfLabelView;
    }


    /**
     * With innerCount 0 the count text is INVISIBLE, still taking space, and its layout is GONE;
     * otherwise both show. tagSkin is set before setGoodText because that method reads it for the
     * count colours.
     */
    public static TagLabelView createBigLabelWithCount(Context context, LabelsDef.LabelType labelType, final String labelsName, int innerCount, int skin) {
        TagLabelView selfLabelView = new TagLabelView(context, LabelStyle.BIG);
        TagLabelView.tagSkin = skin;

        selfLabelView.bgLayout.setBackgroundResource(R.drawable.tag_gray_shpae);
        selfLabelView.setLableName(labelsName);
        selfLabelView.setName(labelsName);
        if (innerCount == 0) {
            selfLabelView.goodTextView.setVisibility(View.INVISIBLE);
            selfLabelView.zanLayout.setVisibility(View.GONE);
        } else {
            selfLabelView.goodTextView.setVisibility(View.VISIBLE);
            selfLabelView.zanLayout.setVisibility(View.VISIBLE);
            selfLabelView.setGoodText(innerCount);

        }
        return selfLabelView;
    }


    public static TagLabelView createBigColoredLabel(Context context, Boolean checkable, final String labelsName, int innerCount, int skin, int colorIndx) {
        TagLabelView selfLabelView = new TagLabelView(context, LabelStyle.BIG);
        TagLabelView.tagSkin = skin;

        selfLabelView.bgLayout.setBackgroundResource(R.drawable.person_tags_shpae);
        selfLabelView.setLableName(labelsName);

        // Text colour and border both come from colorResIds[colorIndx]. setBackgroundShape needs
        // the background set just above to be a shape drawable.
        selfLabelView.labelTextView.setTextColor(context.getResources().getColor(selfLabelView.colorResIds[colorIndx]));
        selfLabelView.setBackgroundShape(selfLabelView.colorResIds[colorIndx]);


        // May mark this label checked at once and raise the shared counter, before the count row
        // is set up.
        bindOptionalCheckListener(context, checkable, selfLabelView);
        selfLabelView.setName(labelsName);
        if (innerCount == 0) {
            selfLabelView.goodTextView.setVisibility(View.INVISIBLE);
            selfLabelView.zanLayout.setVisibility(View.GONE);
            selfLabelView.zanIcon.setVisibility(View.GONE);
        } else {
            selfLabelView.goodTextView.setVisibility(View.VISIBLE);
            selfLabelView.zanLayout.setVisibility(View.VISIBLE);
            selfLabelView.zanIcon.setVisibility(View.GONE);
            selfLabelView.setGoodText(innerCount);
            // Runs after setGoodText, so the palette colour replaces the skin colour that method
            // gave the count text.
            selfLabelView.setGoodTextColor(selfLabelView.colorResIds[colorIndx]);
        }
        return selfLabelView;
    }

    public static TagLabelView createMarriageLabel(Context context, Boolean checkable, final String labelsName, int colorIndx, boolean hideDel) {
        TagLabelView selfLabelView = new TagLabelView(context, LabelStyle.MARRIAGE);
        selfLabelView.bgLayout.setBackgroundResource(R.drawable.person_tags_shpae);

        selfLabelView.setLableName(labelsName);
        // Uses the same palette lookup as the coloured big label, so colorIndx must be in 0..8.
        selfLabelView.labelTextView.setTextColor(context.getResources().getColor(selfLabelView.colorResIds[colorIndx]));
        selfLabelView.setBackgroundShape(selfLabelView.colorResIds[colorIndx]);

        selfLabelView.setName(labelsName);
        if (hideDel) {
            selfLabelView.marriageDelView.setVisibility(View.VISIBLE);
        } else {
            selfLabelView.marriageDelView.setVisibility(View.GONE);
        }


        return selfLabelView;
    }

    /**
     * Uses fixed default colours instead of the palette, so no index is needed.
     */
    public static TagLabelView createMarriageLabelDefault(Context context, final String labelsName) {
        TagLabelView selfLabelView = new TagLabelView(context, LabelStyle.MARRIAGE);
        selfLabelView.bgLayout.setBackgroundResource(R.drawable.person_tags_shpae);

        selfLabelView.setLableName(labelsName);
        selfLabelView.labelTextView.setTextColor(context.getResources().getColor(R.color.wb2_setting_color_default));
        selfLabelView.setBackgroundShape(R.color.light_text_color);
        selfLabelView.setName(labelsName);

        return selfLabelView;
    }

    /**
     * SMALL keeps the inflated background without the stroke override, and its delete icon stays
     * hidden.
     */
    public static TagLabelView createSmallLabel(Context context, final String labelsName) {
        TagLabelView selfLabelView = new TagLabelView(context, LabelStyle.SMALL);
        selfLabelView.bgLayout.setBackgroundResource(R.drawable.person_tags_shpae);

        selfLabelView.setLableName(labelsName);
        selfLabelView.labelTextView.setTextColor(context.getResources().getColor(R.color.wb2_setting_color_default));


        selfLabelView.setName(labelsName);


        return selfLabelView;
    }

    /**
     * @description 修改TAG颜色
     */
    public static void setLabelColor(Context context, TagLabelView selfLabelView, int colorIndx) {

        // Recolours an existing label's text and border; its background must already be a
        // GradientDrawable, as in the coloured factories.
        selfLabelView.labelTextView.setTextColor(context.getResources().getColor(selfLabelView.colorResIds[colorIndx]));
        selfLabelView.setBackgroundShape(selfLabelView.colorResIds[colorIndx]);
    }


    /**
     * @description 绑定切换事件并控制选择总数
     */
    private static void bindOptionalCheckListener(final Context context, Boolean checkable, final TagLabelView selfLabelView) {

        // Unboxes checkable, so a null Boolean throws NullPointerException. Labels start checked
        // while under the limit: with maxSelectNum 10 and checkedNum 0, creating 12 checkable
        // labels checks the first 10, leaves checkedNum at 10 and shows the last two unchecked.
        if (checkable) {

            if (TagLabelView.checkedNum >= TagLabelView.maxSelectNum) {
                selfLabelView.checkedLayout.setVisibility(View.INVISIBLE);
                selfLabelView.checked = false;
            } else {
                selfLabelView.checkedLayout.setVisibility(View.VISIBLE);
                selfLabelView.checked = true;

                TagLabelView.checkedNum++;
            }

            // Unchecking always succeeds and frees a slot. Checking at the limit only shows a
            // toast built from the prefix constant and maxSelectNum, and the label stays
            // unchecked.
            selfLabelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Timber.i("checkedNum = %s, MAXSELECTNUM = %s", checkedNum, maxSelectNum);
                    if (selfLabelView.isChecked()) {
                        selfLabelView.checked = false;
                        selfLabelView.checkedLayout.setVisibility(View.INVISIBLE);
                        TagLabelView.checkedNum--;
                    } else {
                        if (TagLabelView.checkedNum >= TagLabelView.maxSelectNum) {
                            ToastUtils.showToastText(context, MAX_SELECT_TIPS_STRING + maxSelectNum + "个标签");
                        } else {
                            TagLabelView.checkedNum++;
                            selfLabelView.checked = true;
                            selfLabelView.checkedLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });

        } else {
            // Non-checkable labels hide the check overlay entirely and get no click listener.
            selfLabelView.checkedLayout.setVisibility(View.GONE);
        }

    }


    public static TagLabelView createCheckableLabel(Context context, final String labelsName, boolean checked, int skin) {

        TagLabelView selfLabelView = new TagLabelView(context, LabelStyle.BIG);
        selfLabelView.bgLayout.setBackgroundResource(R.drawable.tag_gray_shpae);
        TagLabelView.tagSkin = skin;
        selfLabelView.goodTextView.setVisibility(GONE);
        selfLabelView.zanLayout.setVisibility(GONE);
        // Stores the requested state first, because bindBigCheckListener reads isChecked to decide
        // whether to keep that state and count it.
        selfLabelView.setBigLabelChecked(checked);
        selfLabelView.setLableName(labelsName);
        selfLabelView.setName(labelsName);
        bindBigCheckListener(context, selfLabelView);

        return selfLabelView;
    }

    /**
     * @description 绑定点击事件（大标签）
     */
    private static void bindBigCheckListener(final Context context, final TagLabelView selfLabelView) {
        // Starts in the requested state while under the shared limit; the checked look comes
        // from a redrawn background instead of an overlay.
        if (!selfLabelView.isChecked() || TagLabelView.checkedNum >= TagLabelView.maxSelectNum) {
            selfLabelView.setBigLabelChecked(false);
        } else {
            selfLabelView.setBigLabelChecked(true);
            // Only a label that really ends up checked is counted.
            TagLabelView.checkedNum++;
        }

        // Same toggle and limit rules as the overlay listener, but the state is shown through
        // setBigLabelChecked.
        selfLabelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Timber.i("checkedNum = %s, MAXSELECTNUM = %s", checkedNum, maxSelectNum);

                if (selfLabelView.isChecked()) {
                    selfLabelView.setBigLabelChecked(false);
                    TagLabelView.checkedNum--;
                } else {
                    if (TagLabelView.checkedNum >= TagLabelView.maxSelectNum) {
                        ToastUtils.showToastText(context, MAX_SELECT_TIPS_STRING + maxSelectNum + "个标签");
                    } else {
                        TagLabelView.checkedNum++;
                        selfLabelView.setBigLabelChecked(true);
                    }
                }


            }
        });
    }

    /**
     * Picks the layout by style. PERSIONCHECKED and null match no branch, so such a view inflates
     * nothing and every view field stays null, which makes the factories' setup calls throw.
     */
    public TagLabelView(Context context, LabelStyle style) {
        super(context);

        if (style == LabelStyle.BIG) {
            inflatePersonDetailLayout(context);
        } else if (style == LabelStyle.SMALL) {
            inflateSmallLayout(context);
        } else if (style == LabelStyle.MARRIAGE) {
            inflateMarriageDetailLayout(context);
        } else if (style == LabelStyle.ADD) {
            inflateAddLayout(context);
        }
    }

    /**
     * The only layout that binds the count views, the check overlay and delButton. showDelButton,
     * hideDelButton, setBigLabelDelListener and setGoodText work only on BIG labels.
     */
    private void inflatePersonDetailLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.person_detail_tags, this, true);
        labelTextView = (TextView) findViewById(R.id.lable_textview);
        goodTextView = (TextView) findViewById(R.id.lable_zan);
        zanIcon = (PrintView) findViewById(R.id.label_zan_ptv);
        zanLayout = (RelativeLayout) findViewById(R.id.lable_zan_layout);
        delButton = (ImageView) findViewById(R.id.lable_del_btn);
        checkedView = (PrintView) findViewById(R.id.label_checked_ptv);
        bgLayout = (LinearLayout) findViewById(R.id.lable_bg_layout);
        checkedLayout = (RelativeLayout) findViewById(R.id.label_checked_ptv_layout);
    }


    /**
     * Shares the MARRIAGE layout but hides the delete icon and leaves the text width uncapped.
     */
    private void inflateSmallLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.marriage_detail_tags, this, true);
        labelTextView = (TextView) findViewById(R.id.lable_textview);

        marriageDelView = (PrintView) findViewById(R.id.lable_del_btn);
        marriageDelView.setVisibility(View.GONE);
        bgLayout = (LinearLayout) findViewById(R.id.lable_bg_layout);

    }

    private void inflateMarriageDetailLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.marriage_detail_tags, this, true);
        labelTextView = (TextView) findViewById(R.id.lable_textview);

        marriageDelView = (PrintView) findViewById(R.id.lable_del_btn);
        bgLayout = (LinearLayout) findViewById(R.id.lable_bg_layout);

        // Caps the text at the screen width minus 190 dp, converted to pixels by DensityUtils.
        labelTextView.setMaxWidth(ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(190.0F, context));


    }


    private void setGoodText(int innerCount) {

        // Shows innerCount as text. The text colour and icon colour both come from the current
        // shared tagSkin.
        goodTextView.setText("" + innerCount);
        goodTextView.setTextColor(Color.parseColor(SkinResources.getThemeHexColor(tagSkin)));
        zanIcon.setIconColor(SkinResources.getMainColorRes(tagSkin));
        zanLayout.setVisibility(View.VISIBLE);
    }

    private void setLableName(final String labelsName) {
        labelTextView.setText(labelsName);
    }

    public void showDelButton() {
        delButton.setVisibility(View.VISIBLE);

    }

    public void hideDelButton() {
        // INVISIBLE keeps the button's space in the layout, so the label's size does not change
        // when it is hidden.
        delButton.setVisibility(View.INVISIBLE);
    }


    public boolean isChecked() {
        return checked;
    }

    public String getName() {
        return name;
    }

    public String getmLabelId() {
        return labelId;
    }

    /**
     * Replaces the background with a resource. If that resource is not a shape drawable, a later
     * setBackgroundShape or setLabelColor fails its GradientDrawable cast.
     */
    public void setBackCricleColor(int resID) {
        bgLayout.setBackgroundResource(resID);
    }

    public void setBackgroundShape(int color) {
        // The cast needs a shape-drawable background. It is mutated first, so changes here stay
        // on this view and do not reach other views sharing the resource.
        GradientDrawable labelViewDrawable = (GradientDrawable) bgLayout.getBackground().mutate();
        // A 2 px stroke in the given colour over a white fill, with 8 px corners.
        labelViewDrawable.setStroke(2, getResources().getColor(color));
        labelViewDrawable.setColor(getResources().getColor(com.youth.weibang.R.color.white));
        labelViewDrawable.setCornerRadius(8);
        bgLayout.setBackground(labelViewDrawable);
    }

    /**
     * @param checked
     * @description 设置大标签的选中状态
     */
    public void setBigLabelChecked(boolean checked) {
        // Changes only the flag and the look, not checkedNum; the click listeners adjust the
        // counter around their calls.
        this.checked = checked;

        if (checked) {

            // A new drawable on each call, so no other label's background changes. It is filled
            // and stroked in the theme colour of the shared skin, with a corner radius of 50.
            GradientDrawable gradientDrawable = new GradientDrawable();

            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setCornerRadius(50);
            gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            gradientDrawable.setStroke(1, Color.parseColor(SkinResources.getThemeHexColor(tagSkin)));
            gradientDrawable.setColor(Color.parseColor(SkinResources.getThemeHexColor(tagSkin)));
            bgLayout.setBackground(gradientDrawable);
            labelTextView.setTextColor(getResources().getColor(R.color.white));
        } else {
            // Unchecked returns to the gray resource and black text.
            bgLayout.setBackgroundResource(R.drawable.tag_gray_shpae);
            labelTextView.setTextColor(getResources().getColor(R.color.black));

        }


    }

    /**
     * Needs delButton, which only the BIG layout binds.
     */
    public void setBigLabelDelListener(View.OnClickListener delListener) {
        this.delListener = delListener;
        delButton.setOnClickListener(this.delListener);
    }

    public void setGoodTextColor(int resID) {
        goodTextView.setTextColor(getResources().getColor(resID));
    }

    /**
     * Needs marriageDelView, which only the SMALL and MARRIAGE layouts bind.
     */
    public void setMarriageLabelDelListener(View.OnClickListener delListener) {
        this.delListener = delListener;
        marriageDelView.setOnClickListener(this.delListener);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTextColor(int resID) {
        labelTextView.setTextColor(getResources().getColor(resID));
    }

    public void setmLabelId(String mLabelId) {
        this.labelId = mLabelId;
    }

    /**
     * Selects the layout in the constructor, which has no branch for PERSIONCHECKED.
     */
    public enum LabelStyle {

        BIG,    //大
        PERSIONCHECKED, //个人详情已选择
        SMALL, //小
        MARRIAGE,  //婚恋详情
        ADD
    }
}
