/*
 * Serves as a plain mutable holder for one entry in a user search result. It carries lookup keys,
 * ids, a display name, an avatar link, a session type and classification. It has only getters and
 * setters, with no parsing or storage code.
 */
package com.youth.weibang.def;

public class SearchUserDef {

    /**
     * The classification is stored as an int ordinal in userClassify, so the order of the
     * constants fixes the numbers: CATEGORY is 0, ORG 1, GROUP 2, CATEGORY_USER 3, ORG_USER 4 and
     * GROUP_USER 5. Adding or reordering constants changes what existing ints mean.
     */
    public static enum UserOriginClassify {
        CATEGORY,               //分类的机构 */
        ORG,                    //机构 */
        GROUP,                  //群 */
        CATEGORY_USER,          //分类机构的用户 */
        ORG_USER,               //机构的用户 */
        GROUP_USER              //群的用户 */
    }
    
    /**
     * Like every String field here, this defaults to an empty string, so its getter returns empty
     * rather than null until a value is set.
     */
    private String charKey = "";                 //字母Key */
    private String stringKey = "";               //字符串Key */
    private String uid = "";                     //uid */
    private String quid = "";                    // 注册用户id */
    private String originClassifyId = "";        //源ID */
    /**
     * The session type is a raw int that defaults to 0; nothing here maps it to named values.
     */
    private int sessionType = 0;                 //会话类型 */
    private boolean isOrgUser = false;           //是否为机构用户 */
    private String displayName = "";             //显示用户 */
    private String avatarThumbnailUrl = "";      //缩略图头像 */
    /**
     * This is an int, not a boolean, so callers compare it themselves.
     */
    private int classifySub = 0;                 // 是否属于某个分类 */
    /**
     * Defaults to 0, which is CATEGORY. setUserClassify accepts any int without a range check.
     */
    private int userClassify = UserOriginClassify.CATEGORY.ordinal();   //用户的分类 */
    
    private String classifyName = "";       //分类名称 */
    
    public SearchUserDef() {
        
    }

    public String getCharKey() {
        return charKey;
    }

    public void setCharKey(String charKey) {
        this.charKey = charKey;
    }

    public String getStringKey() {
        return stringKey;
    }

    public void setStringKey(String stringKey) {
        this.stringKey = stringKey;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getQuid() {
        return quid;
    }

    public void setQuid(String quid) {
        this.quid = quid;
    }

    public String getOriginClassifyId() {
        return originClassifyId;
    }

    public void setOriginClassifyId(String originClassifyId) {
        this.originClassifyId = originClassifyId;
    }

    public int getSessionType() {
        return sessionType;
    }

    public void setSessionType(int sessionType) {
        this.sessionType = sessionType;
    }

    public boolean isOrgUser() {
        return isOrgUser;
    }

    /**
     * The setter is named setOrgUser, while the matching getter is isOrgUser.
     */
    public void setOrgUser(boolean isOrgUser) {
        this.isOrgUser = isOrgUser;
    }

    public int getUserClassify() {
        return userClassify;
    }

    public void setUserClassify(int userClassify) {
        this.userClassify = userClassify;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
    
    public String getClassifyName() {
        return classifyName;
    }

    public void setClassifyName(String classifyName) {
        this.classifyName = classifyName;
    }
    
    public String getAvatarThumbnailUrl() {
        return avatarThumbnailUrl;
    }

    public void setAvatarThumbnailUrl(String avatarThumbnailUrl) {
        this.avatarThumbnailUrl = avatarThumbnailUrl;
    }
    
    public int getClassifySub() {
        return classifySub;
    }
    
    public void setClassifySub(int classifySub) {
        this.classifySub = classifySub;
    }
    
    
    
}
