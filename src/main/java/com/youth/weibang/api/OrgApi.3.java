package com.youth.weibang.api;

import android.content.ContentValues;
import android.text.TextUtils;
import android.util.Base64;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.FileCacheIdDef;
import com.youth.weibang.def.OrgChatHistoryListDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.QRCodeDef;
import com.youth.weibang.def.SchemeCardDef;
import com.youth.weibang.def.SimpleUserInfoDef;
import com.youth.weibang.def.TradeListDef;
import com.youth.weibang.def.WalletInvoiceDef;
import com.youth.weibang.request.ApiRequests;
import com.youth.weibang.pomelo.ConnectionCallback;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.util.FileUtil;
import com.youth.weibang.util.FileUtils;
import com.youth.weibang.util.JsonUtil;
import com.youth.weibang.util.ThreadPoolUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

public class OrgApi {

    /**
     * 生成视频二维码API
     */
    public static void genVideoQRCode(String uid, String orgId, String videoId, long clientTime, boolean isNeedInfo) {
        ApiRequests.requestVideoQrCode(uid, orgId, videoId, clientTime, isNeedInfo, new JsonCallback() {
            @Override
            public void onResult(JSONObject message) {
                Timber.i("genVideoQRCodeApi message = %s", message);
                int code = JsonUtil.getInt(message, "code");
                String ds = JsonUtil.getString(message, "ds");

                QRCodeDef retData=null;
                // retData stays null for any code other than 200, and the event is posted in both
                // cases.
                if (200 == code) {
                    JSONObject data = JsonUtil.getJsonObject(message, "data");
                    retData = QRCodeDef.parse(data);
                }
                WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_GEN_VIDEO_QR_CODE_API, code, ds, retData);
            }
        });
    }


    /**
     * 响应服务通知的分享，发送至通知的组织中
     */
    public static void sendOrgStandardShare(String orgId, String uid,String oid, SchemeCardDef schemeCardDef) {
        ApiRequests.sendOrgStandardShare(orgId, uid, oid, schemeCardDef, new JsonCallback() {
            @Override
            public void onResult(final JSONObject responseData) {
                Timber.i("sendOrgStandardShareApi >>> responseData = %s", responseData);
                ThreadPoolUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        int code = JsonUtil.getInt(responseData, "code");
                        String dsStr = JsonUtil.getString(responseData, "ds");

                        // Success posts no event; only a failure code reaches listeners, carrying
                        // the server's ds text.
                        if (200 == code) {

                            return;
                        } else {
                            WbEvent.postCodeText(WbEvent.ActionType.WB_SEND_ORG_SHARE_CARD_API, code, dsStr);
                        }
                    }
                });
            }
        });
    }

    /**
     * 发送组织媒体分享
     */

    public static void sendOrgShareMedia(String orgId, String uid,String oid, SimpleUserInfoDef userInfoDef) {
        // The user info is not sent with the request; it is only returned in the failure event so
        // the caller knows which share failed.
        ApiRequests.sendOrgShareMedia(orgId, uid, oid, "", new JsonCallback() {
            @Override
            public void onResult(final JSONObject responseData) {
                Timber.i("sendOrgShareMediaApi >>> responseData = %s", responseData);
                ThreadPoolUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        int code = JsonUtil.getInt(responseData, "code");
                        String dsStr = JsonUtil.getString(responseData, "ds");

                        if (200 == code) {

                            return;
                        } else {
                            WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SEND_ORG_SHARE_MEDIA_API, code, dsStr, userInfoDef);
                        }
                    }
                });
            }
        });
    }


    /*
     * 导出服务通知报名用户到Excel
     */
    public static void exportOrgNoticeSignupUsersToExcelApi(String orgId, String uid, String pid, ConnectionCallback connectionCallback) {
        ApiRequests.exportOrgNoticeSignupUsersToExcel(orgId, uid, pid, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("exportOrgNoticeSignupUsersToExcelApi >>> responseData = %s", responseData);
                int iCode = JsonUtil.getInt(responseData, "code");

                if (200 == iCode) {
                    JSONObject jsonObject = JsonUtil.getJsonObject(responseData, "data");
                    String file_name = JsonUtil.getString(jsonObject, "file_name");
                    String buffer = JsonUtil.getString(jsonObject, "signup_users_excel");

                    ContentValues contentValues = new ContentValues();
                    contentValues.put("file_name", file_name);
                    contentValues.put("buffer", buffer);

                    // The Excel content is passed on as the string from "signup_users_excel"
                    // without decoding here, together with its file name.
                    WbEvent.postCodePayload(WbEvent.ActionType.WB_EXPORT_NOTICE_SIGNUP_USERS_TO_EXCEL_API, iCode,contentValues);
                    return;
                }
                WbEvent.postCode(WbEvent.ActionType.WB_EXPORT_NOTICE_SIGNUP_USERS_TO_EXCEL_API, iCode);
            }

        }, connectionCallback);
    }

    /**
     * 解除组织关系短信验证
     */
    public static void removeOrgRelationshipSmsValidate(String uid, String orgId, String relId, String validateCode) {
        ApiRequests.removeLowerOrganizationsRelationship(uid, orgId, relId, validateCode, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("removeOrgRelationshipSmsValidateApi >>> message = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                String dsStr = JsonUtil.getString(responseData, "ds");

                if (200 == code) {

                    // Success posts text only, failure adds an empty-string payload; listeners can
                    // tell the two apart by the payload as well as by the code.
                    WbEvent.postCodeText(WbEvent.ActionType.WB_REMOVE_ORG_RELATIONSHIP_SMS_VALIDATEAPI, code, dsStr);

                } else {
                    WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_REMOVE_ORG_RELATIONSHIP_SMS_VALIDATEAPI, code, dsStr, "");
                }


            }
        });
    }

    /**
     * 关闭或开启服务通知二维码
     */
    public static void setNoticeQRCodeOpenClose(String flag, String oid, String uid, String pid, int qrCodeOpenClose, int status) {
        ApiRequests.setNoticeQrCodeOpenClose(oid, uid, pid, qrCodeOpenClose, status, new JsonCallback() {
            @Override
            public void onResult(JSONObject message) {
                Timber.i("setNoticeQRCodeOpenCloseApi message = %s", message);
                int code = JsonUtil.getInt(message, "code");
                String dsStr = JsonUtil.getString(message, "ds");

                if (200 == code) {
                    JSONObject data = JsonUtil.getJsonObject(message, "data");
                    int int_ret = JsonUtil.getInt(data, "qr_code_open_close");
                    // On success the payload is the server's resulting open/close value as an int;
                    // on failure it is the ds string, so listeners must check code before casting.
                    // flag is passed back unchanged so the caller can match the reply to its
                    // request.
                    WbEvent.postCodeParamPayload(WbEvent.ActionType.WB_SET_NOTICE_QR_CODE_OPEN_CLOSE_API, code, flag, int_ret);
                    return;
                }
                WbEvent.postCodeParamPayload(WbEvent.ActionType.WB_SET_NOTICE_QR_CODE_OPEN_CLOSE_API, code, flag, dsStr);
            }
        });
    }

    /**
     * 从聊天室发送组织文件
     */
    public static void sendOrgFile(String uid, String orgId, String localFilePath, String extension,
                                   long fileSize, String remarkOne, String remarkTwo, ConnectionCallback callback) {
        Timber.i("sendOrgFileApi >>> filePath = %s", localFilePath);

        if (TextUtils.isEmpty(localFilePath)) return;

        // This random id is both the local record's msgId and the msgId sent to the server, which
        // ties the server reply back to the row saved here.
        final String msgId = UUID.randomUUID().toString();
        String fileName = FileUtil.getFileName(localFilePath);

        // --------- 先本地处理 -------------
        final OrgChatHistoryListDef defF = OrgChatHistoryListDef.newFileDef(uid, orgId, msgId, localFilePath, fileName, fileSize, remarkOne, remarkTwo, getNextChatMsgTime(orgId));
        // The message is saved and posted with code 200 before any network call, so the chat shows
        // it at once; a later failure marks the same record as not sent instead of adding a new
        // one.
        OrgChatHistoryListDef.save(defF);
        WbEvent.postCodePayload(WbEvent.ActionType.WB_SEND_FILE_ORGID, 200, defF);

        // ---------- 在后台执行发送请求 -----------
        long curTimestamp = System.currentTimeMillis();
        // The same timestamp is passed for both time arguments.
        ApiRequests.sendFileByOrgId(uid, orgId, extension, fileName, fileSize, remarkOne, remarkTwo,
                curTimestamp, curTimestamp, msgId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                Timber.i("sendOrgFileApi >>> message = %s", responseData);

                // The response is handled on a pool thread, so the database writes and event posts
                // run off the caller's thread.
                ThreadPoolUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        int code = JsonUtil.getInt(responseData, "code");
                        String dsStr = JsonUtil.getString(responseData, "ds");

                        if (code == 200) {
                            // ---------- 成功处理 -----------
                            OrgChatHistoryListDef defRet = OrgChatHistoryListDef.parseObject(JsonUtil.getJsonObject(responseData, "data"));
                            // A success reply with no parsable data or an empty msgId ends here,
                            // and no file cache row is written for it.
                            if (defRet == null || TextUtils.isEmpty(defRet.getMsgId())) return;

                            // 缓存文件和URL到本地数据库中
                            FileCacheIdDef fileCache = FileCacheIdDef.newDefWithUrl(defRet.getHttpFileUrl(), defF.getLocalFilePath());
                            FileCacheIdDef.saveDB(fileCache);

                        } else {
                            // ---------- 失败处理 -----------
                            OrgChatHistoryListDef.update(defF.getMsgGuid(), MessageHub.MessageType.MSG_ORG_FILE.getCode(), 0);
                            defF.setMsgSendSucceed(false);
                            WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SEND_FILE_ORGID, code, dsStr, defF);
                        }

                    }
                });

            }
        }, callback);
    }

    /**
     * 发送名片
     */
    public static void sendOrgCard(String orgId, String uid,String oid, String tarUid, SimpleUserInfoDef userInfoDef) {

        ApiRequests.sendOrgCard(orgId, uid, oid, tarUid, "", new JsonCallback() {
            @Override
            public void onResult(final JSONObject responseData) {
                Timber.i("sendOrgCardApi >>> responseData = %s", responseData);
                ThreadPoolUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        int code = JsonUtil.getInt(responseData, "code");
                        String dsStr = JsonUtil.getString(responseData, "ds");

                        if (200 == code) {

                            return;
                        } else {
                            // As with media sharing, userInfoDef travels only in the failure
                            // event, and success stays silent.
                            WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SEND_ORG_CARD_API, code, dsStr, userInfoDef);
                        }
                    }
                });
            }
        });
    }

    /**
     * 发送组织视频
     */
    public static void sendOrgVideo(String uid, String orgId, String videoUrl, String videoPicUrl, String videoTitle) {
        Timber.i("sendOrgVideoApi >>> videoUrl = %s", videoUrl);
        final String msgId = UUID.randomUUID().toString();

        // ---------- 先本地处理 -----------
        final OrgChatHistoryListDef defV = OrgChatHistoryListDef.newVideoDef(uid, orgId, msgId, videoUrl, videoPicUrl, videoTitle, getNextChatMsgTime(orgId));
        OrgChatHistoryListDef.save(defV);
        WbEvent.postCodePayload(WbEvent.ActionType.WB_SEND_VIDEO_BY_ORGID, 200, defV);

        // ---------- 在后台执行发送请求 -----------
        long curTimestamp = System.currentTimeMillis();
        // Videos are sent by URL only; the empty string, 0L and 0 fill the arguments the call
        // takes for file content.
        ApiRequests.sendVideoByOrgId(uid, orgId, videoUrl, "", 0L, 0, curTimestamp, curTimestamp,
                videoPicUrl, videoTitle, msgId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                Timber.i("sendOrgVideoApi >>> message = %s", responseData);

                ThreadPoolUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        int code = JsonUtil.getInt(responseData, "code");
                        String dsStr = JsonUtil.getString(responseData, "ds");

                        if (code == 200) {
                            // ---------- 成功处理 -----------
                        } else {
                            // ---------- 失败处理 -----------
                            OrgChatHistoryListDef.update(defV.getMsgGuid(), MessageHub.MessageType.MSG_ORG_VIDEO.getCode(), 0);
                            defV.setMsgSendSucceed(false);
                            WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SEND_VIDEO_BY_ORGID, code, dsStr, defV);
                        }

                    }
                });

            }
        });
    }

    /**
     * 发送组织语音
     */
    public static void sendOrgVoice(String uid, String orgId, String filePath, String remarkOne, String remarkTwo, int length) {
        Timber.i("sendOrgVoiceApi >>> filePath = %s", filePath);

        if (TextUtils.isEmpty(filePath)) return;

        final String msgId = UUID.randomUUID().toString();
        final OrgChatHistoryListDef defA = OrgChatHistoryListDef.newVoiceDef(uid, orgId, msgId, filePath, FileUtils.getFileNameOfPath(filePath),
                remarkOne, remarkTwo, length, getNextChatMsgTime(orgId));
        // ---------- 先本地处理 -----------
        OrgChatHistoryListDef.save(defA);
        WbEvent.postCodePayload(WbEvent.ActionType.WB_SEND_SOUND_BY_ORGID, 200, defA);

        // ---------- 在后台执行发送请求 -----------
        String fileSound="";
        int soundFileSize=0;
        FileInputStream fi=null;
        File f = new File(filePath);
        try
        {
            //进行转码
            fi = new FileInputStream(f);
            // The buffer is sized from the file length cast to int, so the whole voice file is
            // read in one call; soundFileSize is the byte count that read actually returned, which
            // can be less than the buffer length.
            byte[] buffer=new byte[(int) f.length()];
            soundFileSize = fi.read(buffer);
            fileSound= Base64.encodeToString(buffer, Base64.DEFAULT);
            // close runs only when reading succeeds; when the read throws, the stream opened above
            // is left to the catch block without being closed.
            fi.close();
        }
        catch (Exception e)
        {
            // If the file cannot be opened or read, fileSound stays empty and soundFileSize stays
            // 0, and the request below is still sent with those values.
            ThrowableExtension.printStackTrace(e);
        }

        String fileName = FileUtil.getFileName(filePath);
        long curTimestamp = System.currentTimeMillis();
        ApiRequests.sendSoundByOrgId(uid, orgId, fileSound, fileName, soundFileSize, length, curTimestamp, curTimestamp,
                remarkOne, remarkTwo, msgId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                Timber.i("sendOrgVoiceApi >>> message = %s", responseData);

                ThreadPoolUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        int code = JsonUtil.getInt(responseData, "code");
                        String dsStr = JsonUtil.getString(responseData, "ds");

                        if (code == 200) {
                            // ---------- 成功处理 -----------

                        } else {
                            // ---------- 失败处理 -----------
                            OrgChatHistoryListDef.update(defA.getMsgGuid(), MessageHub.MessageType.MSG_ORG_AUDIO.getCode(), 0);
                            defA.setMsgSendSucceed(false);
                            WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SEND_SOUND_BY_ORGID, code, dsStr, defA);
                        }

                    }
                });

            }
        });
    }

    /**
     * 上传组织所有服务点位置
     */
    public static void uploadOrgAllServicePointsPos(String orgId, String uid,String cardType, String districtId, String address, long userGuid, double latitude, double longitude) {
        ApiRequests.uploadOrgAllServicePointsPos(orgId, uid, cardType, districtId, address, userGuid, latitude, longitude, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("uploadOrgAllServicePointsPosApi >>> responseData = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");

                // Both branches post the same event with the server code; there is no difference
                // between success and failure here.
                if (200 == code) {

                    WbEvent.postCode(WbEvent.ActionType.WB_UPLOAD_ORG_ALL_SERVICE_POINTS_POS_API, code);

                } else {
                    WbEvent.postCode(WbEvent.ActionType.WB_UPLOAD_ORG_ALL_SERVICE_POINTS_POS_API, code);
                }
            }
        });
    }

    /**
     * 发送组织图片消息
     */
    public static void sendOrgPic(String uid, String orgId, String filePath, String remarkOne, String remarkTwo, long fileSize, String fileName, String bufferStr) {
        // bufferStr.length() is called before the empty-path check, so a null bufferStr throws
        // even when filePath is empty.
        Timber.i("sendActionPicApi >>> filePath = %s, fileSize = %s, fileName = %s, data64.size = %s", filePath, fileSize, fileName, bufferStr.length());

        if (TextUtils.isEmpty(filePath)) return;

        String msgId = UUID.randomUUID().toString();
        final OrgChatHistoryListDef defP = OrgChatHistoryListDef.newPicDef(uid, orgId, msgId, filePath, remarkOne, remarkTwo, getNextChatMsgTime(orgId));

        // ---------- 先本地处理 -----------
        OrgChatHistoryListDef.save(defP);
        WbEvent.postCodePayload(WbEvent.ActionType.WB_SEND_PIC_BY_ORGID, 200, defP);

        // ---------- 在后台执行发送请求 -----------
        final long curTimestamp = System.currentTimeMillis();

        // The image is sent as the caller's already encoded bufferStr; the file at filePath is
        // used only for the local record.
        ApiRequests.sendPicByOrgId(uid, orgId, bufferStr, fileName, fileSize, remarkOne, remarkTwo, curTimestamp, curTimestamp, msgId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                Timber.i("sendOrgPicApi >>> message = %s", responseData);

                ThreadPoolUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        int code = JsonUtil.getInt(responseData, "code");
                        String dsStr = JsonUtil.getString(responseData, "ds");

                        if (code == 200) {
                            // ---------- 成功处理 -----------

                        } else {
                            // ---------- 失败处理 -----------
                            OrgChatHistoryListDef.update(defP.getMsgGuid(), MessageHub.MessageType.MSG_ORG_PICTURE.getCode(), 0);
                            defP.setMsgSendSucceed(false);
                            WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SEND_PIC_BY_ORGID, code, dsStr, defP);
                        }

                    }
                });

            }
        });
    }

    /**
     * 请求视频直播打赏扣费信息
     */
    public static void getGiveGlowerByVideoLiveDeductInfo(String orgId, String uid, String videoId, String liveId, String channelId, String payUid, int flowerCount, boolean isFreePassword,
                                                          int tolalTimes, String remarkOne, String remarkTwo, boolean isNeedTotalCost) {

        // A missing org or video id, or tolalTimes of 0 or less, is answered locally with code 1
        // and no request is made.
        if (TextUtils.isEmpty(orgId) || TextUtils.isEmpty(videoId) || tolalTimes <= 0) {
            WbEvent.postCode(WbEvent.ActionType.WB_GET_GIVE_GLOWER_BY_VIDEO_LIVE_DEDUCT_INFO_API, 1);
            Timber.i("getGiveGlowerByVideoLiveDeductInfoApi return.");
            return;
        }

        ApiRequests.getGiveGlowerByVideoLiveDeductInfo(orgId, uid, videoId, liveId, channelId, payUid, flowerCount, isFreePassword,
                tolalTimes, remarkOne, remarkTwo, isNeedTotalCost, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getGiveGlowerByVideoLiveDeductInfoApi >>> responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                // The whole response is passed on as a JSON string for the listener to parse.
                WbEvent.postCodePayload(WbEvent.ActionType.WB_GET_GIVE_GLOWER_BY_VIDEO_LIVE_DEDUCT_INFO_API, code, responseData.toString());

            }
        });

    }

    public static void uploadOrgPos(String uid, String orgId, String provinceId, String cityId, String cityName, String address, String directId, double latitude, double longitude) {

        ApiRequests.uploadOrgPos(uid, orgId, provinceId, cityId, cityName, address, directId, latitude, longitude, new JsonCallback() {
            @Override
            public void onResult(JSONObject message) {
                Timber.i("uploadOrgPosApi >>> responseData = %s", message);
                int code = JsonUtil.getInt(message, "code");

                ContentValues values = new ContentValues();
                // values is filled only on success, so the failure event carries an empty
                // ContentValues, and the local org row is updated only after the server accepts
                // the position.
                if (200 == code) {
                    values.put("cityId", cityId);
                    values.put("cityName", cityName);
                    values.put("address", address);
                    values.put("latitude", latitude);
                    values.put("longitude", longitude);

                    OrgListDef.updateContentValues(orgId,values);
                }

                WbEvent.postCodePayload(WbEvent.ActionType.WB_UPLOAD_ORG_POS_API, code, values);
            }

        });
    }


    /**
     * 上报发送文本类型服务通知简写
     *
     * @param orgId       组织id
     * @param uid         访问者uid
     * @param pid         服务通知uid
     * @param title       标题
     * @param content     内容
     * @param coverUrl    封面url
     * @param secondTitle 二级标题
     * @param extra       发布通知动态额外字段
     */
    public static void sendNoticeTextShorthand(String orgId, String uid, String pid, String title,
                                               String content, String coverUrl, String secondTitle,
                                               String extra, int isEveryone) {
        // Without an org id or notice id no request is made, and code 1 reports the rejection.
        if (TextUtils.isEmpty(orgId) || TextUtils.isEmpty(pid)) {
            WbEvent.postCode(WbEvent.ActionType.WB_SEND_NOTICE_TEXT_SHORTHAND_API, 1);
            Timber.i("sendNoticeTextShorthandApi return.");
            return;
        }

        ApiRequests.sendNoticeTextShorthand(orgId, uid, pid, title, content, coverUrl, secondTitle, extra, isEveryone, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                Timber.i("sendNoticeTextShorthandApi >>> responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                WbEvent.postCode(WbEvent.ActionType.WB_SEND_NOTICE_TEXT_SHORTHAND_API, code);

            }
        });

    }

    /**
     * 上报发送图文类型服务通知简写
     *
     * @param orgId       组织id
     * @param uid         访问者id
     * @param pid         服务通知uid
     * @param title       标题
     * @param content     内容
     * @param coverUrl    封面url
     * @param picUrlStr   图片列表
     * @param secondTitle 二级标题
     * @param jsonStr     自定义button内容
     * @param extra       发布通知额外字段
     */
    public static void sendNoticePicShorthand(String orgId, String uid, String pid, String title,
                                              String content, String coverUrl, String picUrlStr, String secondTitle,
                                              String jsonStr, String extra, int isEveryone) {
        // Same guard as the text shorthand: code 1 is posted locally and nothing is sent.
        if (TextUtils.isEmpty(orgId) || TextUtils.isEmpty(pid)) {
            WbEvent.postCode(WbEvent.ActionType.WB_SEND_NOTICE_PIC_SHORTHAND_API, 1);
            Timber.i("sendNoticePicShorthandApi return.");
            return;
        }

        ApiRequests.publishOrgNoticePicShorthand(orgId, uid, pid, title, content, coverUrl, picUrlStr, secondTitle, jsonStr, extra, isEveryone, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                Timber.i("sendNoticePicShorthandApi >>> responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                WbEvent.postCode(WbEvent.ActionType.WB_SEND_NOTICE_PIC_SHORTHAND_API, code);

            }
        });
    }

    //企业钱包api

    public static void applyInvoiceByOrgWallet(String uid, String orgId, String invoiceTitle, String invoiceTitleType, String invoiceTerminalCode, String regAddr, String regPhone, String regBank, String regBankCard, String invoiceStatus, List<String> orderIds) {
        ApiRequests.applyInvoice(uid, orgId, invoiceTitle, invoiceTitleType, invoiceTerminalCode, regAddr, regPhone, regBank, regBankCard, invoiceStatus, orderIds, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("applyInvoiceByOrgWalletApi >>> responseData = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                Object retObj = null;
                if (200 == code) {
                    JSONObject data = JsonUtil.getJsonObject(responseData, "data");

                    JSONObject orderObj = JsonUtil.getJsonObject(data, "order_detail");
                    JSONArray record = JsonUtil.getJsonArray(orderObj, "order_list");

                    TradeListDef commodityDef = null;

                    // If parsing fails, an empty TradeListDef is used instead, so retObj is never
                    // null on success.
                    commodityDef = TradeListDef.parseObject(data);
                    if (commodityDef == null) {
                        commodityDef = new TradeListDef();
                    }
                    retObj = commodityDef;

                    // The invoice is keyed by the order id parsed above, and each listed trade is
                    // then stored under this invoice's id.
                    WalletInvoiceDef walletInvoiceDef = WalletInvoiceDef.parseObject(orderObj, commodityDef.getOrderId());
                    WalletInvoiceDef.saveSafelyByWhere(walletInvoiceDef);

                    List<TradeListDef> tradeListDefs = TradeListDef.parseArray(record, walletInvoiceDef.getInvoiceId());
                    // A missing or empty order_list saves no trade rows, but the invoice row is
                    // still saved.
                    if (tradeListDefs != null && tradeListDefs.size() > 0) {
                        for (TradeListDef tradeListDef : tradeListDefs) {
                            TradeListDef.saveSafelyByWhere(tradeListDef);
                        }
                    }

                } else {
                    // On failure the payload is the ds text, not a TradeListDef.
                    retObj = JsonUtil.getString(responseData, "ds");
                }
                WbEvent.postCodePayload(WbEvent.ActionType.WB_APPLY_INVOICE_BY_ORG_WALLET_API, code, retObj);
            }
        });
    }
}
