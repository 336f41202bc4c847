package com.youth.weibang.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.api.AppAndNewsSync;
import com.youth.weibang.api.LabelApi;
import com.youth.weibang.common.MarketReviewChecker;
import com.youth.weibang.def.AppListDef;
import com.youth.weibang.def.AppListUnreadDef;
import com.youth.weibang.def.IndustryDef;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.location.FootprintUploadServer;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.util.ImageLoader2;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.WBSwitchButton;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import timber.log.Timber;

/**
 * App list adapter that filters hidden apps, orders by group sequence, draws group dividers, and
 * in subscribe mode shows subscription switches for an app and its linked home conversation.
 */
public class AppListAdapter1 extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private List<AppListDef> appList = null;

    private OnAppActionListener actionListener = null;

    private boolean subscribeMode = false;

    public AppListAdapter1(Activity activity, List<AppListDef> appList, boolean subscribeMode) {
        this.activity = activity;
        inflater = LayoutInflater.from(this.activity);
        this.subscribeMode = subscribeMode;
        // Sorting and filtering change the caller's list in place; hidden apps are removed from
        // it.
        sortList(appList);

        this.appList = appList;
    }

    private void showFontIcon(AppViewHolder holder, int iconTextRes, int backgroundRes) {
        Timber.i("loadFontIcon >>> ");
        holder.iconView.setVisibility(View.GONE);
        holder.normalIcon.setVisibility(View.GONE);
        holder.fontIcon.setVisibility(View.VISIBLE);
        holder.fontIcon.setIconText(iconTextRes);
        holder.fontIcon.setIconColor(backgroundRes);
    }

    /**
     * Picks the icon per app type: a built-in font icon or drawable when the server icon is not
     * used, else the server avatar. Types with no branch of their own, and types whose server icon
     * flag is set, fall through to loadAppAvatar at the end.
     */
    private void loadIcon(AppViewHolder holder, AppListDef def) {

        if (def.getAppType() == AppListDef.AppType.ORG_NEWS.ordinal()) {
            if (!def.isUseServerIcon()) {
                holder.iconView.setVisibility(View.GONE);
                holder.normalIcon.setVisibility(View.GONE);
                holder.fontIcon.setVisibility(View.VISIBLE);

                // This branch makes the font icon visible but sets only a background drawable,
                // with no icon text.
                holder.fontIcon.setBackgroundResource(R.drawable.wb3_org_news_icon);
                return;
            }

            loadAppAvatar(holder, def);
            return;
        } else if (def.getAppType() == AppListDef.AppType.YOUTH_QUORA.ordinal()) {
            if (!def.isUseServerIcon()) {
                showFontIcon(holder, R.string.wb_list_youth, R.color.list_youth);
                return;
            }
        } else if (def.getAppType() == AppListDef.AppType.MAP_NEARBY_FRIEND.ordinal()) {
            if (!def.isUseServerIcon()) {
                showFontIcon(holder, R.string.wb_list_nearby_friend, R.color.list_nearby_friend);
                return;
            }
        } else if (def.getAppType() == AppListDef.AppType.MAP_ATTEN.ordinal()) {
            if (!def.isUseServerIcon()) {
                showFontIcon(holder, R.string.wb_list_footprint, R.color.list_footprint);
            } else {
                loadAppAvatar(holder, def);
            }

            // The map-attention row also shows a GPS marker while footprint upload runs; this
            // happens regardless of which icon source was used.
            if (FootprintUploadServer.isRunning()) {
                holder.gpsIcon.setVisibility(View.VISIBLE);
            } else {
                holder.gpsIcon.setVisibility(View.GONE);
            }

            return;
        } else if (def.getAppType() == AppListDef.AppType.HOBBIES.ordinal()) {
            if (!def.isUseServerIcon()) {
                showFontIcon(holder, R.string.wb_list_hobby, R.color.list_hobby);
                return;
            }
        } else if (def.getAppType() == AppListDef.AppType.TUTOR.ordinal()) {
            if (!def.isUseServerIcon()) {
                showFontIcon(holder, R.string.wb_list_nearest_tutor, R.color.list_nearest_tutor);
                return;
            }
        } else if (def.getAppType() == AppListDef.AppType.VOLUNTEER.ordinal()) {
            if (!def.isUseServerIcon()) {
                showFontIcon(holder, R.string.wb_list_volunteers, R.color.list_volunteers);
                return;
            }
        } else if (def.getAppType() == AppListDef.AppType.INDUSTRY.ordinal()) {
            Timber.i("adapter getIndustryId() = %s", def.getIndustryId());
            if (!def.isUseServerIcon()) {
                holder.iconView.setVisibility(View.VISIBLE);
                holder.fontIcon.setVisibility(View.GONE);
                holder.normalIcon.setVisibility(View.GONE);
                // When the industry is found, its logo, name and description override the generic
                // title and description already bound; when it is not, the icon view stays visible
                // with no new image requested.
                IndustryDef industryDef = LabelApi.findIndustryById(def.getIndustryId());
                if (industryDef != null) {
                    Drawable failDrawable = activity.getResources().getDrawable(R.drawable.industry_icon);
                    FrescoImageLoader.loadPlaceholderImage(activity, holder.iconView, industryDef.getIndustryLogo(),
                            failDrawable, failDrawable, ScalingUtils.ScaleType.CENTER_CROP);
                    holder.descView.setText(industryDef.getIndustryDesc());
                    holder.titleView.setText(industryDef.getIndustryName());
                }
                return;
            }
        } else if (def.getAppType() == AppListDef.AppType.VIDEO_LIVE_LIST.ordinal()) {
            if (!def.isUseServerIcon()) {
                showFontIcon(holder, R.string.wb_list_live, R.color.list_live);
                return;
            }
        } else if(def.getAppType() == AppListDef.AppType.MAP_SERVICE.ordinal()) {
            if (!def.isUseServerIcon()) {
                showFontIcon(holder, R.string.wb_list_map_service, R.color.list_map_service);
                return;
            }
        } else if(def.getAppType() == AppListDef.AppType.YOUTH_MAP.ordinal()) {
            if (!def.isUseServerIcon()) {
                showFontIcon(holder, R.string.wb_list_specialist_maps, R.color.list_specialist_maps);
                return;
            }
        } else if(def.getAppType() == AppListDef.AppType.YOUTH_WEB.ordinal()) {
            if (!def.isUseServerIcon()) {
                showFontIcon(holder, R.string.wb_list_web_quiz, R.color.list_web_quiz);
                return;
            }
        } else if(def.getAppType() == AppListDef.AppType.QR_CODE.ordinal()) {
            if (!def.isUseServerIcon()) {
                showFontIcon(holder, R.string.wb_scan, R.color.list_scan);
                return;
            }
        }

        loadAppAvatar(holder, def);
    }

    /**
     * Removes hidden apps first, then sorts ascending by group sequence. Rows with equal sequence
     * keep their relative order, since Collections.sort is stable.
     */
    private void sortList(List<AppListDef> list) {
        removeHiddenApps(list);

        if (list == null || list.size() <= 0) {
            return;
        }
        Collections.sort(list, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareGroupSeq((AppListDef)o1, (AppListDef)o2);
            }

            private int compareGroupSeq(AppListDef org1, AppListDef org2) {
                return Integer.compare(org1.getGroupSeq(), org2.getGroupSeq());
            }
        });
    }

    private void loadAppAvatar(AppViewHolder holder, AppListDef def) {
        Timber.i("loadAppAvatarUrl >>> title = %s", def.getAppTitle());

        // An SVG icon URL wins over the bitmap URL; only one of the three icon views is left
        // visible.
        String svgLink = AppAndNewsSync.getSvgAppIconUrl(activity, def);

        if (!TextUtils.isEmpty(svgLink)) {
            holder.iconView.setVisibility(View.GONE);
            holder.fontIcon.setVisibility(View.GONE);
            holder.normalIcon.setVisibility(View.VISIBLE);
            ImageLoader2.loadSvg(activity, holder.normalIcon, svgLink);
            return;
        }

        holder.fontIcon.setVisibility(View.GONE);
        holder.normalIcon.setVisibility(View.GONE);
        holder.iconView.setVisibility(View.VISIBLE);

        String url = AppAndNewsSync.getAppIconUrl(activity, def);
        FrescoImageLoader.loadAppAvatar(activity, holder.iconView, url);
    }

    private void removeHiddenApps(List<AppListDef> list) {
        if (list != null && list.size() > 0) {
            for (Iterator<AppListDef> iter = list.iterator(); iter.hasNext();) {
                AppListDef def = iter.next();
                // Org news is always kept. Each listed type is kept only while its market-review
                // switch is not disabled; web-URL and subscription apps share one switch. Any
                // other type is always kept.
                if (!(def.getAppType() == AppListDef.AppType.ORG_NEWS.ordinal()
                        || (def.getAppType() == AppListDef.AppType.YOUTH_QUORA.ordinal() ? !MarketReviewChecker.isQnzsMarketReviewDisable(activity)
                        : def.getAppType() == AppListDef.AppType.MAP_NEARBY_FRIEND.ordinal() ? !MarketReviewChecker.isNearbyFriendMarketReviewDisable(activity)
                        : def.getAppType() == AppListDef.AppType.MAP_ATTEN.ordinal() ? !MarketReviewChecker.isNearbyFootprintMarketReviewDisable(activity)
                        : def.getAppType() == AppListDef.AppType.VIDEO_LIVE_LIST.ordinal() ? !MarketReviewChecker.isVideoMarketReviewDisable(activity)
                        : def.getAppType() == AppListDef.AppType.MAP_SERVICE.ordinal() ? !MarketReviewChecker.isMapServiceMarketReviewDisable(activity)
                        : def.getAppType() == AppListDef.AppType.WEB_URL.ordinal() || def.getAppType() == AppListDef.AppType.APP_SUBS.ordinal() ? !MarketReviewChecker.isThirdMarketReviewDisable(activity)
                        : def.getAppType() == AppListDef.AppType.CONTRIBUTION.ordinal() ? !MarketReviewChecker.isContributionMarketReviewDisable(activity)
                        : true))) {
                    iter.remove();
                }
            }
        }
    }

    public void setActionListener(OnAppActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * Sorts and filters the new list in place before showing it; a null list just makes the
     * adapter empty.
     */
    public void setData(List<AppListDef> list) {
        sortList(list);
        this.appList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return appList != null ? appList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A null or empty list yields a blank AppListDef; an out-of-range position on a non-empty
        // list still throws.
        return appList != null && appList.size() > 0 ? appList.get(position) : new AppListDef();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AppViewHolder holder;
        View v = convertView;
        if(v == null){
            holder = new AppViewHolder();
            v = inflater.inflate(R.layout.industry_list_item_layout, null);

            holder.itemView = v.findViewById(R.id.app_item_view);

            holder.iconView = (SimpleDraweeView) v.findViewById(R.id.industry_list_item_imageview);
            holder.titleView = (TextView) v.findViewById(R.id.industry_list_item_name);
            holder.descView = (TextView) v.findViewById(R.id.industry_list_item_describe_tv);
            holder.gpsIcon = (PrintView) v.findViewById(R.id.industry_list_item_gps_icon);
            holder.groupDivider = v.findViewById(R.id.group_divider);
            holder.fontIcon = (PrintView) v.findViewById(R.id.app_item_font_icon);
            holder.checkBox = (WBSwitchButton) v.findViewById(R.id.app_item_checkbox);
            holder.normalIcon = (ImageView) v.findViewById(R.id.app_item_normal_iv);
            holder.dividerLayout = (LinearLayout) v.findViewById(R.id.industry_list_divider_lly);
            holder.unreadText = (TextView) v.findViewById(R.id.industry_list_item_unread_tv);
            holder.unreadDot = v.findViewById(R.id.industry_list_item_unread_iv);

            holder.subView = v.findViewById(R.id.app_item_sub_view);
            holder.subTitleView = (TextView) v.findViewById(R.id.app_item_sub_title_tv);
            holder.subCheckBox = (WBSwitchButton) v.findViewById(R.id.app_item_sub_checkbox);

            v.setTag(holder);
        }else{
            holder = (AppViewHolder) v.getTag();
        }

        // The background is forced white only in subscribe mode and is not reset otherwise, so a
        // recycled row keeps any color it had.
        if (subscribeMode) {
            holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }

        // Reset before bindUnread and loadIcon, which only switch these indicators on.
        holder.gpsIcon.setVisibility(View.GONE);
        holder.unreadText.setVisibility(View.GONE);
        holder.unreadDot.setVisibility(View.GONE);

        final AppListDef appDef = (AppListDef)getItem(position);
        holder.descView.setText(appDef.getAppDesc());
        holder.titleView.setText(appDef.getAppTitle());

        bindUnread(holder, appDef.getAppId());

        holder.groupDivider.setVisibility(View.GONE);
        holder.dividerLayout.setVisibility(View.VISIBLE);

        // A thick group divider replaces the thin one where the next row has a different group
        // sequence, e.g. sequences 1,1,2 put it under the second row. The last row gets neither
        // divider.
        if (position < getCount() - 1) {
            AppListDef _def = (AppListDef) getItem(position + 1);
            if (appDef.getGroupSeq() != _def.getGroupSeq()) {
                holder.groupDivider.setVisibility(View.VISIBLE);
                Timber.i("appListAdapter1 getView position--->%s", position);
                holder.dividerLayout.setVisibility(View.GONE);
            }
        } else {
            holder.dividerLayout.setVisibility(View.GONE);
        }

        // The switch is on when explicitly subscribed, or when the subscribe value is still 0
        // (unset) and the app is subscribed by default.
        if(appDef.isSubscribe() || (appDef.getSubscribe() == 0 && appDef.isSubscribeDef())) {
            holder.checkBox.setState(true);
        } else {
            holder.checkBox.setState(false);
        }


        // The tag is set to the same URL it is compared with, so this check passes for any
        // non-null icon URL; with a null URL no icon is loaded and the previous row's icon stays.
        holder.iconView.setTag(appDef.getIconUrl());
        if (holder.iconView.getTag() != null && holder.iconView.getTag().equals(appDef.getIconUrl())) {
            loadIcon(holder, appDef);
        }

        // Must run after the main switch state is set, since the secondary switch's slideability
        // is read from it.
        bindSubscribe(holder, appDef);

        holder.checkBox.setClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isChecked = false;
                if (v != null && v instanceof WBSwitchButton) {
                    WBSwitchButton switchButton = (WBSwitchButton) v;
                    if (switchButton != null) {
                        isChecked = switchButton.isOpen();
                    }
                }

                // Stores 1 for subscribed and 2 for unsubscribed, leaving 0 to mean unset.
                appDef.setSubscribe(isChecked ? 1 : 2);

                if (actionListener != null) {
                    actionListener.onSubscribeChanged(isChecked, appDef);
                }

                AppListDef dbAppDef = AppListDef.getDbAppDef(appDef.getConversationChildId());
                // Unsubscribing an app also reports the linked home conversation entry, passing
                // the same unchecked state. Its stored value is not changed here.
                if (!isChecked) {
                    if (dbAppDef != null && !TextUtils.isEmpty(dbAppDef.getAppId())) {
                        if (actionListener != null) {
                            actionListener.onSubscribeChanged(isChecked, dbAppDef);
                        }
                    }
                }
            }
        });


        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onAppClick(appDef);
                }
            }
        });

        return v;
    }

    /**
     * The secondary row appears only in subscribe mode for apps with a conversation child id. When
     * the linked entry is missing, the reset empty title and off state are left as they are.
     */
    private void bindSubscribe(AppViewHolder holder, AppListDef appDef) {
        holder.subView.setBackgroundColor(Color.parseColor("#ffffff"));
        if (subscribeMode && !TextUtils.isEmpty(appDef.getConversationChildId())) {
            holder.dividerLayout.setVisibility(View.VISIBLE);
            holder.subView.setVisibility(View.VISIBLE);
        } else {
            holder.subView.setVisibility(View.GONE);
        }

        holder.subTitleView.setText("");
        holder.subCheckBox.setState(false);

        AppListDef dbAppDef = AppListDef.getDbAppDef(appDef.getConversationChildId());
        if (dbAppDef != null) {
            holder.subTitleView.setText("首页会话" + dbAppDef.getAppTitle());

            if (dbAppDef.isSubscribe() || (dbAppDef.getSubscribe() == 0 && dbAppDef.isSubscribeDef())) {
                holder.subCheckBox.setState(true);
            } else {
                holder.subCheckBox.setState(false);
            }
        }

        // The secondary switch can slide only while the main switch is on.
        if (!holder.checkBox.isOpen()) {
            holder.subCheckBox.setSlideable(false);
        } else {
            holder.subCheckBox.setSlideable(true);
        }

        holder.subCheckBox.setClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rejected with a toast while the main switch is off. It reads the live state of
                // the main switch at click time, not its state at bind time.
                if (!holder.checkBox.isOpen()) {
                    ToastUtils.showToastText(activity, "不能设置");
                    return;
                }
                boolean isChecked = false;
                if (v != null && v instanceof WBSwitchButton) {
                    WBSwitchButton switchButton = (WBSwitchButton) v;
                    if (switchButton != null) {
                        isChecked = switchButton.isOpen();
                    }
                }

                // When no linked entry was found, dbAppDef is null here.
                dbAppDef.setSubscribe(isChecked ? 1 : 2);

                if (actionListener != null) {
                    actionListener.onSubscribeChanged(isChecked, dbAppDef);
                }
            }
        });
    }

    private void bindUnread(AppViewHolder holder, String appId) {
        AppListUnreadDef def = AppListUnreadDef.getDbAppListUnreadDef(appId);
        if (def != null) {
            // The show type selects between a numeric badge, shown only for counts above 0, and a
            // red dot, shown only for a non-zero flag. Any other show type shows neither.
            if (TextUtils.equals(def.getShowType(), "UnreadCount") && def.getAppUnreadCount() > 0) {
                holder.unreadText.setVisibility(View.VISIBLE);
                holder.unreadText.setText(String.valueOf(def.getAppUnreadCount()));
            } else if (TextUtils.equals(def.getShowType(), "RedPoint") && def.getShowAppRedPoint() != 0) {
                holder.unreadDot.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Caches the row's child views so recycled rows skip findViewById.
     */
    static class AppViewHolder {
        View itemView;
        SimpleDraweeView iconView;
        PrintView fontIcon;
        ImageView normalIcon;
        TextView titleView;
        TextView descView;
        PrintView gpsIcon;
        View groupDivider;
        WBSwitchButton checkBox;
        LinearLayout dividerLayout;
        TextView unreadText;
        View unreadDot;

        View subView;
        TextView subTitleView;
        WBSwitchButton subCheckBox;
    }

    /**
     * onSubscribeChanged may fire twice for one click: first for the app, then for its linked
     * conversation entry.
     */
    public interface OnAppActionListener {
        void onAppClick(AppListDef def);
        void onSubscribeChanged(boolean isChecked, AppListDef def);
    }
}
