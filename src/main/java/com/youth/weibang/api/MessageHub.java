package com.youth.weibang.api;

import com.youth.weibang.pomelo.JsonEvent;
import com.youth.weibang.pomelo.JsonEventListener;
import com.youth.weibang.pomelo.WbSessionClient;

/**
 * Message type codes sent with server notifications, and the hookup that forwards incoming
 * notifications.
 */
public class MessageHub {

    /**
     * Codes are set by hand and have gaps (34, 64, 117 and 118 are unused), so ordinal() does not
     * equal the code. Always use getCode() and fromCode() when a value crosses the wire.
     */
    public enum MessageType {
        MSG_NONE(0),
        MSG_SYSTEM(1),//系统消息

        MSG_USER_TEXT(2),       //用户文本消息
        MSG_ADD_FRIEND(3),		//添加好友请求
        MSG_AGREE_ADD_FRIEND(4),	//同意添加好友请求
        MSG_REFUSE_ADD_FRIEND(5),	//拒绝添加好友请求
        MSG_USER_AUDIO(6),		//用户语音消息
        MSG_RECEIVE_AUDIO_SUCCESS(7),	//服务端接收语音消息成功，客户端不需要处理
        MSG_USER_FILE(8),		//用户文件消息
        MSG_USER_RECEIVE_FILE_SUCCESS(9),	//服务端接收文件消息成功，客户端不需要处理
        MSG_USER_PICTURE(10),		//用户图片消息
        MSG_RECEIVE_PICTURE_SUCCESS(11),	//服务端接收图片消息成功，客户端不需要处理

        MSG_INVITE_ADD_TO_QUN(12),	//邀请用户加入群请求
        MSG_AGREE_ADD_TO_QUN(13),	//同意添加入群请求
        MSG_REFUSE_ADD_TO_QUN(14),	//拒绝添加入群请求
        MSG_APPLY_ADD_TO_QUN(15),		//申请加入群请求
        MSG_AGREE_USER_ADD_TO_QUN(16),	//同意申请入群请求
        MSG_REFUSE_USER_ADD_TO_QUN(17),	//拒绝申请入群请求
        MSG_REVIEW_USER(18),		//审核用户加入群

        MSG_QUN_TEXT(19),        //用户文本消息
        MSG_QUN_AUDIO(20),		//用户语音消息
        MSG_QUN_PICTURE(21),		//用户图片消息
        MSG_QUN_FILE(22),		//用户文件消息

        MSG_IGNORE_23(23),      //IGNORE

        MSG_ORG_TEXT(24),        //用户文本消息
        MSG_ORG_AUDIO(25),		//用户语音消息
        MSG_ORG_PICTURE(26),		//用户图片消息
        MSG_ORG_FILE(27),		//用户文件消息

        MSG_QUN_KICK_USER(28),  //群踢用户消息
        MSG_USER_QUIT_QUN(29),  //用户退群消息
        MSG_DISBAND_QUN(30),   //解散群消息

        MSG_USER_ADD_TO_ORG(31), //被添加进组织消息
        MSG_USER_LEAVE_FROM_ORG(32), //被组织踢消息
        MSG_DISBAND_ORG(33),   //解散组织消息

        MSG_PHONE_CALL_NO_RESPONSE(35),    //电话无响应消息

        MSG_NOTICE_BOARD_TEXT(36),        //用户通告板文本消息
        MSG_NOTICE_BOARD_VOICE(37),		//用户通告板语音消息
        MSG_NOTICE_BOARD_PIC(38),		//用户通告板图片消息

        MSG_ORG_CHAT_MODE_CHANGED(39),         //群组织聊天模式变更
        MSG_ORG_ADMIN_CHANGED(40),         //群组织管理员变更
        MSG_ORG_USER_NO_DISTURB(41),     //禁止跟某个人聊天
        MSG_ORG_USER_INVISIBLE(42),      //向某人隐藏自己
        MSG_ORG_USER_TRANSFER_AUTHORITY(43),//用户给群/组织管理权限
        MSG_ORG_USER_REMARK(44),         //用户给群/组织的人设置备注信息/用户给地图联系人设置备注信息

        MSG_ORG2_APPLY_FOR_LOWER(45),    //下级组织申请添加下级关系
        MSG_ORG2_AGREE_APPLY_FOR_LOWER(46),   //上级组织同意下级组织申请
        MSG_ORG2_REFUSE_APPLY_FOR_LOWER(47),  //上级组织屏蔽下级组织申请
        MSG_ORG2_REMOVE_LOWER_RELATIONSHIP(48),   //移除组织之间的上下级关系

        MSG_USER_VIDEO(49),		//用户视频消息
        MSG_QUN_VIDEO(50),		//圈聊视频消息
        MSG_ORG_VIDEO(51),		//组织视频消息
        MSG_NOTICE_BOARD_VIDEO(52),//组织、圈通告板视频消息
        MSG_CREATE_ACTION(53),   //创建活动
        MSG_DISBAND_ACTION(54),   //解散活动
        MSG_ACTION_TEXT(55),   //活动文本消息
        MSG_ACTION_PIC(56),   //活动图片消息
        MSG_ACTION_VOICE(57),   //活动语音消息
        MSG_ACTION_VIDEO(58),   //活动视频消息
        MSG_ACTION_SMS(59),     //短信消息，群和活动中发短信

        MSG_LAUNCH_MAP_ATTENTION(60),	//用户发起地图关注的消息
        MSG_DISBAND_MAP_ATTENTION(61),	//取消地图关注的消息
        MSG_AGREE_MAP_ATTENTION(62),	//同意地图关注的消息
        MSG_REFUSE_MAP_ATTENTION(63),	//拒绝地图关注的消息


        MSG_LABEL_HOBBY_TEXT(65),
        MSG_LABEL_HOBBY_PIC(66),
        MSG_LABEL_HOBBY_AUDIO(67),
        MSG_LABEL_HOBBY_VIDEO(68),
        MSG_LABEL_GOODAT_TEXT(69),
        MSG_LABEL_GOODAT_PIC(70),
        MSG_LABEL_GOODAT_AUDIO(71),
        MSG_LABEL_GOODAT_VIDEO(72),
        MSG_LABEL_NEED_TEXT(73),
        MSG_LABEL_NEED_PIC(74),
        MSG_LABEL_NEED_AUDIO(75),
        MSG_LABEL_NEED_VIDEO(76),
        MSG_LABEL_DISCUSSION_GROUP_TEXT(77),  // 标签的讨论圈聊天消息
        MSG_LABEL_DISCUSSION_GROUP_PIC(78),
        MSG_LABEL_DISCUSSION_GROUP_AUDIO(79),
        MSG_LABEL_DISCUSSION_GROUP_VIDEO(80),
        MSG_LABEL_TUTOR_DEMAND_COMMENT_TEXT(81),
        MSG_LABEL_TUTOR_DEMAND_COMMENT_PIC(82),
        MSG_LABEL_TUTOR_DEMAND_COMMENT_AUDIO(83),
        MSG_LABEL_TUTOR_DEMAND_COMMENT_VIDEO(84),
        MSG_LABEL_TUTOR_SUPPLY_COMMENT_TEXT(85),
        MSG_LABEL_TUTOR_SUPPLY_COMMENT_PIC(86),
        MSG_LABEL_TUTOR_SUPPLY_COMMENT_AUDIO(87),
        MSG_LABEL_TUTOR_SUPPLY_COMMENT_VIDEO(88),

        MSG_NOTICE_BOARD_FILE(89),  //用户通告板文件消息
        MSG_RECEIVE_O2O_FILE(90),   //用户O2O文件消息
        MSG_RECEIVE_ORG_FILE(91),   //用户组织动态文件
        MSG_RECEIVE_QUN_FILE(92),   //用户圈动态文件

        MSG_TAG_QNZS_PROBLEM_COMMENT_TEXT_MSG(93), //标签-青年问诊-问题-添加评论 文本消息
        MSG_TAG_QNZS_PROBLEM_COMMENT_PIC_MSG(94), //标签-青年问诊-问题-添加评论 图片消息
        MSG_TAG_QNZS_PROBLEM_COMMENT_VOICE_MSG(95), //标签-青年问诊-问题-添加评论 语音消息
        MSG_TAG_QNZS_PROBLEM_COMMENT_VIDEO_MSG(96), //标签-青年问诊-问题-添加评论 视频消息

        MSG_TAG_QNZS_ANSWER_COMMENT_TEXT_MSG(97), //标签-青年问诊-答案-添加评论 文本消息
        MSG_TAG_QNZS_ANSWER_COMMENT_PIC_MSG(98), //标签-青年问诊-答案-添加评论 图片消息
        MSG_TAG_QNZS_ANSWER_COMMENT_VOICE_MSG(99), //标签-青年问诊-答案-添加评论 语音消息
        MSG_TAG_QNZS_ANSWER_COMMENT_VIDEO_MSG(100), //标签-青年问诊-答案-添加评论 视频消息

        MSG_WALLET_ORDER_RESULT_MSG(101), //钱包订单结果信息
        MSG_RECALL_PHONE_MSG(102), //回拨电话信息
        MSG_SHARE_WALLET_TO_LOWER_ORG_ALL(103), //分享钱包给下级所有组织信息
        MSG_SET_ADMINISTRATIVE_LEVEL(104), //设置行政级别消息

        MSG_TAG_INDUSTRY_COMMENT_TEXT_MSG(105), //标签-行业-添加评论 文本消息
        MSG_TAG_INDUSTRY_COMMENT_PIC_MSG(106), //标签-行业-添加评论 图片消息
        MSG_TAG_INDUSTRY_COMMENT_VOICE_MSG(107), //标签-行业-添加评论 语音消息
        MSG_TAG_INDUSTRY_COMMENT_VIDEO_MSG(108), //标签-行业-添加评论 视频消息

        MSG_ORG_NOTICE_BOARD_SMS(109), //组织通报板短信消息

        MSG_INDUSTRY_SYSTEM(110), //行业帖子系统消息
        MSG_NOTIFY_ORG_ADD_USERS(111), //通知组织增加用户
        MSG_NOTIFY_ORG_RESET_USERS(112), //通知组织重置用户
        MSG_ORG_NOTICE_COMMENT_TEXT(113), //组织通告评论
        MSG_ORG_NOTICE_COMMENT_PIC(114), //组织通告评论
        MSG_ORG_NOTICE_COMMENT_VOICE(115), //组织通告评论
        MSG_ORG_NOTICE_COMMENT_VIDEO(116), //组织通告评论

        MSG_NOTICE_BOARD_VOTE(119), // 通知投票
        MSG_NOTICE_BOARD_SIGNUP(120), //通知报名(活动)
        MSG_SIGNUP_RECONFIRM(121), //报名复核
        MSG_SIGNUP_RECONFIRM_RESULT(122), //复核结果
        MSG_SIGNUP_RECEIPT(123), //报名回执
        MSG_NOTICE_BOARD_SCORE(124), //通告板上的打分消息

        MSG_NOTICE_TEXT_SHORTHAND(125), //速记消息（文本消息）
        MSG_NOTICE_PIC_SHORTHAND(126), //速记消息（图片消息）
        MSG_SHORTHAND_TIME_LINE(127), //速记时间轴
        MSG_SEND_O2O_POS(128), //发送O2O消息
        MSG_SEND_ORG_POS(129), //发送群消息
        MSG_SEND_QUN_POS(130), //发送圈消息
        MSG_ACTIVITY_POS(131), //发送活动消息

        MSG_SERVICE_POINT_COMMENT_TEXT(132), //服务站评论文本
        MSG_SERVICE_POINT_COMMENT_PIC(133), //服务站评论图片
        MSG_SERVICE_POINT_COMMENT_VOICE(134), //服务站评论语音
        MSG_SERVICE_POINT_COMMENT_VIDEO(135), //服务站评论视频

        MSG_SERVICE_POINT_ACTIVITY_COMMENT_TEXT(136), //服务站活动评论文本
        MSG_SERVICE_POINT_ACTIVITY_COMMENT_PIC(137), //服务站活动评论图片
        MSG_SERVICE_POINT_ACTIVITY_COMMENT_VOICE(138), //服务站活动评论语音
        MSG_SERVICE_POINT_ACTIVITY_COMMENT_VIDEO(139), //服务站活动评论视频

        MSG_SEND_TAG_GROUP_POS(140), //标签讨论圈消息
        MSG_REVOKE_MSG(141), //消息撤回
        MSG_ORG_NOTICE_BOARD_SHARE(142), //组织、圈通告板分享消息
        MSG_INVITE_JOIN_ORG_MSG(143), //邀请用户加入组织
        MSG_APPLY_JOIN_ORG_MSG(144), //申请用户加入组织
        MSG_APPLY_JOIN_QUN_MSG(145), //申请用户加入圈
        MSG_ORG_SHARE_MEDIA_NOTICE_MSG(146), //组织部门分享媒体通知
        MSG_O2O_SHARE_MEDIA(147), //O2O 分享媒体 消息
        MSG_ORG_SHARE_MEDIA(148), //组织部门 分享媒体 消息
        MSG_QUN_SHARE_MEDIA(149), //圈 分享媒体 消息
        MSG_ACTIVITY_SHARE_MEDIA(150), //活动 分享媒体 消息
        MSG_TAG_GROUP_SHARE_MEDIA_MSG(151), //标签组 分享媒体 消息
        MSG_SHARE_MEDIA_COMMENT_TEXT_MSG(152), //分享媒体内容评论 文本消息
        MSG_SHARE_MEDIA_COMMENT_PIC_MSG(153), //分享媒体内容评论 图片消息
        MSG_SHARE_MEDIA_COMMENT_VOICE_MSG(154), //分享媒体内容评论 语音消息
        MSG_SHARE_MEDIA_COMMENT_VIDEO_MSG(155), //分享媒体内容评论 视频消息
        MSG_SEND_O2O_CARD(156), //发送O2O联系人名片消息
        MSG_SEND_ORG_CARD(157), //发送组织通讯录联系人名片消息
        MSG_SEND_QUN_CARD(158), //发送圈通讯录联系人名片消息
        MSG_ACTIVITY_CARD(159), //发送活动通讯录联系人名片消息
        MSG_TAG_GROUP_CARD(160), //发送标签组通讯录联系人名片消息
        MSG_SEND_O2O_IMG(161), //发送O2O通讯录截图消息
        MSG_SEND_ORG_IMG(162), //发送group通讯录截图消息
        MSG_SEND_QUN_IMG(163), //发送圈通讯录截图消息
        MSG_ACTIVITY_IMG(164), //发送活动通讯录截图消息
        MSG_TAG_GROUP_IMG(165), //发送标签组通讯录截图消息
        MSG_ORG_MORE_FILE_NOTICE(166), //通知更多文件消息
        MSG_ORG_NOTICE_COMMENT_FILE(167), //文件评论消息
        MSG_TAG_COMMENT_TEXT(168), //文字评论消息
        MSG_TAG_COMMENT_PIC(169), //图片评论消息
        MSG_TAG_COMMENT_VOICE(170), //语音评论消息
        MSG_TAG_COMMENT_VIDEO(171), //视频评论消息
        MSG_SYSTEM_REPORT_TEXT(172), //系统举报文本
        MSG_SYSTEM_REPORT_PICS(173), //系统举报图片
        MSG_SHARE_MEDIA_COMMENT_FILE(174), // 分享媒体文件消息
        MSG_O2O_STANDARD_SHARE(175), // 分享媒体 消息
        MSG_ORG_STANDARD_SHARE(176), // 分享媒体 消息
        MSG_QUN_STANDARD_SHARE(177), // 分享媒体 消息
        MSG_ACTIVITY_STANDARD_SHARE(178), // 分享媒体 消息
        MSG_TAG_GROUP_STANDARD_SHARE(179); // 分享媒体 消息
		
        private int code;
        private MessageType(int c) {
            code = c;
        }

        public int getCode() {
            return this.code;
        }

        /**
         * Linear search over all values. Unknown codes, including the gaps, map to MSG_NONE
         * instead of throwing, so callers must handle MSG_NONE.
         */
        public static MessageType fromCode(int code) {
            for (MessageType e : values()) {
                if (e.getCode() == code) {
                    return e;
                }
            }
            return MSG_NONE;
        }
    }

    public interface ChatListener extends JsonEventListener {
    }

    /**
     * Sets the session client's single notify listener; calling this again replaces the previous
     * one. Every notification is passed as raw JSON to SyncManager.distributeNotify.
     */
    public static void registerListener() {
        WbSessionClient.getInstance().setNotifyListener(new ChatListener() {

            @Override
            public void onEvent(JsonEvent event) {
                SyncManager.distributeNotify(event.getJson(), 1, false);
            }

        });

    }
}
