/*
 * Represents one person-to-person chat message as a row of the person_chat_history_list table, and
 * holds the static helpers that create, parse, query, save, update and delete those rows. Locally
 * sent messages come from the new...Def factories; server messages come from parseObject, which
 * maps a JSON object onto the fields and derives sessionDesc from the message type. SQL conditions
 * are built by string concatenation, and string values are quote-escaped first. Conversation
 * queries share one rule: if both ids are equal, a row must have that id as both sender and
 * receiver; otherwise a row matches if either column holds the other party's id. Replace and
 * delete key on msgId or msgGuid together with msgType.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.chat.model.ChatMessageItem;
import com.youth.weibang.api.MessageHub.MessageType;
import com.youth.weibang.api.SyncManager;
import com.youth.weibang.common.DbHelper;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.JsonUtil;

import java.io.File;
import java.io.Serializable;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;
import net.tsz.afinal.db.sqlite.DbModel;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Equality and hashing use only fromUId, toUId, msgId and msgTime, so two rows that differ only in
 * content or status count as the same message.
 */
@Table(name = "person_chat_history_list")
public class PersonChatHistoryListDef implements ChatMessageItem, Serializable {
	@Transient
	private static final long serialVersionUID = -7970119692592600773L;
	
	//ID
	private int id = 0;
	//消息发送方
	private String fromUId = "";
	//消息接收方
	private String toUId = "";
	//消息序列号
	private double sequency = 0;
	//客户端生成的消息guid
	private String msgGuid = "";
	//消息ID
	private String msgId = "";
	//消息类型
	private int msgType = MessageType.MSG_NONE.getCode();
	//消息日期
	private long msgTime = 0L;
	//消息发送成功标识
	private boolean msgSendSucceed = true;
	//是否已读
	private boolean msgReaded = false;
	//聊天内容
	private String iMContent = "";
	//图片本地路径
	private String pMLocalPath = "";
	//图片本地路径
	private String pMLocalUrl = "";
	//图片关联原图
	private String pMOriginalUrl = "";
	//图片关联缩略图
	private String pMThumbnailUrl = "";
	//语音本地路径
	private String vMLocalPath = "";
	//语音本地路径
	private String vMLocalUrl = "";
	//语音网络地址
	private String vMUrl = "";
	//语音时长
	private int vMLength = 0;
	//语音是否播放过
	private boolean vmReaded = false;
	//额外的文字描述
	private String extraTextDesc = "";
	//额外的文字描述颜色
	private String extraDescColor = "";
	//视频路径
	private String videoUrl = "";
	//是否是转发消息 1-是，其他-否
	private int shareMsg = 0;
	//转发来源描述
	private String fromMsgDesc = "";
	
	//文件名
	private String fileName = "";
	//Http下载链接
	private String httpFileUrl = "";
	//Local下载链接
	private String localFileUrl = "";
	//本地文件路径
	private String localFilePath = "";
	//文件大小(字节单位)
	private long fileSize = 0L;
	//文件创建时间
	private long fileCreateTime = 0L;
	//文件最新修改时间
	private long fileModifyTime = 0L;
	//会话描述
	private String sessionDesc = "";
	
	//缩略图width
	private int thumWidth = 0;
	
	//缩略图height
	private int thumHeight = 0;
	

	
	/**
	 * Raw JSON text of the share_media_msg object, copied by parseObject for forwarded media
	 * messages; it stays empty for other types.
	 */
	private String shareMediaMsgJson = "";
	

    /**
     * Raw JSON text of either card_msg or standard_share_msg, depending on which card type
     * parseObject handled.
     */
    private String cardMsgJson = "";

	//是否开始动画
	private boolean startAnima = false;
	
	//是否撤回消息
	private boolean isRevoke = false;

	//是否是正确的消息（是否当前版本支持解析）
	private boolean isCorrectMsg = true;
	
	//撤回消息文字
	private String revokeText = "";
	
	//自定义消息中入口id
	private String enterId = "";
	
	//自定义消息中入口名称
	private String enterName = "";
	/**
	 * Holds an EnterType ordinal rather than the enum itself; parseObject may store a larger
	 * server value, so read it back through EnterType.getType.
	 */
	private int enterType = EnterType.NONE.ordinal();

	/**
	 * Stored as ordinals, so the constants must keep their order. Inserting a constant in the
	 * middle would shift the meaning of every stored value after it.
	 */
	public enum EnterType {
		/**
		 * 暂无分类
		 */
		NONE,

		/**
		 * 人
		 */
		ENTER_PERSON,

		/**
		 * 群
		 */
		ENTER_GROUP,

		/**
		 * 组织
		 */
		ENTER_ORG,

		/**
		 * 活动
		 */
		ENTER_ACTION,


		/**
		 * 交友
		 */
		ENTER_FRIEND_MAP,

        /**
         * 兴趣
         */
        ENTER_HOBBIES_MAP,

        /**
         * 辅导
         */
        ENTER_TUTOR_MAP,

        /**
         * 志愿
         */
        ENTER_VOLUNTEER_MAP,

        /**
         * 青会
         */
        ENTER_YOUTH_MAP,

        /**
         * 产业
         */
        ENTER_INDUSTRY_MAP,

        /**
         * 公益
         */
        ENTER_ATTENTION_MAP,

        /**
         * 联系人
         */
        ENTER_CALL_PHONE,


        /**
         * 组织
         */
        ENTER_YOUTH_ORG,


        /**
         * 服务地图
         */
        ENTER_MAP_SERVICE_POINT,

        /**
         * 评论通知
         */
        ENTER_NOTICE_COMMENT,

        /**
         * 报名动态
         */
        ENTER_SIGNUP,

        /**
         * 婚恋
         */
        ENTER_MARRIAGE;


		/**
		 * Maps a stored ordinal back to a constant. Any negative value, or any value at or past
		 * the number of constants, falls back to NONE instead of throwing. For example, 3 gives
		 * ENTER_ORG and 99 gives NONE.
		 */
		public static EnterType getType(int enterType) {
			if ((enterType < 0) || (enterType >= EnterType.values().length)) {
				return NONE;
			}
			return EnterType.values()[enterType];
		}
	}
	

	public int getThumWidth() {
		return thumWidth;
	}

	public void setThumWidth(int thumWidth) {
		this.thumWidth = thumWidth;
	}

	public int getThumHeight() {
		return thumHeight;
	}

	public void setThumHeight(int thumHeight) {
		this.thumHeight = thumHeight;
	}
    

	public String getShareMediaMsgJson() {
        return shareMediaMsgJson;
    }

    public void setShareMediaMsgJson(String shareMediaMsgJson) {
        this.shareMediaMsgJson = shareMediaMsgJson;
    }

    public String getCardMsgJson() {
        return cardMsgJson;
    }

    public void setCardMsgJson(String cardMsgJson) {
        this.cardMsgJson = cardMsgJson;
    }

    public String getVMLocalPath() {
		return vMLocalPath;
	}

	public void setVMLocalPath(String vMLocalPath) {
		this.vMLocalPath = vMLocalPath;
	}

	public String getExtraTextDesc() {
		return extraTextDesc;
	}

	public void setExtraTextDesc(String extraTextDesc) {
		this.extraTextDesc = extraTextDesc;
	}

	public String getExtraDescColor() {
		return extraDescColor;
	}

	public void setExtraDescColor(String extraDescColor) {
		this.extraDescColor = extraDescColor;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	/**
	 * Only the value 1 counts as forwarded; 0, 2 or any other value reads as not forwarded.
	 */
	public boolean isShareMsg() {
		return shareMsg == 1;
	}

	public void setShareMsg(int shareMsg) {
		this.shareMsg = shareMsg;
	}

	public String getFromMsgDesc() {
		return fromMsgDesc;
	}

	public void setFromMsgDesc(String fromMsgDesc) {
		this.fromMsgDesc = fromMsgDesc;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getHttpFileUrl() {
		return httpFileUrl;
	}

	public void setHttpFileUrl(String httpFileUrl) {
		this.httpFileUrl = httpFileUrl;
	}

	public String getLocalFileUrl() {
		// Returns the stored value unchanged when it is null or empty, so callers can get null
		// back here, not only an empty string.
		if (TextUtils.isEmpty(localFileUrl))
			return localFileUrl;
		
		// Returns the URL only while the file it points to still exists on disk; otherwise, or on
		// any failure, it returns an empty string.
		try {
			Timber.i("getLocalFileUrl localFileUrl1 = %s", localFileUrl);

			// File(URI) accepts only an absolute file: URI; a plain path or malformed text throws,
			// and the catch turns that into an empty string.
			File localFile1 = new File(URI.create(localFileUrl));
			if (localFile1.exists()) return localFileUrl;
			
			return "";
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		
		return ""; 
	}

	public void setLocalFileUrl(String localFileUrl) {
		this.localFileUrl = localFileUrl;
	}

	public String getLocalFilePath() {
		return localFilePath;
	}

	public void setLocalFilePath(String localFilePath) {
		this.localFilePath = localFilePath;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public long getFileCreateTime() {
		return fileCreateTime;
	}

	public void setFileCreateTime(long fileCreateTime) {
		this.fileCreateTime = fileCreateTime;
	}

	public long getFileModifyTime() {
		return fileModifyTime;
	}

	public void setFileModifyTime(long fileModifyTime) {
		this.fileModifyTime = fileModifyTime;
	}

	public String getSessionDesc() {
		return sessionDesc;
	}

	public void setSessionDesc(String sessionDesc) {
		this.sessionDesc = sessionDesc;
	}
	
	public String getRevokeText() {
		return revokeText;
	}

	public void setRevokeText(String revokeText) {
		this.revokeText = revokeText;
	}
	
	@Override
    public int getMsgType() {
        return msgType;
    }

    @Override
    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getEnterId() {
        return enterId;
    }

    public void setEnterId(String enterId) {
        this.enterId = enterId;
    }

    public String getEnterName() {
        return enterName;
    }

    public void setEnterName(String enterName) {
        this.enterName = enterName;
    }

    public int getEnterType() {
        return enterType;
    }

    public void setEnterType(int enterType) {
        this.enterType = enterType;
    }

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public boolean isCorrectMsg() {
		return isCorrectMsg;
	}

	public void setCorrectMsg(boolean isCorrectMsg) {
		this.isCorrectMsg = isCorrectMsg;
	}

	public boolean isStartAnima() {
		return startAnima;
	}

	public void setStartAnima(boolean startAnima) {
		this.startAnima = startAnima;
	}

	public double getSequency() {
        return sequency;
    }

    public void setSequency(double sequency) {
        this.sequency = sequency;
    }

    public String getMsgGuid() {
        return msgGuid;
    }

    public void setMsgGuid(String msgGuid) {
        this.msgGuid = msgGuid;
    }

    public String getFromUId() {
		return fromUId;
	}

	public void setFromUId(String fromUId) {
		this.fromUId = fromUId;
	}

	public String getToUId() {
		return toUId;
	}

	public void setToUId(String toUId) {
		this.toUId = toUId;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public void setMsgTime(long msgTime) {
		this.msgTime = msgTime;
	}

	public boolean isMsgSendSucceed() {
		return msgSendSucceed;
	}

	public void setMsgSendSucceed(boolean msgSendSucceed) {
		this.msgSendSucceed = msgSendSucceed;
	}

	public boolean isMsgReaded() {
		return msgReaded;
	}

	public void setMsgReaded(boolean msgReaded) {
		this.msgReaded = msgReaded;
	}

	public String getIMContent() {
		return iMContent;
	}

	public void setIMContent(String iMContent) {
		this.iMContent = iMContent;
	}

	public String getPMLocalPath() {
		return pMLocalPath;
	}

	public void setPMLocalPath(String pMLocalPath) {
		this.pMLocalPath = pMLocalPath;
	}

	public String getPMLocalUrl() {
		return pMLocalUrl;
	}

	public void setPMLocalUrl(String pMLocalUrl) {
		this.pMLocalUrl = pMLocalUrl;
	}

	public String getPMOriginalUrl() {
		return pMOriginalUrl;
	}

	public void setPMOriginalUrl(String pMOriginalUrl) {
		this.pMOriginalUrl = pMOriginalUrl;
	}

	public String getPMThumbnailUrl() {
		return pMThumbnailUrl;
	}

	public void setPMThumbnailUrl(String pMThumbnailUrl) {
		this.pMThumbnailUrl = pMThumbnailUrl;
	}

	public String getVMUrl() {
		return vMUrl;
	}

	public void setVMUrl(String vMUrl) {
		this.vMUrl = vMUrl;
	}

	public int getVMLength() {
		return vMLength;
	}

	public void setVMLength(int vMLength) {
		this.vMLength = vMLength;
	}

	public boolean isVmReaded() {
		return vmReaded;
	}

	public void setVmReaded(boolean vmReaded) {
		this.vmReaded = vmReaded;
	}

	public String getVMLocalUrl() {
		// Works like getLocalFileUrl: null or empty is returned as stored. Otherwise the URL is
		// kept only if the file exists, and a malformed or non-file URI quietly yields an empty
		// string.
		if (TextUtils.isEmpty(vMLocalUrl)) return vMLocalUrl; 
		
		try {
			File vmFile = new File(new URI(vMLocalUrl));
			if (vmFile.exists()) return vMLocalUrl;
		} catch (Exception e) {
			//ignore
		}
		
		return ""; 
	}

	public void setVMLocalUrl(String vMLocalUrl) {
		this.vMLocalUrl = vMLocalUrl;
	}
	
	public boolean isRevoke() {
		return isRevoke;
	}

	public void setRevoke(boolean isRevoke) {
		this.isRevoke = isRevoke;
	}

	@Override
	public int hashCode() {
		// Standard 31-multiplier hash over the same four fields that equals compares. msgTime is
		// folded to an int by XOR-ing its high and low 32 bits, so a time below 2^32 adds its own
		// value.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((fromUId == null) ? 0 : fromUId.hashCode());
		result = prime * result + ((msgId == null) ? 0 : msgId.hashCode());
		result = prime * result + (int) (msgTime ^ (msgTime >>> 32));
		result = prime * result + ((toUId == null) ? 0 : toUId.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		// Must stay in step with hashCode: any field added here has to be added there too, or
		// hash-based collections will misbehave.
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Uses an exact class check rather than instanceof, so an instance of a subclass never
		// equals an instance of this class.
		if (getClass() != obj.getClass())
			return false;
		PersonChatHistoryListDef other = (PersonChatHistoryListDef) obj;
		if (fromUId == null) {
			if (other.fromUId != null)
				return false;
		} else if (!fromUId.equals(other.fromUId))
			return false;
		if (msgId == null) {
			if (other.msgId != null)
				return false;
		} else if (!msgId.equals(other.msgId))
			return false;
		if (msgTime != other.msgTime)
			return false;
		if (toUId == null) {
			if (other.toUId != null)
				return false;
		} else if (!toUId.equals(other.toUId))
			return false;
		return true;
	}

	/**
	 * 创建文本消息
	 */
	public static PersonChatHistoryListDef newTextDef(String fromUId, String toUId, String msgGuid, String content,
			long msgTime, String enterId, String enterName, EnterType enterType) {
		// Builds an outgoing text row. The content doubles as the session summary, and the row is
		// marked read and animated. msgId stays empty, so saveDef skips this row until a server id
		// is set; saveByGuid can store it by msgGuid instead.
		PersonChatHistoryListDef def = new PersonChatHistoryListDef();
		def.setFromUId(fromUId);
		def.setToUId(toUId);
		def.setMsgType(MessageType.MSG_USER_TEXT.getCode());
		def.setIMContent(content);
		def.setSessionDesc(content);
		def.setMsgReaded(true);
		def.setMsgGuid(msgGuid);
		def.setMsgTime(msgTime);
		def.setEnterId(enterId);
		def.setEnterName(enterName);
		def.setEnterType(enterType.ordinal());
		def.setStartAnima(true);
		return def;
	}

	/**
	 * 创建图片消息
	 */
	public static PersonChatHistoryListDef newPicDef(String fromUId, String toUId, String msgGuid, String pMLocalPath,
			String extraTextDesc, String extraDescColor, long msgTime, String enterId, String enterName,
			EnterType enterType) {
		// Builds an outgoing picture row from a local file path; none of the picture URLs are set
		// yet. Like the other factories, it leaves msgId empty, marks the row read and sets
		// startAnima.
		PersonChatHistoryListDef def = new PersonChatHistoryListDef();
		def.setFromUId(fromUId);
		def.setToUId(toUId);
		def.setMsgType(MessageType.MSG_USER_PICTURE.getCode());
		def.setPMLocalPath(pMLocalPath);
		def.setExtraTextDesc(extraTextDesc);
		def.setExtraDescColor(extraDescColor);
		def.setMsgReaded(true);
		def.setMsgGuid(msgGuid);
		def.setSessionDesc("[图片]");
		def.setMsgTime(msgTime);
		def.setEnterId(enterId);
		def.setEnterName(enterName);
		def.setStartAnima(true);
		def.setEnterType(enterType.ordinal());
		return def;
	}

	/**
	 * 创建发送的图片消息，缩略图与原图使用同一地址
	 */
	public static PersonChatHistoryListDef newImgDef(String fromUId, String toUId, String msgGuid, String imageUrl,
			long msgTime, String enterId, String enterName, EnterType enterType) {
		// Stores one address as both thumbnail and original, so the same image loads for the
		// preview and the full view.
		PersonChatHistoryListDef def = new PersonChatHistoryListDef();
		def.setFromUId(fromUId);
		def.setToUId(toUId);
		def.setMsgType(MessageType.MSG_SEND_O2O_IMG.getCode());
		def.setMsgReaded(true);
		def.setMsgGuid(msgGuid);
		def.setSessionDesc("[图片]");
		def.setMsgTime(msgTime);
		def.setEnterId(enterId);
		def.setEnterName(enterName);
		def.setEnterType(enterType.ordinal());
		def.setPMThumbnailUrl(imageUrl);
		def.setPMOriginalUrl(imageUrl);
		def.setStartAnima(true);
		return def;
	}

	/**
	 * 创建语音消息
	 */
	public static PersonChatHistoryListDef newVoiceDef(String fromUId, String toUId, String msgGuid,
			String vMLocalPath, String extraTextDesc, String extraDescColor, int vMLength, long msgTime,
			String vMLocalUrl, String enterId, String enterName, EnterType enterType) {
		// Builds an outgoing voice row; vMLength is stored as given, and the local URL is checked
		// for existence only when read through getVMLocalUrl.
		PersonChatHistoryListDef def = new PersonChatHistoryListDef();
		def.setFromUId(fromUId);
		def.setToUId(toUId);
		def.setMsgType(MessageType.MSG_USER_AUDIO.getCode());
		def.setVMLocalPath(vMLocalPath);
		def.setExtraTextDesc(extraTextDesc);
		def.setExtraDescColor(extraDescColor);
		def.setMsgReaded(true);
		def.setVMLength(vMLength);
		def.setVMLocalUrl(vMLocalUrl);
		def.setMsgGuid(msgGuid);
		def.setSessionDesc("[语音]");
		def.setMsgTime(msgTime);
		def.setEnterId(enterId);
		def.setEnterName(enterName);
		def.setEnterType(enterType.ordinal());
		def.setStartAnima(true);
		return def;
	}

	/**
	 * 创建视频消息
	 */
	public static PersonChatHistoryListDef newVideoDef(String fromUId, String toUId, String msgGuid, String videoUrl,
			String extraTextDesc, String extraDescColor, long msgTime, String enterId, String enterName,
			EnterType enterType) {
		// Builds an outgoing video row; the summary text set here has no square brackets.
		PersonChatHistoryListDef def = new PersonChatHistoryListDef();
		def.setFromUId(fromUId);
		def.setToUId(toUId);
		def.setMsgType(MessageType.MSG_USER_VIDEO.getCode());
		def.setExtraTextDesc(extraTextDesc);
		def.setExtraDescColor(extraDescColor);
		def.setMsgReaded(true);
		def.setMsgGuid(msgGuid);
		def.setSessionDesc("视频");
		def.setVideoUrl(videoUrl);
		def.setMsgTime(msgTime);
		def.setEnterId(enterId);
		def.setEnterName(enterName);
		def.setEnterType(enterType.ordinal());
		def.setStartAnima(true);
		return def;
	}

	/**
	 * 创建文件消息
	 */
	public static PersonChatHistoryListDef newFileDef(String fromUId, String toUId, String msgGuid,
			String localFilePath, String fileName, long fileSize, String extraTextDesc, String extraDescColor,
			long msgTime, String enterId, String enterName, EnterType enterType) {
		// Builds an outgoing file row from a local path, with name and size; httpFileUrl stays
		// empty until it is filled from a server copy.
		PersonChatHistoryListDef def = new PersonChatHistoryListDef();
		def.setFromUId(fromUId);
		def.setToUId(toUId);
		def.setMsgType(MessageType.MSG_USER_FILE.getCode());
		def.setExtraTextDesc(extraTextDesc);
		def.setExtraDescColor(extraDescColor);
		def.setMsgReaded(true);
		def.setMsgGuid(msgGuid);
		def.setSessionDesc("[文件]");
		def.setFileName(fileName);
		def.setFileSize(fileSize);
		def.setLocalFilePath(localFilePath);
		def.setMsgTime(msgTime);
		def.setEnterId(enterId);
		def.setEnterName(enterName);
		def.setEnterType(enterType.ordinal());
		def.setStartAnima(true);
		return def;
	}

	/**
	 * 创建位置消息
	 */
	public static PersonChatHistoryListDef newPosInstance(String fromUId, String toUId, String msgGuid, long msgTime,
			String enterId, String enterName, EnterType enterType) {
		// Builds an outgoing position row. The coordinates are not held in this class; parseObject
		// stores them through PosMsgDef.
		PersonChatHistoryListDef def = new PersonChatHistoryListDef();
		def.setFromUId(fromUId);
		def.setToUId(toUId);
		def.setMsgType(MessageType.MSG_SEND_O2O_POS.getCode());
		def.setSessionDesc("[位置]");
		def.setMsgReaded(true);
		def.setMsgGuid(msgGuid);
		def.setEnterId(enterId);
		def.setEnterName(enterName);
		def.setEnterType(enterType.ordinal());
		def.setMsgTime(msgTime);
		def.setStartAnima(true);
		return def;
	}

    /**
     * 根据fromId跟toId，删除聊天记录
     * @param fromId
     * @param toId
     */
    public static void deleteAll(String fromId, String toId) {
        // Only toId is written into the condition; fromId is used just to decide whether this is a
        // conversation with oneself.
        String sql;
        String escapedToId = escapeSqlString(toId);
        // Equal ids mean a chat with oneself, where both columns must match. Otherwise every row
        // with the other user as sender or receiver is removed.
        if (TextUtils.equals(fromId, toId)) {
            sql = "(fromUId = '" + escapedToId + "' AND toUId = '" + escapedToId + "')";
        } else {
            sql = "(fromUId = '" + escapedToId + "' OR toUId = '" + escapedToId + "')";
        }
        deleteByWhere(sql);
    }

	/**
	 * 根据msgId删除消息
	 * @param msgId
	 */
	public static void deleteByMsgId(String msgId, int msgType) {
		// An empty id returns at once, so no broad delete can run with an empty condition.
		if (TextUtils.isEmpty(msgId)) return;
		
		String sql = "msgId = '" + escapeSqlString(msgId) + "' AND msgType = " + msgType;
		
		deleteByWhere(sql);
	}
	
	/**
	 * 删除消息记录
	 * @param datas
	 */
	public static void deleteDefs(List<PersonChatHistoryListDef> datas) {
		
		// Deletes one row per element, each keyed by its msgId and msgType; elements with an empty
		// msgId are skipped by deleteByMsgId.
		if (datas != null && datas.size() > 0) {
			for (PersonChatHistoryListDef def : datas) {
				Timber.i("deleteDefs >>> msgId = %s", def.getMsgId());
				deleteByMsgId(def.getMsgId(), def.getMsgType());
			}
		}
		
	}
	
	
	/**
	 * 根据sql查询数据
	 * @param sql
	 * @return
	 */
	public static List<PersonChatHistoryListDef> findAllBySql(String sql) {
		// Never returns null: empty input, a query failure and a null result from DbHelper each
		// give a new empty list.
		if (TextUtils.isEmpty(sql)) return new ArrayList<PersonChatHistoryListDef>();
		
		List<PersonChatHistoryListDef> resultList = null;
		
		try {
			// The text is handed to DbHelper as a complete statement, unlike findAllByWhere, which
			// takes only a condition.
			resultList = DbHelper.findAllBySql(PersonChatHistoryListDef.class, sql);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		
		return resultList != null ? resultList : new ArrayList<PersonChatHistoryListDef>();
	}
	
	/**
	 * 根据sql条件查询数据
	 * @param where
	 * @return
	 */
	public static List<PersonChatHistoryListDef> findAllByWhere(String where) {
		// Callers append ORDER BY and LIMIT clauses to the condition, so the text passed here is
		// more than a bare where clause.
		if (TextUtils.isEmpty(where)) return new ArrayList<PersonChatHistoryListDef>();
		
		List<PersonChatHistoryListDef> resultList = null;
		
		try {
			// Any exception is printed and swallowed, so a failed query looks the same as one that
			// found no rows.
			resultList = DbHelper.findAllByWhereArgs(PersonChatHistoryListDef.class, where);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		
		return resultList != null ? resultList : new ArrayList<PersonChatHistoryListDef>();
	}
	
	
	/**
	 * 根据指定sql查询话聊DbModel
	 * @param selectSql
	 */
	public static DbModel findDbModelBySQL(String selectSql) {
		// Returns a new empty DbModel when the SQL is empty, when the query fails or when it
		// yields null, so callers never see null.
		if (TextUtils.isEmpty(selectSql)) return new DbModel();
		
		DbModel dm = null;
		
		try {
			dm = DbHelper.queryDbModel(selectSql, PersonChatHistoryListDef.class);
			if (dm != null) {
				return dm;
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		
		return new DbModel();
	}

	/**
	 * 根据fromUID和toUID获取数据表中最后一笔聊天数据，如果没有数据，则返回new的实例对象
	 * @param uId
	 * @return
	 */
	public static PersonChatHistoryListDef getDbLastDef(String uId) {
		// Returns a blank instance rather than null when the id is empty or no row is found;
		// callers can tell the two cases apart by the empty msgId.
		if (TextUtils.isEmpty(uId)) return new PersonChatHistoryListDef();
		
		String sql;
		String escapedUId = escapeSqlString(uId);
		
		// Treats the conversation as a chat with oneself when uId is the current account's id from
		// SyncManager.
		if (TextUtils.equals(uId, SyncManager.getUid())) {
			//如果与自己聊天
			sql = "(" + "fromUId" + " = '" + escapedUId + "'" + " AND " + "toUId" + " = " + "'" + escapedUId + "'" + ")";
		} else {
			//与别人聊天
			sql = "(" + "fromUId" + " = '" + escapedUId + "'" + " OR " + "toUId" + " = " + "'" + escapedUId + "'" + ")";
		}
		
		//这里只查询最后一笔数据
		sql += " ORDER BY " + "msgTime" + " DESC LIMIT 1";
		
		// DESC with LIMIT 1 keeps only the newest row by msgTime.
		List<PersonChatHistoryListDef> resultList = findAllByWhere(sql);
		
		if (resultList != null && resultList.size() > 0) {
			return resultList.get(0);
		}
		
		return new PersonChatHistoryListDef();
	}
	
    /**
     * 根据消息id和消息类型查询人聊记录
     * @param msgId
     * @param msgType
     * @return
     */
    public static PersonChatHistoryListDef getDbPersonChatHistoryListDef(String msgId, int msgType) {
        // Gives a blank instance for an empty id or no match; LIMIT 1 returns only the first match
        // if several rows share the key.
        if (TextUtils.isEmpty(msgId)) return new PersonChatHistoryListDef();

        String where = "msgId = " + "'" + escapeSqlString(msgId) + "'" + " AND " + "msgType = " + msgType + " LIMIT 1";

        List<PersonChatHistoryListDef> resultList = findAllByWhere(where);
        if (resultList != null && resultList.size() > 0) {
            return resultList.get(0);
        }
        return new PersonChatHistoryListDef();
    }

	/**
	 * 查询固定数量的数据
	 * @param fromId
	 * @param toId
	 * @param num
	 * @return
	 */
	public static List<PersonChatHistoryListDef> getFirstPersonHistoryDefs(String fromId, String toId, int num) {
		// Unlike findAllByWhere, this returns null when nothing is found; a num of 0 always
		// produces null.
		String sql;
		String escapedToId = escapeSqlString(toId);

		if (TextUtils.equals(fromId, toId)) {
			//如果与自己聊天
			sql = "(" + "fromUId" + " = '" + escapedToId + "'" + " AND " + "toUId" + " = " + "'" + escapedToId + "'" + ")";
		} else {
			//与别人聊天
			sql = "(" + "fromUId" + " = '" + escapedToId + "'" + " OR " + "toUId" + " = " + "'" + escapedToId + "'" + ")";
		}

		// num is concatenated directly into LIMIT, giving up to num rows with the newest first.
		sql += " ORDER BY " + "msgTime" + " DESC LIMIT " + num;

		List<PersonChatHistoryListDef> resultList = findAllByWhere(sql);

		if (resultList != null && resultList.size() > 0) {
			return resultList;
		}

		return null;
	}
	
	/**
	 * 根据聊天对象的id(顾问或者好友，默认都以用户id来标识)和聊天记录的分页来查询相关记录
	 * 如果from == to，则查询与自己的聊天记录
	 * @param from
	 * @param to
	 * @param start
	 * @param count
	 */
	public static List<PersonChatHistoryListDef> getHistoryDefsByPage(String from, String to, int start, int count) {
		// Pages through a conversation newest first. start is an offset and count a page size:
		// start 20 with count 20 yields the 21st to 40th most recent rows.
		Timber.i("getHistoryDefsByPage >>> start = %s, count= %s", start, count);
		String sql;
		String escapedTo = escapeSqlString(to);
		
		// The either-column condition is built first and then replaced when both ids are equal, so
		// a chat with oneself uses the stricter AND form.
		sql = "(" + "fromUId" + " = '" + escapedTo + "'" + " OR " + "toUId" + " = " + "'" + escapedTo + "'" + ")";
        sql += " ORDER BY " + "msgTime" + " DESC LIMIT " + start + ", " + count;

        if (TextUtils.equals(to, from)) {
            //如果是和自己的聊天
            sql = "(" + "fromUId" + " = '" + escapedTo + "'" + " AND " + "toUId" + " = " + "'" + escapedTo + "'" + ")";
            sql += " ORDER BY " + "msgTime" + " DESC LIMIT " + start + ", " + count;
        }
		
		List<PersonChatHistoryListDef> returnValue = findAllByWhere(sql);
		
		if (returnValue != null && returnValue.size() > 0) return returnValue;
		
		// Returns null, not an empty list, when the page has no rows.
		return null;
	}
	
	/**
	 * 保存对象实例到数据表中
	 * @param o
	 */
	public static void save(PersonChatHistoryListDef o) {
		try {
			// Stores the object as given, with no key check and no replacement of an existing row;
			// failures are printed and swallowed.
			DbHelper.save(o);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}
	
	/**
	 * 保存有效数据到数据表中
	 * @param def
	 */
	public static void saveDef(PersonChatHistoryListDef def) {
		// Rows without a server msgId are ignored, so locally created rows must be stored through
		// saveByGuid or save.
		if (def == null || TextUtils.isEmpty(def.getMsgId())) return;
		
		// msgId together with msgType identifies the row to replace, so receiving the same message
		// twice updates one row instead of adding a second.
		String sql = "msgId = '" + escapeSqlString(def.getMsgId()) + "' AND msgType = " + def.getMsgType();
		
        saveSafelyByWhere(def, sql);
	}
	
    /**
     * 根据msgGuid查询早前本地记录是否存在，是否可以替换
     * @param persDef
     * @param msgGuid
     */
    public static void saveByGuid(PersonChatHistoryListDef persDef, String msgGuid) {
        // persDef must not be null, because its type is read to build the condition; only an empty
        // guid is guarded.
        if (TextUtils.isEmpty(msgGuid)) return;

        String where = "msgGuid = '" + escapeSqlString(msgGuid) + "' AND msgType = " + persDef.getMsgType();

        saveSafelyByWhere(persDef, where);
    }
	
	/**
	 * 保存消息到数据表中
	 * @param defs
	 */
	public static void saveDefs(List<PersonChatHistoryListDef> defs) {
		if (defs == null || defs.size() <= 0) return;
		
		// Wraps all writes in one transaction. saveSafelyByWhere swallows per-row exceptions, so a
		// failing row does not abort the batch.
		DbHelper.beginTransaction();
		
		for (PersonChatHistoryListDef def : defs) {
			saveDef(def);	//数据插入到本地的sqllite中
		}
		
		// Reached even if some rows failed, because those failures never propagate out of the
		// loop.
		DbHelper.setTransactionSuccessful();
		DbHelper.endTransaction();
	}

    /**
     * 根据消息guid更新聊天记录是否发送成功
     *
     * @param status
     */
    public static void updateByGuid(String msgGuid, int type, int status) {
        if (TextUtils.isEmpty(msgGuid)) return;

        // status is written as a number into msgSendSucceed for the row matching both guid and
        // type.
        String sql = "UPDATE" + " " + "person_chat_history_list" + " " +
                "SET" + " " +
                "msgSendSucceed = " + status + " " +
                "WHERE" + " " +
                "msgGuid = '" + escapeSqlString(msgGuid) + "'" + " " +
                "AND msgType = " + type;

        update(sql);
    }

    /**
     * 将与该用户的聊天消息置为发送失败并标记为已读
     * @param fromId
     * @param toId
     */
    public static void resetMsgSendSucceed(String fromId, String toId) {
        // Both ids must be non-empty. As in the other conversation helpers, only toId appears in
        // the condition.
        if (TextUtils.isEmpty(fromId) || TextUtils.isEmpty(toId)) return;

        String escapedToId = escapeSqlString(toId);
        String sql = "UPDATE" + " " + "person_chat_history_list" + " " +
                "SET" + " " +
                "msgSendSucceed = 0, msgReaded = 1" + " " +
                "WHERE" + " " +
                "fromUId = '" + escapedToId + "'" + " OR toUId = '" + escapedToId + "'";

        // For a chat with oneself, the AND form replaces the default either-column condition, so
        // only rows sent to oneself are reset.
        if (TextUtils.equals(fromId, toId)) {
            sql = "UPDATE" + " " + "person_chat_history_list" + " " +
                    "SET" + " " +
                    "msgSendSucceed = 0, msgReaded = 1" + " " +
                    "WHERE" + " " +
                    "fromUId = '" + escapedToId + "' AND toUId = '" + escapedToId + "'";
        }

        update(sql);
    }

	/**
	 * 更新用户与用户聊天相关执行sql
	 * @param sql
	 */
	public static void update(String sql) {
		try {
		    // Takes a complete UPDATE statement; exceptions are printed and swallowed, so callers
		    // cannot detect a failed write.
		    DbHelper.update(sql, PersonChatHistoryListDef.class);
		} catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
		}
	}

	public static void update(String msgId, int msgType,boolean reSent ,String revokeText) {
		// reSent becomes 1 or 0 in isRevoke, and revokeText is stored with its single quotes
		// doubled, for the row matching msgId and msgType.
		if (TextUtils.isEmpty(msgId)) return;

		// 撤回文字中的单引号需转义，否则会破坏sql语句
		String sql = "UPDATE" + " " + "person_chat_history_list" + " " +
				"SET" + " " +
				"isRevoke" + " = " + (reSent?1:0) + ", " +
				"revokeText" + " ='" + (revokeText == null ? null : revokeText.replace("'", "''")) + "'" + " " +
				"WHERE" + " " +
				"msgId" + " = " + "'" + escapeSqlString(msgId) + "'" + " " +
				"AND" + " " +
				"msgType = " + msgType;
		update(sql);
	}

	/**
	 * 更新动画状态
	 */
	public static void updateAnima(String uid) {
		Timber.i("updateAnima >>> uid = %s", uid);
		// Clears startAnima on every row where uid is sender or receiver, undoing the true value
		// each factory sets.
		String sql = "UPDATE" + " " + "person_chat_history_list" + " " +
				"SET" + " " +
				"startAnima" + " = 0" + " " +
						"WHERE" + " " +
						"(fromUId = '" +  escapeSqlString(uid) + "'" + " OR toUId = '" + escapeSqlString(uid) + "'" + ")";

		update(sql);
	}
    
	/**
	 * 解析消息数组
	 * @param jsonArray
	 * @return
	 */
	public static List<PersonChatHistoryListDef> parseArray(JSONArray jsonArray) {
        
        // Returns null for a null or empty array, not an empty list.
        if (jsonArray == null || jsonArray.length() <= 0) return null;
        
        List<PersonChatHistoryListDef> returnValue = new ArrayList<PersonChatHistoryListDef>();
        
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = JsonUtil.getJsonObject(jsonArray, i);
            PersonChatHistoryListDef def = parseObject(jsonObject);
            // Entries that parse to null are dropped, so the result can be shorter than the input
            // array.
            if (def != null) returnValue.add(def);
        }
        
        return returnValue;
        
    }
	
	
	/**
	 * 解析单聊消息
	 * @param jsonObject
	 * @return
	 */
	public static PersonChatHistoryListDef parseObject( JSONObject jsonObject ) {
		// Fills a fresh row from one server JSON object, then derives sessionDesc and any
		// type-specific payload from the type field.
		if (jsonObject == null) return null;
		
		PersonChatHistoryListDef def = new PersonChatHistoryListDef();

		// The client tag echoed by the server becomes msgGuid, which lets saveByGuid match a row
		// created locally before sending.
		def.setMsgGuid(jsonObject.optString("msg_client_tag"));
		def.setFromUId(JsonUtil.getString(jsonObject, "my_uid"));
        def.setToUId(JsonUtil.getString(jsonObject, "opt_uid"));
        def.setMsgId(JsonUtil.getString(jsonObject, "msg_id"));
        // The sequence is read as a long and widened into the double field.
        def.setSequency(JsonUtil.getLong(jsonObject, "msg_seq"));

		def.setMsgTime(JsonUtil.getLong(jsonObject, "time"));
        
		def.setVMLength(JsonUtil.getInt(jsonObject, "audio_length"));
		def.setPMOriginalUrl(JsonUtil.getString(jsonObject, "image_url"));
		def.setPMThumbnailUrl(JsonUtil.getString(jsonObject, "thumbnail_image_url"));
		def.setVMUrl(JsonUtil.getString(jsonObject, "sound_url"));
		def.setIMContent(JsonUtil.getString(jsonObject, "content"));
        def.setExtraTextDesc(JsonUtil.getString(jsonObject, "text"));
        def.setExtraDescColor(JsonUtil.getString(jsonObject, "color"));
        def.setVideoUrl(JsonUtil.getString(jsonObject, "video_url"));
        // Parsed messages start unread and with voice unplayed, unlike the locally built
        // factories, which mark their rows read.
        def.setMsgReaded(false);
        def.setVmReaded(false);
        
        def.setFileName(JsonUtil.getString(jsonObject, "name"));
        def.setHttpFileUrl(JsonUtil.getString(jsonObject, "file_url"));
        def.setFileSize(JsonUtil.getLong(jsonObject, "size"));
        def.setFileCreateTime(JsonUtil.getLong(jsonObject, "create_time"));
        def.setFileModifyTime(JsonUtil.getLong(jsonObject, "modify_time"));
        
        def.setShareMsg(JsonUtil.getInt(jsonObject, "is_share_msg"));
        def.setFromMsgDesc(JsonUtil.getString(jsonObject, "from_msg_description"));
        def.setEnterId(JsonUtil.getString(jsonObject,"enter_id"));
        def.setEnterName(JsonUtil.getString(jsonObject,"enter_name"));

        def.setRevoke(JsonUtil.getInt(jsonObject,"is_revoke") != 0);
		def.setRevokeText(JsonUtil.getString(jsonObject,"revoke_text"));

		// Thumbnail width and height come from the nested b_image_size object, not from the top
		// level.
		JSONObject imageSizeJO = JsonUtil.getJsonObject(jsonObject, "b_image_size");


        def.setThumWidth(JsonUtil.getInt(imageSizeJO, "width"));
		def.setThumHeight(JsonUtil.getInt(imageSizeJO, "height"));
		// The larger of the two enter-type fields wins. For example, enter_type 3 with
		// enter_type_gte_14 of 15 stores 15, while 3 with 0 keeps 3.
		int et = JsonUtil.getInt(jsonObject,"enter_type");
		int newEt = JsonUtil.getInt(jsonObject,"enter_type_gte_14");
		if (newEt > et){
			et = newEt;
		}
		def.setEnterType(et);

		// The raw server type is stored first; the unsupported branch below may replace it with
		// the text type.
		int messageType = JsonUtil.getInt(jsonObject, "type");
		def.setMsgType(messageType);

		String sessionDesc = null;
		MessageType type = MessageType.fromCode(messageType);
		switch (type) {
		case MSG_USER_TEXT: // 单聊文本消息
			// For text, the summary is the content after AppNavigator.stripPrefix, not the raw
			// content.
			sessionDesc = AppNavigator.stripPrefix(def.getIMContent());
			break;

		case MSG_USER_AUDIO: // 单聊语音消息
			sessionDesc = "[语音]";
			break;

		case MSG_USER_PICTURE: // 单聊图片消息
		case MSG_SEND_O2O_IMG: // 单聊发送的图片消息
			sessionDesc = "[图片]";
			break;

		case MSG_USER_VIDEO: // 单聊视频消息
			sessionDesc = "[视频]";
			break;
			
		case MSG_USER_FILE: // 单聊文件消息
			sessionDesc = "[文件]";
			break;
		case MSG_RECEIVE_O2O_FILE: //个人接收文件
			sessionDesc = def.getIMContent();
			break;
			
		case MSG_SEND_O2O_POS: //个人发位置
			sessionDesc = "[位置]";
			def.setSessionDesc(sessionDesc);
			
			// Position data is saved to a separate table, keyed by this message's msgId, type and
			// guid.
			PosMsgDef.save(JsonUtil.getJsonObject(jsonObject, "pos"), def.getMsgId(), messageType, def.getMsgGuid());
			
			// Returns early because sessionDesc was already set above; the common assignment at
			// the end is skipped.
			return def;
			
		case MSG_O2O_SHARE_MEDIA: //转发之后的媒体消息
			
			JSONObject shareMediaMsgJo  = JsonUtil.getJsonObject(jsonObject, "share_media_msg");

			String mediaTypeDesc = JsonUtil.getString(shareMediaMsgJo, "type_desc");

			String mediaTitle = JsonUtil.getString(shareMediaMsgJo, "title");
			
			if (shareMediaMsgJo != null) {
				def.setShareMediaMsgJson(shareMediaMsgJo.toString());
			}
			
			// The summary is the bracketed type description followed by the title: a type_desc of
			// 文章 with a title of 新闻 gives [文章]新闻.
			sessionDesc = "[" + mediaTypeDesc + "]" + mediaTitle;
			

			break;

        case MSG_O2O_STANDARD_SHARE: // 标准转发后的消息
            JSONObject cardJo2  = JsonUtil.getJsonObject(jsonObject, "standard_share_msg");
            if (cardJo2 != null){
                def.setCardMsgJson(cardJo2.toString());
            }
            // If no card can be parsed, the method returns at once, and sessionDesc keeps its
            // empty default.
            SchemeCardDef schemeCardDef = SchemeCardDef.parseChatObject(cardJo2);
            if (schemeCardDef != null) {
                String title2 = schemeCardDef.getTitle();
                if (TextUtils.isEmpty(title2)){
                    title2 = schemeCardDef.getSimpleContent();
                }
                // The card's type description is joined directly to its title, or to its simple
                // content when the title is empty.
                sessionDesc = schemeCardDef.getTypeDesc() + title2;
            }else {
                return def;
            }
            break;

        case MSG_SEND_O2O_CARD: // 卡片消息

			JSONObject cardJo  = JsonUtil.getJsonObject(jsonObject, "card_msg");
			String type_desc = JsonUtil.getString(cardJo, "type_desc");
			String title = JsonUtil.getString(cardJo, "title");


			if (cardJo != null){
				def.setCardMsgJson(cardJo.toString());
			}
			// Built like the shared-media summary: the bracketed type_desc followed by the title.
			sessionDesc = "[" + type_desc + "]" + title;
			break;

		default:
            // Unknown types are kept but rewritten as text rows flagged as not correct, with an
            // upgrade prompt as both content and summary.
            def.setCorrectMsg(false);
            def.setMsgType(MessageType.MSG_USER_TEXT.getCode());
            def.setIMContent("当前版本不支持该类型消息，请升级到最新版本");
            sessionDesc = def.getIMContent();

			break;
		}

		
		// Every branch that reaches here has set sessionDesc, so this single assignment covers
		// them all.
		def.setSessionDesc(sessionDesc);
		
		return def;
	}
	
    /**
     * 根据指定sql来安全存数据到本地数据表中
     * @param where
     */
    public static void saveSafelyByWhere(PersonChatHistoryListDef defObj, String where) {
    	try {
			// Passes the row and its matching condition to DbHelper.replaceWhereArgs; exceptions
			// are printed and swallowed, so callers get no failure signal.
			DbHelper.replaceWhereArgs(defObj, where, PersonChatHistoryListDef.class);
		}
    	catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
    	
    }


    /**
     * 删除单个消息
     * @param msgGuid
     * @param msgType
     */
    public static void deleteByGuid(String msgGuid, int msgType) {
        // Logs before the empty check, so an empty guid is still logged even though nothing is
        // deleted.
        Timber.i("deleteByGuid  msgid--->%s", msgGuid);
        if (TextUtils.isEmpty(msgGuid)) return;

        String sql = "msgGuid = '" + escapeSqlString(msgGuid) + "' AND msgType = " + msgType;

        deleteByWhere(sql);
    }

    /**
     * 删除聊天记录
     *
     * @param sql
     */

    public static void deleteByWhere(String sql) {

        try {
            // The condition goes to DbHelper unchanged, so callers must quote-escape any values
            // inside it; errors are printed and swallowed.
            DbHelper.deleteByWhere(PersonChatHistoryListDef.class, sql);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    /**
     * 转义sql字符串字面量中的单引号
     */
    private static String escapeSqlString(String value) {
        // Doubles each single quote so the value can sit inside a '...' SQL literal: O'Neil
        // becomes O''Neil. A null value stays null.
        return value == null ? null : value.replace("'", "''");
    }
}
