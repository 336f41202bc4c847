/*
 * Shows a list of nearby people with avatar, nickname, hobby, profession and a relation badge.
 * Each row's buttons open a chat, open the person's profile or show their location; the phone
 * button is hidden on every bind. The location button reverse-geocodes the row's stored
 * coordinates through one Baidu GeoCoder created in the constructor, whose listener then opens the
 * location-share screen with the returned address and coordinates. Each bind creates new small
 * listener objects holding that row's uid or coordinates, so a recycled row never acts on a
 * previous person's values.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.api.MsgApiHelper;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.PersonInfoDef;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.ui.O2OSessionActivity1;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.FrescoImageLoader;

import java.util.List;

public class PoisAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Activity activity;
    private List<PersonInfoDef> people = null;
    /**
     * One geocoder shared by all rows; its result listener is set once, in the constructor.
     */
    private GeoCoder geoCoder = null;

    static class ViewHolder {
        SimpleDraweeView avatarView; // 头像
        TextView nameText; // 用户名
        TextView hobbyText; // 兴趣爱好
        TextView professionText; // 行业
        ImageView remarkView; // 关系标识
        PrintView phoneButton; // 拨打电话按钮
        PrintView writeButton; // 写信（聊天）按钮
        PrintView locateButton; // 定位按钮
    }

    public PoisAdapter(Activity activity, List<PersonInfoDef> people) {
        this.activity = activity;
        this.inflater = activity.getLayoutInflater();
        this.people = people;
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                // A null result, or a result without a location, opens nothing; the second text
                // passed is an empty string.
                if (reverseGeoCodeResult != null && reverseGeoCodeResult.getLocation() != null) {
                    AppNavigator.openLocationShareResult(activity,
                            reverseGeoCodeResult.getAddress(),
                            "",
                            reverseGeoCodeResult.getLocation().latitude,
                            reverseGeoCodeResult.getLocation().longitude);
                }
            }
        });
    }

    @Override
    public int getCount() {
        return people != null ? people.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null list, but getView reads people directly.
        return people != null ? people.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.pois_item_pop_view, null);
            holder.nameText = (TextView) view.findViewById(R.id.pop_name_tv);
            holder.hobbyText = (TextView) view.findViewById(R.id.search_list_view_item_zy_tv);
            holder.professionText = (TextView) view.findViewById(R.id.pop_profession_tv);
            holder.avatarView = (SimpleDraweeView) view.findViewById(R.id.pop_view_headerimg);
            holder.remarkView = (ImageView) view.findViewById(R.id.pop_view_header_remark);
            holder.phoneButton = (PrintView) view.findViewById(R.id.pop_phone_ibtn); // 拨打电话按钮
            holder.writeButton = (PrintView) view.findViewById(R.id.pop_write_ibtn); // 写信（聊天）按钮
            holder.locateButton = (PrintView) view.findViewById(R.id.pop_write_locate_btn); // 定位
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        final PersonInfoDef pois = people.get(position);
        holder.phoneButton.setVisibility(View.GONE);
        holder.writeButton.setOnClickListener(new ChatClickListener(pois.getUid(), pois.getNickname()));
        holder.avatarView.setOnClickListener(new ProfileClickListener(pois.getUid()));
        holder.locateButton.setOnClickListener(new LocateClickListener(pois.getLatitude(), pois.getLongitude()));
        // Any value above 0 from applyOnlineStatus counts as online for the avatar loader.
        int onlineFlag = MsgApiHelper.applyOnlineStatus(activity, pois.getStatus());
        FrescoImageLoader.loadUserAvatar(activity, holder.avatarView, pois.getAvatarThumbnailUrl(), onlineFlag > 0);
        holder.nameText.setText(pois.getNickname());
        holder.hobbyText.setText(pois.getHobby());
        holder.professionText.setText(pois.getProfession());
        // The isf badge is the default. isExistinFriendList is checked first, then
        // isExistInSameOrg (iso) and then isExistInSameGroup (ifs), so the first match wins; a
        // person matching none of these also gets isf. The bitmaps are decoded again on every
        // bind.
        Bitmap remarkBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.isf);
        if (pois.isExistinFriendList()) {
            remarkBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.isf);
        } else if (pois.isExistInSameOrg()) {
            remarkBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.iso);
        } else if (pois.isExistInSameGroup()) {
            remarkBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ifs);
        }
        // If decoding returns null, the view keeps the image it had before, which may belong to a
        // recycled row.
        if (remarkBitmap != null) {
            holder.remarkView.setImageBitmap(remarkBitmap);
        }
        return view;
    }

    class ChatClickListener implements View.OnClickListener {

        String uid;
        String nickname;

        public ChatClickListener(String uid, String nickname) {
            this.uid = uid;
            this.nickname = nickname;
        }

        @Override
        public void onClick(View v) {
            // Opens a one-to-one chat with this uid, using the ENTER_FRIEND_MAP entry type.
            O2OSessionActivity1.startChat(activity, uid, PersonChatHistoryListDef.EnterType.ENTER_FRIEND_MAP, "", "附近的朋友", "");
        }
    }

    class ProfileClickListener implements View.OnClickListener {

        String uid;

        public ProfileClickListener(String uid) {
            this.uid = uid;
        }

        @Override
        public void onClick(View v) {
            // Opens the profile for this uid with the same entry type and extra texts as the chat
            // button.
            AppNavigator.openPersonDetail(activity, uid, PersonChatHistoryListDef.EnterType.ENTER_FRIEND_MAP, "", "附近的朋友", "");
        }
    }

    class LocateClickListener implements View.OnClickListener {

        double latitude, longitude;

        public LocateClickListener(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        @Override
        public void onClick(View v) {
            LatLng latLng = new LatLng(latitude,longitude);
            // The click only starts the reverse geocode; the location screen opens later, from the
            // listener set in the constructor, and only when the result carries a location.
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
        }
    }
}
