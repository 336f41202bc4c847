/*
 * Fetches the logged-in user's detail and copies parts of it into local stores on a thread-pool
 * thread. On success it rebuilds the conversation-top records, resets and refills the
 * hidden-session uid preference and the shortcut history, and saves the whole data object as JSON
 * keyed by uid. On failure it only clears the saved detail. Last, it posts a code-only event, so
 * subscribers read the results from those stores.
 */
package com.youth.weibang.swagger;

import com.example.weibang.swaggerclient.model.ResBodyGetMyUserDetail;
import com.example.weibang.swaggerclient.model.UserConversationTop;
import com.youth.weibang.AppContext;
import com.youth.weibang.common.SecurityPreferences;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.ShortcutHistoryDef;
import com.youth.weibang.def.UserConversationTopDef;
import com.youth.weibang.swagger.db.MyUserDetailDef;
import com.youth.weibang.util.JsonUtil;
import com.youth.weibang.util.ThreadPoolUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

public class UserDetailSwaggerRequest {

    /**
     * 获取用户详细信息异步执行
     * @param sessionId   当前登录用户的session编号
     * @param uid         登录成功的用户Id
     */
    public static void requestMyUserDetail(String sessionId, final String uid) {

        WeibangApiFacade.getMyUserDetail(sessionId, uid, new ResultCallback<ResBodyGetMyUserDetail>() {
            @Override
            public void onResult(final ResBodyGetMyUserDetail resBodyGetMyUserDetail, int errorCode) {

                // Parsing and database writes run on the pool, and the event is posted only after
                // they finish, so subscribers see the stored data.
                ThreadPoolUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // The 200-or-0 error-code rule decides success; the callback's errorCode
                        // is not used.
                        int eventWhat = resBodyGetMyUserDetail == null || !(200 == resBodyGetMyUserDetail.getError().getCode() || 0 == resBodyGetMyUserDetail.getError().getCode()) ? 400 : 200;

                        // On failure only MyUserDetailDef is cleared; conversation-top records,
                        // hidden uids and shortcut history keep their earlier values.
                        if (200 == eventWhat) {

                            // Clearing first drops entries the server no longer returns. If the
                            // reply has no conversation data, the list is left empty.
                            UserConversationTopDef.clear();
                            // 会话置顶列表
                            if (null != resBodyGetMyUserDetail.getData() && null != resBodyGetMyUserDetail.getData().getConversation()) {
                                List<UserConversationTop> topList = resBodyGetMyUserDetail.getData().getConversation().getTopList();
                                if (null != topList && topList.size() > 0) {
                                    for (UserConversationTop top : topList) {
                                        UserConversationTopDef topDef = UserConversationTopDef.newDef(top.getRelationId(), top.getId(), top.getType(), top.getTopSeq());
                                        UserConversationTopDef.save(topDef);
                                    }
                                }
                            }

                            // 先清除会话隐藏uids
                            SecurityPreferences.setHideSessionUids(AppContext.getAppContext(), "");

                            // 快捷通讯录
                            if (null != resBodyGetMyUserDetail.getData() && null != resBodyGetMyUserDetail.getData().getUserConfig()) {
                                String common_json = resBodyGetMyUserDetail.getData().getUserConfig().getCommonConfig();
                                // commonConfig is parsed as one JSON object whose O2O array feeds
                                // user shortcuts and whose ORG array feeds organisation shortcuts.
                                JSONObject jObj = JsonUtil.parseJsonObject(common_json);

                                // 用户
                                JSONArray jsonArray = JsonUtil.getJsonArray(jObj, "O2O");
                                ShortcutHistoryDef.parseUserShortcutHistory(jsonArray);

                                // 组织
                                jsonArray = JsonUtil.getJsonArray(jObj, "ORG");
                                ShortcutHistoryDef.parseOrgShortcutHistory(jsonArray);

                                // 隐藏对话uids
                                List<String> hideUids = resBodyGetMyUserDetail.getData().getUserConfig().getHideConversationUids();
                                if (null != hideUids && hideUids.size() > 0) {
                                    // The list's toString form is what gets stored, so ["u1","u2"]
                                    // is saved as "[u1, u2]". An empty or null list leaves the
                                    // reset value in place.
                                    String hiddenUids = hideUids.toString();
                                    SecurityPreferences.setHideSessionUids(AppContext.getAppContext(), hiddenUids);
                                }
                            }

                            Timber.i("loginGetMyUserDetailPostAsync >>> getData = %s", resBodyGetMyUserDetail.getData());
                            // The whole data object is serialized and saved as one row under uid,
                            // which replaces the previous copy of the detail.
                            String jsonStr = ShareMediaParser.toJson(resBodyGetMyUserDetail.getData());

                            Timber.i("loginGetMyUserDetailPostAsync >>> jsonStr = %s", jsonStr);

                            // 保存到数据库
                            MyUserDetailDef.save(MyUserDetailDef.newDef(uid, jsonStr));

                        } else {
                            // 清除数据
                            MyUserDetailDef.clear();
                        }

                        // Only the code is posted, with no payload.
                        WbEvent.postCode(WbEvent.ActionType.SWG_GET_MY_USER_DETAIL_POST_ASYNC, eventWhat);
                    }
                });

            }
        });
    }
}
