/*
 * Persists call records (phone, callback and in-app calls) in the call_record_list table through
 * DbHelper, and keeps the phone-call session entry and its views in step with that table. Records
 * are built with setters and saved through appendCallRecordItem, which stores the row, posts
 * refresh events and updates the SESSION_PHONE_CALL session. Queries for the latest record and for
 * the unread count feed that session's description, time and badge. Result, direction and call
 * type are stored as enum ordinals in int fields and read back through each enum's getType. Every
 * database helper catches and prints exceptions, so a failure shows up as an empty result or a
 * no-op, not a thrown error.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.api.SessionListUtils;
import com.youth.weibang.common.DbHelper;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;
import net.tsz.afinal.db.sqlite.DbModel;

import timber.log.Timber;

/**
 * 通话记录
 */
@Table(name="call_record_list")
public class CallRecordDef {
    
    @Transient
    private static final long serialVersionUID = 1L;
    
    /**
     * The ordinals of these constants are what callResultType stores, so adding or reordering
     * constants changes the meaning of rows already saved.
     */
    public enum CallResultType {
        CALL_NONE,
        CALL_SUCCEED,   // 通话成功
        CALL_FAIL,      // 通话失败
        CALL_CANCEL,    // 取消通话
        CALL_REJECTED,  // 拒绝通话
        CALL_BUSY,      // 通话繁忙
        CALL_TIMEOUT,   // 呼叫超时
        CALL_PROGRESS;  // 通话进行中
        public static CallResultType getType(int state){
            // Maps a stored ordinal back to a constant; anything outside 0..7, for example -1 or
            // 8, falls back to CALL_NONE instead of throwing ArrayIndexOutOfBoundsException.
            if(state < 0 || state >= values().length)
                return  CALL_NONE;
            return values()[state];
        }
    }
    
    /**
     * Stored by ordinal in callInOrOut: 1 is incoming, 2 is outgoing and 0 is the unset default.
     */
    public enum  CallInOrOut{
        CALL_NONE,
        CALL_IN,    // 入 - 接听
        CALL_OUT;   // 出 - 拨打
        public static CallInOrOut getType(int type){
            // Values outside 0..2 map to CALL_NONE.
            if(type < 0 || type >= values().length)
                return CALL_NONE;
            return values()[type];
        }
    }
    
    /**
     * Stored by ordinal in callType; CALL_WB at ordinal 0 is also the field's default.
     */
    public enum CallType {
        CALL_WB,        // 微帮电话
        CALL_RECALL,    // 回拨电话
        CALL_PHONE;     // 手机电话
        public static CallType getType(int type){
            // This enum has no NONE constant, so an out-of-range value such as 5 falls back to
            // CALL_WB.
            if(type < 0 || type >= values().length)
                return CALL_WB;
            return values()[type];
        }
    }
    
    
    //记录id
    private int id = 0;
    //联系人Uid
    private String uid = "";
    //回拨id
    private String recallId = "";
    //通话结果状态
    private int callResultType = CallResultType.CALL_NONE.ordinal();
    //记录的描述
    private String describe = "";
    //呼出方式
    private int callInOrOut = CallInOrOut.CALL_NONE.ordinal();
    //通话类型
    private int callType = CallType.CALL_WB.ordinal();
    //呼入时间
    private long callInTime = 0;
    //挂断时间
    private long callEndTime = 0;
    //通话时长
    private long callDuration = 0;
    //主叫方手机号
    private String callingPhone = "";
    //被叫方手机号
    private String calledPhone = "";
    //是否未读（0=未读，1=已读）
    private int unRead = 0;
    //关联的ID
    private String enterId = "";
    //关联的名称
    private String enterName = "";
    //关联类型
    private int enterType = 0;
    
    
    /**
     * Records an ordinary phone call as succeeded, with zero duration and the describe text 手机电话.
     * Outgoing calls are stored as already read (unRead = 1) and anything else as unread (0), so
     * only incoming calls raise the unread count. A null enterType throws NullPointerException at
     * the ordinal call, before anything is saved.
     */
    public static void appendPhoneCallRecordItem(String uid, int callInOrOut, long callInTime,
                                                 String enterId, String enterName, PersonChatHistoryListDef.EnterType enterType) {
        CallRecordDef callRecordDef = new CallRecordDef();
        callRecordDef.setDescribe("手机电话");
        callRecordDef.setCallInTime(callInTime);
        callRecordDef.setCallDuration(0);
        callRecordDef.setCallType(CallType.CALL_PHONE.ordinal());
        callRecordDef.setCallResultType(CallResultType.CALL_SUCCEED.ordinal());
        if (callInOrOut == CallInOrOut.CALL_OUT.ordinal()) {
            callRecordDef.setUnRead(1);
        } else {
            callRecordDef.setUnRead(0);
        }
        callRecordDef.setUid(uid);
        callRecordDef.setCallInOrOut(callInOrOut);

        callRecordDef.setEnterId(enterId);
        callRecordDef.setEnterName(enterName);
        callRecordDef.setEnterType(enterType.ordinal());

        // Passing true means the session item is appended with its flag set to false, because
        // appendCallRecordItem negates isMsg.
        appendCallRecordItem(callRecordDef, true);
    }
    /**
     * Rows without a uid are dropped silently and no events are posted. After saving, the
     * record-view refresh is posted, then the session item is updated, and the session-view
     * refresh comes last so it sees the updated item. The session flag receives the inverse of
     * isMsg.
     */
    public static void appendCallRecordItem(CallRecordDef callRecordDef, boolean isMsg) {
        if(callRecordDef == null) return;
        if(TextUtils.isEmpty(callRecordDef.getUid())) return;

        save(callRecordDef);

        WbEvent.postCode(WbEvent.ActionType.WB_REFRESH_RECORD_VIEW, 200);
        SessionListUtils.appendSessionItem("", SessionListDef1.SessionType.SESSION_PHONE_CALL,
                "", !isMsg);
        WbEvent.postCode(WbEvent.ActionType.WB_REFRESH_SESSION_VIEW, 200);
    }
    
    /**
     * 根据Sql查找电话记录列表
     * @param sql Sql语句
     * @return 返回电话记录列表
     */
    public static List<CallRecordDef> findAllBySql(String sql){
        // DbHelper errors are printed and swallowed, so callers always get a list that is empty on
        // failure or no match, never null.
        List<CallRecordDef> list = null;
        try {
            list = DbHelper.findAllBySql(CallRecordDef.class, sql);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        if(list == null) return new ArrayList<CallRecordDef>();
        return list;
    }
    
    /**
     * 根据排序查找电话记录列表
     * @param orderBy 排序条件
     * @return 返回电话记录列表
     */
    public static List<CallRecordDef> findAllOrderBy(String orderBy){
        // Same null-to-empty contract as findAllBySql; orderBy is the sort expression, for example
        // callInTime DESC as used by getDbCallRecordDefs.
        List<CallRecordDef> list = null;
        try {
            list = DbHelper.findAllOrderBy(CallRecordDef.class, orderBy);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        if(list == null) return new ArrayList<CallRecordDef>();
        return list;
    }
    
    /**
     * 根据条件删除电话记录
     * @param where
     */
    public static void deleteByWhere(String where){
        // Failures are only printed, so the caller is not told whether any row was removed.
        try {
            DbHelper.deleteByWhere(CallRecordDef.class, where);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 清空所有通话记录及其会话
     */
    public static void clearDbAllCallRecords(){
        // Deletes records with an empty condition, then drops the phone-call session rows by their
        // type ordinal, then refreshes both views so neither keeps showing removed entries.
        deleteByWhere("");
        SessionListDef1.delete("type = " + SessionListDef1.SessionType.SESSION_PHONE_CALL.ordinal());
        WbEvent.postCode(WbEvent.ActionType.WB_REFRESH_RECORD_VIEW, 200);
        WbEvent.postCode(WbEvent.ActionType.WB_REFRESH_SESSION_VIEW, 200);
    }
    
    /**
     * 保存
     * @param callRecordDef
     */
    public static void save(CallRecordDef callRecordDef){
        // Failures are printed and swallowed, so appendCallRecordItem still posts its refresh
        // events even when this save fails.
        try {
            DbHelper.save(callRecordDef);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
    
    /**
     * 保存
     * @param callRecordDef
     * @param where
     */
    public static void saveSafelyByWhere(CallRecordDef callRecordDef, String where){
        // A null record is ignored; the where string goes to DbHelper.replaceWhereArgs unchanged,
        // so any quoting inside it is the caller's job.
        if(callRecordDef == null) return;
        try {
            DbHelper.replaceWhereArgs(callRecordDef, where, CallRecordDef.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
    
    public static DbModel findDbModelBySQL(String sql) {
        // Empty SQL returns an empty DbModel without touching the database, and a failed or null
        // query also gives an empty DbModel, so callers never receive null.
        if(TextUtils.isEmpty(sql)) return new DbModel();
        DbModel dbModel = null;
        try {
            dbModel = DbHelper.queryDbModel(sql, CallRecordDef.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        if(dbModel == null) return new DbModel();
        return dbModel;
    }
    
    
    public static void update(String sql){
        // Empty SQL is ignored, and errors are printed and swallowed.
        if(TextUtils.isEmpty(sql)) return;
        try {
            DbHelper.update(sql, CallRecordDef.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
    
    
    /**
     * 获取对话列表显示
     * @return
     */
    public static String getCallRecordSessionDesc(){
        // Builds the session subtitle from the most recent record's uid via
        // ApiManager.getUserDisplayName.
        CallRecordDef callRec = getDbLastCallRecordItmeDef();
        if(callRec != null){
            return  "最近联系人:" + ApiManager.getUserDisplayName(callRec.getUid());
        }else{
            return "";
        }
    }

    /**
     * 获取对话列表的时间
     * @return
     */
    public static long getCallRecordSessionTime(){
        // Uses the latest record's callInTime as the session time.
        CallRecordDef callRec = getDbLastCallRecordItmeDef();
        if(callRec != null){
            return callRec.getCallInTime();
        }else{
            return TimeUtils.getCurrentTimeMillis();
        }
    }

    /**
     * 获取最新一条记录
     * return CallRecordDef
     * */
    public static CallRecordDef getDbLastCallRecordItmeDef(){
        // Sorts by callInTime descending and keeps one row. With an empty table it returns a fresh
        // default record instead of null, whose uid is empty and whose callInTime is 0.
        List<CallRecordDef> list = CallRecordDef.findAllBySql("SELECT * FROM call_record_list ORDER BY callInTime DESC LIMIT 1");
        return (list != null && list.size() > 0) ?  list.get(0) : new CallRecordDef();
    }

    /**
     * 获取未读的通话记录数量
     * @return 通话记录数量
     */
    public static int getDbCallRecordListUnreadCount(){
        // Counts rows with unRead = 0, the unread marker; each selected row becomes one list
        // element, so the list size is the count, for example 3 after three unread incoming calls.
        List<CallRecordDef> list = CallRecordDef.findAllBySql("SELECT 1 FROM call_record_list WHERE unRead = 0");
        return list != null ? list.size() : 0;
    }
    
    
    /**
     * 获取通话记录列表
     * @return return List<CallRecordDef>
     */
    public static List<CallRecordDef> getDbCallRecordDefs(){
        // Newest call first; the list is empty when the table is empty or the query fails.
        return CallRecordDef.findAllOrderBy("callInTime DESC");
    }
    
    /**
     * 设置所有的通话记录和未读为已读
     */
    public static void  setDbAllCallRecordToReaded(){
        // Marks every unread row as read, sets the phone-call session's unread count to zero and
        // re-appends that session item. The session-view refresh is posted only after these
        // updates, so the view does not show the old badge.
        Timber.i("setDbAllCallRecordToReaded >>> ");
        CallRecordDef.update("UPDATE call_record_list SET unRead = 1 WHERE unRead = 0");
        SessionListDef1.setSessionUnreadCount("", SessionListDef1.SessionType.SESSION_PHONE_CALL, 0);
        SessionListUtils.appendSessionItemWithoutId(SessionListDef1.SessionType.SESSION_PHONE_CALL);
        WbEvent.postCode(WbEvent.ActionType.WB_REFRESH_SESSION_VIEW, 200);
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCallResultType() {
        return callResultType;
    }

    public void setCallResultType(int callResultType) {
        this.callResultType = callResultType;
    }

    public int getCallInOrOut() {
        return callInOrOut;
    }

    public void setCallInOrOut(int callInOrOut) {
        this.callInOrOut = callInOrOut;
    }

    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }


    public String getRecallId() {
        return recallId;
    }

    public void setRecallId(String recallId) {
        this.recallId = recallId;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public long getCallInTime() {
        return callInTime;
    }

    public void setCallInTime(long callInTime) {
        this.callInTime = callInTime;
    }

    public long getCallEndTime() {
        return callEndTime;
    }

    public void setCallEndTime(long callEndTime) {
        this.callEndTime = callEndTime;
    }

    public long getCallDuration() {
        return callDuration;
    }

    public void setCallDuration(long callDuration) {
        this.callDuration = callDuration;
    }

    public String getCallingPhone() {
        return callingPhone;
    }

    public void setCallingPhone(String callingPhone) {
        this.callingPhone = callingPhone;
    }

    public String getCalledPhone() {
        return calledPhone;
    }

    public void setCalledPhone(String calledPhone) {
        this.calledPhone = calledPhone;
    }

    public int getUnRead() {
        return unRead;
    }

    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }

    /**
     * Detects a duplicate by matching both callType and recallId, so the same recallId under a
     * different call type counts as new. A record without a recallId returns false without running
     * a query. Single quotes are doubled for the SQL literal, so ab'c becomes 'ab''c'.
     */
    public static boolean hasExistInCallRecords(CallRecordDef callDef) {
        if (callDef == null || TextUtils.isEmpty(callDef.getRecallId()))
            return false;
        List<CallRecordDef> defList = findAllBySql("SELECT 1 FROM call_record_list " +
                "WHERE callType = " + callDef.getCallType() + " AND recallId = '" + callDef.getRecallId().replace("'", "''") + "' " +
                "LIMIT 1");
        if (defList != null && defList.size() > 0) {
            return true;
        }
        return false;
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
}
