package com.youth.weibang.api;

import android.content.ContentValues;
import android.text.TextUtils;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.BindAlipayInfoDef;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.def.OrgChatHistoryListDef;
import com.youth.weibang.def.OrgRelationDef;
import com.youth.weibang.def.QRActionDef;
import com.youth.weibang.def.QRCodeDef;
import com.youth.weibang.def.VideoColumnsDef;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.request.ApiRequests;
import com.youth.weibang.util.JsonUtil;
import com.youth.weibang.util.ThreadPoolUtils;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

public class OrgApi {
    /**
     * 关联视频分享媒体
     * @param userId
     * @param videoId
     * @param shareId
     * @param vopen
     */
    public static void connectVideoShareMedia(final String userId, final String videoId, String shareId, boolean vopen) {
        ApiRequests.connectVideoShareMedia(userId, videoId, shareId, vopen, new JsonCallback() {

            @Override
            public void onResponse(final JSONObject responseData) {
                Timber.i("videoConnectShareMediaApi >>> message = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                String codeDs = JsonUtil.getString(responseData, "ds");

                // Only the code and text are posted. The response data is not read.
                WbEvent.postCodeText(WbEvent.ActionType.WB_VIDEO_CONTACT_TICKET_API, code, codeDs);
            }
        });
    }

    /**
     * 获取是否公开视频链接二维码
     * @param userId
     * @param videoId
     * @param vopen
     */
    public static void getVideoQRCodeOpenClose(final String userId, final String videoId, boolean vopen) {
        ApiRequests.getVideoQrCodeOpenClose(userId, videoId, vopen, new JsonCallback() {

            @Override
            public void onResponse(final JSONObject responseData) {
                Timber.i("getVideoQRCodeOpenCloseApi >>> message = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                String codeDs = JsonUtil.getString(responseData, "ds");

                if (200 == code) {
                    JSONObject data = JsonUtil.getJSONObject(responseData, "data");
                    // The server sends the flag as an int. Any nonzero value counts as open, so 1
                    // and 2 both give true.
                    boolean qrcodeOpen = JsonUtil.getInt(data, "qr_code_open_close") != 0;
                    WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_GET_VIDEO_QRCODE_OPEN_API, code,codeDs, qrcodeOpen);
                } else {
                    WbEvent.postCodeText(WbEvent.ActionType.WB_GET_VIDEO_QRCODE_OPEN_API, code, codeDs);
                }

            }
        });
    }

    /**
     * 发送带材料的通知
     * @param p
     */
    public static void sendOrgMoreFileNotice(NoticeParamDef p) {
        ApiRequests.sendOrgMoreFileNotice(p, new JsonCallback() {

            @Override
            public void onResponse(final JSONObject responseData) {
                Timber.i("sendOrgMoreFileNoticeApi: responseData = %s", responseData);

                // All notice sends share one response handler, so each notice type reports in the
                // same way.
                handleSendOrgNotice(responseData);
            }
        });
    }

    /**
     * 获取机构默认的缺省头像ID和URL列表
     *
     * @param orgId 机构ID
     */
    public static void getOrgDefaultAvatars(String orgId) {
        ApiRequests.getOrgDefaultAvatarList(orgId, new JsonCallback() {

            @Override
            public void onResponse(final JSONObject responseData) {
                Timber.i("getOrgDefaultAvatarsApi >>> responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                String codeDs = JsonUtil.getString(responseData, "ds");
                List<ContentValues> cvList = new ArrayList<>();

                // The list starts empty and stays empty on a non-200 code or a missing or empty
                // avatars array. The event always carries a list, never null.
                if (200 == code) {
                    JSONObject data = JsonUtil.getJSONObject(responseData, "data");
                    JSONArray avatarArray = JsonUtil.getJSONArray(data, "avatars");

                    // Each avatar becomes one ContentValues with file_name, o_url and b_url. Three
                    // avatars give a list of three in server order.
                    if (avatarArray != null && avatarArray.length() > 0) {
                        for (int i = 0; i < avatarArray.length(); i++) {
                            JSONObject avatarJson = JsonUtil.getJSONObjectAt(avatarArray, i);

                            String fileName = JsonUtil.getString(avatarJson, "file_name");
                            String oUrl = JsonUtil.getString(avatarJson, "o_url");
                            String bUrl = JsonUtil.getString(avatarJson, "b_url");

                            ContentValues cv = new ContentValues();
                            cv.put("file_name", fileName);
                            cv.put("o_url", oUrl);
                            cv.put("b_url", bUrl);

                            cvList.add(cv);
                        }
                    }
                }

                WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_GET_ORG_DEFAULT_AVATARS_API, code, codeDs, cvList);
            }
        });
    }

    /**
     * 获取通知二维码
     * @param userId
     * @param noticeId
     */
    public static void getNoticeQRCode(final String userId, final String noticeId) {
        ApiRequests.getNoticeQRCode(userId, noticeId, new JsonCallback() {

            @Override
            public void onResponse(final JSONObject responseData) {
                Timber.i("getNoticeQRCodeApi message = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                String codeDs = JsonUtil.getString(responseData, "ds");

                // The payload stays null unless the code is 200, so listeners must check for null
                // before using it.
                QRCodeDef qrCodeDef = null;
                if (200 == code) {
                    JSONObject data = JsonUtil.getJSONObject(responseData, "data");
                    qrCodeDef = QRCodeDef.parse(data);
                }

                WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_GET_NOTICE_QR_CODE_API, code, codeDs, qrCodeDef);
            }
        });
    }


    /**
     * 发送机构图片文件给机构
     * @param imgPath   图片文件路径
     * @param orgId 机构ID
     */
    public static void sendOrgImg(String msgSender, final String orgId, final String imgPath) {
        // The same GUID goes to the local row and to the server request. The failure branch below
        // finds the row again by this GUID, so both must use this one value.
        final String msgGuid = UUID.randomUUID().toString();

        // The message is saved and shown before the network call, so the chat list shows it at
        // once. The caller gets a 200 event right away, even though the upload has not finished.
        final OrgChatHistoryListDef history = OrgChatHistoryListDef.newImgDef(msgSender, orgId, msgGuid, imgPath, getNextChatMsgTime(orgId));
        OrgChatHistoryListDef.save(history);
        WbEvent.postCodePayload(WbEvent.ActionType.WB_SEND_ORG_PIC_API, 200, history);

        // No event is posted on success, because the 200 event was already sent when the message
        // was queued. A second event would be a duplicate.
        ApiRequests.sendOrgImg(msgSender, orgId, imgPath, msgGuid, new JsonCallback() {

            @Override
            public void onResponse(final JSONObject message) {
                Timber.i("sendOrgImgApi >>> message = %s", message);

                // The database update moves to the thread pool so the response callback does not
                // write to storage on its own thread.
                ThreadPoolUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        int code = JsonUtil.getInt(message, "code");
                        String codeDs = JsonUtil.getString(message, "ds");

                        // On success the saved row is left as it was. Only a failed send changes
                        // its state.
                        if (code == 200) {
                            return;
                        }

                        // This marks the stored message with send status 0 under the image message
                        // type. The row is found by its GUID, so the type code must match the one
                        // used when it was saved.
                        OrgChatHistoryListDef.update(history.getMsgGuid(), MessageHub.MessageType.MSG_SEND_ORG_IMG.getCode(), 0);
                        // The in-memory copy is updated too, so listeners holding the object from
                        // the first event see the failed state without reloading.
                        history.setMsgSendSucceed(false);
                        // This second event for the same action carries the server's code and
                        // text, so listeners must handle both the first 200 and a later failure.
                        WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SEND_ORG_PIC_API, code, codeDs, history);
                    }
                });

            }
        });
    }

    /**
     * 打开或关闭视频二维码
     * @param userId
     * @param videoId
     * @param vshareOpen
     */
    public static void setVideoQRCodeOpenClose(final String userId, final String shId, final String videoId, boolean vshareOpen) {
        ApiRequests.setVideoQRCodeOpenClose(userId, shId, videoId, vshareOpen, new JsonCallback() {

            @Override
            public void onResponse(final JSONObject responseData) {
                Timber.i("setVideoQRCodeOpenCloseApi >>> message = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                String codeDs = JsonUtil.getString(responseData, "ds");

                if (200 == code) {
                    JSONObject data = JsonUtil.getJSONObject(responseData, "data");
                    // The returned flag is read back from the server's answer, not from the
                    // requested vshareOpen value. The event reports the state the server stored.
                    boolean qrcodeOpen = JsonUtil.getInt(data, "qr_code_open_close") != 0;
                    WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SET_VIDEO_QRCODE_OPEN_API, code,codeDs, qrcodeOpen);
                } else {
                    WbEvent.postCodeText(WbEvent.ActionType.WB_SET_VIDEO_QRCODE_OPEN_API, code, codeDs);
                }

            }
        });
    }

    /**
     * 设置机构扫码加入是否需要验证
     * @param userId 操作人ID
     * @param orgId 目标机构ID
     * @param vopen true - 开启, false - 关闭
     */
    public static void setScanOrgQRCodeJoinOrgValidateOpenClose(final String userId, final String orgId, boolean vopen) {
        ApiRequests.setScanOrgQRCodeJoinValidateOpenClose(userId, orgId, vopen, new JsonCallback() {

            @Override
            public void onResponse(final JSONObject responseData) {
                Timber.i("setScanOrgQRCodeJoinOrgValidateOpenClose >>> message = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                String codeDs = JsonUtil.getString(responseData, "ds");

                if (200 == code) {
                    JSONObject data = JsonUtil.getJSONObject(responseData, "data");
                    // This uses the same nonzero-means-open rule as the other switches, read from
                    // the join validation field.
                    boolean qrcodeOpen = JsonUtil.getInt(data, "scan_org_qr_code_join_org_validate_open_close") != 0;
                    WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SET_SCAN_ORG_QRCODE_JOIN, code,codeDs, qrcodeOpen);
                } else {
                    WbEvent.postCodeText(WbEvent.ActionType.WB_SET_SCAN_ORG_QRCODE_JOIN, code, codeDs);
                }
            }
        });
    }

    /**
     * 发送视频通知
     * @param p
     */
    public static void sendNoticeVideo(NoticeParamDef p) {
        ApiRequests.sendOrgNoticeBoardVideo(p, new JsonCallback() {

            @Override
            public void onResponse(final JSONObject responseData) {
                Timber.i("sendNoticeVideoApi: responseData = %s", responseData);

                // The response is handled the same way as the other notice sends.
                handleSendOrgNotice(responseData);
            }
        });
    }

    /**
     * 获取机构默认随机头像
     *
     * @param orgId 机构ID
     */
    public static void getOrgDefaultRandomAvatar(String orgId) {
        ApiRequests.getRandomOrgAvatar(orgId, new JsonCallback() {

            @Override
            public void onResponse(final JSONObject responseData) {
                Timber.i("getOrgDefaultRandomAvatarApi >>> responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                String codeDs = JsonUtil.getString(responseData, "ds");

                // The whole response is the payload, not only its data part, so listeners read the
                // avatar fields out of it.
                WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_GET_ORG_RANDOM_AVATAR_API, code, codeDs, responseData);
            }
        });
    }

    /**
     * 获取管理机构信息，并保存用户在机构中的权限
     *
     * @param orgId 目标机构ID
     * @param userId 操作人ID
     */
    public static void getManageOrgInfo(final String orgId, final String userId) {
        ApiRequests.getManageOrgInfo(orgId, userId, new JsonCallback() {

            @Override
            public void onResponse(final JSONObject responseData) {
                Timber.i("getManageOrgInfoApi >>> message = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                String codeDs = JsonUtil.getString(responseData, "ds");

                // No event is posted here. On 200 the user's authority in the org is only saved,
                // with userId given in both user slots.
                if (200 == code) {
                    JSONObject dataObj = JsonUtil.getJSONObject(responseData, "data");
                    String org_user_authority = JsonUtil.getString(dataObj, "org_user_authority");
                    OrgRelationDef orgRelationDef = OrgRelationDef.parseArray(orgId, userId, userId, org_user_authority);
                    OrgRelationDef.save(orgRelationDef);
                }
            }
        });
    }

    /**
     * 发送文字到机构
     *
     * @param msgSender 消息发送者
     * @param orgId     发送目标机构ID
     * @param text      文字内容
     */
    public static void sendOrgText(String msgSender, final String orgId, final String text) {
        Timber.i("sendOrgTextApi >>> text = %s", text);

        // The GUID joins the local history row and the server message. The failure branch finds
        // the row again with it.
        final String msgGuid = UUID.randomUUID().toString();

        // The text is stored and announced as sent (code 200) before the server answers, so it
        // shows at once.
        final OrgChatHistoryListDef history = OrgChatHistoryListDef.newTextDef(msgSender, orgId, msgGuid, text, getNextChatMsgTime(orgId));
        OrgChatHistoryListDef.save(history);
        WbEvent.postCodePayload(WbEvent.ActionType.WB_SEND_TEXT_BY_ORGID, 200, history);

        // Success posts nothing more. Only a non-200 answer leads to a second event for this
        // action.
        ApiRequests.sendOrgText(msgSender, orgId, msgGuid, text, new JsonCallback() {

            @Override
            public void onResponse(final JSONObject message) {
                Timber.i("sendOrgTextApi >>> message = %s", message);

                // The storage write on failure runs on the thread pool, not on the callback's
                // thread.
                ThreadPoolUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        int code = JsonUtil.getInt(message, "code");
                        String codeDs = JsonUtil.getString(message, "ds");
                        if (code == 200) {
                            return;
                        }

                        // The row is found by GUID and the org text type code, then its send
                        // status is set to 0.
                        OrgChatHistoryListDef.update(history.getMsgGuid(), MessageHub.MessageType.MSG_ORG_TEXT.getCode(), 0);
                        // The same object sent in the first event is changed here, so views
                        // holding it can show the failure.
                        history.setMsgSendSucceed(false);
                        WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SEND_TEXT_BY_ORGID, code, codeDs, history);
                    }
                });
            }
        });

    }

    /**
     * 获取视频标签对应的动作
     * @param userId
     * @param videoId
     * @param actionTag
     * @param isFromQRCode
     */
    public static void getVideoTagAction(String userId, String videoId, String actionTag, boolean isFromQRCode){
        ApiRequests.getVideoTagAction(userId, videoId, actionTag, isFromQRCode, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("getVideoTagActionApi >>> message = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                String codeDs = JsonUtil.getString(responseData, "ds");

                if (200 == code) {
                    JSONObject data = JsonUtil.getJSONObject(responseData, "data");
                    QRActionDef qrActionDef = QRActionDef.parseBaseObject(data);
                    WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_GET_VIDEO_TAG_ACTION_API, code,codeDs, qrActionDef);
                } else {
                    // A failure posts an explicit null payload under the same action, so one
                    // listener handles both cases.
                    WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_GET_VIDEO_TAG_ACTION_API, code, codeDs, null);
                }
            }
        });
    }

    /**
     * 设置或关闭机构短信二维码
     */
    public static void setSmsOrgQRCodeOpenClose(final String userId, final String orgId, boolean vopen) {
        ApiRequests.setSmsOrgQRCodeOpenClose(userId, orgId, vopen, new JsonCallback() {

            @Override
            public void onResponse(final JSONObject responseData) {
                Timber.i("setSmsOrgQRCodeOpenCloseApi >>> message = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                String codeDs = JsonUtil.getString(responseData, "ds");

                if (200 == code) {
                    JSONObject data = JsonUtil.getJSONObject(responseData, "data");
                    // The SMS QR switch is read from its own field. Nonzero means open.
                    boolean qrcodeOpen = JsonUtil.getInt(data, "qr_code_sms_open_close") != 0;
                    WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SET_SMS_ORG_QRCODE, code,codeDs, qrcodeOpen);
                } else {
                    WbEvent.postCodeText(WbEvent.ActionType.WB_SET_SMS_ORG_QRCODE, code, codeDs);
                }

            }
        });
    }

    /**
     * 发送投票通知
     * @param p
     */
    public static void sendNoticeVote(NoticeParamDef p) {
        ApiRequests.sendOrgNoticeBoardVote(p, new JsonCallback() {

            @Override
            public void onResponse(final JSONObject responseData) {
                Timber.i("sendNoticeVoteApi: responseData = %s", responseData);

                // Vote notices also use the shared notice response handler.
                handleSendOrgNotice(responseData);
            }
        });
    }

    /**
     * 获取视频栏目
     * @param userId
     */
    public static void getVideoChannels(String userId) {
        ApiRequests.getVideoChannels(userId, new JsonCallback() {

            @Override
            public void onResponse(final JSONObject responseData) {
                Timber.i("getVideoChannelsApi >>> message = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                String codeDs = JsonUtil.getString(responseData, "ds");

                // The channel list is null unless the code is 200.
                List<VideoColumnsDef> videoColumnsDefs = null;
                if(code == 200){
                    JSONObject data = JsonUtil.getJSONObject(responseData, "data");
                    JSONArray videoColumnsArray = JsonUtil.getJSONArray(data, "video_channels");
                    videoColumnsDefs = VideoColumnsDef.parseArray(videoColumnsArray);
                }

                WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_GET_VIDEO_CHANNELS_API, code, codeDs, videoColumnsDefs);
            }
        });
    }

    /**
     * 查询机构的公共支付宝账号
     * @param userID
     * @param orgID
     */
    public static void getOrgAlipayAccount(final String userID, final String orgID) {
        ApiRequests.getOrgAlipayAccount(userID, orgID, new JsonCallback() {
            @Override
            public void onResponse(final JSONObject responseData) {
                Timber.i("getOrgAlipayAccountApi >>> message = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                String codeDs = JsonUtil.getString(responseData, "ds");

                // An event is posted only on code 200.
                if (200 == code) {
                    JSONObject data = JsonUtil.getJSONObject(responseData, "data");
                    BindAlipayInfoDef alipayInfoDef = BindAlipayInfoDef.parseJson(data);
                    WbEvent.postCodeTextPayload(WbEvent.ActionType.GET_ORG_ALIPAY_ACCOUNT, code, codeDs,alipayInfoDef);
                }

            }
        });
    }

    /**
     * 获取报名详情
     * @param userId
     * @param orgId
     * @param noticeId
     */
    public static void getSignupDetail(String userId, String orgId, String noticeId) {

        // Code 1 is a local result that means missing arguments; no request is made. Only userId
        // and orgId are checked here, so noticeId may be empty.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(orgId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_GET_SIGNUP_DETAIL_API, 1);
            Timber.i("getSignupDetailApi return.");
            return;
        }

        ApiRequests.getSignupDetail(userId, orgId, noticeId, new JsonCallback() {
            @Override
            public void onResponse(final JSONObject responseData) {
                Timber.i("getSignupDetailApi >>> responseData = %s", responseData);

                // The client command id from the response is passed on with the data. Saving can
                // then tell which request the data answers.
                String clientCmdId = JsonUtil.getString(responseData, "client_cmd_id");
                int code = JsonUtil.getInt(responseData, "code");

                if (200 == code) {

                    JSONObject data = JsonUtil.getJSONObject(responseData, "data");

                    // Signup data is saved only on 200. The event carries only the code, so
                    // listeners must read the saved data themselves.
                    saveSignup(data, clientCmdId);
                }

                WbEvent.postCode(WbEvent.ActionType.WB_GET_SIGNUP_DETAIL_API, code);
            }
        });

    }

    /**
     * 发送成绩通知
     * @param p
     */
    public static void sendNoticeScore(NoticeParamDef p) {
        ApiRequests.sendOrgNoticeBoardScore(p, new JsonCallback() {

            @Override
            public void onResponse(final JSONObject responseData) {
                Timber.i("sendNoticeScoreApi: responseData = %s", responseData);

                // Score notices use the shared notice response handler.
                handleSendOrgNotice(responseData);
            }
        });
    }

    /**
     * 根据个人账号获取本系统的可以进行管理机构的集合
     * @param userId
     */
    public static void getSysAdministrationCollectionByPerson(final String userId){
        ApiRequests.getSysAdministrationByPersonV2(userId, new JsonCallback() {
            @Override
            public void onResponse(final JSONObject responseData) {
                Timber.i("getSysAdministrationCollectionbyPersion >>> responseData = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                String codeDs = JsonUtil.getString(responseData, "ds");

                // Only a 200 answer posts an event, and the raw data object is its payload.
                if (200 == code) {
                    JSONObject data = JsonUtil.getJSONObject(responseData, "data");
                    WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_GET_SYS_ADMINISTRATION_COLLECTION_BY_ORG, code, codeDs, data);
                }
            }
        });
    }

    /**
     * 解除绑定机构的支付宝账号
     * @param userID
     * @param orgID
     */
    public static void unBindOrgAlipayAccount(String userID, final String orgID) {
        ApiRequests.unBindOrgAlipayAccount(userID, orgID, new JsonCallback() {
            @Override
            public void onResponse(final JSONObject responseData) {
                Timber.i("unBindOrgAlipayAccountApi >>> message = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                String codeDs = JsonUtil.getString(responseData, "ds");

                if (200 == code) {
                    JSONObject data = JsonUtil.getJSONObject(responseData, "data");
                    BindAlipayInfoDef alipayInfoDef = BindAlipayInfoDef.parseJson(data);
                    WbEvent.postCodeTextPayload(WbEvent.ActionType.UNBIND_ORG_ALIPAY_ACCOUNT, code, codeDs,alipayInfoDef);
                } else {
                    WbEvent.postCodeText(WbEvent.ActionType.UNBIND_ORG_ALIPAY_ACCOUNT, code, codeDs);
                }

            }
        });
    }

    /**
     * 发送报名复核手机短信
     * @param userId
     * @param orgId
     * @param noticeId
     */
    public static void sendSignupReconfirmSms(String userId, String orgId, String noticeId) {
        // All three ids are needed. If any is empty, code 1 is posted and nothing is sent.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(noticeId) || TextUtils.isEmpty(orgId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_SEND_SIGNUP_RECONFIRM_SMS_API, 1);
            Timber.i("sendSignupReconfirmSmsApi return.");
            return;
        }

        ApiRequests.sendSignupReconfirmSms(userId, orgId, noticeId, new JsonCallback() {
            @Override
            public void onResponse(final JSONObject responseData) {
                Timber.i("sendSignupReconfirmSmsApi >>> responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                WbEvent.postCode(WbEvent.ActionType.WB_SEND_SIGNUP_RECONFIRM_SMS_API, code);
            }
        });

    }

    /**
     * 发送报名通知
     * @param p
     */
    public static void sendNoticeSignup(NoticeParamDef p) {
        ApiRequests.sendOrgNoticeBoardSignup(p, new JsonCallback() {

            @Override
            public void onResponse(final JSONObject responseData) {
                Timber.i("sendNoticeSignupApi: responseData = %s", responseData);

                // Signup notices use the shared notice response handler.
                handleSendOrgNotice(responseData);
            }
        });
    }

    /**
     * 获取报名通知中已报名用户和未报名用户id列表
     * @param userId
     * @param noticeId
     */
    public static void getNoticeSignupUsers(String userId, String noticeId) {
        // Code 1 reports an empty user or notice id without a request.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(noticeId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_GET_NOTICE_SIGNUP_USERS_API, 1);
            Timber.i("getNoticeSignupUsersApi return.");
            return;
        }

        ApiRequests.getOrgNoticeSignupUsers(userId, noticeId, new JsonCallback() {
            @Override
            public void onResponse(final JSONObject responseData) {
                Timber.i("getNoticeSignupUsersApi >>> responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");

                if (200 == code) {
                    JSONArray data = JsonUtil.getJSONArray(responseData, "data");

                    // The id array is sent as its JSON text, not as a JSONArray.
                    WbEvent.postCodePayload(WbEvent.ActionType.WB_GET_NOTICE_SIGNUP_USERS_API, code, data.toString());
                } else {
                    WbEvent.postCode(WbEvent.ActionType.WB_GET_NOTICE_SIGNUP_USERS_API, code);
                }

            }
        });

    }

    /**
     * 申请加入机构
     * @param userId
     * @param orgId
     * @param remark
     */
    public static void applyJoinOrg(final String userId, final String orgId, String remark) {
        ApiRequests.applyJoinOrg(userId, orgId, remark, new JsonCallback() {

            @Override
            public void onResponse(final JSONObject responseData) {
                Timber.i("applyJoinOrgApi >>> message = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                String codeDs = JsonUtil.getString(responseData, "ds");

                // The data object is posted whatever the code is, so it may be null or hold error
                // details when the join is refused.
                JSONObject data = JsonUtil.getJSONObject(responseData, "data");
                WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_APPLY_JOIN_ORG_API, code, codeDs, data);

            }
        });
    }

    /**
     * 获取刚刚报名和刚刚签到的用户列表
     * @param userID
     * @param orgID
     */
    public static void getSignUpAndInUsers(final String userID, String orgID){
        ApiRequests.getSignUpAndInUsers(userID, orgID, new JsonCallback() {
            @Override
            public void onResponse(final JSONObject responseData) {
                Timber.i("getSignupAndInUsersApi >>> message = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                String codeDs = JsonUtil.getString(responseData, "ds");

                if (200 == code) {
                    JSONObject data = JsonUtil.getJSONObject(responseData, "data");
                    // On 200 the raw data object is passed on, and listeners parse the two user
                    // lists from it.
                    WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_GET_SIGNUP_AND_IN_USERS_API, code, codeDs, data);
                } else {
                    WbEvent.postCodeText(WbEvent.ActionType.WB_GET_SIGNUP_AND_IN_USERS_API, code, codeDs);
                }
            }
        });
    }


}
