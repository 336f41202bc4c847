/*
 * Backs a list of nearby people, one row per person, with a relationship badge, an avatar that
 * shows online status, and buttons to message or locate them. setPersons must run before the list
 * is drawn: it rebuilds a sorted wrapper list that getView reads row by row, while getCount counts
 * the raw list. A single GeoCoder, made in either constructor, serves every row's locate button;
 * each click starts an asynchronous reverse lookup, and the shared listener opens the
 * location-share screen when the address comes back. Clicks on buttons, rows and avatars go
 * through small listener classes that hold the row's person or coordinates and call back into the
 * adapter's activity.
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
import android.widget.ListView;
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
import com.youth.weibang.api.SyncManager;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.PersonInfoDef;
import com.youth.weibang.def.UserFuncSwitchDef;
import com.youth.weibang.def.UserInfoDefWithDistance;
import com.youth.weibang.ui.O2OSessionActivity1;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.util.ToastHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Rows can be drawn only after setPersons, because getView indexes distanceList directly and would
 * throw on an empty list.
 */
public class NearlyMemberSearchAdapter extends BaseAdapter {
    /**
     * Holds the list exactly as passed to setPersons, unsorted; only its size is used here.
     */
    List<PersonInfoDef> persons;
    private Activity activity;
    // 附近消息通讯录类型,用于显示用户关系分类用
    int type = -1;
    private LayoutInflater inflater;
    private ListView listView;
    private int checkedPosition = -1;
    private boolean callPhoneDisabled = false;
    /**
     * Cleared and rebuilt on each call to setPersons, so it holds only the latest results.
     */
    List<UserInfoDefWithDistance> distanceList = new ArrayList<UserInfoDefWithDistance>();

    /**
     * Reads the current user's call-phone switch once, at construction, so a later change to that
     * switch is not seen by this adapter.
     */
    public NearlyMemberSearchAdapter(Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.listView = listView;
        callPhoneDisabled = UserFuncSwitchDef.isFuncSwitch(SyncManager.getUid(), UserFuncSwitchDef.FuncSwitchType.DISABLE_WEIBANG_CALL_PHONE);
        
        initGeoCoder();
    }


    /**
     * Shared by every row; each locate click reuses this one instance.
     */
    private GeoCoder geoCoder = null;

    /**
     * Must run before any locate click, since LocateClickListener calls geoCoder without a null
     * check.
     */
    private void initGeoCoder() {
        geoCoder = GeoCoder.newInstance();
        // 设置反地理编码位置坐标监听器
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {}
            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // A null result, such as a failed lookup, is dropped silently and no screen opens.
                if (result == null) return;
                LatLng loca = result.getLocation();
                // The coordinates passed on come from the geocode result, not from the clicked
                // row, and a result with no location opens nothing.
                if(null != loca) {
                    AppNavigator.openLocationShareResult(activity, result.getAddress(), "", loca.latitude, loca.longitude);
                }
            }
        });

    }

    /**
     * Captures one row's coordinates when the row is bound, so a click looks up the position of
     * that row's person.
     */
    class LocateClickListener implements View.OnClickListener{
        double latitude, longitude;
        public LocateClickListener(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        @Override
        public void onClick(View view) {
            LatLng latLng = new LatLng(latitude, longitude);
            // Returns at once; the address arrives later through the listener set in initGeoCoder.
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
        }
    }
    /**
     * Unlike the one-argument constructor, this one does not read the call-phone switch, so
     * callPhoneDisabled keeps its false default.
     */
    public NearlyMemberSearchAdapter(Activity activity, int type) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.listView = listView;
        this.type = type;
        initGeoCoder();
    }

    /**
     * This is the only path that sets the list view; the constructors leave it null.
     */
    public void setListView(ListView listView) {
        this.listView = listView;
    }
    
    /**
     * Wraps each person with a distance of -1.0 and sorts the wrappers. An empty list empties
     * distanceList and still replaces persons; a null list throws before persons is
     * assigned.
     */
    public void setPersons(List<PersonInfoDef> persons) {
        // Clearing first keeps results from an earlier search out of the list.
        distanceList.clear();
        for (int i = 0; i < persons.size(); i++) {
            PersonInfoDef s = persons.get(i);
            UserInfoDefWithDistance withDistance = new UserInfoDefWithDistance();
            withDistance.setUserInfoDef(s);
            withDistance.setDistanceD(-1.0);
            distanceList.add(withDistance);

        }
        // Every wrapper carries the same distance of -1.0, so the final order depends entirely on
        // UserInfoDefWithDistance's own comparison.
        Collections.sort(distanceList);

        // Assigned after the loop, so if building the wrappers throws, the previous list stays in
        // place.
        this.persons = persons;
    }

    @Override
    public int getCount() {
        // A null list gives 0 rows, so the list can be attached before any search has run.
        if (persons != null) {
            return persons.size();
        }
        return 0;
    }

    /**
     * Caches the row's child views in the row's tag, so a recycled row skips the findViewById
     * lookups.
     */
    public class ViewHolder {
        SimpleDraweeView avatar;
        private TextView nameText, distanceText, professionText;
        private ImageView callButton, writeButton;
        private ImageView locateButton;
        private ImageView remarkIcon;
    }

    @Override
    public Object getItem(int i) {
        return persons.get(0);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
            // Rows come from the sorted wrapper list, so position i here may be a different person
            // from persons.get(i).
            UserInfoDefWithDistance d = distanceList.get(i);
            final PersonInfoDef bean = d.getUserInfoDef();
        // A fresh row is inflated only when the list offers no view to recycle.
        if(view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.search_list_view_item, null);

            holder.avatar = (SimpleDraweeView) view.findViewById(R.id.list_item_avatar_IV);
            holder.remarkIcon = (ImageView) view.findViewById(R.id.list_avatar_remark);
            holder.callButton = (ImageView) view.findViewById(R.id.search_list_view_item_call_btn);
            holder.writeButton = (ImageView) view.findViewById(R.id.search_list_view_item_write_btn);
            holder.locateButton = (ImageView) view.findViewById(R.id.search_list_view_item_locate_btn);

            holder.nameText = (TextView) view.findViewById(R.id.search_list_view_item_name_tv);
            holder.professionText = (TextView) view.findViewById(R.id.search_list_view_item_zy_tv);
            holder.distanceText = (TextView) view.findViewById(R.id.search_list_view_item_nearly_distance_tv);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Listeners are attached on every bind, so a recycled view acts on the person and
        // coordinates of the row it currently shows.
        holder.callButton.setOnClickListener(new ActionClickListener(holder, 4, i, bean));
        holder.writeButton.setOnClickListener(new ActionClickListener(holder, 5, i, bean));
        holder.locateButton.setOnClickListener(new LocateClickListener(bean.getLatitude(), bean.getLongitude()));

        // The call button is hidden on every row, whatever the call-phone switch says.
        holder.callButton.setVisibility(View.GONE);

        // The nickname must not be null; trim() would throw on it.
        holder.nameText.setText(bean.getNickname().trim());
        holder.professionText.setVisibility(View.GONE);
        // The view named for distance shows the profession, and the profession view is hidden.
        holder.distanceText.setText(d.getUserInfoDef().getProfession());

        // Starts from the ifs badge, so a row keeps ifs unless one of the checks below replaces
        // it.
        Bitmap bm = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ifs);
        int isMyFriend = bean.getIsMyFriend();
        // Maps the adapter-wide type to a badge: 4 gives ifs, 3 gives iso, 2 gives isf, and any
        // other value keeps the default.
        if (type != -1) {
            switch (type) {
                case 4:
                    bm = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ifs);
                    break;
                case 3:
                    bm = BitmapFactory.decodeResource(activity.getResources(), R.drawable.iso);
                    break;
                case 2:
                    bm = BitmapFactory.decodeResource(activity.getResources(), R.drawable.isf);
                    break;
                default:
                    break;

            }
        }
        // These per-person checks run after the type switch and override it. For example, with
        // type 3 a person in the friend list gets isf, not iso.
        if (bean.isExistinFriendList()) {
            bm = BitmapFactory.decodeResource(activity.getResources(), R.drawable.isf);
        } else if (bean.isExistInSameOrg()) {
            bm = BitmapFactory.decodeResource(activity.getResources(), R.drawable.iso);
        } else if(1 != bean.getIsMyFriend()){
            bm = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ifs);
        }

        if(null != bm) {
            holder.remarkIcon.setImageBitmap(bm);
        }

        // Tapping the row or the avatar opens the person's detail screen, not a chat, and passes
        // the uid as a string.
        view.setOnClickListener(new ChatClickListener(""+bean.getUid()));
        holder.avatar.setOnClickListener(new ChatClickListener(""+bean.getUid()));

        // 加载头像
        int onlineStatus = MsgApiHelper.applyOnlineStatus(activity, bean.getStatus());
        FrescoImageLoader.loadUserAvatar(activity, holder.avatar, bean.getAvatarThumbnailUrl(),
                (onlineStatus > 0));

        return view;
    }

    /**
     * Opens the person detail screen with the friend-map enter type and a fixed title, whatever
     * view was clicked.
     */
    class ChatClickListener implements View.OnClickListener {
        String uid;
        public ChatClickListener(String uid) {
            this.uid = uid;
        }
        @Override
        public void onClick(View v) {
            openNearbyChat();
        }

        private void openNearbyChat() {
            AppNavigator.openPersonDetail(activity, uid, PersonChatHistoryListDef.EnterType.ENTER_FRIEND_MAP,
                    "", "附近的朋友", "");
        }
    }

    /**
     * Starts a one-to-one session with the friend-map enter type and the same fixed title as the
     * detail screen; only uid reaches the session.
     */
    private void openChat(String uid, String nickname) {
        O2OSessionActivity1.startChat(activity, uid,
                PersonChatHistoryListDef.EnterType.ENTER_FRIEND_MAP, "",
                "附近的朋友", "");
    }

    /**
     * Holds the action code and person for one row. Codes 5 and 6 do work; 1, 4 and any other code
     * do nothing.
     */
    class ActionClickListener implements View.OnClickListener {
        ViewHolder holder;
        int actionType = -1;
        int position = -1;
        PersonInfoDef person;
        public ActionClickListener(ViewHolder holder, int actionType, int position, PersonInfoDef person) {
            this.holder = holder;
            this.actionType = actionType;
            this.position = position;
            this.person = person;
        }

        @Override
        public void onClick(View v) {
            switch (actionType) {
                case 1:
                    break;
                case 5:
                    // Messaging is refused when getIsMyFriend() is 0. After that, an empty uid and
                    // then an empty nickname each show a toast and stop.
                    if (person.getIsMyFriend() == 0) {
                        ToastHelper.showToastText(activity, "无权限发信息，因为你不是ta的好友");
                    } else {
                        if (person.getUid() == null || person.getUid().length() <= 0) {
                            ToastHelper.showToastText(activity, "用户信息空");
                        } else {
                            if (person.getNickname() == null || person.getNickname().length() <= 0) {
                                ToastHelper.showToastText(activity, "用户昵称空");
                            } else {
                                openChat(person.getUid(), person.getNickname());
                            }
                        }
                    }
                    break;
                case 6:
                    // Passes the uid to the search callback only when the uid is non-empty;
                    // otherwise it shows a toast.
                    if (person.getUid() == null || person.getUid().length() <= 0) {
                        ToastHelper.showToastText(activity, "没获得到用户uid");
                    } else {
                        notifyListener(person.getUid());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Receives the uid chosen through action 6.
     */
    public interface SearchCallback {
        void onResult(String uid);
    }
    private SearchCallback searchCallback = null;

    public void setSearchCallback(SearchCallback callback) {
        this.searchCallback = callback;
    }

    /**
     * With no callback set, the uid is dropped and nothing else happens.
     */
    private void notifyListener(String uid) {
        if (searchCallback != null) {
            searchCallback.onResult(uid);
        }
    }

}
