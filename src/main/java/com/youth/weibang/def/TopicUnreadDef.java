package com.youth.weibang.def;

import com.youth.weibang.common.DbHelper;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 已读过的话题/活动/资讯(无记录即未读)
 */
@Table(name = "topic_unread_def")
public class TopicUnreadDef {

    private int id = 0;
    private int topicType = 0;
    private String topicId = "";
    private String activityId = "";
    private boolean read = false;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTopicType() {
        return topicType;
    }

    public void setTopicType(int topicType) {
        this.topicType = topicType;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public enum TopicType {
        TOPIC,
        ACTIVITIES,
        NEWS
    }

    public static TopicUnreadDef newDef(TopicType type, String topicId, String activityId, boolean read) {
        TopicUnreadDef def = new TopicUnreadDef();
        def.setTopicType(type.ordinal());
        def.setTopicId(topicId);
        def.setActivityId(activityId == null ? "" : activityId);
        def.setRead(read);
        return def;
    }

    private static final String WHERE = "topicType = ? AND topicId = ? AND activityId = ?";

    public static void saveDef(TopicUnreadDef def) {
        if (def != null) {
            DbHelper.replaceWhereArgs(def, WHERE, TopicUnreadDef.class, def.getTopicType(), def.getTopicId(),
                    def.getActivityId() == null ? "" : def.getActivityId());
        }
    }

    public static void deleteDef(TopicType type, String topicId, String activityId) {
        DbHelper.deleteByWhere(TopicUnreadDef.class, WHERE, type.ordinal(), topicId, activityId == null ? "" : activityId);
    }

    public static List<TopicUnreadDef> getTopicDefs(TopicType type) {
        List<TopicUnreadDef> list = DbHelper.findAllByWhereArgs(TopicUnreadDef.class, "topicType = ? AND read = 1", type.ordinal());
        return list != null ? list : new ArrayList<TopicUnreadDef>();
    }

    public static List<TopicUnreadDef> getActivityDefs(String topicId) {
        List<TopicUnreadDef> list = DbHelper.findAllByWhereArgs(TopicUnreadDef.class,
                "topicType = ? AND topicId = ? AND read = 1", TopicType.ACTIVITIES.ordinal(), topicId);
        return list != null ? list : new ArrayList<TopicUnreadDef>();
    }
}
