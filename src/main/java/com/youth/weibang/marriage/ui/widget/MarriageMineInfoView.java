/*
 * Shows the current user's profile summary in the given FrameLayout: name, age, sex badge, company
 * badge, signature, matched icon and an optional edit button. Setters store the values and call
 * refreshViews, which rebuilds every view from those fields. setExpandedLayout switches between
 * one-line and multi-line text and places the company badge either beside or below the sex badge,
 * depending on the company text's width.
 */
package com.youth.weibang.marriage.ui.widget;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.library.print.IconDrawable;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.ui.BaseActivity;
import com.youth.weibang.util.DensityUtils;
import com.youth.weibang.util.ScreenUtils;
import com.youth.weibang.widget.CenteredImageSpan;

import timber.log.Timber;

public class MarriageMineInfoView {
    private boolean matched = false;
    private String name = "";
    private String companyName = "";
    private int age = 0;
    private int sex = 0;
    private String signature = "";
    private BaseActivity activity;
    private FrameLayout container;
    private TextView nameView;
    private TextView ageView;
    private TextView signatureView;
    private PrintView sexIcon; //性别
    private TextView companyView;
    private TextView editView;
    private LinearLayout sexLayout;
    private LinearLayout companyLayout;
    private PrintView matchedIcon; //配对状态

    public MarriageMineInfoView(BaseActivity activity, FrameLayout container) {
        this.activity = activity;
        this.container = container;
        initViews();
        refreshViews();
    }

    /**
     * Fill and stroke use the same parsed colour, with a 6 px corner radius and a 1 px stroke. An
     * invalid colour string makes Color.parseColor throw.
     */
    private GradientDrawable createRoundedBorder(String stroke){
        int sColor = Color.parseColor(stroke);
        int cColor = Color.parseColor(stroke);
        GradientDrawable corners = new GradientDrawable();
        corners.setColor(cColor);
        corners.setCornerRadius(6); // 设置圆角
        corners.setStroke(1,sColor);// 设置描边
        return corners;
    }

    /**
     * Builds a glyph from the bundled icon font at the 16 text size, then bounds it to a 17dp
     * square so it can sit inline in text.
     */
    private IconDrawable createIconDrawable(int id, int color) {
        IconDrawable idrawable = new IconDrawable.IconDrawableBuilder(this.activity)
                .colorRes(color)
                .sizeRes(R.dimen.text_size_16)
                .font("fonts/wb_icons_font.ttf")
                .textRes(id)
                .build();
        int sizeInPx = DensityUtils.dpToPx(17, this.activity);
        idrawable.setBounds(0, 0, sizeInPx, sizeInPx);
        return idrawable;
    }


    private void initViews() {
        container.removeAllViews();
        View view = LayoutInflater.from(activity).inflate(R.layout.marriage_mine_info_item, container, true);

        nameView = (TextView) view.findViewById(R.id.marriage_info_name_tv);
        ageView = (TextView) view.findViewById(R.id.marriage_info_age_tv);
        signatureView = (TextView) view.findViewById(R.id.marriage_singutre_tv);

        sexIcon = (PrintView) view.findViewById(R.id.marriage_info_sex_iv);
        companyView = (TextView) view.findViewById(R.id.marriage_company_tv);

        sexLayout = (LinearLayout) view.findViewById(R.id.marriage_info_sex_layout);
        companyLayout = (LinearLayout) view.findViewById(R.id.marriage_company_layout);
        matchedIcon = (PrintView) view.findViewById(R.id.marriage_info_matched_ptv);

        editView = (TextView) view.findViewById(R.id.marriage_info_edit_tv);

        companyLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);


    }

    public void refreshViews() {
        // Hidden first and shown again only if an age or a known sex is present; otherwise the
        // badge stays hidden.
        sexLayout.setVisibility(View.GONE);
        // 姓名
        nameView.setText(name);

        // 年龄
        if (age > 0) {
            ageView.setText(String.valueOf(age) + "岁");
            ageView.setVisibility(View.VISIBLE);
            sexLayout.setVisibility(View.VISIBLE);
        } else {
            ageView.setVisibility(View.GONE);
        }

        // 公司
        if (!TextUtils.isEmpty(companyName)) {
            // The leading space is a placeholder that the icon span covers over the first
            // character, keeping the icon before the company name.
            SpannableStringBuilder spannable = new SpannableStringBuilder(" " + companyName);
            CenteredImageSpan span2 = new CenteredImageSpan(createIconDrawable(R.string.wb_authentication, R.color.white));
            spannable.setSpan(span2, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            companyView.setText(spannable);
            companyLayout.setBackground(createRoundedBorder("#50d1cc"));
            companyLayout.setVisibility(View.VISIBLE);
        }else{
            companyLayout.setVisibility(View.GONE);
        }

        signatureView.setText(TextUtils.isEmpty(signature) ? "暂未设置个性签名~" : signature);

        // sex = 1 男
        if (sex == 1) {
            sexIcon.setVisibility(View.VISIBLE);
            sexIcon.setIconText(R.string.wb_male_2);
            sexLayout.setBackground(createRoundedBorder("#84b9f2"));
            sexLayout.setVisibility(View.VISIBLE);
        } else if (sex == 2) {
            // sex = 2 女
            sexIcon.setVisibility(View.VISIBLE);
            sexIcon.setIconText(R.string.wb_female_2);
            sexLayout.setBackground(createRoundedBorder("#f486b7"));
            sexLayout.setVisibility(View.VISIBLE);
        } else{
            sexIcon.setVisibility(View.GONE);
            sexLayout.setBackground(createRoundedBorder("#f486b7"));
        }

        // 配对状态
        if (matched) {
            matchedIcon.setVisibility(View.VISIBLE);
        } else {
            matchedIcon.setVisibility(View.GONE);
        }
    }

    public void setExpandedLayout(Boolean expand) {
        if (expand) {
            companyView.setMaxLines(6);
            signatureView.setMaxLines(6);

            companyView.measure(0,0);
            sexLayout.measure(0,0);

            // Available width is screen width minus the sex badge's laid-out width minus 60dp. For
            // example, 1080 − 200 − 180 (60dp at density 3) gives 700 px, so a company text
            // measuring 750 px moves below the badge.
            int maxWidth = ScreenUtils.getScreenWidth(activity) - sexLayout.getWidth() - DensityUtils.dpToPx(60,activity);
            float cWidth = companyView.getPaint().measureText(companyView.getText().toString());
            RelativeLayout.LayoutParams params = null;
            if(cWidth>maxWidth){
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.addRule(RelativeLayout.BELOW,R.id.marriage_info_sex_layout);
                params.topMargin = DensityUtils.dpToPx(4,activity);
            }else{
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.RIGHT_OF,R.id.marriage_info_sex_layout);
                params.leftMargin = DensityUtils.dpToPx(8,activity);

            }
            companyLayout.setLayoutParams(params);
        } else {
            signatureView.setMaxLines(1);
            companyView.setMaxLines(1);
            signatureView.setEllipsize(TextUtils.TruncateAt.END);
            companyView.setEllipsize(TextUtils.TruncateAt.END);
        }

        refreshViews();
    }

    /**
     * The listener is attached only when showing; hiding leaves any earlier listener on the hidden
     * view.
     */
    public void setEditAction(Boolean show, View.OnClickListener listener) {
        if (show) {
            editView.setVisibility(View.VISIBLE);
            editView.setOnClickListener(listener);
        } else {
            editView.setVisibility(View.GONE);
        }
    }


    public void setInfo(String name, int age, int sex, String company, String signature) {
        this.name = name;
        this.companyName = company;
        this.sex = sex;
        this.age = age;
        this.signature = signature;
        refreshViews();
    }

    public void setMatched(boolean matched) {
        Timber.i("setMatch >>> match = %s",matched);
        this.matched = matched;

        // Only the matched icon is updated; the other views keep their current state without a
        // full refresh.
        if (this.matched) {
            matchedIcon.setVisibility(View.VISIBLE);
        }else{
            matchedIcon.setVisibility(View.GONE);
        }
    }


}
