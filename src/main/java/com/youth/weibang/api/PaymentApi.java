/*
 * Wraps the app's payment and wallet server requests and stores what they return in the local
 * tables. Each public method except getMiniUnitPrice sends one request through ApiRequests with an
 * anonymous JsonCallback. The callback reads the integer "code" (200 is the success branch) and
 * usually the "ds" text. On success it parses "data" into AccountInfoDef, TradeListDef,
 * PreferentialDef, OrgListDef or GroupListDef records and saves them. It then posts a WbEvent
 * tagged with an action type so listeners get the outcome asynchronously. Stored discount records
 * are what getMiniUnitPrice later reads back.
 */
package com.youth.weibang.api;

import static com.youth.weibang.common.WbEvent.ActionType.*;

import android.content.ContentValues;
import android.text.TextUtils;

import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.GroupListDef;
import com.youth.weibang.def.OrderAQDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.PreferentialDef;
import com.youth.weibang.def.TradeListDef;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.request.ApiRequests;
import com.youth.weibang.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Every member is static and the class keeps no fields. All state shared between methods lives in
 * the Def-backed local store, and callers learn results only through WbEvent posts, never through
 * return values (except getMiniUnitPrice).
 */
public class PaymentApi {

    /**
     * 获取最小单价
     * @param UID 用户id
     * @param accountType {@link com.youth.weibang.def.AccountInfoDef.AccountType}
     * @param tradeType {@link com.youth.weibang.def.TradeListDef.TradeType}
     * @return double 单价，没有时为0.4
     */
    public static double getMiniUnitPrice(String UID, AccountInfoDef.AccountType accountType, TradeListDef.TradeType tradeType) {

        // An empty or null UID skips the store lookup and returns the 0.4 fallback at once, so the
        // caller always gets a number.
        if (TextUtils.isEmpty(UID)) {
            return 0.4;
        }

        // Asks the locally stored discount records for the one matching this user, account type
        // and trade type. Those records exist only after one of the account sync or transfer
        // callbacks below has inserted them. Before any sync, the lookup finds nothing and the
        // method falls through to 0.4.
        PreferentialDef preferentialDef = PreferentialDef.getMiniUnitPriceDef(UID, accountType, tradeType);
        if (preferentialDef != null) {
            // A match returns its stored unit price unchanged. For example, a stored record with
            // unit price 0.3 yields 0.3, while no record yields 0.4.
            return preferentialDef.getUnitPrice();
        } else {
            return 0.4;
        }
    }

    /**
     * 同步可用账户信息
     * @param UID 用户id
     * @param accountType 账户类型
     */
    public static void syncUsableAccountInfos(String UID, int accountType) {

        // The same UID is passed as both of the first two request arguments. The result is not
        // returned; it arrives later in onResult, which persists each account entry and then posts
        // WB_ORG_ACCOUNT_INFOS.
        ApiRequests.getUsableAccountInfos(UID, UID, accountType, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getUsableAccountInfosApi responseData = %s", responseData);

                // JsonUtil reads the fields by key, and the code below treats anything other than
                // 200 as a failure. The ds text is passed through to the event unchanged.
                int code = JsonUtil.getInt(responseData, "code");
                String ds = JsonUtil.getString(responseData, "ds");

                // Created before the code check so the event at the end always carries a list. On
                // a non-200 response, or an empty data array, listeners receive an empty list
                // rather than null.
                List<String> orgIds = new ArrayList<>();

                if (200 == code) {
                    JSONArray data = JsonUtil.getJsonArray(responseData, "data");

                    // A missing or empty data array skips all persistence but still reaches the
                    // event post below.
                    if (data != null && data.length() > 0) {
                        for (int i = 0; i < data.length(); i++) {
                            // Each array element carries four sections handled in turn: the
                            // account itself, its preferentials array, an org_info object and a
                            // group_info object.
                            JSONObject itemObj = JsonUtil.getJsonObject(data, i);
                            // 账户信息
                            AccountInfoDef accountInfoDef = AccountInfoDef.parseObject(itemObj);
                            // Only accounts with a non-empty account id are written. The row is
                            // located by a where clause built from relation id plus account type,
                            // so a second sync for the same pair targets the same row instead of
                            // adding a duplicate.
                            if (accountInfoDef != null && !TextUtils.isEmpty(accountInfoDef.getAccountId())) {
                                AccountInfoDef.saveSafelyByWhere(accountInfoDef, AccountInfoDef.getWhereSQL(
                                        AccountInfoDef.newContentValues(accountInfoDef.getRelationId(),
                                                accountInfoDef.getAccountType())));
                            }
                            // 折扣信息
                            // 清空以前的折扣信息，再存新得
                            if (accountInfoDef != null) {
                                // The old discounts for this relation id and account type are
                                // cleared before the new ones are inserted. Without this step,
                                // repeated syncs would pile up copies and getMiniUnitPrice could
                                // pick a stale price. The delete runs even if the new
                                // preferentials array turns out empty, which leaves the account
                                // with no discounts.
                                PreferentialDef.deleteDefs(accountInfoDef.getRelationId(), accountInfoDef.getAccountType());
                            }
                            // parseArray receives the nested "preferentials" array of this
                            // element; a null or empty result simply inserts nothing.
                            List<PreferentialDef> preferentialDefs =
                                    PreferentialDef.parseArray(JsonUtil.getJsonArray(itemObj, "preferentials"));
                            if (preferentialDefs != null && preferentialDefs.size() > 0) {
                                for (PreferentialDef preferentialDef : preferentialDefs) {
                                    // Each discount is stamped with the parent account's relation
                                    // id and account type before insertion. These are the same
                                    // keys deleteDefs just cleared, so the next sync removes
                                    // exactly these rows.
                                    preferentialDef.setRelationId(accountInfoDef.getRelationId());
                                    preferentialDef.setAccountType(accountInfoDef.getAccountType());
                                    PreferentialDef.insertDef(preferentialDef);
                                }
                            }
                            // 机构信息
                            OrgListDef orgListDef = OrgListDef.parseObject(JsonUtil.getJsonObject(itemObj, "org_info"));
                            // Entries whose org_info has no org id are ignored. For example, three
                            // entries of which two carry an org id give a list of two ids.
                            if (orgListDef != null && !TextUtils.isEmpty(orgListDef.getOrgId())) {
                                // The id is recorded for the event even when the org is already
                                // stored, so listeners see every org that owns a usable account.
                                orgIds.add(orgListDef.getOrgId());
                                // Only unknown orgs are saved. An org already in the table keeps
                                // its existing row, and this response does not overwrite it.
                                if (!OrgListDef.isOrgExist(orgListDef.getOrgId())) {
                                    OrgListDef.save(orgListDef);
                                }
                            }
                            // 群组信息（更新群钱包状态信息）
                            GroupListDef groupListDef = GroupListDef.parseObject(JsonUtil.getJsonObject(itemObj, "group_info"));
                            // Group data is used only to refresh the wallet flag of a group
                            // already known locally; unknown groups are not inserted here.
                            if (groupListDef != null && !TextUtils.isEmpty(groupListDef.getGroupId())) {
                                if (GroupListDef.isGroupExist(groupListDef.getGroupId())) {
                                    // The boolean is stored as an integer column: true becomes 1,
                                    // false becomes 0.
                                    int hasWallet = groupListDef.isHasWallet() ? 1 : 0;
                                    ContentValues values = new ContentValues();
                                    values.put("hasWallet", hasWallet);
                                    // The group id goes into the same ContentValues under
                                    // "w_groupId", which getUpdateSQL uses when building the
                                    // update statement for that group.
                                    values.put("w_groupId", groupListDef.getGroupId());
                                    GroupListDef.update(GroupListDef.getUpdateSQL(values));
                                }
                            }
                        }
                    }
                }
                // Posted whatever the code, carrying code, ds and the collected org ids, after all
                // database writes for this response have finished.
                WbEvent.postCodeTextPayload(WB_ORG_ACCOUNT_INFOS, code, ds, orgIds);
            }
        });
    }


    /**
     * 获取账户可用余额
     * @param accountType 账户类型
     * @param relationId 账户类型id
     * @param isGetEnableBalance 是否只获取可用余额
     */
    public static void getMyAccountCanUsePrice(String accountType, int relationId, boolean isGetEnableBalance) {

        // The account type is a string here, unlike the int used in syncUsableAccountInfos. The
        // flag chooses whether only the usable balance is requested.
        ApiRequests.getMyAccountCanUsePrice(accountType, relationId, isGetEnableBalance, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getMyAccountCanUsePriceApi >>> responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                String ds = JsonUtil.getString(responseData, "ds");
                JSONObject data;

                if (200 == code) {
                    data = JsonUtil.getJsonObject(responseData, "data");
                    // The balance is read and forwarded as the raw string from data.canUsePrice,
                    // without numeric conversion.
                    String canUseBalance = JsonUtil.getString(data, "canUsePrice");
                    WbEvent.postCodeTextPayload(WB_GET_MY_ACCOUNT_CAN_USE_PRICE_API, code, ds, canUseBalance);
                } else {
                    // Failure still posts a payload, the string "0", so listeners can treat the
                    // payload as a string in both branches and show a zero balance.
                    WbEvent.postCodeTextPayload(WB_GET_MY_ACCOUNT_CAN_USE_PRICE_API, code, ds, "0");
                }
            }
        });
    }


    /**
     * 获取流量交易列表
     * @param UID 用户id
     * @param accountId 账户id
     */
    public static void getFlowCollections(String UID, String accountId) {

        // The response is forwarded without being stored; the result arrives only through
        // WB_GET_FLOW_COLLECTIONS_API.
        ApiRequests.getFlowCollections(UID, accountId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getFlowCollectionsApi >>> responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                // The payload type depends on the branch: a JSONObject from "data" on 200,
                // otherwise the ds String. Listeners must check the code before casting.
                Object payload;

                if (200 == code) {
                    payload  = JsonUtil.getJsonObject(responseData, "data");
                } else {
                    payload = JsonUtil.getString(responseData, "ds");
                }

                WbEvent.postCodePayload(WB_GET_FLOW_COLLECTIONS_API, code, payload);
            }
        });
    }

    /**
     * 人与人转账
     * @param UID 用户id
     * @param recipientsId 接受端id
     * @param amount 金额
     * @param tradeFlow 交易流水
     * @param payPassword 支付密码
     */
    public static void transferBetweenPerson(String UID, String recipientsId, double amount, String tradeFlow, String payPassword) {

        // Sends the transfer with the trade flow and pay password. On success the callback
        // refreshes the sender's account, records the trade and replaces the account's discounts,
        // in that order.
        ApiRequests.transferBetweenPersons(UID, recipientsId, amount, tradeFlow, payPassword, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("transferBetweenPersonApi: responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                String ds = JsonUtil.getString(responseData, "ds");

                // Only a 200 response touches the store; any other code goes straight to the event
                // post with no writes.
                if (200 == code) {
                    JSONObject dataObj = JsonUtil.getJsonObject(responseData, "data");
                    // The account snapshot is nested one level down under relation_account_info,
                    // while the trade fields are read from the data object itself.
                    JSONObject accountObj = JsonUtil.getJsonObject(dataObj, "relation_account_info");
                    // 存储账户信息
                    AccountInfoDef accountInfoDef = AccountInfoDef.parseObject(accountObj);
                    // Same upsert rule as the sync: keyed on relation id and parsed account type,
                    // and skipped when the account id is empty.
                    if (accountInfoDef != null && !TextUtils.isEmpty(accountInfoDef.getAccountId())) {
                        AccountInfoDef.saveSafelyByWhere(accountInfoDef, AccountInfoDef.getWhereSQL(
                                AccountInfoDef.newContentValues(accountInfoDef.getRelationId(),
                                        accountInfoDef.getAccountType())));
                    }
                    // 存储交易流水信息
                    TradeListDef tradeListDef = TradeListDef.parseObject(dataObj);
                    // The trade is saved only when both the account and an order id are present.
                    // The relation id comes from the account, which ties the trade row to that
                    // account.
                    if (accountInfoDef != null && tradeListDef != null && !TextUtils.isEmpty(tradeListDef.getOrderId())) {
                        tradeListDef.setRelationId(accountInfoDef.getRelationId());
                        // The account type of the trade row is fixed to USER here, regardless of
                        // the type parsed from the account object.
                        tradeListDef.setAccountType(AccountInfoDef.AccountType.USER.ordinal());
                        TradeListDef.save(tradeListDef);
                    }
                    // 折扣信息
                    // 清空以前的折扣信息，再存新得
                    if (accountInfoDef != null) {
                        // Discounts are cleared under the USER ordinal, matching the type the new
                        // rows are given below.
                        PreferentialDef.deleteDefs(accountInfoDef.getRelationId(), AccountInfoDef.AccountType.USER.ordinal());
                    }
                    // The discount list comes from the same relation_account_info object that the
                    // account was parsed from.
                    List<PreferentialDef> preferentialDefs =
                            PreferentialDef.parseArray(JsonUtil.getJsonArray(accountObj, "preferentials"));
                    if (preferentialDefs != null && preferentialDefs.size() > 0) {
                        for (PreferentialDef preferentialDef : preferentialDefs) {
                            preferentialDef.setRelationId(accountInfoDef.getRelationId());
                            preferentialDef.setAccountType(AccountInfoDef.AccountType.USER.ordinal());
                            PreferentialDef.insertDef(preferentialDef);
                        }
                    }

                }
                // Only the code is posted; neither ds nor the saved trade reaches listeners, who
                // must read the store to see the new data.
                WbEvent.postCode(WB_TRANSFER_BETWEEN_PERSON, code);
            }
        });
    }


    /**
     * 根据流水序列号获取个人交易流水
     * @param UID 用户id
     * @param tradeFlow 流水号
     * @param count 条数
     */
    public static void getUserTradeListBySeq(String UID, String tradeFlow, int count, int target) {

        // The trailing empty string fills the last request parameter. Paging is driven by
        // tradeFlow, count and target, and the results are handed to listeners without being
        // saved.
        ApiRequests.getUserTradeList(UID, tradeFlow, count, target, "", new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getUserTradeListBySeqApi: responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                String ds = JsonUtil.getString(responseData, "ds");

                if (200 == code) {
                    // The parsed list goes out as the payload on success.
                    List<TradeListDef> tradeListDefs = TradeListDef.parseArray(JsonUtil.getJsonArray(responseData, "data"));
                    WbEvent.postCodePayload(WB_USER_TRADE_LIST, code, tradeListDefs);
                } else {
                    // On failure only the code is posted and the ds text is dropped, so listeners
                    // get no message to display.
                    WbEvent.postCode(WB_USER_TRADE_LIST, code);
                }
            }
        });
    }


    /**
     * 根据流水序列号获取机构交易流水
     * @param UID 用户id
     * @param tradeFlow 流水号
     * @param count 条数
     * @param role 角色id
     */
    public static void getOrgTradeListBySeq(String UID, String tradeFlow, int count, int target, String accountId, String role) {

        // Unlike the user variant, this request also sends the account id and role. Results are
        // posted, not stored.
        ApiRequests.sendOrgTradeListBySeq(UID, tradeFlow, count, target, accountId, role, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getOrgTradeListBySeqApi: responseData = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                String ds = JsonUtil.getString(responseData, "ds");

                if (200 == code) {
                    // Same handling as the user list: the parsed TradeListDef list on 200, code
                    // alone otherwise.
                    List<TradeListDef> tradeListDefs = TradeListDef.parseArray(JsonUtil.getJsonArray(responseData, "data"));
                    WbEvent.postCodePayload(WB_ORG_TRADE_LIST, code, tradeListDefs);
                } else {
                    WbEvent.postCode(WB_ORG_TRADE_LIST, code);
                }
            }
        });
    }


    /**
     * 微邦购买vip会员
     * @param UID 用户id
     * @param orderId 订单id
     * @param orderFlow 订单流水
     */
    public static void buyVipMember(String UID, String orderId, String orderFlow) {
        // Pays for the order identified by orderId and orderFlow. No local data is written for
        // this purchase.
        ApiRequests.buyWeibangProduct(UID, orderId, orderFlow, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("gbdjekBuyVipMemberApi >>> responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                String ds = JsonUtil.getString(responseData, "ds");

                // The ds text is posted as the payload for both success and failure, so listeners
                // tell the two apart by the code alone.
                WbEvent.postCodePayload(WB_WEIBANG_BUY_VIP_MEMBER_API, code, ds);
            }
        });
    }

    /**
     * 机构与机构转账
     * @param transUID 支付方id
     * @param transAccountId 支付方帐号id
     * @param recipientsId 接收方id
     * @param amount 金额
     * @param recipientsAccountId 接收方账号id
     * @param payPassword 支付密码
     */
    public static void transferBetweenOrg(String transUID, String transAccountId, final String recipientsId,
                                     double amount, String recipientsAccountId, String payPassword) {

        // Sends both sides' account ids with the amount and password. On success the callback
        // stores the returned account, trade and discounts.
        ApiRequests.transferBetweenOrg(transUID, transAccountId, recipientsId, amount, recipientsAccountId, payPassword, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("transferBetweenOrgApi: responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                String ds = JsonUtil.getString(responseData, "ds");

                if (200 == code) {
                    JSONObject dataObj = JsonUtil.getJsonObject(responseData, "data");
                    JSONObject accountObj = JsonUtil.getJsonObject(dataObj, "relation_account_info");
                    // 存储账户信息
                    AccountInfoDef accountInfoDef = AccountInfoDef.parseObject(accountObj);
                    // The account row is written only when an account id was parsed; the steps
                    // after it read relation id from the same parsed object.
                    if (accountInfoDef != null && !TextUtils.isEmpty(accountInfoDef.getAccountId())) {
                        AccountInfoDef.saveSafelyByWhere(accountInfoDef, AccountInfoDef.getWhereSQL(
                                AccountInfoDef.newContentValues(accountInfoDef.getRelationId(),
                                        accountInfoDef.getAccountType())));
                    }
                    // 存储交易流水信息
                    TradeListDef tradeListDef = TradeListDef.parseObject(dataObj);
                    // The trade row is saved under the account's relation id with its type fixed
                    // to ORG.
                    if (tradeListDef != null && !TextUtils.isEmpty(tradeListDef.getOrderId())) {
                        tradeListDef.setRelationId(accountInfoDef.getRelationId());
                        tradeListDef.setAccountType(AccountInfoDef.AccountType.ORG.ordinal());
                        TradeListDef.save(tradeListDef);
                    }
                    // 折扣信息
                    // 清空以前的折扣信息，再存新得
                    PreferentialDef.deleteDefs(accountInfoDef.getRelationId(), AccountInfoDef.AccountType.ORG.ordinal());
                    // New discounts are read from relation_account_info and inserted after the
                    // ORG-typed delete above.
                    List<PreferentialDef> preferentialDefs =
                            PreferentialDef.parseArray(JsonUtil.getJsonArray(accountObj, "preferentials"));
                    if (preferentialDefs != null && preferentialDefs.size() > 0) {
                        for (PreferentialDef preferentialDef : preferentialDefs) {
                            // Each discount is stamped with the ORG ordinal so that the next
                            // ORG-typed delete for this relation id removes it.
                            preferentialDef.setRelationId(accountInfoDef.getRelationId());
                            preferentialDef.setAccountType(AccountInfoDef.AccountType.ORG.ordinal());
                            PreferentialDef.insertDef(preferentialDef);
                        }
                    }

                }
                // As with the person transfer, only the code is posted.
                WbEvent.postCode(WB_TRANSFER_BETWEEN_ORG, code);
            }
        });
    }


    /**
     * 交易成功，回答问题（订单信息）
     * @param UID 用户id
     * @param orderIds 订单id
     * @param orderFlows 订单流水
     * @param orderType 订单类型
     * @param payPassword 支付密码
     */
    public static void orderAnswerQuestion(String UID, String orderIds, String orderFlows, int orderType, String payPassword) {

        // Submits the answers for the given orders with the order type and password. The response
        // is not stored.
        ApiRequests.orderAnswerQuestion(UID, orderIds, orderFlows, orderType, payPassword, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("orderAnswerQuestionApi >>> responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                String ds = JsonUtil.getString(responseData, "ds");

                // The ds text is forwarded as the payload for every code.
                WbEvent.postCodePayload(WB_ORDER_ANSWER_QUESTION_API, code, ds);
            }
        });
    }


    /**
     * 阿里移动端手机流量购买
     * @param UID 用户id
     * @param phoneNumber 手机号码
     * @param packageId 套餐id
     * @param payPassword 支付密码
     */
    public static void alipayTrafficPurchaseByMobile(String UID, String phoneNumber, String packageId, String payPassword) {

        // Starts a phone-data purchase paid through Alipay. On success the returned trade is
        // stored, and its sign and order id are handed back for the payment step.
        ApiRequests.alipayTrafficPurchaseByMobile(UID, phoneNumber, packageId, payPassword, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("alipayTrafficPurchaseByMobileApi >>> responseData = %s", responseData);

                // ds is read before code here; the order has no effect because both reads only
                // look up keys in the same object.
                String ds = JsonUtil.getString(responseData, "ds");
                int code = JsonUtil.getInt(responseData, "code");

                if (200 == code) {
                    // The trade record sits directly in "data", not under relation_account_info,
                    // and no account or discount data is handled by this request.
                    TradeListDef tradeListDef = TradeListDef.parseObject(JsonUtil.getJsonObject(responseData, "data"));
                    // The event for a 200 response is posted only inside this check, so a success
                    // whose data lacks an order id produces no event.
                    if (tradeListDef != null && !TextUtils.isEmpty(tradeListDef.getOrderId())) {
                        // Only the account type is set; the relation id stays as parsed. The
                        // single-argument saveSafelyByWhere chooses its own match.
                        tradeListDef.setAccountType(AccountInfoDef.AccountType.USER.ordinal());
                        TradeListDef.saveSafelyByWhere(tradeListDef);

                        // The payload is a ContentValues bundle with ds, the Alipay sign taken
                        // from the saved trade, and the order id.
                        ContentValues values = new ContentValues();
                        values.put("ds", ds);
                        values.put("sign", tradeListDef.getAlipaySign());
                        values.put("orderId", tradeListDef.getOrderId());

                        WbEvent.postCodePayload(WB_ALIPAY_TRAFFIC_PURCHASE_BY_MOBILE_API, code, values);
                    }

                } else {
                    // The failure payload has the same shape but carries an empty sign and no
                    // orderId key, so listeners reading orderId get nothing in this branch.
                    ContentValues values = new ContentValues();
                    values.put("ds", ds);
                    values.put("sign", "");

                    WbEvent.postCodePayload(WB_ALIPAY_TRAFFIC_PURCHASE_BY_MOBILE_API, code, values);
                }
            }
        });
    }


    /**
     * 阿里会员支付
     * @param UID 用户id
     */
    public static void alipayBuyVipMember(String UID, String orderPrice) {

        // Creates a VIP purchase order for the given price to be paid through Alipay. The response
        // is handled exactly like the phone-data purchase above.
        ApiRequests.alipayBuyProduct(UID, orderPrice, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("alipayBuyVipMemberApi >>> responseData = %s", responseData);

                String ds = JsonUtil.getString(responseData, "ds");
                int code = JsonUtil.getInt(responseData, "code");

                if (200 == code) {
                    TradeListDef tradeListDef = TradeListDef.parseObject(JsonUtil.getJsonObject(responseData, "data"));
                    // A 200 response without a parsed order id is stored nowhere and posts no
                    // event.
                    if (tradeListDef != null && !TextUtils.isEmpty(tradeListDef.getOrderId())) {
                        tradeListDef.setAccountType(AccountInfoDef.AccountType.USER.ordinal());
                        TradeListDef.saveSafelyByWhere(tradeListDef);

                        // ds, sign and orderId are bundled so the listener can pass the sign on to
                        // the Alipay payment step and keep the order id.
                        ContentValues values = new ContentValues();
                        values.put("ds", ds);
                        values.put("sign", tradeListDef.getAlipaySign());
                        values.put("orderId", tradeListDef.getOrderId());

                        WbEvent.postCodePayload(WB_ALIPAY_BUY_VIP_MEMBER_API, code, values);
                    }

                } else {
                    // Failure still posts a bundle, with ds and an empty sign, so listeners can
                    // read both keys in either branch.
                    ContentValues values = new ContentValues();
                    values.put("ds", ds);
                    values.put("sign", "");

                    WbEvent.postCodePayload(WB_ALIPAY_BUY_VIP_MEMBER_API, code, values);
                }
            }
        });
    }


    /**
     * 人向机构转账
     * @param transUID 转账者id
     * @param recipientsId 接受者id
     * @param amount 金额
     * @param recipientsAccountId 接受者账户id
     * @param payPassword 支付密码
     */
    public static void transferPersonToOrg (String transUID, String recipientsId, double amount, String recipientsAccountId, String payPassword) {

        // The sender is a person and the recipient an org account. On success the sender's
        // refreshed account, the trade and the discounts are stored.
        ApiRequests.transferPersonToOrg(transUID, recipientsId, amount, recipientsAccountId, payPassword, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("transferPersonToOrgApi: responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                String ds = JsonUtil.getString(responseData, "ds");

                if (200 == code) {
                    JSONObject dataObj = JsonUtil.getJsonObject(responseData, "data");
                    JSONObject accountObj = JsonUtil.getJsonObject(dataObj, "relation_account_info");
                    // 存储账户信息
                    AccountInfoDef accountInfoDef = AccountInfoDef.parseObject(accountObj);
                    // The account snapshot returned under relation_account_info is upserted by
                    // relation id and parsed type.
                    if (accountInfoDef != null && !TextUtils.isEmpty(accountInfoDef.getAccountId())) {
                        AccountInfoDef.saveSafelyByWhere(accountInfoDef, AccountInfoDef.getWhereSQL(
                                AccountInfoDef.newContentValues(accountInfoDef.getRelationId(),
                                        accountInfoDef.getAccountType())));
                    }
                    // 存储交易流水信息
                    TradeListDef tradeListDef = TradeListDef.parseObject(dataObj);
                    // The trade row gets the account's relation id and the USER type, because the
                    // paying side here is a person.
                    if (tradeListDef != null && !TextUtils.isEmpty(tradeListDef.getOrderId())) {
                        tradeListDef.setRelationId(accountInfoDef.getRelationId());
                        tradeListDef.setAccountType(AccountInfoDef.AccountType.USER.ordinal());
                        TradeListDef.save(tradeListDef);
                    }
                    // 折扣信息
                    // 清空以前的折扣信息，再存新得
                    PreferentialDef.deleteDefs(accountInfoDef.getRelationId(), AccountInfoDef.AccountType.USER.ordinal());
                    // New discounts come from the same account object and are inserted after the
                    // USER-typed delete above.
                    List<PreferentialDef> preferentialDefs =
                            PreferentialDef.parseArray(JsonUtil.getJsonArray(accountObj, "preferentials"));
                    if (preferentialDefs != null && preferentialDefs.size() > 0) {
                        for (PreferentialDef preferentialDef : preferentialDefs) {
                            preferentialDef.setRelationId(accountInfoDef.getRelationId());
                            preferentialDef.setAccountType(AccountInfoDef.AccountType.USER.ordinal());
                            PreferentialDef.insertDef(preferentialDef);
                        }
                    }

                }
                // Listeners receive only the code.
                WbEvent.postCode(WB_TRANSFER_PERSON_TO_ORG, code);
            }
        });
    }


    /**
     * 根据流水序列号获取群钱包交易流水
     * @param UID 用户id
     * @param groupId 群组id
     * @param count 条数
     */
    public static void getGroupTradeListBySeq(String UID, String groupId, int count, int target) {

        // Requests a page of the group wallet's trades; the trailing empty string fills the last
        // request parameter.
        ApiRequests.getGroupTradeListBySeq(UID, groupId, count, target, "", new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getGroupTradeListBySeqApi: responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                String ds = JsonUtil.getString(responseData, "ds");

                if (200 == code) {
                    // Parsed trades are posted as the payload on success and are not saved.
                    List<TradeListDef> tradeListDefs = TradeListDef.parseArray(JsonUtil.getJsonArray(responseData, "data"));
                    WbEvent.postCodePayload(WB_GROUP_TRADE_LIST, code, tradeListDefs);
                } else {
                    // Failure posts the code alone, without ds.
                    WbEvent.postCode(WB_GROUP_TRADE_LIST, code);
                }
            }
        });
    }


    /**
     * 个人充值
     * @param UID 用户id
     * @param amount 金额
     * @param payPassword 支付密码
     */
    public static void aliUserCharge(String UID, String amount, String payPassword) {

        // The amount is passed as a string. On success the account, the charge trade and the
        // discounts are stored before the event goes out.
        ApiRequests.aliUserCharge(UID, amount, payPassword, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("aliUserChargeApi: responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                String ds = JsonUtil.getString(responseData, "ds");

                if (200 == code) {
                    JSONObject dataObj = JsonUtil.getJsonObject(responseData, "data");
                    JSONObject accountObj = JsonUtil.getJsonObject(dataObj, "relation_account_info");
                    // 存储账户信息
                    AccountInfoDef accountInfoDef = AccountInfoDef.parseObject(accountObj);
                    if (accountInfoDef != null && !TextUtils.isEmpty(accountInfoDef.getAccountId())) {
                        AccountInfoDef.saveSafelyByWhere(accountInfoDef, AccountInfoDef.getWhereSQL(
                                AccountInfoDef.newContentValues(accountInfoDef.getRelationId(),
                                        accountInfoDef.getAccountType())));
                    }
                    // 存储交易流水信息
                    TradeListDef tradeListDef = TradeListDef.parseObject(dataObj);
                    // Guarded by both the account and the order id, so the relation id is always
                    // available when the trade row is written.
                    if (accountInfoDef != null && tradeListDef != null && !TextUtils.isEmpty(tradeListDef.getOrderId())) {
                        tradeListDef.setRelationId(accountInfoDef.getRelationId());
                        tradeListDef.setAccountType(AccountInfoDef.AccountType.USER.ordinal());
                        TradeListDef.save(tradeListDef);
                    }
                    // 折扣信息
                    // 清空以前的折扣信息，再存新得
                    if (accountInfoDef != null) {
                        // Discounts for this user account are cleared before the new list below is
                        // inserted.
                        PreferentialDef.deleteDefs(accountInfoDef.getRelationId(), AccountInfoDef.AccountType.USER.ordinal());
                    }
                    List<PreferentialDef> preferentialDefs =
                            PreferentialDef.parseArray(JsonUtil.getJsonArray(accountObj, "preferentials"));
                    if (preferentialDefs != null && preferentialDefs.size() > 0) {
                        for (PreferentialDef preferentialDef : preferentialDefs) {
                            preferentialDef.setRelationId(accountInfoDef.getRelationId());
                            preferentialDef.setAccountType(AccountInfoDef.AccountType.USER.ordinal());
                            PreferentialDef.insertDef(preferentialDef);
                        }
                    }

                    // The payload is the parsed trade, which may be null or lack an order id if
                    // parsing found none. Listeners should check it before use.
                    WbEvent.postCodeTextPayload(WB_ALI_USER_CHARGE, code, ds, tradeListDef);
                } else {
                    // Failure posts the code and ds text with no payload.
                    WbEvent.postCodeText(WB_ALI_USER_CHARGE, code, ds);
                }
            }
        });
    }


    /**
     * 机构向人转账
     * @param transUID 转账者id
     * @param transAccountId 转账者账号id
     * @param recipientsUID 接受者id
     * @param amount 金额
     * @param recipientsAccountId 接受者账号id
     * @param payPassword 支付密码
     */
    public static void transferOrgToPerson(String transUID, String transAccountId, String recipientsUID, double amount,
                                     String recipientsAccountId, String payPassword) {

        // An org account pays a person. On success the callback stores the org's refreshed
        // account, the trade and the discounts.
        ApiRequests.transferOrgToPerson(transUID, transAccountId, recipientsUID, amount, recipientsAccountId, payPassword, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("transferOrgToPersonApi: responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                String ds = JsonUtil.getString(responseData, "ds");

                if (200 == code) {
                    JSONObject dataObj = JsonUtil.getJsonObject(responseData, "data");
                    JSONObject accountObj = JsonUtil.getJsonObject(dataObj, "relation_account_info");
                    // 存储账户信息
                    AccountInfoDef accountInfoDef = AccountInfoDef.parseObject(accountObj);
                    // The returned relation_account_info is upserted under its parsed relation id
                    // and type.
                    if (accountInfoDef != null && !TextUtils.isEmpty(accountInfoDef.getAccountId())) {
                        AccountInfoDef.saveSafelyByWhere(accountInfoDef, AccountInfoDef.getWhereSQL(
                                AccountInfoDef.newContentValues(accountInfoDef.getRelationId(),
                                        accountInfoDef.getAccountType())));
                    }
                    // 存储交易流水信息
                    TradeListDef tradeListDef = TradeListDef.parseObject(dataObj);
                    // The trade row is typed ORG, matching the paying side.
                    if (tradeListDef != null && !TextUtils.isEmpty(tradeListDef.getOrderId())) {
                        tradeListDef.setRelationId(accountInfoDef.getRelationId());
                        tradeListDef.setAccountType(AccountInfoDef.AccountType.ORG.ordinal());
                        TradeListDef.save(tradeListDef);
                    }
                    // 折扣信息
                    // 清空以前的折扣信息，再存新得
                    PreferentialDef.deleteDefs(accountInfoDef.getRelationId(), AccountInfoDef.AccountType.ORG.ordinal());
                    // Discount rows are rebuilt under the ORG ordinal after the delete above.
                    List<PreferentialDef> preferentialDefs =
                            PreferentialDef.parseArray(JsonUtil.getJsonArray(accountObj, "preferentials"));
                    if (preferentialDefs != null && preferentialDefs.size() > 0) {

                        for (PreferentialDef preferentialDef : preferentialDefs) {
                            preferentialDef.setRelationId(accountInfoDef.getRelationId());
                            preferentialDef.setAccountType(AccountInfoDef.AccountType.ORG.ordinal());
                            PreferentialDef.insertDef(preferentialDef);
                        }
                    }
                }
                // Only the code is posted.
                WbEvent.postCode(WB_TRANSFER_ORG_TO_PERSON, code);
            }
        });
    }


    /**
     * 上传支付宝支付结果
     * @param UID 用户id
     * @param tradeFlow 交易流水号
     * @param payStatusDDS 支付状态描述
     */
    public static void uploadAliPaymentResult(String UID, String answerDateTime, String tradeFlow, int orgId, String payStatusDDS) {

        // Reports the Alipay outcome together with the answer time, trade flow and org id. The
        // callback only logs the response and reads code and ds; it posts no event and writes
        // nothing.
        ApiRequests.uploadAliPaymentResult(UID, answerDateTime, tradeFlow, orgId, payStatusDDS, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("uploadAliPaymentResultApi >>> responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                String ds = JsonUtil.getString(responseData, "ds");

            }
        });
    }


    /**
     * 微邦手机移动端流量购买
     * @param UID 用户id
     * @param phoneNumber 手机号
     * @param pachageId 套餐id
     * @param payPassword 支付密码
     */
    public static void wbTrafficPurchaseByMobile(String UID, String phoneNumber, String pachageId, String payPassword) {

        // Phone-data purchase paid from the app's own balance. The response is not stored.
        ApiRequests.weibangTrafficPurchaseByMobile(UID, phoneNumber, pachageId, payPassword, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("wbTrafficPurchaseByMobileApi >>> responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                String ds = JsonUtil.getString(responseData, "ds");

                // ds is posted as the payload for any code.
                WbEvent.postCodePayload(WB_WEIBANG_TRAFFIC_PURCHASE_BY_MOBILE_API, code, ds);
            }
        });
    }


    /**
     * 请求帮助订单可回答的问题列表
     * @param UID 用户id
     * @param answerDateTime 答卷时间
     */
    public static void getOrderAnswerQuestions(String UID, String answerDateTime) {

        // Fetches the questions that can be answered for orders, for the given answer time.
        ApiRequests.getOrderAnswerQuestions(UID, answerDateTime, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getOrderAnswerQuestionsApi >>> responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");

                // On 200 the payload is a parsed OrderAQDef list taken from
                // data.order_answer_questions; otherwise it is the ds String. Listeners must check
                // the code before casting.
                Object payload;

                if (200 == code) {
                    JSONObject data = JsonUtil.getJsonObject(responseData, "data");
                    payload = OrderAQDef.parseArray(JsonUtil.getJsonArray(data, "order_answer_questions"));
                }
                else {
                    payload = JsonUtil.getString(responseData, "ds");
                }


                WbEvent.postCodePayload(WB_GET_ORDER_ANSWER_QUESTIONS_API, code, payload);
            }
        });
    }


    /**
     * 机构充值
     * @param UID 用户id
     * @param orgId 机构id
     * @param payPassword 密码
     */
    public static void aliOrgCharge(String UID, String orgId, String payPassword) {

        // Charges an org account through Alipay. On success the account, the trade and the
        // discounts are stored as in the other charge methods.
        ApiRequests.aliOrgCharge(UID, orgId, payPassword, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("aliOrgChargeApi: responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                String ds = JsonUtil.getString(responseData, "ds");

                if (200 == code) {
                    JSONObject dataObj = JsonUtil.getJsonObject(responseData, "data");
                    JSONObject accountObj = JsonUtil.getJsonObject(dataObj, "relation_account_info");
                    // 存储账户信息
                    AccountInfoDef accountInfoDef = AccountInfoDef.parseObject(accountObj);
                    // Upsert keyed on relation id and the parsed account type.
                    if (accountInfoDef != null && !TextUtils.isEmpty(accountInfoDef.getAccountId())) {
                        AccountInfoDef.saveSafelyByWhere(accountInfoDef, AccountInfoDef.getWhereSQL(
                                AccountInfoDef.newContentValues(accountInfoDef.getRelationId(),
                                        accountInfoDef.getAccountType())));
                    }
                    // 存储交易流水信息
                    TradeListDef tradeListDef = TradeListDef.parseObject(dataObj);
                    if (tradeListDef != null && !TextUtils.isEmpty(tradeListDef.getOrderId())) {
                        // The charge trade is recorded under the account's relation id with the
                        // ORG type.
                        tradeListDef.setRelationId(accountInfoDef.getRelationId());
                        tradeListDef.setAccountType(AccountInfoDef.AccountType.ORG.ordinal());
                        TradeListDef.save(tradeListDef);
                    }
                    // 折扣信息
                    // 清空以前的折扣信息，再存新得
                    PreferentialDef.deleteDefs(accountInfoDef.getRelationId(), AccountInfoDef.AccountType.ORG.ordinal());
                    // Org discounts are replaced by the list returned with this charge.
                    List<PreferentialDef> preferentialDefs =
                            PreferentialDef.parseArray(JsonUtil.getJsonArray(accountObj, "preferentials"));
                    if (preferentialDefs != null && preferentialDefs.size() > 0) {
                        for (PreferentialDef preferentialDef : preferentialDefs) {
                            preferentialDef.setRelationId(accountInfoDef.getRelationId());
                            preferentialDef.setAccountType(AccountInfoDef.AccountType.ORG.ordinal());
                            PreferentialDef.insertDef(preferentialDef);
                        }
                    }

                    // Posts code, ds and the parsed trade, which may be null if no order id came
                    // back.
                    WbEvent.postCodeTextPayload(WB_ALI_ORG_CHARGE, code, ds, tradeListDef);
                } else {
                    // Failure posts code and ds only.
                    WbEvent.postCodeText(WB_ALI_ORG_CHARGE, code, ds);
                }
            }
        });
    }


    /**
     * 申请帮助订单退款
     * @param UID 用户id
     * @param orderIds 订单id列表
     * @param orderPrices 订单价格
     * @param refundMessage 退款留言
     */
    public static void applyRefund(String UID, String orderIds, String orderPrices, String refundMessage) {

        // Sends the refund request for the listed orders and prices with the message. Nothing is
        // stored locally.
        ApiRequests.applyRefund(UID, orderIds, orderPrices, refundMessage, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("applyRefundApi >>> responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                String ds = JsonUtil.getString(responseData, "ds");

                // ds is posted as the payload whatever the code.
                WbEvent.postCodePayload(WB_APPLY_REFUND_API, code, ds);
            }
        });
    }


    /**
     * 获取用户账户信息
     * @param UID 用户id
     * @param accountId 账户id
     */
    public static void getUserAccountInfo(String UID, String accountId) {
        // Refreshes one user account and its discounts from the server; listeners learn only
        // whether it worked.
        ApiRequests.getUserAccountInfo(UID, accountId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                Timber.i("getUserAccountInfoApi: responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                String ds = JsonUtil.getString(responseData, "ds");

                if (200 == code) {
                    JSONObject dataObj = JsonUtil.getJsonObject(responseData, "data");

                    // 存储人的账户信息
                    AccountInfoDef accountInfoDef = AccountInfoDef.parseObject(dataObj);
                    if (accountInfoDef != null && !TextUtils.isEmpty(accountInfoDef.getAccountId())) {
                        AccountInfoDef.saveSafelyByWhere(accountInfoDef, AccountInfoDef.getWhereSQL(
                                AccountInfoDef.newContentValues(accountInfoDef.getRelationId(),
                                        accountInfoDef.getAccountType())));
                    }
                    // 清空以前的折扣信息，再存新得
                    if (accountInfoDef != null) {
                        // Clears USER-typed discounts for this relation id before the fresh list
                        // is inserted.
                        PreferentialDef.deleteDefs(accountInfoDef.getRelationId(), AccountInfoDef.AccountType.USER.ordinal());
                    }
                    // The preferentials array is read from data as well, next to the account
                    // fields.
                    List<PreferentialDef> preferentialDefs =
                            PreferentialDef.parseArray(JsonUtil.getJsonArray(dataObj, "preferentials"));
                    if (preferentialDefs != null && preferentialDefs.size() > 0) {
                        for (PreferentialDef preferentialDef : preferentialDefs) {
                            preferentialDef.setRelationId(accountInfoDef.getRelationId());
                            preferentialDef.setAccountType(AccountInfoDef.AccountType.USER.ordinal());
                            PreferentialDef.insertDef(preferentialDef);
                        }
                    }

                }

                // Posts code and ds with no payload; the refreshed values are available only from
                // the store.
                WbEvent.postCodeText(WB_USER_ACCOUNT_INFO, code, ds);
            }
        });
    }


    /**
     * 阿里群钱包充值
     * @param UID 用户id
     * @param groupId 群组id
     * @param money 金额
     */
    public static void aliGroupCharge(String UID, String groupId, String money) {

        // Charges a group wallet through Alipay with the amount as a string.
        ApiRequests.aliGroupCharge(UID, groupId, money, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("aliGroupChargeApi: responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                String ds = JsonUtil.getString(responseData, "ds");

                if (200 == code) {
                    JSONObject dataObj = JsonUtil.getJsonObject(responseData, "data");
                    JSONObject accountObj = JsonUtil.getJsonObject(dataObj, "relation_account_info");
                    // 存储账户信息
                    AccountInfoDef accountInfoDef = AccountInfoDef.parseObject(accountObj);
                    // Stores the returned relation_account_info under its relation id and parsed
                    // type.
                    if (accountInfoDef != null && !TextUtils.isEmpty(accountInfoDef.getAccountId())) {
                        AccountInfoDef.saveSafelyByWhere(accountInfoDef, AccountInfoDef.getWhereSQL(
                                AccountInfoDef.newContentValues(accountInfoDef.getRelationId(),
                                        accountInfoDef.getAccountType())));
                    }
                    // 存储交易流水信息
                    TradeListDef tradeListDef = TradeListDef.parseObject(dataObj);
                    if (tradeListDef != null && !TextUtils.isEmpty(tradeListDef.getOrderId())) {
                        // The trade row is typed GROUP and linked to the account's relation id.
                        tradeListDef.setRelationId(accountInfoDef.getRelationId());
                        tradeListDef.setAccountType(AccountInfoDef.AccountType.GROUP.ordinal());
                        TradeListDef.save(tradeListDef);
                    }
                    // 折扣信息
                    // 清空以前的折扣信息，再存新得
                    PreferentialDef.deleteDefs(accountInfoDef.getRelationId(), AccountInfoDef.AccountType.GROUP.ordinal());
                    // Group discounts are rebuilt from this response after the GROUP-typed delete
                    // above.
                    List<PreferentialDef> preferentialDefs =
                            PreferentialDef.parseArray(JsonUtil.getJsonArray(accountObj, "preferentials"));
                    if (preferentialDefs != null && preferentialDefs.size() > 0) {

                        for (PreferentialDef preferentialDef : preferentialDefs) {
                            preferentialDef.setRelationId(accountInfoDef.getRelationId());
                            preferentialDef.setAccountType(AccountInfoDef.AccountType.GROUP.ordinal());
                            PreferentialDef.insertDef(preferentialDef);
                        }
                    }

                    // Posts code, ds and the parsed trade; failure goes through postCodeText
                    // without a payload.
                    WbEvent.postCodeTextPayload(WB_ALI_GROUP_CHARGE, code, ds, tradeListDef);
                } else {
                    WbEvent.postCodeText(WB_ALI_GROUP_CHARGE, code, ds);
                }
            }
        });
    }


    /**
     * 获取机构的账户信息
     * @param UID 用户id
     * @param accountId 账户id
     */
    public static void getOrgAccountInfo(String UID, String accountId) {
        // Org version of getUserAccountInfo: the same flow, with discounts keyed by the ORG
        // ordinal.
        ApiRequests.getOrgAccountInfo(UID, accountId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                Timber.i("getOrgAccountInfoApi: responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                String ds = JsonUtil.getString(responseData, "ds");

                if (200 == code) {
                    JSONObject dataObj = JsonUtil.getJsonObject(responseData, "data");

                    // 存储账户信息
                    AccountInfoDef accountInfoDef = AccountInfoDef.parseObject(dataObj);
                    // The account is stored only if an account id was parsed from "data".
                    if (accountInfoDef != null && !TextUtils.isEmpty(accountInfoDef.getAccountId())) {

                        AccountInfoDef.saveSafelyByWhere(accountInfoDef, AccountInfoDef.getWhereSQL(
                                AccountInfoDef.newContentValues(accountInfoDef.getRelationId(),
                                        accountInfoDef.getAccountType())));
                    }
                    // 清空以前的折扣信息，再存新得
                    PreferentialDef.deleteDefs(accountInfoDef.getRelationId(), AccountInfoDef.AccountType.ORG.ordinal());
                    // Replacement discounts come from data.preferentials and are stamped with the
                    // ORG type.
                    List<PreferentialDef> preferentialDefs =
                            PreferentialDef.parseArray(JsonUtil.getJsonArray(dataObj, "preferentials"));
                    if (preferentialDefs != null && preferentialDefs.size() > 0) {
                        for (PreferentialDef preferentialDef : preferentialDefs) {
                            preferentialDef.setRelationId(accountInfoDef.getRelationId());
                            preferentialDef.setAccountType(AccountInfoDef.AccountType.ORG.ordinal());
                            PreferentialDef.insertDef(preferentialDef);
                        }
                    }

                }

                // Code and ds only; the refreshed account must be read from the store.
                WbEvent.postCodeText(WB_ORG_ACCOUNT_INFO, code, ds);
            }
        });
    }


    /**
     * 获取群钱包账户信息
     * @param UID 用户id
     * @param accountId 账户id
     */
    public static void getGroupAccountInfo(String UID, String accountId) {
        // Group version of the account refresh: discounts are keyed by the GROUP ordinal.
        ApiRequests.getGroupAccountInfo(UID, accountId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                Timber.i("getGroupAccountInfoApi: responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                String ds = JsonUtil.getString(responseData, "ds");

                if (200 == code) {
                    JSONObject dataObj = JsonUtil.getJsonObject(responseData, "data");

                    // 存储账户信息
                    AccountInfoDef accountInfoDef = AccountInfoDef.parseObject(dataObj);
                    // Upserts the group account by relation id and parsed type.
                    if (accountInfoDef != null && !TextUtils.isEmpty(accountInfoDef.getAccountId())) {
                        AccountInfoDef.saveSafelyByWhere(accountInfoDef, AccountInfoDef.getWhereSQL(
                                AccountInfoDef.newContentValues(accountInfoDef.getRelationId(),
                                        accountInfoDef.getAccountType())));
                    }
                    // 清空以前的折扣信息，再存新得
                    PreferentialDef.deleteDefs(accountInfoDef.getRelationId(), AccountInfoDef.AccountType.GROUP.ordinal());
                    // Discounts from data.preferentials are inserted after the GROUP-typed delete.
                    List<PreferentialDef> preferentialDefs =
                            PreferentialDef.parseArray(JsonUtil.getJsonArray(dataObj, "preferentials"));
                    if (preferentialDefs != null && preferentialDefs.size() > 0) {
                        for (PreferentialDef preferentialDef : preferentialDefs) {
                            preferentialDef.setRelationId(accountInfoDef.getRelationId());
                            preferentialDef.setAccountType(AccountInfoDef.AccountType.GROUP.ordinal());
                            PreferentialDef.insertDef(preferentialDef);
                        }
                    }

                }

                // Posts code and ds with no payload.
                WbEvent.postCodeText(WB_GROUP_ACCOUNT_INFO, code, ds);
            }
        });
    }


    /**
     * 获取我的共享支付交易列表
     * @param UID 用户id
     * @param accountId 账户id
     */
    public static void getMySharePaymentTradeList(String UID, String accountId) {

        // Fetches the shared-payment trade list for the account and forwards it without storing
        // anything.
        ApiRequests.getSharePaymentTradeList(UID, accountId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                Timber.i("getMySharePaymentTradeListApi: responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                String ds = JsonUtil.getString(responseData, "ds");

                if (200 == code) {
                    JSONObject dataObj = JsonUtil.getJsonObject(responseData, "data");
                    // The raw "data" object is the payload, so parsing is left to the listener.
                    WbEvent.postCodePayload(WB_MY_SHARE_PAYMENT_TRADE_LIST, code, dataObj);

                } else {
                    // Failure posts the code alone, with no ds.
                    WbEvent.postCode(WB_MY_SHARE_PAYMENT_TRADE_LIST, code);
                }
            }
        });
    }
}
