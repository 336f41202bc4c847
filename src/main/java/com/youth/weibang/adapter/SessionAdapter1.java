/*
 * Fills a ListView with session rows, each showing an avatar, a title, a formatted subtitle, a
 * relative time, a pin icon and an unread badge. Views are reused through convertView, so every
 * bind sets the state of each widget. Tapping the badge hands the session's type and id to the
 * action listener.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.common.EmojiSpanHelper;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话列表：头像、标题、最近消息、时间、未读数；点未读数清除该会话未读
 */
public class SessionAdapter1 extends BaseAdapter {

    public interface SessionActionListener {
        void onSessionAction(SessionListDef1.SessionType type, String uniqueId);
    }

    private final Activity activity;
    private final EmojiSpanHelper emojiHelper;
    private List<SessionListDef1> sessionList;
    private SessionActionListener sessionActionListener;

    public SessionAdapter1(Activity activity, List<SessionListDef1> sessionList) {
        this.activity = activity;
        this.emojiHelper = EmojiSpanHelper.getInstance(activity);
        // Goes through setSessionList, so a null list is replaced by an empty one and getCount
        // returns 0.
        setSessionList(sessionList);
    }

    /**
     * Swaps the list without notifying the view.
     */
    public void setSessionList(List<SessionListDef1> sessionList) {
        this.sessionList = sessionList != null ? sessionList : new ArrayList<SessionListDef1>();
    }

    public void setSessionActionListener(SessionActionListener listener) {
        this.sessionActionListener = listener;
    }

    @Override
    public int getCount() {
        return sessionList.size();
    }

    @Override
    public Object getItem(int position) {
        return sessionList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.session_list_item, parent, false);
        }
        final SessionListDef1 session = sessionList.get(position);
        SimpleDraweeView avatarView = (SimpleDraweeView) convertView.findViewById(R.id.session_list_item_avatar_iv);
        TextView unreadView = (TextView) convertView.findViewById(R.id.session_list_item_unread_tv);
        FrescoImageLoader.loadSimpleAvatar(activity, avatarView, session.getAvatarThumUrl());
        ((TextView) convertView.findViewById(R.id.session_list_item_title_tv)).setText(session.getTitle());
        ((TextView) convertView.findViewById(R.id.session_list_item_desc_tv)).setText(emojiHelper.formatAtMentions(session.getSubTitle()));
        ((TextView) convertView.findViewById(R.id.session_list_item_time_tv)).setText(TimeUtils.formatRelativeDateTime(session.getTime()));
        // The pin icon shows only when topSeq is positive; 0 or less hides it.
        convertView.findViewById(R.id.session_list_item_top_iv).setVisibility(session.getTopSeq() > 0 ? View.VISIBLE : View.GONE);
        int unread = session.getUnReadCount();
        // The badge is hidden at zero or below. Above 99 it reads 99+, so 150 shows 99+ and 42
        // shows 42.
        unreadView.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        unreadView.setText(unread > 99 ? "99+" : String.valueOf(unread));
        // A new listener on each bind captures this row's session; SessionType.getType converts
        // the raw type before the call.
        unreadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sessionActionListener != null) {
                    sessionActionListener.onSessionAction(SessionListDef1.SessionType.getType(session.getType()), session.getSessionId());
                }
            }
        });
        return convertView;
    }
}
