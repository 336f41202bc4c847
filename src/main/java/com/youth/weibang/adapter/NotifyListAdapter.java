/*
 * Shows address-book notification messages in a list and sends taps back to the
 * NotifyActionListener given at construction. For each row, getView binds the title, the
 * description and either the time or the verify controls, then picks an avatar source from the
 * notification type. Some types hand off to bindOrgView or bindPersonView, and those read or
 * overwrite text that bindBaseView has just set. updateNotifyList swaps the list reference, and
 * the next redraw shows the new rows.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youth.weibang.R;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.api.MapAttentionManager;
import com.youth.weibang.def.GroupListDef;
import com.youth.weibang.def.NotificationMsgListDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.util.LoginHelper;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.util.StringUtils2;
import com.youth.weibang.util.TimeUtils;

import java.util.List;

import timber.log.Timber;

/**
 * 功能：消息提醒（通讯录消息）Adapter
 */

public class NotifyListAdapter extends BaseAdapter {
    public static final String TAG = "NotifyListAdapter";

    private Activity activity = null;
    private LayoutInflater inflater = null;
    /**
     * Holds the caller's list by reference; null is allowed and gives an empty list view.
     */
    private List<NotificationMsgListDef> notifications = null;
    private NotifyActionListener listener = null;

    /**
     * 封装holder
     */
    static class NotifyViewHolder {
        public SimpleDraweeView avatar;
        public TextView nameText, describeText, timeText;
        public View agreeButton, verifyLayout;
    }

    /**
     * 接代处理事件
     */
    public interface NotifyActionListener {
        void onAgree(NotificationMsgListDef msgDef);
        void onItemClick(NotificationMsgListDef msgDef);
    }

    /**
     * The listener may be null, and then every click is ignored.
     */
    public NotifyListAdapter(Activity activity, List<NotificationMsgListDef> list, NotifyActionListener listener) {
        this.activity = activity;
        this.inflater = activity.getLayoutInflater();
        this.notifications = list;
        this.listener = listener;
    }

    /**
     * 处理基础界面呈现
     */
    private void bindBaseView(NotifyViewHolder holder, final NotificationMsgListDef notification) {
        Timber.i("initBaseView >>> ");

        // 显示通知名
        holder.nameText.setText(Html.fromHtml(notification.getNotifyTitle()));

        // 显示描述信息
        if (TextUtils.isEmpty(notification.getVerifyDesc())) {
            holder.describeText.setText(notification.getDescribe());     // 如不为验证消息，则显示正常描述
        } else {
            holder.describeText.setText(notification.getVerifyDesc());  // 如为验证消息，则显示验证描述
        }

        // 显示时间
        String showTime = StringUtils2.formatChatTime(TimeUtils.formatDateTime(notification.getNofityTime()));
        holder.timeText.setText(showTime);

        // A validation message shows the verify controls in place of the time, so a row never
        // shows both.
        if (notification.isValidation()) {
            holder.verifyLayout.setVisibility(View.VISIBLE);
            holder.timeText.setVisibility(View.GONE);
        } else {
            holder.verifyLayout.setVisibility(View.GONE);
            holder.timeText.setVisibility(View.VISIBLE);
        }

        // 匹配通知类型，显示头像
        NotificationMsgListDef.NotifyType type = NotificationMsgListDef.NotifyType.getType(notification.getNotifyType());

        // 默认情况下先FIT_XY
        holder.avatar.setScaleType(ImageView.ScaleType.FIT_XY);

        //取消图片的显示任务
        ImageLoader.getInstance().cancelDisplayTask(holder.avatar);

        // Types missing from the case list fall to the themed notice picture in default.
        switch (type) {
            case NOTIFY_ORG:
            case NOTIFY_ORG2:
            case NOTIFY_ORG_RELATIONSHIP:
            case NOTIFY_ORG_CHARGE:     // 机构
            case NOTIFY_ORG_NOTICE_SMS:
            case NOTIFY_ACTION_SMS:
            case NOTIFY_ACCOUNT_ORG:
                // bindOrgView reads nameText, so it depends on the title having been set above.
                bindOrgView(holder, notification);
                break;
            case NOTIFY_ACTION:
                FrescoImageLoader.loadResourceImage(activity, holder.avatar, R.drawable.wb3_action_icon);
                break;
            case NOTIFY_MAP_ATTENTION:
                // bindPersonView overwrites the title and description set above with the stored
                // user's display name and raw description.
                bindPersonView(holder, notification);
                break;
            case NOTIFY_GROUP:          // 群组
                FrescoImageLoader.loadQunAvatar(activity, holder.avatar, notification.getAvatarThumbnailUrl());
                break;
            case NOTIFY_THIRD_SYSTEM:   // 系统
            case NOTIFY_SYSTEM_TEXT_MSG:   // 产品信息
                FrescoImageLoader.loadNoticeDefault(activity, holder.avatar, notification.getAvatarUrl());
                break;
            case NOTIFY_FRIEND:         // 好友
            case NOTIFY_USER_CHARGE:    // 用户
            case NOTIFY_ACCOUNT_USER:
                // The avatar stored for the user is preferred; the URL on the notification is used
                // only when that stored one is empty.
                String personAvatar = ApiManager.getDbUserInfo(notification.getNotifyId()).getAvatarThumbnailUrl();
                if (TextUtils.isEmpty(personAvatar)) {
                    personAvatar = notification.getAvatarThumbnailUrl();
                }
                FrescoImageLoader.loadUserAvatar(activity, holder.avatar, personAvatar, true);
                break;
            case NOTIFY_MAIIAGE_MATCH:
                FrescoImageLoader.loadUserAvatar(activity, holder.avatar, notification.getAvatarThumbnailUrl(), true);
                break;
            case NOTIFY_GROUP_CHARGE:   // 群组管理
            case NOTIFY_ACCOUNT_GROUP:
                // Falls back to the themed group picture when the group is unknown locally or has
                // no avatar URL.
                GroupListDef group = ApiManager.getGroupById(notification.getCallingId());
                if (group == null || TextUtils.isEmpty(group.getAvatarUrl())) {
                    FrescoImageLoader.loadResourceImage(activity, holder.avatar, SkinResources.getWb3DrawableId(activity,"group_pic", LoginHelper.getDefaultLoginThemeStyle(activity)));
                } else {
                    FrescoImageLoader.loadQunAvatar(activity, holder.avatar, group.getAvatarUrl());
                }
                break;
            case NOTIFY_WALLET_TRANSFER_USER:
                FrescoImageLoader.loadResourceImage(activity, holder.avatar, R.drawable.transfer_to_orgmamber);
                break;
            case NOTIFY_WALLET_TRANSFER_ORG:
                FrescoImageLoader.loadResourceImage(activity, holder.avatar, SkinResources.getWb3DrawableId(activity,"gqt_pic", LoginHelper.getDefaultLoginThemeStyle(activity)));
                break;
            default:
                FrescoImageLoader.loadResourceImage(activity, holder.avatar, SkinResources.getWb3DrawableId(activity,"notice_pic", LoginHelper.getDefaultLoginThemeStyle(activity)));
                break;
        }
    }

    /**
     * 绑定个人的视图
     * @param holder
     * @param notification
     */
    private void bindPersonView(NotifyViewHolder holder, NotificationMsgListDef notification) {
        if (holder == null || notification == null) return;
        UserInfoDef person = ApiManager.getDbUserInfo(notification.getNotifyId());
        FrescoImageLoader.loadUserAvatar(activity, holder.avatar, person.getAvatarThumbnailUrl(), true);
        String nickname = ApiManager.getUserDisplayName(notification.getNotifyId());
        holder.nameText.setText(nickname);
        holder.describeText.setText(notification.getDescribe());
    }

    /**
     * 显示机构的视图
     * @param holder
     */
    private void bindOrgView(NotifyViewHolder holder, NotificationMsgListDef notification) {
        Timber.i("displayOrgView >>> ");

        if (holder == null || notification == null) return;

        String orgId;
        if (!TextUtils.isEmpty(notification.getCallingId())) {
            orgId = notification.getCallingId();
        } else {
            orgId = notification.getNotifyId();
        }

        // Uses the name already shown in the row, which holds the HTML-parsed title, as the org
        // name given to the avatar loader.
        String orgName = holder.nameText.getText().toString();

        FrescoImageLoader.loadOrgAvatarWithStyle(activity, holder.avatar, notification.getAvatarThumbnailUrl(), orgName,LoginHelper.getDefaultLoginThemeStyle(activity.getApplicationContext()));

    }

    /**
     * 更新通知列表
     * @param list
     */
    public void updateNotifyList(List<NotificationMsgListDef> list) {
        if (list != null && list.size() > 0) {
            for (NotificationMsgListDef n : list) {
                Timber.i("updateNotifyList >>> msgId = %s", n.getMsgId());
            }
        }
        this.notifications = list;
    }

    @Override
    public int getCount() {
        // A null list gives 0 rows.
        return this.notifications != null ? this.notifications.size() : 0;
    }


    @Override
    public Object getItem(int position) {
        // Returns a new instance built from null only when the list is null or empty. getCount is
        // 0 in that case, so getView never reaches it; a non-empty list with a bad position still
        // throws.
        return this.notifications != null && this.notifications.size() > 0 ? this.notifications.get(position) : NotificationMsgListDef.newInstance(null);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        NotifyViewHolder viewHolder;
        // A row is inflated and its holder built only when no recycled view is offered.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.notification_msg_listitem, null);
            viewHolder = new NotifyViewHolder();

            viewHolder.nameText = (TextView) convertView.findViewById(R.id.notification_msg_listitem_username);
            viewHolder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.notification_msg_listitem_userface);
            viewHolder.describeText = (TextView) convertView.findViewById(R.id.notification_msg_listitem_des);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.notification_msg_listitem_time);
            viewHolder.verifyLayout = convertView.findViewById(R.id.notification_msg_listitem_verification_framelayout);
            viewHolder.agreeButton = convertView.findViewById(R.id.notification_msg_listitem_agree_btn);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (NotifyViewHolder) convertView.getTag();
        }

        // Marked final so the click listeners below capture this row's notification; they are
        // replaced on every bind, so a recycled view acts on its current row.
        final NotificationMsgListDef notification = (NotificationMsgListDef) getItem(position);

        this.bindBaseView(viewHolder, notification);

        // The whole verify area also triggers onAgree, so a tap near the agree button counts as
        // agreeing.
        viewHolder.verifyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Timber.i("onClick >>> ");
                if (listener != null) {
                    listener.onAgree(notification);
                }
            }
        });

        viewHolder.agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onAgree(notification);
                }
            }
        });

        // A tap on the row outside the verify controls reports the item itself.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(notification);
                }
            }
        });


        return convertView;
    }
}
