/*
 * Wraps user-related server calls: hiding or showing a user on the map, listing users in a city,
 * and updating a user's city position. Each call sends a request through ApiRequests and, on code
 * 200, updates the local UserInfoDef table. Each then posts a WbEvent, except that hide and show
 * post nothing on failure. fetchUsersByCityId parses on a ThreadPoolUtils pool thread. It marks
 * each returned person with relationship flags from the local friend, group and org tables before
 * posting the list.
 */
package com.youth.weibang.api;

import android.database.DatabaseUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.common.AppLogger;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.GroupUserListDefRelational;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonInfoDef;
import com.youth.weibang.def.PersonListDefRelational;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.request.ApiRequests;
import com.youth.weibang.util.JsonUtil;
import com.youth.weibang.util.ThreadPoolUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 说明: 用户相关接口
 */
public class UserSync {

    /**
     * 隐藏用户
     * @param uid UID
     */
    public static void hideUser(final String uid) {

        // The current user from SyncManager is the actor and uid is the user being hidden. On
        // failure the error_string is logged and no event is posted.
        ApiRequests.hideMapUser(SyncManager.getUid(), uid, new JsonCallback() {
            @Override
            public void onResult(JSONObject message) {

                try {
                    int code = message.getInt("code");
                    if (200 == code) {
                        // sqlEscapeString quotes the uid so it goes into the SQL as a single
                        // string literal.
                        UserInfoDef.update("UPDATE user_info_list set isHide = 1 WHERE uid = " + DatabaseUtils.sqlEscapeString(String.valueOf(uid)));
                        WbEvent.postCode(WbEvent.ActionType.WB_HIDE_IN_MAP, 200);
                    } else {
                        AppLogger.log("hideUserApi", message.getString("error_string"));
                    }

                } catch (Exception e) {
                    // Covers a missing code or missing error_string; no event is posted in that
                    // case.
                    ThrowableExtension.printStackTrace(e);
                }
            }
        });
    }

    /**
     * 根据城市号获取用户列表
     */
    public static void fetchUsersByCityId(final String uid, final String cityId) {

        ApiRequests.getUserListByCityId(uid, cityId, new JsonCallback() {
            @Override
            public void onResult(final JSONObject message) {

                // All parsing and per-user database lookups run on the pool thread, not on the
                // thread that delivered the reply.
                ThreadPoolUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {

                        int code = JsonUtil.getInt(message, "code");
                        String ds = JsonUtil.getString(message, "ds");
                        if (200 != code) {
                            // Non-200 replies post the code with no payload and stop here.
                            WbEvent.postCode(WbEvent.ActionType.WB_GET_USER_LIST_BY_CITY_ID, code);
                            return;
                        }

                        JSONObject dataObj = JsonUtil.getJsonObject(message, "data");

                        JSONArray userList = JsonUtil.getJsonArray(dataObj, "user_list");

                        // The same array is parsed twice: the PersonInfoDef list goes to
                        // listeners, while UserInfoDef rows are only stored.
                        List<PersonInfoDef> pdList = PersonInfoDef.parseArray(userList);
                        List<UserInfoDef> uiList = UserInfoDef.parseBaseArray(userList);


                        // 存储UserInfoDef
                        if (uiList != null && uiList.size() > 0) {

                            for (UserInfoDef ui : uiList) {
                                // Only users not already in the table are saved, so existing rows
                                // are never overwritten by this list.
                                if (!UserInfoDef.isExistInUserInfoList(ui.getUid())) {
                                    UserInfoDef.saveSafely(ui);
                                }
                            }

                        }

                        // 处理列表数据
                        if (pdList != null && pdList.size() > 0) {

                            for (PersonInfoDef pd : pdList) {

                                // 设置是否好友
                                if (PersonListDefRelational.isExistinFriendList(pd.getUid())) {
                                    // A friend-list match sets both the friend flag and isMyFriend
                                    // 1.
                                    pd.setExistinFriendList(true);
                                    pd.setIsMyFriend(1);
                                }

                                // 设置是否存在于同一部门、群组
                                List<GroupUserListDefRelational> gudRes = GroupUserListDefRelational.getDbGroupUserRelationalDefs(pd.getUid());
                                if (gudRes != null && gudRes.size() > 0) {
                                    for (GroupUserListDefRelational gud : gudRes) {
                                        if (GroupUserListDefRelational.isExistInGroup(uid, gud.getGroupId())) {
                                            pd.setExistInSameGroup(true);
                                            break;
                                        }
                                    }
                                }

                                // 设置是否存在于同一组织架构中
                                List<OrgUserListDefRelational> oudRes = OrgUserListDefRelational.getDbOrgUserRelationalDefsByUid(pd.getUid());
                                if (oudRes != null && oudRes.size() > 0) {
                                    for (OrgUserListDefRelational oud : oudRes) {
                                        if (OrgUserListDefRelational.isExistInOrg(uid, oud.getOrgId())) {
                                            pd.setExistInSameOrg(true);
                                            pd.setIsMyFriend(1);
                                            break;
                                        } else {
                                            if (1 == pd.getIsOrg()) {
                                                pd.setNotInTheSameOrg(true);
                                                pd.setIsMyFriend(1);
                                            }
                                        }
                                    }
                                }

                            }

                        }


                        WbEvent.postCodePayload(WbEvent.ActionType.WB_GET_USER_LIST_BY_CITY_ID, code, pdList);
                    }
                });

            }
        });
    }

    public static void updateUserCityPos(final String uid, final String cityId, final String cityName, final double lat, final double lng) {
        // The request receives lng before lat, the reverse of this method's parameter order;
        // updateLL receives lat then lng. The event is posted for every reply code.
        ApiRequests.updateUserCityPosition(uid, uid, cityId, cityName, lng, lat, new JsonCallback() {
            @Override
            public void onResult(JSONObject message) {

                Timber.i("updateUserCityPosApi >>> message = %s", message);

                int code = JsonUtil.getInt(message, "code");
                String ds = JsonUtil.getString(message, "ds");

                if (200 == code) {
                    UserInfoDef.updateLL(uid, cityId, cityName, lat, lng);
                }

                WbEvent.postCode(WbEvent.ActionType.WB_USER_UPDATE_CITY_POS, code);
            }
        });
    }

    /**
     * 一键显示用户
     * @param uid UID
     */
    public static void showUser(final String uid) {

        ApiRequests.showMapUser(SyncManager.getUid(), uid, new JsonCallback() {
            @Override
            public void onResult(JSONObject message) {

                try {
                    int code = message.getInt("code");
                    if (200 == code) {
                        // Mirrors hideUser, writing isHide 0 and posting WB_SHOW_IN_MAP.
                        UserInfoDef.update("UPDATE user_info_list set isHide = 0 WHERE uid = " + DatabaseUtils.sqlEscapeString(String.valueOf(uid)));
                        WbEvent.postCode(WbEvent.ActionType.WB_SHOW_IN_MAP, 200);
                    } else {
                        AppLogger.log("showUserApi", message.getString("error_string"));
                    }

                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }

            }
        });

    }
}
