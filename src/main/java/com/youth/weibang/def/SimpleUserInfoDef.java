/*
 * Describes an entry in chat, contact and search lists: a person, a group or a category, together
 * with the identity (the enter* fields) the entry belongs to. Static factories fill different
 * subsets of the fields: newUserDef for a one-to-one chat, newGroupDef for a group, newSearchDef
 * for search results with nearly every field given, and convert for a forward-history record.
 * Fields a factory does not set keep their defaults of empty strings, 0, false and CATEGORY.
 */
package com.youth.weibang.def;

/**
 * 简单信息定义（对话、好友，群定义）
 */
public class SimpleUserInfoDef {
	
	/**
	 * userClassify stores these constants as ordinals, so reordering them changes what existing
	 * values mean; CATEGORY is 0.
	 */
	public enum UserClassify {
		
		CATEGORY,                // 分类
		ORG,                     // 机构
		GROUP,                   // 组
		CATEGORY_USER,           // 分类下的用户
		ORG_USER,                // 机构下的用户
		GROUP_USER,              // 组下的用户
	}
	
	private String identityId = "";
	private String uid = "";
	private String displayUserName = "";
	private String groupId = "";
	private String groupName = "";
	
	private String avatarUrl = "";
	private String pinYin = "";
	
	/**
	 * Holds a session type ordinal. newUserDef sets SessionListDef1.SessionType.SESSION_PERSON,
	 * and the other factories take the value from their caller or source record.
	 */
	private int sessionType = 0;
	
	// 是否是机构用户
	private boolean orgUser = false;

	// 勿打扰标志
	private boolean noDisturb = false;

	/**
	 * Defaults to the CATEGORY ordinal (0); of the factories, only newSearchDef sets it.
	 */
	private int userClassify = SimpleUserInfoDef.UserClassify.CATEGORY.ordinal();

	private int enterType = 0;				// 身份类型
	private String enterId = "";			// 身份ID
	private String enterName = "";			// 身份名称

	public SimpleUserInfoDef() {
	}

	/**
	 * 新建对话用户定义
	 */
	public static SimpleUserInfoDef newUserDef(String uid, String displayUserName, String avatarUrl, String groupId,
                                               String groupName, String pinYin, boolean isOrgUser, int enterType) {
		// The group ID and name also serve as the identity ID and name, so getGroupId and
		// getEnterId return the same value here. identityId and userClassify keep their defaults.
		SimpleUserInfoDef def = new SimpleUserInfoDef();
		def.setUid(uid);
		def.setDisplayUserName(displayUserName);
		def.setAvatarUrl(avatarUrl);
		def.setGroupId(groupId);
		def.setGroupName(groupName);
		def.setOrgUser(isOrgUser);
		def.setPinYin(pinYin);
		def.setSessionType(SessionListDef1.SessionType.SESSION_PERSON.ordinal());

		// 设置身份相关信息
		def.setEnterId(groupId);
		def.setEnterName(groupName);
		def.setEnterType(enterType);

		return def;
	}

	/**
	 * 新建对话群定义
	 * @param sessionType 会话类型
	 */
	public static SimpleUserInfoDef newGroupDef(String groupId, String groupName, int sessionType, String avatarUrl, String pinYin) {
		// uid, display name, org flag and identity fields keep their defaults, so a group entry
		// built here has an empty enterId and enterType 0.
		SimpleUserInfoDef def = new SimpleUserInfoDef();
		def.setGroupId(groupId);
		def.setGroupName(groupName);
		def.setSessionType(sessionType);
		def.setAvatarUrl(avatarUrl);
		def.setPinYin(pinYin);

		return def;
	}

	/**
	 * 新建搜索定义
	 */
	public static SimpleUserInfoDef newSearchDef(String identityId, String uid,
                                                 String avatarUrl, String displayUserName,
                                                 int userClassify, String groupName, String groupId,
                                                 boolean isOrgUser, String pinYin,
                                                 int sessionType,
                                                 String enterId, String enterName, int enterType) {

		// Sets every field except noDisturb from the arguments. Watch the parameter order:
		// groupName comes before groupId here, and enterId before enterName.
		SimpleUserInfoDef def = new SimpleUserInfoDef();

		def.setIdentityId(identityId);
		def.setUid(uid);
		def.setAvatarUrl(avatarUrl);
		def.setDisplayUserName(displayUserName);
		def.setUserClassify(userClassify);
		def.setGroupName(groupName);
		def.setGroupId(groupId);
		def.setOrgUser(isOrgUser);
		def.setPinYin(pinYin);

		// 设置身份相关信息
		def.setEnterId(enterId);
		def.setEnterName(enterName);
		def.setEnterType(enterType);

		// 设置会话类型
		def.setSessionType(sessionType);

		return def;
	}

	/**
	 * 由ForwardHistoryDef生成SimpleUserInfoDef
	 */
	public static SimpleUserInfoDef convert(ForwardHistoryDef forwardHistoryDef) {
		// forwardId becomes uid and forwardPId becomes groupId. The display name fills both
		// displayUserName and groupName, so getDisplayUserName and getGroupName return the same
		// text. A null argument throws NullPointerException at the first getter call.
		SimpleUserInfoDef def = new SimpleUserInfoDef();
		def.setUid(forwardHistoryDef.getForwardId());
		def.setGroupId(forwardHistoryDef.getForwardPId());
		def.setSessionType(forwardHistoryDef.getForwardType());
		def.setAvatarUrl(forwardHistoryDef.getAvatarThumbnailImgUrl());
		def.setDisplayUserName(forwardHistoryDef.getDisplayName());
		def.setGroupName(forwardHistoryDef.getDisplayName());

		// 设置身份相关信息
		def.setEnterId(forwardHistoryDef.getEnterId());
		def.setEnterName(forwardHistoryDef.getEnterName());
		def.setEnterType(forwardHistoryDef.getEnterType());

		return def;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public String getDisplayUserName() {
		return displayUserName;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public String getIdentityId() {
		return identityId;
	}

	public String getPinYin() {
		return pinYin;
	}

	public int getSessionType() {
		return sessionType;
	}

	public String getUid() {
		return uid;
	}

	public int getUserClassify() {
		return userClassify;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public void setDisplayUserName(String displayUserName) {
		this.displayUserName = displayUserName;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void setIdentityId(String identityId) {
		this.identityId = identityId;
	}

	public void setPinYin(String pinYin) {
		this.pinYin = pinYin;
	}

	public void setSessionType(int sessionType) {
		this.sessionType = sessionType;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUserClassify(int userClassify) {
		this.userClassify = userClassify;
	}

	public boolean isOrgUser() {
		return orgUser;
	}

	public void setOrgUser(boolean orgUser) {
		this.orgUser = orgUser;
	}

	public boolean isNoDisturb() {
		return noDisturb;
	}

	public void setNoDisturb(boolean noDisturb) {
		this.noDisturb = noDisturb;
	}

	public String getEnterId() {
		return enterId;
	}

	public int getEnterType() {
		return enterType;
	}

	public String getEnterName() {
		return enterName;
	}

	public void setEnterId(String enterId) {
		this.enterId = enterId;
	}

	public void setEnterType(int enterType) {
		this.enterType = enterType;
	}

	public void setEnterName(String enterName) {
		this.enterName = enterName;
	}
}
