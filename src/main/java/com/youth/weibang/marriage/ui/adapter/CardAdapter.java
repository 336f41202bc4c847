/*
 * Feeds a list of marriage user profiles into card views, one card per profile with photo,
 * nickname, a sex and age badge, company and signature. The constructor calls calculateSizes,
 * which derives the photo width and height and the card height from the screen width and the
 * height the caller allows. applyImageLayoutParams then applies those sizes to each newly inflated
 * card. bindData either replaces the list or appends only profiles whose uid is not yet held, and
 * removeItem and clear shrink it; each of these calls notifyDataSetChanged so the hosting view
 * redraws.
 */
package com.youth.weibang.marriage.ui.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.weibang.swaggerclient.model.MarriageUserDetail;
import com.youth.weibang.R;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.ui.BaseActivity;
import com.youth.weibang.util.DensityUtils;
import com.youth.weibang.util.ScreenUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import timber.log.Timber;

/**
 * 婚恋Card的Adapter
 */
public class CardAdapter extends BaseAdapter {

    /**
     * Created lazily by bindData and null until the first bind, which is why getCount, isEmpty,
     * clear and getUserDetail check for null.
     */
    private List<MarriageUserDetail> data = null;
    private int imageMaxWidth = 0;
    /**
     * Photo size in pixels, set by calculateSizes; imageMaxHeight stays 0 unless the card had to
     * be shrunk, and 0 means a square photo.
     */
    private int imageMaxHeight = 0;
    private BaseActivity activity;
    /**
     * Card height in pixels after calculateSizes, no more than the cardHeight passed in; read
     * through getMaxCardHeight.
     */
    private int maxCardHeight = 0;

    public CardAdapter(BaseActivity activity, int cardHeight) {
        this.activity = activity;
        // Sizes must be known before the first getView, because applyImageLayoutParams reads them
        // when a card is inflated.
        calculateSizes(cardHeight);
    }

    /**
     * 创建卡片颜色背景
     * @param hex 颜色hex值
     * @return GradientDrawable
     */
    private GradientDrawable createCardBackground(String hex) {
        // Fill and 1-pixel border use the same colour, so no separate edge shows; Color.parseColor
        // throws IllegalArgumentException for text it cannot parse, and every caller here passes a
        // fixed #rrggbb literal.
        int border_color = Color.parseColor(hex);
        int inside_color = Color.parseColor(hex);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(inside_color);
        drawable.setCornerRadius(6);
        drawable.setStroke(1, border_color);
        return drawable;
    }

    /**
     * 设置图片的宽度和高度
     * @param view 图片view
     */
    private void applyImageLayoutParams(View view) {
        Timber.i("setImgLayoutParams >>> width = %s, height = %s", imageMaxWidth, imageMaxHeight);
        ViewGroup.LayoutParams imgLayoutParams = view.getLayoutParams();
        imgLayoutParams.width = imageMaxWidth;
        // A height of 0 or less means calculateSizes did not shrink the card, so the photo is
        // square with the width as its side.
        imgLayoutParams.height =  imageMaxHeight <= 0 ? imageMaxWidth : imageMaxHeight;
        view.setLayoutParams(imgLayoutParams);
    }

    /**
     * 绑定性别和年龄
     * @param linearLayout 布局
     * @param icon 性别icon
     * @param textView 年龄text
     * @param sex 性别
     * @param age 年龄
     */
    private void bindSexAndAge(View linearLayout, PrintView icon, TextView textView, int sex, int age) {
        // Hidden first so the badge shows only when there is an age or a known sex; a recycled
        // view would otherwise keep the previous card's visibility.
        linearLayout.setVisibility(View.GONE);
        if (age > 0) {
            textView.setText(String.valueOf(age) + "岁");
            textView.setVisibility(View.VISIBLE);
            linearLayout.setVisibility(View.VISIBLE);
        }else{
            textView.setVisibility(View.GONE);
        }
        // Sex 1 gets the male icon on blue and 2 the female icon on pink; any other value hides
        // the icon but still sets pink, so sex 0 with age 25 shows only "25岁" on pink, and sex 0
        // with age 0 keeps the badge hidden.
        if (sex == 1) {
            icon.setVisibility(View.VISIBLE);
            icon.setIconText(R.string.wb_male_2);
            linearLayout.setBackground(createCardBackground("#84b9f2"));
            linearLayout.setVisibility(View.VISIBLE);
        } else if (sex == 2) {
            icon.setVisibility(View.VISIBLE);
            icon.setIconText(R.string.wb_female_2);
            linearLayout.setBackground(createCardBackground("#f486b7"));
            linearLayout.setVisibility(View.VISIBLE);
        } else{
            icon.setVisibility(View.GONE);
            linearLayout.setBackground(createCardBackground("#f486b7"));
        }
    }

    public int getMaxCardHeight() {
        return maxCardHeight;
    }

    /** 计算图片宽高，最大卡片高度
     */
    public void calculateSizes(int cardHeight) {
        // Example, assuming a 1080 px wide screen at 3 px per dp: width = 1080 - 126 = 954, and
        // the full card is 954 + 276 = 1230 px, the 92 dp being the space below the photo.
        imageMaxWidth = ScreenUtils.getScreenWidth(activity) - DensityUtils.dpToPx(42.0F, activity);
        maxCardHeight = imageMaxWidth + DensityUtils.dpToPx(92.0F, activity);
        Timber.i("CardAdapter >>> cardHeight = %s, mMaxCardHeight = %s, mImageMaxWidth = %s", cardHeight, maxCardHeight, imageMaxWidth);
        // 卡片超出可用高度时，按可用高度限制图片高度
        if (maxCardHeight > cardHeight) {
            // With cardHeight 1100 the card is capped at 1100 and the photo becomes 1100 - 276 =
            // 824 px tall while staying 954 px wide; when the card fits, imageMaxHeight is left as
            // it was.
            imageMaxHeight = cardHeight - DensityUtils.dpToPx(92.0F, activity);
            maxCardHeight = cardHeight;
        }
        Timber.i("CardAdapter >>> mImageMaxWidth = %s, mImageMaxHeight = %s, mMaxCardHeight = %s,", imageMaxWidth, imageMaxHeight, maxCardHeight);
    }

    /**
     * 绑定数据
     * @param users 数据源
     * @param canRemovePre 是否追加（追加时先去掉已存在的数据，否则先清空）
     */
    public void bindData(List<MarriageUserDetail> users, boolean canRemovePre) {

        Timber.i("bindingData >>> append = %s", canRemovePre);
        if (data == null) {
            data = new ArrayList<>();
        }

        if (users == null) {
            users = new ArrayList<>(0);
        }

        // true drops incoming profiles whose uid is already held and appends the rest; false
        // replaces the whole list. Duplicates are checked only against the held data, so two
        // entries with the same uid inside users are both kept.
        if (canRemovePre) {
            // Entries are removed from the passed list itself, so the caller's list is changed
            // too.
            removeExisting(users);
        } else {
            data.clear();
        }

        // Added after the existing entries, so appended cards keep the order they had in users.
        data.addAll(users);
        notifyDataSetChanged();
    }

    /**
     * 清除数据
     */
    public void clear() {
        if (data != null) {
            data.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * 移除当前位置
     * @param position 当前位置
     */
    public void removeItem(int position) {
        // Out-of-range positions are ignored and trigger no refresh.
        if (position > -1 && position < data.size()) {
            data.remove(position);
            notifyDataSetChanged();
        }
    }

    /**
     * 获取数据源
     * @param position 当前位置
     * @return MarriageUserDetail
     */
    public MarriageUserDetail getUserDetail(int position) {
        // Falls back to an empty profile instead of null, so getView always has an object to read.
        if (data != null && data.size() > 0 && position < data.size()) {
            return data.get(position);
        }

        return new MarriageUserDetail();
    }

    /**
     * 清除相同的数据
     * @param users 数据源
     */
    private void removeExisting(List<MarriageUserDetail> users) {

        if (users != null && users.size() > 0) {
            Iterator<MarriageUserDetail> it = users.iterator();
            while (it.hasNext()) {
                MarriageUserDetail user = it.next();
                // Removing through the iterator avoids ConcurrentModificationException while
                // walking users.
                if (isDuplicate(user)) {
                    it.remove();
                }
            }
        }

    }

    /**
     * 判断是否是重复数据
     * @param user 数据
     * @return boolean
     */
    private boolean isDuplicate(MarriageUserDetail user) {
        // A null profile is never treated as a duplicate.
        if (user == null || data == null || data.size() <= 0) {
            return false;
        }

        for (MarriageUserDetail p : data) {
            // Profiles match by uid only; TextUtils.equals treats two null uids as equal.
            if (TextUtils.equals(user.getUid(), p.getUid())) {
                return true;
            }
        }

        return false;
    }

    @Override
    public int getCount() {
        if (data != null) {
            return data.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return getUserDetail(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever an earlier item is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CardViewHolder cardViewHolder;

        if (convertView == null) {
            // Inflating against parent with attachToRoot false applies the item root's layout
            // parameters while leaving attachment to the AdapterView.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_marriage_card, parent, false);

            cardViewHolder = new CardViewHolder();
            convertView.setTag(cardViewHolder);

            cardViewHolder.imageView = (ImageView) convertView.findViewById(R.id.card_image_sdv);
            cardViewHolder.nameView = (TextView) convertView.findViewById(R.id.card_info_name_tv);
            cardViewHolder.sexLayout = (LinearLayout) convertView.findViewById(R.id.card_info_sex_layout);
            cardViewHolder.sexIcon = (PrintView) convertView.findViewById(R.id.card_info_sex_iv);
            cardViewHolder.companyIcon = (PrintView) convertView.findViewById(R.id.card_company_ptv);
            cardViewHolder.ageView = (TextView) convertView.findViewById(R.id.card_info_age_tv);
            cardViewHolder.companyLayout = (LinearLayout) convertView.findViewById(R.id.card_company_layout);
            cardViewHolder.companyView = (TextView) convertView.findViewById(R.id.card_company_tv);
            cardViewHolder.signView = (TextView) convertView.findViewById(R.id.card_singutre_tv);

            // Sizing happens only on inflation; recycled views keep the size they were given then.
            applyImageLayoutParams(cardViewHolder.imageView);
        } else {
            cardViewHolder = (CardViewHolder) convertView.getTag();
        }

        MarriageUserDetail user = getUserDetail(position);
        cardViewHolder.nameView.setText(user.getNickname());
        cardViewHolder.companyView.setText(user.getCompany());
        // The company row is hidden for a null or empty company so a recycled card does not show a
        // stale row.
        if (TextUtils.isEmpty(user.getCompany())) {
            cardViewHolder.companyLayout.setVisibility(View.GONE);
        }else {
            cardViewHolder.companyLayout.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(user.getPersonalitySign())) {
            cardViewHolder.signView.setText(user.getPersonalitySign());
        }else {
            cardViewHolder.signView.setText("暂未设置个性签名~");
        }

        bindSexAndAge(cardViewHolder.sexLayout, cardViewHolder.sexIcon, cardViewHolder.ageView, user.getSex(), user.getAge());
        // The teal background is set on every bind, whether or not the company row is visible.
        cardViewHolder.companyLayout.setBackground(createCardBackground("#50d1cc"));

        // Glide ties the request to the activity lifecycle and, on a recycled ImageView, replaces
        // the previous card's pending load.
        Glide.with(activity).load(user.getOUrl()).into(cardViewHolder.imageView);

        return convertView;
    }

    @Override
    public boolean isEmpty() {
        return data == null || data.isEmpty();
    }

    /**
     * 名片ViewHolder
     */
    private static class CardViewHolder {
        ImageView imageView;
        TextView nameView;
        LinearLayout sexLayout;
        PrintView sexIcon;
        PrintView companyIcon;
        TextView ageView;
        LinearLayout companyLayout;
        TextView companyView;
        TextView signView;
    }

}
