/*
 * Groups login-time helpers built on AppPreferences: loading and checking the server SSL
 * certificate, choosing the login theme, keeping comma-joined lists of hidden conversation uids
 * and liked tag ids, checking hosts against a whitelist, and rewriting the saved login-user list.
 * The certificate and host checks share one switch: when the stored certificate sync tag passes
 * the compareToIgnoreCase test, data synced into preferences is used, and otherwise bundled assets
 * or resources are. Theme styles are stored as text names and mapped through an integer type code,
 * so saveThemeStyle, setLoginThemeStyle, getLoginThemeStyle and getDefaultAppThemeStyle must all
 * keep the same table.
 */
package com.youth.weibang.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.R;
import com.youth.weibang.api.SyncManager;
import com.youth.weibang.common.AppPreferences;
import com.youth.weibang.common.EventNotifier;
import com.youth.weibang.def.UserConfigDef;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Comments:登录相关的实用类
 */
public final class LoginHelper {

    /**
     * 获取证书文件IO流
     * @param context
     * @return
     */
    public static InputStream getCertInputStream(Context context) {

        // The sync tag gates the first attempt: only when it passes the comparison below are the
        // stored certificate and its two hashes tried.
        String syncTag = AppPreferences.getServerSslCertificateAes256SyncTag(context);
        Timber.i("getInputStreamOfCert >>> syncTag = %s", syncTag);

        InputStream inputStream = null;

        if(syncTag.compareToIgnoreCase("") > 0) {
            String cert = AppPreferences.getServerSslCertificateAes256(context);
            String encryptSha256 = AppPreferences.getSslCerEncryptSha256(context);
            String decrptSha256 = AppPreferences.getSslCerDecryptSha256(context);

            // A stream comes back only if the stored certificate decrypts and both hashes match;
            // any failure falls through to the asset copy.
            inputStream = verifyCert(cert, encryptSha256, decrptSha256);
            if(inputStream != null) {
                return inputStream;
            }
        }

        Timber.i("getInputStreamOfCert >>> load getAssets cer");
        //加载assets中证书：
        String cert = AssetReader.readAssetText(context, context.getString(R.string.cer_assets_name));
        inputStream = verifyCert(cert, "", "");

        return inputStream;
    }

    /**
     * 验证证书是否正确
     * @param encryptCA, 加密证书的字符串
     * @param encryptSha256, 加密证书的sha256
     * @param decryptSha256, 解密证书的sha256
     * @return
     */
    public static InputStream verifyCert(String encryptCA, String encryptSha256, String decryptSha256) {

        Timber.i("verifyCert >>> encryptCA = %s, encryptSha256 = %s, decryptSha256 = %s", encryptCA, encryptSha256, decryptSha256);

        // All three inputs must be non-empty before any decryption is tried; otherwise null.
        if (TextUtils.isEmpty(encryptCA) || TextUtils.isEmpty(encryptSha256)) {
            return null;
        }
        if(TextUtils.isEmpty(decryptSha256)) {
            return null;
        }

        // 证书解密
        try {
            // Decrypts the stored text; this output is what gets hashed and returned.
            String decryptCA = CryptoUtil.aesDecrypt(encryptCA, "");

            //验证证书
            boolean encryptHashCompare = TextUtils.equals(encryptSha256, CryptoUtil.sha256Hex(encryptCA).toLowerCase());
            // Both hashes are computed as hex, lowercased and compared exactly, so the expected
            // values must already be lowercase; an uppercase stored hash never matches.
            boolean decryptHashCompare = TextUtils.equals(decryptSha256, CryptoUtil.sha256Hex(decryptCA).toLowerCase());

            Timber.i("verifyCert >>> decryptCA = %s, encryptHashCompare = %s, decryptHashCompare = %s", decryptCA, encryptHashCompare, decryptHashCompare);

            // Returns the decrypted certificate as bytes in the platform default charset, only
            // when it is non-empty and both hashes agree.
            if(!TextUtils.isEmpty(decryptCA) && encryptHashCompare && decryptHashCompare) {
                return new ByteArrayInputStream(decryptCA.getBytes());
            }else{
                return null;
            }

        } catch(Exception e) {
            // Any exception from decryption or hashing is logged and reported as null, the same as
            // a failed check.
            ThrowableExtension.printStackTrace(e);
            return null;
        }
    }

    /**
     * 设置登录窗体主题风格
     * @param context
     * @param themeType
     */
    public static void saveThemeStyle(Context context, int themeType) {
        // Type codes 1 to 5 map to the stored names for Weibang5, 4, 6, 7 and 8 in that order; any
        // other code stores an empty string, which getLoginThemeStyle treats as unset.
        String loginThemeStyleStr = "";
        if(1 == themeType)
            loginThemeStyleStr = "R.style.youth_weibang_Skin_Weibang5";
        else if(2 == themeType)
            loginThemeStyleStr = "R.style.youth_weibang_Skin_Weibang4";
        else if(3 == themeType)
            loginThemeStyleStr = "R.style.youth_weibang_Skin_Weibang6";
        else if(4 == themeType)
            loginThemeStyleStr = "R.style.youth_weibang_Skin_Weibang7";
        else if(5 == themeType)
            loginThemeStyleStr = "R.style.youth_weibang_Skin_Weibang8";

        AppPreferences.setLoginThemeStyle(context, loginThemeStyleStr);

    }

    /**
     * 是否是有效的主题风格
     * @param themeStyleId
     * @return
     */
    public static boolean isThemeStyleValid(int themeStyleId) {
        // Only the five skin styles pass; the 0 that getLoginThemeStyle uses for an unmatched name
        // is rejected.
        if(themeStyleId == R.style.youth_weibang_Skin_Weibang4 ||
                themeStyleId == R.style.youth_weibang_Skin_Weibang5 ||
                themeStyleId == R.style.youth_weibang_Skin_Weibang6 ||
                themeStyleId == R.style.youth_weibang_Skin_Weibang7 ||
                themeStyleId == R.style.youth_weibang_Skin_Weibang8)
            return true;
        else
            return false;
    }

    /**
     * 获取登录窗体默认的主题风格
     * @return
     */
    public static int getDefaultLoginThemeStyle(Context context) {

        // Ignores the context and always gives Weibang7, the same fallback getDefaultAppThemeStyle
        // uses.
        return R.style.youth_weibang_Skin_Weibang7;

    }

    /**
     * 设置登录时窗体主题风格
     */
    public static void setLoginThemeStyle(Context context, int themeStyle) {
        Timber.i("setLoginThemeStyle >>> styleId = %s", themeStyle);
        // Reverse of the saveThemeStyle table: Weibang4→2, 5→1, 6→3, 7→4, 8→5; an unknown style id
        // stays 0 and is saved as unset.
        int themeType = 0;
        if(R.style.youth_weibang_Skin_Weibang4 == themeStyle) {
            themeType = 2;
        }else if(R.style.youth_weibang_Skin_Weibang5 == themeStyle) {
            themeType = 1;
        }else if(R.style.youth_weibang_Skin_Weibang6 == themeStyle) {
            themeType = 3;
        } else if(R.style.youth_weibang_Skin_Weibang7 == themeStyle) {
            themeType = 4;
        }else if(R.style.youth_weibang_Skin_Weibang8 == themeStyle) {
            themeType = 5;
        }

        saveThemeStyle(context, themeType);
    }

    /**
     * 获取登录窗体主题风格
     * @param context
     * @return
     */
    public static int getLoginThemeStyle(Context context) {

        // Reads the text name written by saveThemeStyle.
        String loginThemeStyleStr = AppPreferences.getLoginThemeStyle(context);

        int defaultCurrAppThemeStyle = 0;

        Timber.i("getLoginThemeStyle >>> themeString = %s", loginThemeStyleStr);

        // When nothing is saved yet, the login screen follows the app-wide theme.
        if(TextUtils.isEmpty(loginThemeStyleStr)) {
            return getDefaultAppThemeStyle(context);
        }

        // Maps the text back to a style id; e.g. the Weibang6 name gives that style, and an
        // unrecognised name leaves 0.
        if(TextUtils.equals(loginThemeStyleStr, "R.style.youth_weibang_Skin_Weibang4"))
            defaultCurrAppThemeStyle = R.style.youth_weibang_Skin_Weibang4;
        else if(TextUtils.equals(loginThemeStyleStr, "R.style.youth_weibang_Skin_Weibang5"))
            defaultCurrAppThemeStyle = R.style.youth_weibang_Skin_Weibang5;
        else if(TextUtils.equals(loginThemeStyleStr, "R.style.youth_weibang_Skin_Weibang6"))
            defaultCurrAppThemeStyle = R.style.youth_weibang_Skin_Weibang6;
        else if(TextUtils.equals(loginThemeStyleStr, "R.style.youth_weibang_Skin_Weibang7"))
            defaultCurrAppThemeStyle = R.style.youth_weibang_Skin_Weibang7;
        else if(TextUtils.equals(loginThemeStyleStr, "R.style.youth_weibang_Skin_Weibang8"))
            defaultCurrAppThemeStyle = R.style.youth_weibang_Skin_Weibang8;

        // A 0 from an unrecognised name fails validation and also falls back to the app theme.
        if (!isThemeStyleValid(defaultCurrAppThemeStyle)) {
            return getDefaultAppThemeStyle(context);
        }

        return defaultCurrAppThemeStyle;
    }

    /**
     * 获取全局应用的窗体主题风格
     * @param context
     * @return
     */
    public static int getDefaultAppThemeStyle(Context context) {

        //读取本地保存的AppFaceType
        int defaultAppFaceType = AppPreferences.getDefaultAppFaceType(context);
        int currAppFaceType    = AppPreferences.getCurrentAppFaceType(context);

        // Per-user config for the current uid, read alongside the two device-level preferences.
        int userCurrAppFaceType = UserConfigDef.getConfigValue(SyncManager.getUid(), "current_app_face_type");

        Timber.i("getDefaultAppThemeStyle >>> defaultType = %s, userTheme = %s, currentType= %s", defaultAppFaceType, userCurrAppFaceType, currAppFaceType);

        // Precedence is user config if positive, then the current preference if positive, then the
        // default preference; e.g. user 0, current 3, default 1 resolves to 3.
        currAppFaceType = userCurrAppFaceType > 0 ? userCurrAppFaceType : currAppFaceType;
        currAppFaceType = currAppFaceType > 0 ? currAppFaceType : defaultAppFaceType;

        // Weibang7 stays when no source gives a positive value or the value is outside 1 to 5.
        int currAppThemeStyle = R.style.youth_weibang_Skin_Weibang7;
        if(currAppFaceType > 0) {
            // Same type-to-style table as saveThemeStyle.
            if(1 == currAppFaceType)
                currAppThemeStyle = R.style.youth_weibang_Skin_Weibang5;
            else if(2 == currAppFaceType)
                currAppThemeStyle = R.style.youth_weibang_Skin_Weibang4;
            else if(3 == currAppFaceType)
                currAppThemeStyle = R.style.youth_weibang_Skin_Weibang6;
            else if(4 == currAppFaceType)
                currAppThemeStyle = R.style.youth_weibang_Skin_Weibang7;
            else if(5 == currAppFaceType)
                currAppThemeStyle = R.style.youth_weibang_Skin_Weibang8;
        }

        return currAppThemeStyle;
    }

    ////////////////////////////////////////////////////////////////////////////
    ///////////////////////////// 黑名单操作 ///////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////

    /**
     * 隐藏会话方法
     * @param context
     * @param uid,           隐藏Uid的会话
     */
    public static void hideConversation(Context context, String uid) {

        Timber.i("hideConversation >>> uid = %s", uid);

        // Hidden uids are kept as one comma-joined string in preferences.
        String hideUids = AppPreferences.getHideSessionUids(context);

        // Appends after a comma; e.g. stored "u1" plus hiding u2 stores "u1,u2".
        String newHideUids = hideUids + "," + uid;

        // After saving, a WB_IS_BLACK_MSG event with code 200 tells listeners to refresh.
        AppPreferences.setHideSessionUids(context, newHideUids);

        //发送隐藏会话的广播
        EventNotifier.postCode(EventNotifier.ActionType.WB_IS_BLACK_MSG, 200);

    }

    /**
     * 显示会话方法
     * @param context
     * @param uid,           隐藏Uid的会话
     */
    public static void showConversation(Context context, String uid) {

        Timber.i("showConversation >>> uid = %s", uid);

        String hideUids = AppPreferences.getHideSessionUids(context);

        // Removes every occurrence of the uid text while the separating commas stay; e.g. "u1,u2"
        // minus u2 becomes "u1,".
        String newHideUids = hideUids.replace(uid, "");

        AppPreferences.setHideSessionUids(context, newHideUids);

        //发送显示会话的广播
        EventNotifier.postCode(EventNotifier.ActionType.WB_IS_BLACK_MSG, 200);
    }

    /**
     * 是否已赞过该标签
     * @param context
     * @param tagId
     * @return
     */
    public static boolean isMyParised(Context context, String tagId) {

        Timber.i("isMyParised >>> tagId = %s", tagId);

        boolean isParised = false;

        String myParisedTagIds = AppPreferences.getMyParisedTagIds(context);

        // Matching is a substring test on the comma-joined string, not a split into ids.
        if(!TextUtils.isEmpty(myParisedTagIds) && myParisedTagIds.contains(tagId)) {
            isParised = true;
        }else{
            isParised = false;
        }

        return isParised;
    }

    /**
     * 记录已赞过的标签
     * @param context
     * @param tagId
     */
    public static void addMyParisedTagId(Context context, String tagId) {

        Timber.i("addMyParisedTagId >>> tagId = %s", tagId);

        String myParisedTagIds = AppPreferences.getMyParisedTagIds(context);

        // Empty ids are ignored, and an id already found in the string is not appended again.
        if(!TextUtils.isEmpty(tagId) && !myParisedTagIds.contains(tagId)) {
            AppPreferences.setMyParisedTagIds(context, myParisedTagIds + "," + tagId);
        }
    }

    /**
     * True only when the isNeedSyncOrgIds flag is set, the login status is on, and both saved user
     * name and password are non-empty.
     */
    public static boolean isRestorePrefs(Context context) {
        String userName = AppPreferences.getUserName(context);
        String password = AppPreferences.getPassword(context);
        boolean loginStatus = AppPreferences.isLoginStatus(context);
        boolean isNeedRestore = AppPreferences.isNeedSyncOrgIds(context);

        // The password is masked in the log; only whether it is empty shows.
        Timber.i("isRestorePrefs >>> userName = %s, password = %s, LoginStatus = %s, needSyncOrgIds = %s", userName, TextUtils.isEmpty(password) ? "" : "******", loginStatus, isNeedRestore);

        return (isNeedRestore && loginStatus && !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password));
    }

    /**
     * 获取升级配置中的版本号
     * @param context
     * @return
     */
    public static int getVersionCode(Context context) {

        try {
            // Expects the stored upgrade info to be a JSON object whose version_config object
            // holds an integer version.
            JSONObject jsonObject = new JSONObject(AppPreferences.getUpgradeVersionInfo(context));
            JSONObject verJsonObject = JsonUtil.getJsonObject(jsonObject, "version_config");

            return JsonUtil.getInt(verJsonObject, "version");

        } catch (JSONException e) {
            // A malformed stored string gives 0.
            ThrowableExtension.printStackTrace(e);
        }

        return 0;
    }

    /**
     * 验证本地的验证数组列表中是否存在传输数据的域名（本身或其子域名）
     * @param host 域名或网址
     * @return
     */
    public static boolean isExistInLegalHostNames(Context context, String host) {

        if(TextUtils.isEmpty(host)) {
            return false;
        }
        // Full URLs are reduced to their host before matching; a URL with no host fails.
        if(host.contains("://")) {
            host = Uri.parse(host).getHost();
            if(TextUtils.isEmpty(host)) {
                return false;
            }
        }

        String syncTag = AppPreferences.getServerSslCertificateAes256SyncTag(context);

        // The whitelist source follows the same sync-tag switch as getCertInputStream: the synced
        // JSON array in preferences, or otherwise the bundled rel_legal_hosts resource.
        if(syncTag.compareToIgnoreCase("") > 0) {
            String localLegalHostStr = AppPreferences.getLegalHostNamesVerifier(context);

            Timber.i("isExistInLegalHostNames >>> localLegalHostStr= %s", localLegalHostStr);

            // If the synced path is chosen but holds no list, the check fails without falling back
            // to the resource.
            if(TextUtils.isEmpty(localLegalHostStr)) {
                return false;
            }

            try {
                JSONArray array = new JSONArray(localLegalHostStr);

                if(array != null && array.length() > 0) {

                    for (int i = 0; i < array.length(); i++) {
                        String legalStr = array.getString(i);
                        Timber.i("isExistInLegalHostNames >>> legalStr = %s", legalStr);
                        // Empty entries are skipped; the first match ends the scan.
                        if(!TextUtils.isEmpty(legalStr) && isHostOf(host, legalStr)) {
                            return true;
                        }
                    }
                }

            } catch (JSONException e) {
                // A synced list that cannot be parsed rejects every host.
                ThrowableExtension.printStackTrace(e);
                return false;
            }
        }else{
            Timber.i("getInputStreamOfCert >>> load getStringArray legal hosts");
            String[] hostsArray = context.getResources().getStringArray(R.array.rel_legal_hosts);
            if(hostsArray != null && hostsArray.length > 0) {
                for(String legalItem : hostsArray) {
                    Timber.i("isExistInLegalHostNames >>> legalItem = %s", legalItem);
                    if(isHostOf(host, legalItem)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    private static boolean isHostOf(String host, String legalHost) {
        // Matches the host itself or any subdomain, ignoring case: img.host.org and HOST.org both
        // match host.org, but myhost.org does not, because the suffix must begin with a dot.
        return host.equalsIgnoreCase(legalHost) || host.toLowerCase().endsWith("." + legalHost.toLowerCase());
    }


    /**
     * 修改数组中已登录用户的某个用户名的保存的登录信息
     * @param context
     * @param userName
     * @param jsonObjStr
     */
    public static void updateLoginUserMap(Context context, String userName, String jsonObjStr) {

        if(TextUtils.isEmpty(userName)) {
            return;
        }

        // The collected pairs replace the whole stored list, in the order the keys were read.
        List<Pair<String, String>> data = new ArrayList<>();

        String jsonStr = AppPreferences.getSpLoginUserMap(context);

        Timber.i("updateLoginUserMap >>> userName = %s, jsonStr = %s", userName, jsonStr);

        // The stored value is a JSON array of objects, each mapping user names to their saved
        // info.
        JSONArray oldJsonArray = JsonUtil.parseJsonArray(jsonStr);

        for (int i = 0; i < oldJsonArray.length(); i++) {
            JSONObject jsonObject = JsonUtil.getJsonObject(oldJsonArray, i);

            if(jsonObject != null) {
                Iterator<String> it = jsonObject.keys();

                while (it.hasNext()) {
                    String key = it.next();

                    Timber.i("updateLoginUserMap >>> key = %s", key);

                    // Only the entry for userName gets the new JSON text, and every other key
                    // keeps its stored value; if userName is not present, nothing is added.
                    if(TextUtils.equals(key, userName)) {
                        Pair<String, String> pair = new Pair<>(key, jsonObjStr);
                        data.add(pair);
                    }else{
                        //其他用户正常保存
                        Pair<String, String> pair = new Pair<>(key, JsonUtil.getString(jsonObject, key));
                        data.add(pair);
                    }
                }
            }
        }

        // Writes the rebuilt list back over the previous value.
        AppPreferences.setSpLoginUserMap(context, data);
    }
}
