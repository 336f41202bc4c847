/*
 * Static helpers that launch the app's screens, open external apps and run server-sent actions.
 * Most methods build an Intent with string-keyed extras and either start it or start it for a
 * result under a fixed request code. Image pickers, location screens and phone calls start only
 * inside a PermissionHelper callback. Action JSON enters through handleWbAction, which handles
 * list, unread, list-entry and topic actions itself and passes everything else, parsed as a
 * QRActionDef, to handleQrAction; that method then picks a screen, dialog, browser or
 * OrgApi.scanJump call. Dialog and menu buttons feed their own action JSON back into
 * handleWbAction, so actions can chain.
 */
package com.youth.weibang.util;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.IBinder;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.example.weibang.swaggerclient.model.TopicDetail;
import com.example.weibang.swaggerclient.model.UrlDetail;
import com.github.promeg.pinyinhelper.Pinyin;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.AppContext;
import com.youth.weibang.api.ChatApiHelper;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.api.SessionListUtils;
import com.youth.weibang.api.SyncManager;
import com.youth.weibang.common.ActivityHelper;
import com.youth.weibang.common.AppVersionUtils;
import com.youth.weibang.common.DiscoverVisitTracker;
import com.youth.weibang.common.FontManager;
import com.youth.weibang.common.SecurityPreferences;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.AppListDef;
import com.youth.weibang.def.AppListUnreadDef;
import com.youth.weibang.def.CityNodeDef;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.MenuItemDef;
import com.youth.weibang.def.NotificationMsgListDef;
import com.youth.weibang.def.OrgServicePointDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.QRActionDef;
import com.youth.weibang.def.ServiceStatisticsDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.def.ShortcutHistoryDef;
import com.youth.weibang.def.UserConfigDef;
import com.youth.weibang.library.matisse.MatisseConfig;
import com.youth.weibang.library.matisse.MatisseResultParser;
import com.youth.weibang.library.matisse.filter.ImageSizeFilter;
import com.youth.weibang.library.matisse.picker.filter.PickerFilter;
import com.youth.weibang.location.FootprintUploadServer;
import com.youth.weibang.marriage.ui.MarriageEditInfoActivity;
import com.youth.weibang.marriage.ui.MarriageGreetListActivity;
import com.youth.weibang.marriage.ui.MarriagePersionDetailActivity;
import com.youth.weibang.swagger.ShareMediaParser;
import com.youth.weibang.swagger.ShareUrlBuilder;
import com.youth.weibang.ui.AppEntryHelper;
import com.youth.weibang.ui.AuthorityOrgMemmberActivity;
import com.youth.weibang.ui.CallRecordsActivity;
import com.youth.weibang.ui.EditVideoAdressActivity;
import com.youth.weibang.ui.FeedbackSelectOrgActivity;
import com.youth.weibang.ui.GroupDetailActivity;
import com.youth.weibang.ui.HobbyDiscussGroupMsgActivity1;
import com.youth.weibang.ui.InputActivity;
import com.youth.weibang.ui.LocationShareResultActivity;
import com.youth.weibang.ui.LoginActivity;
import com.youth.weibang.ui.MapAttentionActivity;
import com.youth.weibang.ui.MapServiceActivity2;
import com.youth.weibang.ui.MapServiceDetailActivity;
import com.youth.weibang.ui.MapServiceListActivity;
import com.youth.weibang.ui.MapServicePosDetailActivity;
import com.youth.weibang.ui.MapServiceSelectLocationActivity;
import com.youth.weibang.ui.MapServiceStatisticActivity;
import com.youth.weibang.ui.MapServiceStatisticCityActivity;
import com.youth.weibang.ui.MultSelectOrgMemmberActivity;
import com.youth.weibang.ui.MultipleSelectContactsActivity;
import com.youth.weibang.ui.NewPersonDetailActivity;
import com.youth.weibang.ui.NoticeCommentActivity3;
import com.youth.weibang.ui.NoticeEditActivity;
import com.youth.weibang.ui.NoticeEditTypeSelectActivity;
import com.youth.weibang.ui.NoticeScoreDetailActivity;
import com.youth.weibang.ui.NoticeScoreItemDetailActivity;
import com.youth.weibang.ui.NoticeSignupListActivity;
import com.youth.weibang.ui.NoticeVoteDetailActivity;
import com.youth.weibang.ui.NoticeVoteItemDetailActivity;
import com.youth.weibang.ui.NotifyListActivity;
import com.youth.weibang.ui.OrgAdminRegionActivity;
import com.youth.weibang.ui.OrgDetailActivity;
import com.youth.weibang.ui.OrgDetailCodeActivity;
import com.youth.weibang.ui.OrgSmsJoinActivity;
import com.youth.weibang.ui.PTLiveActivity;
import com.youth.weibang.ui.PrivacyActivity;
import com.youth.weibang.ui.RecordingActivity1;
import com.youth.weibang.ui.SelectAvatarActivity;
import com.youth.weibang.ui.SelectCategory;
import com.youth.weibang.ui.ShareMainActivity;
import com.youth.weibang.ui.UploadFileActivity;
import com.youth.weibang.ui.VideoActivity;
import com.youth.weibang.ui.WalletChargeActivity;
import com.youth.weibang.ui.YouzanActivity;
import com.youth.weibang.webjs.WebUrlDetailActivity;
import com.youth.weibang.webjs.WebViewNormalActivity;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.ListDialogs;
import com.youth.weibang.youthbuildcloud.data.model.CurrencyParams;
import com.youth.weibang.youthbuildcloud.data.model.ListChangeMessage;
import com.youth.weibang.youthbuildcloud.ui.TopicActionCreateTypeListActivity;
import com.youth.weibang.youthbuildcloud.ui.TopicDetailActivity;
import com.youth.weibang.youthbuildcloud.ui.TopicEditActivity;
import com.youth.weibang.youthbuildcloud.ui.TopicListActivity;
import com.youth.weibang.youthbuildcloud.ui.YouthCloudListActivity;
import com.youth.weibang.zqplayer.VideoPlayingActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * Has no fields: every method is static and works only through its arguments and shared helpers
 * such as SyncManager, SecurityPreferences and WbEvent. Many methods near the end only forward to
 * another method with the same arguments.
 */
public class AppNavigator {

    /**
     * Names the kind of value a string should hold for isValidOfType and matchesType; alwaysAccept
     * ignores it, so no constant changes a result.
     */
    public enum ValueType {
        NONE,           // 未知类型
        TYPE_INT,       // 整型
        TYPE_DOUBLE,    // 双精度类型
        TYPE_LONG,
        TYPE_BOOLEAN    // 是否类型
    }

    /**
     * Ignores both arguments and returns true for every type and value, including null.
     */
    public static boolean alwaysAccept(ValueType valueType, String value) {
        return true;
    }

    /**
     * Returns str with the prefix literal removed when str starts with it. A null, empty or
     * non-matching str comes back unchanged.
     */
    public static String stripPrefix(String str) {
        String ret = str;
        // The length test means a str equal to the prefix itself is returned whole, not as an
        // empty string.
        if (!TextUtils.isEmpty(str) && str.startsWith("") && str.length() > "".length()) {
            ret = str.substring("".length(), str.length());
        }
        return ret;
    }

    /**
     * Wraps each text in its own font tag with the given color and parses the joined markup with
     * Html.fromHtml. The texts are inserted without escaping, so any tags inside text1 or text2
     * are parsed as markup too.
     */
    public static Spanned formatColoredText(String text1, String color1, String text2, String color2) {
        String html = "<font color=\"" + color1 + "\">" + text1 + "</font>" +
                "<font color=\"" + color2 + "\">" + text2 + "</font>";
        return Html.fromHtml(html);
    }

    /**
     * cityName must be non-null, since contains is called on it directly. Only the first marker
     * that matches, tested in order, trims the string; the two replace calls then run in every
     * case.
     */
    public static String getDisplayCityName(String cityName) {
        // 处理城市名
        Timber.i("getDisplayCityName >>> %s", cityName);
        // Cuts everything before the point two characters past the marker's start. For a marker at
        // index 3 that point is 5, and the result keeps characters from index 5 on. If the point
        // is at or past the end, the name is left whole.
        if (cityName.contains("")) {
            int x = cityName.indexOf("") + 2;
            if (x < cityName.length()) {
                cityName = cityName.substring(x);
            }
        } else if (cityName.contains("")) {
            // Same cut as above, but the point is four characters past the marker's start.
            int x = cityName.indexOf("") + 4;
            if (x < cityName.length()) {
                cityName = cityName.substring(x);
            }
        } else if (cityName.contains("")) {
            // Same cut again, with the point five characters past the marker's start.
            int x = cityName.indexOf("") + 5;
            if (x < cityName.length()) {
                cityName = cityName.substring(x);
            }
        }
        // Runs after the branch above, so both removals also apply to names that no branch
        // trimmed.
        cityName = cityName.replace("", "");
        cityName = cityName.replace("", "");

        return cityName;
    }

    /**
     * Builds a comma-joined name from the node's titles and cleans it with getDisplayCityName. A
     * null node gives an empty string; getSuperTitle must not be null, because contains is called
     * on it.
     */
    public static String getCityDisplayName(CityNodeDef cityNodeDef) {
        if (cityNodeDef == null) {
            return "";
        }
        Timber.i("supertitle = %s, parenttitle = %s, title = %s", cityNodeDef.getSuperTitle(), cityNodeDef.getParentTitle(), cityNodeDef.getTitle());
        // A super title holding the marker gives "super,parent,title". Otherwise an empty parent
        // gives just the title, and a parent "P" with title "T" gives "P,T".
        String cityName = cityNodeDef.getSuperTitle().contains("") ?
                cityNodeDef.getSuperTitle() + "," + cityNodeDef.getParentTitle() + "," + cityNodeDef.getTitle() :
                (TextUtils.isEmpty(cityNodeDef.getParentTitle()) ? cityNodeDef.getTitle() :
                        cityNodeDef.getParentTitle() + "," + cityNodeDef.getTitle());

        return getDisplayCityName(cityName);
    }

    /**
     * Reverses two encoding layers: Base64 first, then RC4 through CryptoUtil.rc4Crypt. Null or
     * empty input is returned unchanged, and any exception gives an empty string.
     */
    public static String decodePhoneNumber(String phoneNum) {
        if (TextUtils.isEmpty(phoneNum)) {
            return phoneNum;
        }

        try {
            // Base64解码
            byte[] decodeBytes = Base64.decode(phoneNum, Base64.DEFAULT);
            String decodePhoneNum1 = new String(decodeBytes);
            Timber.i("decodeBase64 decode phone num = %s", decodePhoneNum1);
            // RC4解码
            decodePhoneNum1 = CryptoUtil.rc4Crypt("", decodePhoneNum1);
            Timber.i("decode rc4 phone num = %s", decodePhoneNum1);
            return decodePhoneNum1;

        } catch (Exception e) {
            // On failure the stack trace is printed and an empty string returned, so callers can't
            // tell bad input apart from an empty number.
            ThrowableExtension.printStackTrace(e);
            return "";
        }
    }

    /**
     * Starts the call-record screen, then applies ActivityHelper's transition. The transition call
     * must follow startActivity.
     */
    public static void openCallRecords(Activity a) {
        a.startActivity(new Intent(a, CallRecordsActivity.class));
        ActivityHelper.applyTransition(a);
    }

    /**
     * The caller chooses the request code, so it must match that code in its own onActivityResult.
     */
    public static void openFeedbackSelectOrg(Activity a, int requestCode) {
        Intent intent = new Intent(a, FeedbackSelectOrgActivity.class);
        a.startActivityForResult(intent, requestCode);
    }

    /**
     * Picks where a URL detail opens, testing in order: sensitive-word check, bridge type, browser
     * types, then the plain in-app WebView. A null detail or activity does nothing.
     */
    public static void openUrlDetail(Activity a, UrlDetail detail, ContentValues extraValues) {
        if (detail == null) {
            return;
        }
        if (a == null) {
            return;
        }

        // This check runs before the URL type is read, so a URL with a sensitive word goes to
        // YouzanActivity whatever type it has.
        if (SensitiveWordChecker.hasSensitiveWord(a, detail.getUrl())) {
            YouzanActivity.start(a, detail.getUrl(), detail.getOutUrl(), detail.getUrlTitle());
            return;
        } else if (TextUtils.equals(detail.getUrlType(), "WBBridageUrl")) {
            // The "WBBridageUrl" type is matched exactly as spelled and opens WebUrlDetailActivity
            // with the extra values.
            WebUrlDetailActivity.startDetail(a, detail, extraValues);
            return;
        } else if (TextUtils.equals(detail.getUrlType(), "BrowserDefaultUrl") ||
                TextUtils.equals(detail.getUrlType(), "BrowserUidUrl") ||
                TextUtils.equals(detail.getUrlType(), "BrowserMobileUrl")) {
            // The three browser types share one path: ShareUrlBuilder builds the full URL, adds
            // request parameters for the current uid and the extra values, and the result opens in
            // the external browser.
            String url = ShareUrlBuilder.buildRequestParams(a, SyncManager.getUid(), ShareUrlBuilder.buildFullUrl(detail), null, extraValues);
            openUrlInBrowser(a, url);
            return;
        }

        // Any other URL type, including null, falls through to the plain in-app WebView.
        WebViewNormalActivity.startWeb(a, detail);
    }

    /**
     * Passes the service point and the caller's location; the location goes under the "pin_latlng"
     * key.
     */
    public static void openServicePointDetail(Activity a, OrgServicePointDef pointDef, LatLng myLatlng) {
        Intent intent = new Intent(a, MapServicePosDetailActivity.class);
        intent.putExtra("service_point_def", pointDef);
        intent.putExtra("pin_latlng", myLatlng);
        a.startActivity(intent);
    }

    /**
     * Runs one QRActionDef by comparing its action type against a fixed set of strings. A type
     * that matches none of them does nothing, and so does a null def or activity. Several branches
     * call back into handleWbAction, through dialogs or error actions.
     */
    public static void handleQrAction(Activity a, QRActionDef qrActionDef) {
        if (qrActionDef == null) {
            return;
        }
        if (a == null) {
            return;
        }

        Timber.i("startWbAction >>> actionType = %s", qrActionDef.getActionType());
        // The current uid is read once here and used by the user-detail and Jump branches.
        final String uid = SyncManager.getUid();

        // "DoNothing" is a real type, so the action is consumed on purpose with no effect.
        if (TextUtils.equals(qrActionDef.getActionType(), "DoNothing")) {
            // nothing to do
        } else if (TextUtils.equals(qrActionDef.getActionType(), "ConfirmAndJump")) {
            // Shows a confirm dialog whose buttons report the choice to the server through
            // OrgApi.scanJump.
            showConfirmDialog(a, qrActionDef);
        } else if (TextUtils.equals(qrActionDef.getActionType(), "RemoveSystemMsg")) {
            // 在本地删除该系统消息
            NotificationMsgListDef.deleteDef(qrActionDef.getCurrencyId());
            // After the local delete, the notification view is refreshed, the notify session entry
            // is re-appended, and the session view is refreshed, in that order, so the session
            // list is rebuilt from the updated data.
            WbEvent.postAction(WbEvent.ActionType.WB_REFRESH_NOTIFY_VIEW);
            SessionListUtils.appendSessionItemWithoutId(SessionListDef1.SessionType.SESSION_NOTIFY);
            WbEvent.postAction(WbEvent.ActionType.WB_REFRESH_SESSION_VIEW);
        } else if (TextUtils.equals(qrActionDef.getActionType(), "RemoveSystemMsgButton")) {
            // Marks the message as handled instead of deleting it, so only the notification view
            // needs refreshing.
            NotificationMsgListDef.updateVerify(qrActionDef.getCurrencyId());
            WbEvent.postAction(WbEvent.ActionType.WB_REFRESH_NOTIFY_VIEW);
        } else if (TextUtils.equals(qrActionDef.getActionType(), "AddFriend") || TextUtils.equals(qrActionDef.getActionType(), "EnterUserDetail")) {
            // 用户主页 / 加好友
            String uidName = ChatApiHelper.getDisplayName(uid);
            // Both types open the same person screen; the "AddFriend" type also turns on the
            // add-friend option through the flag below.
            String param = qrActionDef.getUid();
            boolean addFrdEnable = TextUtils.equals(qrActionDef.getActionType(), "AddFriend");
            // The enter type is sent as an ordinal, so the person screen must decode it with the
            // same enum order.
            NewPersonDetailActivity.start(a, param, addFrdEnable, uid, uidName, PersonChatHistoryListDef.EnterType.ENTER_PERSON.ordinal(), "");
        } else if (TextUtils.equals(qrActionDef.getActionType(), "ApplyJoinOrg") || TextUtils.equals(qrActionDef.getActionType(), "EnterOrgDetail")) {
            // 组织主页 / 申请加入组织
            OrgDetailActivity.startFromScan(a, qrActionDef.getOrgId());
        } else if (TextUtils.equals(qrActionDef.getActionType(), "ApplyJoinQun") || TextUtils.equals(qrActionDef.getActionType(), "EnterQunDetail")) {
            // 群主页 / 申请加入群
            GroupDetailActivity.start(a, qrActionDef.getQid());
        } else if (TextUtils.equals(qrActionDef.getActionType(), "EnterVideoDetail")) {
            // 视频详情
            VideoPlayingActivity.startPlaying(a, "", qrActionDef.getNoticeId());
            // Returns at once. Since this is the last statement of the branch, the return has no
            // effect beyond the if-chain ending.
            return;
        } else if (TextUtils.equals(qrActionDef.getActionType(), "EnterNoticeDetail")) {
            // 通知详情
            NoticeCommentActivity3.start(a, qrActionDef.getOrgId(), qrActionDef.getNoticeId());
        } else if (TextUtils.equals(qrActionDef.getActionType(), "OpenUrl")) {
            // 打开URL
            openWebViewAction(a, qrActionDef);
        } else if (TextUtils.equals(qrActionDef.getActionType(), "MiddleMenu")) {
            // 中间弹出菜单
            showMenuDialog(a, qrActionDef);
        } else if (TextUtils.equals(qrActionDef.getActionType(), "Jump")) {
            // 跳跳跳，点击调用API
            OrgApi.scanJump(uid, qrActionDef.getJumpKey(), "", "", false);
        } else if (TextUtils.equals(qrActionDef.getActionType(), "ShareToOut")) {
            // 分享到外部
            ShareMainActivity.startWebShare(a, "", qrActionDef.getTitle(), qrActionDef.getText(), qrActionDef.getIcon(), "", qrActionDef.getUrl());
        } else if (TextUtils.equals(qrActionDef.getActionType(), "CopyText")) {
            // 复制内容到剪切板
            ClipboardUtil.copyToClipboard(a, qrActionDef.getText());
            // Confirms the copy to the user right away, with no check that the clipboard write
            // worked.
            ToastUtils.showToastText(a, "内容已复制到剪切板");
        } else if (TextUtils.equals(qrActionDef.getActionType(), "OpenToBrowser")) {
            // 跳转到外部浏览器
            openUrlInBrowser(a, qrActionDef.getUrl());
        } else if (TextUtils.equals(qrActionDef.getActionType(), "ListDialog")) {
            // 选择列表
            DialogUtil.showMultiTextDialog(a, qrActionDef);
        } else if (TextUtils.equals(qrActionDef.getActionType(), "NormalDialog")) {
            // 通用弹出框
            showNormalDialog(a, qrActionDef);
        } else if (TextUtils.equals(qrActionDef.getActionType(), "EnterMarriageUserDetail")) {
            // An empty uid skips the marriage detail screen without any message.
            if(!TextUtils.isEmpty(qrActionDef.getUid())) {
                MarriagePersionDetailActivity.startDetail(a, qrActionDef.getUid(), "", 1);
            }
        } else if (TextUtils.equals(qrActionDef.getActionType(), "EnterEditMarriageUserInfo")) {
            MarriageEditInfoActivity.start(a);
        } else if (TextUtils.equals(qrActionDef.getActionType(), "EnterMarriageSayHelloDetail")) {
            MarriageGreetListActivity.start(a, qrActionDef.getUid());
        } else if (TextUtils.equals(qrActionDef.getActionType(), "EnterCreateNoticePage")) {
            // Integer.parseInt throws NumberFormatException when the currency type is null or not
            // a decimal integer, and nothing here catches it.
            NoticeEditActivity.startIfPermitted(a, qrActionDef.getOrgId(),
                            Integer.parseInt(qrActionDef.getCurrencyType()), qrActionDef.getEnterId(), qrActionDef.getEnterType());
        } else if (TextUtils.equals(qrActionDef.getActionType(), "KickUserAndClearPassword")) {
            // Sends the user to login with the fixed reason code 715 and the action's text.
            LoginActivity.startWithKickReason(a, 715, qrActionDef.getText());
        } else if (TextUtils.equals(qrActionDef.getActionType(), "EnterTopicDetail")) {
            // 活动详情
            TopicDetailActivity.start(a, qrActionDef.getCurrencyId(), false);
        } else if (TextUtils.equals(qrActionDef.getActionType(), "EnterCreateActivityList")) {
            // 创建活动 =》活动类型列表页
            TopicActionCreateTypeListActivity.start(a, qrActionDef.getCurrencyId());
        } else if (TextUtils.equals(qrActionDef.getActionType(), "OpenThirdApplication")) {
            // Third-party app launches go through AppEntryHelper, built with the current uid.
            AppEntryHelper helper = new AppEntryHelper(a, SyncManager.getUid());
            helper.schemeJump(qrActionDef);
        } else if (TextUtils.equals(qrActionDef.getActionType(), "OpenSchema")) {
            // A "package" URL type means getUrl holds a package name to launch; any other type
            // treats it as a URI to view. Both use the error action if the launch fails.
            if (TextUtils.equals("package", qrActionDef.getUrlType())) {
                openSystemBrowserWithPackage(a, qrActionDef.getUrl(), qrActionDef.getErrorAction());
            } else {
                openSystemBrowserWithScheme(a, qrActionDef.getUrl(), qrActionDef.getErrorAction());
            }
        }
    }

    /**
     * Converts Chinese text to pinyin with the Pinyin library, using the separator literal, and
     * lowercases it. Empty input, or an empty result, gives an empty string, never null.
     */
    public static String toLowerPinyin(String chineseString) {

        if (TextUtils.isEmpty(chineseString)) {
            return "";
        }

        // Characters that aren't Chinese are kept by the library, so mixed input keeps its Latin
        // letters and digits before lowercasing.
        String letter = Pinyin.toPinyin(chineseString, "");
        if (!TextUtils.isEmpty(letter)) {
            letter = letter.toLowerCase();
            if (!TextUtils.isEmpty(letter)) {
                return letter;
            }
        }
        return "";
    }

    /**
     * Like openStatistic but without the child list or API flag; it only passes the parent
     * statistic, both locations and whether the caller is the map view.
     */
    public static void openStatisticCity(Activity a, ServiceStatisticsDef parentStatistic, LatLng myLatlng, LatLng pinLatlng, boolean fromMapView) {
        Intent intent = new Intent(a, MapServiceStatisticCityActivity.class);
        intent.putExtra("total_statistic", parentStatistic);
        intent.putExtra("my_point_latlng", myLatlng);
        intent.putExtra("pin_latlng", pinLatlng);
        intent.putExtra("from_map_view", fromMapView);

        a.startActivity(intent);
    }

    /**
     * Removes every match of the filter pattern and trims the result. Any exception, such as a
     * null string reaching matcher, is printed and gives an empty string.
     */
    public static String removeFilterChars(String string) {
        try {
            String filter = "";
            Pattern p = Pattern.compile(filter);
            Matcher m = p.matcher(string);
            // The full-match result is only logged; replaceAll below still removes partial matches
            // anywhere in the string.
            boolean isMatches = m.matches();
            Timber.i("getStringFilter >>> isMatches = %s", isMatches);
            // replaceAll resets the matcher first, so the earlier matches call doesn't change what
            // is replaced.
            return m.replaceAll("").trim();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return "";
    }

    /**
     * Reports whether the whole string matches the filter pattern; any exception, such as a null
     * input, gives false.
     */
    public static boolean matchesFilterPattern(String string) {
        try {
            String filter = "";
            Pattern p = Pattern.compile(filter);
            Matcher m = p.matcher(string);
            boolean isMatches = m.matches();
            Timber.i("stringFilter >>> isMatches = %s", isMatches);

            // Calling matches again resets the matcher and gives the same result as the logged
            // value.
            return m.matches();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return false;
    }

    /**
     * Same full-match test as matchesFilterPattern but without a try block, so a null string or
     * bad pattern throws to the caller.
     */
    public static boolean matchesFirstCharFilter(String string) {
        String filter = "";
        Pattern p = Pattern.compile(filter);
        Matcher m = p.matcher(string);
        boolean isMatches = m.matches();
        Timber.i("firstCharFilter >>> isMatches = %s", isMatches);

        return m.matches();
    }

    /**
     * Opens the statistic screen with the parent total, its child rows and whether that screen
     * should call the statistics API itself.
     */
    public static void openStatistic(Activity a, ServiceStatisticsDef parentStatistic, List<ServiceStatisticsDef> childDefs, boolean doStatistic, LatLng myLatlng, LatLng pinLatlng, boolean fromMapView) {
        Intent intent = new Intent(a, MapServiceStatisticActivity.class);
        intent.putExtra("total_statistic", parentStatistic);
        intent.putExtra("do_statistic_api", doStatistic);
        // The cast needs childDefs to be a Serializable list such as ArrayList; a list type that
        // isn't serializable makes this line throw ClassCastException.
        intent.putExtra("child_statistic", (Serializable)childDefs);
        intent.putExtra("my_point_latlng", myLatlng);
        intent.putExtra("pin_latlng", pinLatlng);
        intent.putExtra("from_map_view", fromMapView);

        a.startActivity(intent);
    }

    /**
     * Opens the discussion group with a fixed flag literal in place of a caller-chosen flag.
     */
    public static void openHobbyDiscussGroupDefault(Activity a, String tagDiscussId) {
        openDiscussGroupMsg(a, tagDiscussId, "");
    }

    /**
     * Opens the URL carried by a QR action. It first makes sure there are extra values and builds
     * a UrlDetail from the flat fields when none is usable.
     */
    public static void openWebViewAction(Activity a, QRActionDef qrActionDef) {
        if (qrActionDef == null) {
            return;
        }
        if (a == null) {
            return;
        }

        // When the action has no extra values, it gets a new set holding only its org id. This
        // changes the passed def, so later reads see the new values.
        if (qrActionDef.getExtraValues() == null) {
            ContentValues values = new ContentValues();
            values.put("orgid", qrActionDef.getOrgId());
            qrActionDef.setExtraValues(values);
        }

        UrlDetail urlDetail;
        // A detail whose URL is empty counts as missing, so the flat url, type, out-URL and title
        // fields take over.
        if (qrActionDef.getUrlDetail() == null || TextUtils.isEmpty(qrActionDef.getUrlDetail().getUrl())) {
            Timber.e("startWebView urlDetial is NUll!!!");
            urlDetail = ShareUrlBuilder.buildUrlDetail(
                    qrActionDef.getUrl(),
                    qrActionDef.getUrlType(),
                    qrActionDef.getOutUrl(),
                    qrActionDef.getUrlTitle(),
                    null, null);
        } else {
            urlDetail = qrActionDef.getUrlDetail();
        }

        // Routing by sensitive word and URL type then happens in openUrlDetail.
        openUrlDetail(a, urlDetail, qrActionDef.getExtraValues());
    }

    /**
     * Passes the vote id under an intent extra key and applies the standard screen transition.
     */
    public static void openVoteDetail(Activity a, String noticeVoteId) {
        Intent intent = new Intent(a, NoticeVoteDetailActivity.class);
        intent.putExtra("gbdjek.intent.action.VOTE_ID", noticeVoteId);
        a.startActivity(intent);
        ActivityHelper.applyTransition(a);
    }

    /**
     * Same pattern as openVoteDetail, but for a single vote item.
     */
    public static void openVoteItemDetail(Activity a, String voteItemId) {
        Intent intent = new Intent(a, NoticeVoteItemDetailActivity.class);
        intent.putExtra("gbdjek.intent.action.VOTE_ITEM_ID", voteItemId);
        a.startActivity(intent);
        ActivityHelper.applyTransition(a);
    }

    /**
     * flag must be non-null. Any flag that contains "flag_activity_clear_top" as a substring
     * replaces the intent's flags with FLAG_ACTIVITY_CLEAR_TOP; other flags leave them as they
     * are.
     */
    public static void openDiscussGroupMsg(Activity a, String tagDiscussId, String flag) {
        Intent intent = new Intent(a, HobbyDiscussGroupMsgActivity1.class);
        intent.putExtra("gbdjek.intent.action.TAG_DISCUSS_ID", tagDiscussId);

        // setFlags replaces, not adds, so this is the only flag the intent carries.
        if (flag.contains("flag_activity_clear_top")) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        a.startActivity(intent);
    }

    /**
     * Opens the signup list only while a network is available. Otherwise it shows a toast and
     * returns.
     */
    public static void openSignupList(Activity a, String signupId, String orgId, String title) {
        // The check happens before logging or building the intent, so offline calls start nothing.
        if (!NetworkUtils.isNetworkAvailable(a)) {
            ToastUtils.showToastText(a, "");
            return;
        }

        Timber.i("startNoticeSignupListActivity >>> signupId = %s", signupId);

        Intent intent = new Intent(a, NoticeSignupListActivity.class);
        intent.putExtra("gbdjek.intent.action.SIGNUP_ID", signupId);
        intent.putExtra("gbdjek.intent.action.ORG_ID", orgId);
        intent.putExtra("gbdjek.intent.action.title", title);

        a.startActivity(intent);
    }

    /**
     * Clears the user-detail and system-config sync tags, so the next login sync starts from
     * scratch. A null context does nothing.
     */
    public static void resetLoginSyncTag(Context context) {
        Timber.i("resetLoginDataSyncTag >>>");

        // Returning on null here comes before either preference write, so neither tag is half
        // reset.
        if (null == context)
            return;

        // 重置同步标记
        SecurityPreferences.setUserDetailSyncTag(context, "");
        SecurityPreferences.setSystemConfigSyncTag(context, "");
    }

    /**
     * True only when the app version is up to date and the app is in the foreground; both checks
     * use the application context, not the caller's.
     */
    public static boolean isAppReady() {
        boolean isUpToDate = AppVersionUtils.isAppUpToDate(AppContext.getContext());
        boolean isForeground = ScreenUtils.isForeground(AppContext.getContext());
        return isUpToDate && isForeground;
    }

    public static void openPrivacy(Activity a) {
        a.startActivity(new Intent(a, PrivacyActivity.class));
    }

    public static void openNotifyList(Activity a) {
        a.startActivity(new Intent(a, NotifyListActivity.class));
        ActivityHelper.applyTransition(a);
    }

    public static void openScoreItemDetail(Activity a, String scoreItemId) {
        Intent intent = new Intent(a, NoticeScoreItemDetailActivity.class);
        intent.putExtra("gbdjek.intent.action.SCORE_ITEM_ID", scoreItemId);
        a.startActivity(intent);
    }

    /**
     * Asks for storage permission, then opens the Matisse image picker for up to maxCount images.
     * The selection comes back to the activity under request code 27, which every picker here
     * shares.
     */
    public static void pickMultipleImages(final Activity a, final int maxCount) {
        PermissionHelper.requestSinglePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermission() {
                // Numbered selection, camera capture and preview are on; the original-size option
                // is off. The size filter gets 500, 500 and 100 * 1024 = 102400 as its limits.
                MatisseResultParser.from(a)
                        .choose(MatisseConfig.imageTypes(), false)
                        .theme(SkinResources.getSkinId(a))
                        .countable(true)
                        .capture(true)
                        .maxSelectable(maxCount)
                        .spanCount(3)
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                        .thumbnailScale(0.85f)
                        .addFilter(new ImageSizeFilter(500, 500, 100 * 1024))
                        .pickerFilter(new PickerFilter())
                        .showOriginal(false)
                        .captureDirectory("")
                        .showPreview(true)
                        .requestCode(27);
            }
        });
    }

    /**
     * Passes only the called user's uid, under the key that MapAttentionActivity defines itself.
     */
    public static void openMapAttention(Activity a, String calledUid) {
        Intent intent = new Intent(a, MapAttentionActivity.class);
        intent.putExtra(MapAttentionActivity.calledUidExtra, calledUid);
        a.startActivity(intent);
    }

    /**
     * Opens this app's page in the system app-details settings. A null context does nothing.
     */
    public static void openAppSettings(Context context) {
        if (context != null) {
            Intent localIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The "package:" scheme plus this app's package name points the settings screen at
            // this app and not another one.
            localIntent.setData(Uri.parse("package:" + context.getPackageName()));
            // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity, and
            // starting an activity from a non-Activity context needs a new task.
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(localIntent);
        }
    }

    /**
     * The result comes back under request code 4104. The current avatar URL, a local resource id
     * and a usage code go to the picker.
     */
    public static void openAvatarSelect(Activity a, String originAvatar, int localId, int usage) {
        Intent intent = new Intent(a, SelectAvatarActivity.class);
        intent.putExtra("avatar_url", originAvatar);
        intent.putExtra("avatar_resid", localId);
        intent.putExtra("usage", usage);
        a.startActivityForResult(intent, 4104);
    }

    /**
     * Sends content, description and share type to the main share screen; it returns no result.
     */
    public static void openShare(Activity a, String content, int shareType, String desc) {
        Intent intent = new Intent(a, ShareMainActivity.class);
        intent.putExtra("share_type", shareType);
        intent.putExtra("share_content", content);
        intent.putExtra("share_desc", desc);
        a.startActivity(intent);
    }

    /**
     * Same as openSystemBrowserWithScheme, but with an empty error action, so a failure always
     * ends in a toast.
     */
    public static void openUrlInSystemBrowser(Activity context, String url) {
        openSystemBrowserWithScheme(context, url, "");
    }

    /**
     * Views url with ACTION_VIEW, so the system picks an app for its scheme. An empty url does
     * nothing.
     */
    public static void openSystemBrowserWithScheme(Activity a, String url, String errorAction) {
        Timber.i("systemBrowserWithScheme >>> url = %s, errorAction= %s", url, errorAction);
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Any exception here, most often ActivityNotFoundException when no app handles the scheme,
        // goes to the fallback below.
        try {
            a.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            // A non-empty error action runs as action JSON in place of the toast, so the server
            // decides what happens after a failed launch.
            if (!TextUtils.isEmpty(errorAction)) {
                handleWbAction(a, errorAction);
                return;
            }
            ToastUtils.showToastText(a, "\u6ca1\u6709\u5b89\u88c5\u5e94\u7528");
        }
    }

    /**
     * Launches an installed app by package name. If it has no launch intent, the error action
     * runs, or failing that a toast appears. An empty package name shows a different toast.
     */
    public static void openSystemBrowserWithPackage(Activity a, String packageName, String errorAction) {
        Timber.i("systemBrowserWithPackageName >>> packageName = %s", packageName);
        String toastText;
        if (!TextUtils.isEmpty(packageName)) {
            // getLaunchIntentForPackage returns null when the package isn't installed or has no
            // launcher activity, and both cases are handled the same way.
            Intent launchIntent = a.getPackageManager().getLaunchIntentForPackage(packageName);
            if (launchIntent != null) {
                a.startActivity(launchIntent);
                return;
            }
            // The error action is only tried for a missing app, not for an empty package name.
            if (!TextUtils.isEmpty(errorAction)) {
                handleWbAction(a, errorAction);
                return;
            }
            toastText = "\u6ca1\u6709\u5b89\u88c5\u5e94\u7528";
        } else {
            // One toast call at the end serves both failure texts.
            toastText = "\u542f\u52a8\u5931\u8d25\uff0c\u7b2c\u4e09\u65b9\u5e94\u7528\u5305\u540d\u4e3a\u7a7a";
        }
        ToastUtils.showToastText(a, toastText);
    }

    /**
     * Passes the score id to the score detail screen, with no transition and no result.
     */
    public static void openScoreDetail(Activity a, String scoreId) {
        Intent intent = new Intent(a, NoticeScoreDetailActivity.class);
        intent.putExtra("gbdjek.intent.action.SCORE_ID", scoreId);
        a.startActivity(intent);
    }

    /**
     * Preselected user ids go along so the screen can show them checked; the result returns under
     * request code 259.
     */
    public static void openMultiOrgMemberSelect(Activity a, String title, String myOrgId, ArrayList<String> selectedUserIds) {
        Intent intent = new Intent(a, MultSelectOrgMemmberActivity.class);
        intent.putExtra("org_id", myOrgId);
        intent.putExtra("title", title);
        intent.putExtra("selected_user_id", selectedUserIds);
        // The result comes back to the calling activity's onActivityResult.
        a.startActivityForResult(intent, 259);
    }

    /**
     * Lets the user pick any openable file through the system chooser; the result returns under
     * request code 14.
     */
    public static void openFileChooser(Activity a) {
        Intent target = new Intent(Intent.ACTION_GET_CONTENT);
        target.setType("*/*");
        target.addCategory(Intent.CATEGORY_OPENABLE);

        try {
            // If no activity can take the chooser, ActivityNotFoundException is caught and a toast
            // asks the user to install a file manager.
            Intent intent = Intent.createChooser(target, "");
            a.startActivityForResult(intent, 14);
        } catch (ActivityNotFoundException ex) {
            ToastUtils.showToastText(a, "请安装文件管理器");
        }
    }

    /**
     * Asks for fine location, then opens the location share result screen with the snapshot path,
     * description and coordinates.
     */
    public static void openLocationShareResult(final Activity a, final String mSnapshotPath, final String mDesc, final double latitude, final double longitude) {
        PermissionHelper.requestSinglePermission(
                Manifest.permission.ACCESS_FINE_LOCATION,
                new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onPermission() {
                        Intent intent = new Intent(a, LocationShareResultActivity.class);
                        intent.putExtra("address", mSnapshotPath);
                        intent.putExtra("title", mDesc);
                        intent.putExtra("lat", latitude);
                        intent.putExtra("lng", longitude);
                        a.startActivity(intent);
                    }
                }
        );
    }

    /**
     * Sends plain text through ACTION_SEND with no chooser wrapper, so the system's default
     * handling of the send intent applies.
     */
    public static void shareText(Activity a, String content) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, content);
        shareIntent.setType("text/plain");

        a.startActivity(shareIntent);
    }

    /**
     * flag must be non-null; a lowercase "flag_activity_clear_top" substring replaces the intent's
     * flags with CLEAR_TOP.
     */
    public static void openMapServiceList(Activity a, String orgId, String flag) {
        Intent intent = new Intent(a, MapServiceListActivity.class);
        intent.putExtra("org_id", orgId);

        // Unlike openMapService, this test is a lowercase substring match, so the uppercase token
        // that openMapService expects has no effect here.
        if (flag.contains("flag_activity_clear_top")) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        a.startActivity(intent);
    }

    /**
     * Same clear-top rule as openMapServiceList, with the service id added.
     */
    public static void openMapServiceDetail(Activity a, String orgId, String serviceId, String flag) {
        Intent intent = new Intent(a, MapServiceDetailActivity.class);
        intent.putExtra("org_id", orgId);
        intent.putExtra("service_id", serviceId);

        if (flag.contains("flag_activity_clear_top")) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        a.startActivity(intent);
    }

    /**
     * Opens the map service screen directly, with no permission request, and puts the statistics
     * under a fixed extra key.
     */
    public static void openMapService(Activity a, String flag, ServiceStatisticsDef statisticsDef) {
        Intent intent = new Intent(a, MapServiceActivity2.class);
        intent.putExtra("", statisticsDef);
        // Needs the exact uppercase "FLAG_ACTIVITY_CLEAR_TOP", compared with equals, and adds the
        // flag instead of replacing the others. A lowercase or padded value won't match.
        if (TextUtils.equals(flag, "FLAG_ACTIVITY_CLEAR_TOP")) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        a.startActivity(intent);
    }

    /**
     * Runs the same launch as openMapService, without statistics, only after the location
     * permission callback. Going through requestLocationPermission can also restart the footprint
     * upload.
     */
    public static void openMapServiceWithPermission(final Activity a, final String flag) {
        requestLocationPermission(new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermission() {
                Intent intent = new Intent(a, MapServiceActivity2.class);
                if (TextUtils.equals(flag, "FLAG_ACTIVITY_CLEAR_TOP")) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                a.startActivity(intent);
            }
        });
    }

    /**
     * Passes the org, the notice to show first and the SMS pay type to the SMS join screen.
     */
    public static void openOrgSmsJoin(Activity a, String filterOrgId, String defaultShowNotice, int payType) {
        Intent intent = new Intent(a, OrgSmsJoinActivity.class);
        intent.putExtra("gbdjek.intent.action.ORG_ID", filterOrgId);
        intent.putExtra("gbdjek.intent.action.NOTICE_ID", defaultShowNotice);
        intent.putExtra("gbdjek.intent.action.SMS_TYPE", payType);
        a.startActivity(intent);
    }

    /**
     * Fills both the user's org and the target org extras with the same orgId, so the screen shows
     * the org from its own side.
     */
    public static void openOrgDetail(Activity a, String orgId, String source, String flag) {
        Intent intent = new Intent(a, OrgDetailActivity.class);
        // The extra keys are constants on OrgDetailActivity, so both sides read the same key.
        intent.putExtra(OrgDetailActivity.myOrgIdExtra, orgId);
        intent.putExtra(OrgDetailActivity.optOrgIdExtra, orgId);
        intent.putExtra("gbdjek.intent.action.ACTIVITY_NAME", source);

        if (flag.contains("flag_activity_clear_top")) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        a.startActivity(intent);
    }

    /**
     * Stops silently, with only the dialog checkChatRestricted may show, when the chat is
     * restricted. It passes an empty uid for that check.
     */
    public static void openMultipleSelectContacts(Activity a, String orgId, String orgName, PersonChatHistoryListDef.EnterType enterType, String flag) {
        // A true result means a dialog was already shown, so this method returns without opening
        // the contacts screen.
        if (checkChatRestricted(a, "", orgId, orgName, enterType)) {
            return;
        }

        Intent intent = new Intent(a, MultipleSelectContactsActivity.class);
        intent.putExtra("org_id", orgId);

        if (flag.contains("flag_activity_clear_top")) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        a.startActivity(intent);
    }

    /**
     * 组织内待验证或设置了免打扰时弹框提示，返回 true 表示已拦截
     */
    public static boolean checkChatRestricted(Activity a, String uid, String orgId, String orgName, PersonChatHistoryListDef.EnterType enterType) {
        // Only the org, youth-org and notice-comment entry types are checked; every other entry
        // type is never restricted.
        if (enterType != PersonChatHistoryListDef.EnterType.ENTER_ORG
                && enterType != PersonChatHistoryListDef.EnterType.ENTER_YOUTH_ORG
                && enterType != PersonChatHistoryListDef.EnterType.ENTER_NOTICE_COMMENT) {
            return false;
        }

        // A user who is not in the org under the member table counts as unrestricted.
        if (!OrgUserListDefRelational.isExistInMyOrg(uid, orgId)) {
            return false;
        }

        // An unverified member gets the first dialog and the method returns true without checking
        // do-not-disturb.
        if (!OrgApi.isUserAgreed(uid, orgId)) {
            DialogUtil.showConfirmTextDialog(a, "",
                    "" + orgName
                    + "]\u7ec4\u7ec7\u4e2d\u5904\u4e8e\u5f85\u9a8c\u8bc1\u72b6\u6001\uff0c\u60a8\u65e0\u6cd5\u4e0eTA\u4e00\u5bf9\u4e00\u804a\u5929\u6216\u6253\u7535\u8bdd",
                    "", null);
            return true;
        }

        // The prefix is chosen by which side set do-not-disturb: first the target uid, then the
        // current user. If neither did, there is no restriction.
        String prefix;
        // The target user's setting is tested first, so when both sides set it the first prefix
        // wins.
        if (ApiManager.isOrgNoDisturb(uid, orgId)) {
            prefix = "";
        } else if (ApiManager.isOrgNoDisturb(SyncManager.getUid(), orgId)) {
            prefix = "";
        } else {
            return false;
        }

        // Both do-not-disturb cases share this dialog and differ only in prefix; the return value
        // tells the caller it was blocked.
        DialogUtil.showConfirmTextDialog(a, "",
                prefix + orgName
                + "]\u7ec4\u7ec7\u4e2d\u8bbe\u7f6e\u4e86\u7ec4\u7ec7\u5185\u514d\u6253\u6270\uff0c\u60a8\u65e0\u6cd5\u4e0eTA\u4e00\u5bf9\u4e00\u804a\u5929\u6216\u6253\u7535\u8bdd",
                "", null);
        return true;
    }

    /**
     * Opens the text input screen with a title, default text, hint, length limit and input type;
     * the result returns under request code 258.
     */
    public static void openInput(Activity a, String title, String defaultStr, String hintStr, int limit, int type) {
        Intent intent = new Intent(a, InputActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("limit", limit);
        intent.putExtra("type", type);
        intent.putExtra("default_str", defaultStr);
        intent.putExtra("hint_str", hintStr);
        // Several input helpers here, and openEditVideoAddress, all use request code 258, so a
        // caller that starts more than one must tell their results apart some other way.
        a.startActivityForResult(intent, 258);
    }

    /**
     * Same as openInput, plus an enable_null flag for whether the screen accepts empty input.
     */
    public static void openInputNullable(Activity a, String title, String defaultStr, String hintStr, int limit, int type, boolean enableNull) {
        Intent intent = new Intent(a, InputActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("limit", limit);
        intent.putExtra("type", type);
        intent.putExtra("default_str", defaultStr);
        intent.putExtra("hint_str", hintStr);
        intent.putExtra("enable_null", enableNull);
        a.startActivityForResult(intent, 258);
    }

    /**
     * Sends an edit_type boolean in place of the integer type extra; the other extras match
     * openInputNullable.
     */
    public static void openInputWithEditType(Activity a, String title, String defaultStr, String hintStr, int limit, boolean editType, boolean enableNull) {
        Intent intent = new Intent(a, InputActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("limit", limit);
        intent.putExtra("edit_type", editType);
        intent.putExtra("default_str", defaultStr);
        intent.putExtra("hint_str", hintStr);
        intent.putExtra("enable_null", enableNull);
        a.startActivityForResult(intent, 258);
    }

    /**
     * Adds color and link button switches, a starting color and an option flag under a fixed key
     * on top of the plain input extras.
     */
    public static void openColorInput(Activity a, String title, String defaultStr, String hintStr, String colorStr, int limit, int type,
                                      boolean optionFlag, boolean colorBtn, boolean linkBtn) {
        Intent intent = new Intent(a, InputActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("limit", limit);
        intent.putExtra("type", type);
        intent.putExtra("default_str", defaultStr);
        intent.putExtra("hint_str", hintStr);
        intent.putExtra("color_btn", colorBtn);
        intent.putExtra("", optionFlag);
        intent.putExtra("link_btn", linkBtn);
        intent.putExtra("color_str", colorStr);
        a.startActivityForResult(intent, 258);
    }

    /**
     * Same extras as openColorInput, plus enable_null.
     */
    public static void openColorInputNullable(Activity a, String title, String defaultStr, String hintStr, String colorStr, int limit, int type,
                                              boolean optionFlag, boolean colorBtn, boolean linkBtn, boolean enableNull) {
        Intent intent = new Intent(a, InputActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("limit", limit);
        intent.putExtra("type", type);
        intent.putExtra("default_str", defaultStr);
        intent.putExtra("hint_str", hintStr);
        intent.putExtra("color_btn", colorBtn);
        intent.putExtra("", optionFlag);
        intent.putExtra("link_btn", linkBtn);
        intent.putExtra("color_str", colorStr);
        intent.putExtra("enable_null", enableNull);
        a.startActivityForResult(intent, 258);
    }

    /**
     * Opens the authority screen in its uid mode, using key and mode constants that
     * AuthorityOrgMemmberActivity defines.
     */
    public static void openAuthorityOrgMember(Activity a, String uid, String orgId) {
        Intent intent = new Intent(a, AuthorityOrgMemmberActivity.class);
        intent.putExtra(AuthorityOrgMemmberActivity.authorityTypeKey, AuthorityOrgMemmberActivity.modeUid);
        intent.putExtra("org_id", orgId);
        intent.putExtra(AuthorityOrgMemmberActivity.uidKey, uid);
        a.startActivity(intent);
    }

    /**
     * Passes the calling screen's name and the org id to the admin region screen.
     */
    public static void openOrgAdminRegion(Activity a, String activityName, String orgId) {
        Intent intent = new Intent(a, OrgAdminRegionActivity.class);
        intent.putExtra("activity_name", activityName);
        intent.putExtra("intent_org_id", orgId);
        a.startActivity(intent);
    }

    /**
     * Dials directly with ACTION_CALL, but only once the CALL_PHONE permission callback fires.
     */
    public static void callPhone(final Activity a, final String phoneNum) {
        PermissionHelper.requestSinglePermission(Manifest.permission.CALL_PHONE, new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermission() {
                Intent intent = new Intent(Intent.ACTION_CALL);
                // The URI is the phone number with a literal in front; the number isn't checked
                // for format or emptiness first.
                intent.setData(Uri.parse("" + phoneNum));
                a.startActivity(intent);
            }
        });
    }

    /**
     * Asks the input method to show the keyboard for the given view with no flags; a null view
     * does nothing.
     */
    public static void showSoftInputForView(View mDatetimeEdit) {
        if (mDatetimeEdit != null) {
            ((InputMethodManager)mDatetimeEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .showSoftInput(mDatetimeEdit, 0);
        }
    }

    /**
     * Clears both sync tags like resetLoginSyncTag, also resets the reconnect-login flag and the
     * session counter to 0. It has no null check, so context must be non-null.
     */
    public static void resetLoginSession(Context context) {
        SecurityPreferences.setUserDetailSyncTag(context, "");
        SecurityPreferences.setSystemConfigSyncTag(context, "");
        SecurityPreferences.putBoolean(context, SecurityPreferences.securityPrefsName, "reconnect_login_status", false);
        // Resets the shared session's counter, so the next session starts counting from 0.
        AppContext.getSession().setCounter(0L);
    }

    /**
     * Opens a person's detail screen with the enter id and name. flag must be non-null, and the
     * clear-top rule matches openMapServiceList.
     */
    public static void openPersonDetail(Activity a, String calledUid, PersonChatHistoryListDef.EnterType enterType, String orgId, String uidName, String flag) {
        Intent intent = new Intent(a, NewPersonDetailActivity.class);
        intent.putExtra("gbdjek.intent.action.PERSON_UID", calledUid);
        intent.putExtra("gbdjek.intent.action.ENTER_ID", orgId);
        intent.putExtra("gbdjek.intent.action.ENTER_NAME", uidName);
        // Sends the enum ordinal, so reordering EnterType changes what the receiving screen
        // decodes.
        intent.putExtra("gbdjek.intent.action.ENTER_TYPE", enterType.ordinal());

        if (flag.contains("flag_activity_clear_top")) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        a.startActivity(intent);
        ActivityHelper.applyTransition(a);
    }

    /**
     * Opens the single-image picker with an empty capture directory.
     */
    public static void pickImages(Activity a, boolean showOriginal) {
        pickImagesWithPath(a, showOriginal, "");
    }

    /**
     * Single-image picker with no camera capture; it turns on autoOrientation and returns under
     * request code 27.
     */
    public static void pickImage(final Activity a) {
        PermissionHelper.requestSinglePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermission() {
                // Unlike the other pickers, this one doesn't set countable or capture.
                MatisseResultParser.from(a)
                        .choose(MatisseConfig.imageTypes(), false)
                        .theme(SkinResources.getSkinId(a))
                        .maxSelectable(1)
                        .spanCount(3)
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                        .thumbnailScale(0.85f)
                        .addFilter(new ImageSizeFilter(500, 500, 100 * 1024))
                        .pickerFilter(new PickerFilter())
                        .showPreview(true)
                        .autoOrientation(true)
                        .requestCode(27);
            }
        });
    }

    /**
     * Multi-image picker capped at 9, with the original-size option on and camera shots saved to
     * path.
     */
    public static void pickImagesWithLimit(final Activity a, final String path) {
        final int maxCount = 9;
        PermissionHelper.requestSinglePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermission() {
                // The builder sets the same filters as pickMultipleImages; only the cap, original
                // option and capture directory differ.
                MatisseResultParser.from(a)
                        .choose(MatisseConfig.imageTypes(), false)
                        .theme(SkinResources.getSkinId(a))
                        .countable(true)
                        .capture(true)
                        .maxSelectable(maxCount)
                        .spanCount(3)
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                        .thumbnailScale(0.85f)
                        .addFilter(new ImageSizeFilter(500, 500, 100 * 1024))
                        .pickerFilter(new PickerFilter())
                        .showOriginal(true)
                        .captureDirectory(path)
                        .showPreview(true)
                        .requestCode(27);
            }
        });
    }

    /**
     * Picks exactly one item: min and max selection are both 1, camera capture is on, and only one
     * media type is shown.
     */
    public static void pickSingleMedia(final Activity a) {
        PermissionHelper.requestSinglePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermission() {
                // minSelectable(1) means confirming needs one item chosen.
                MatisseResultParser.from(a)
                        .choose(MatisseConfig.imageTypes(), false)
                        .theme(SkinResources.getSkinId(a))
                        .maxSelectable(1)
                        .capture(true)
                        .spanCount(3)
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                        .thumbnailScale(0.85f)
                        .addFilter(new ImageSizeFilter(500, 500, 100 * 1024))
                        .pickerFilter(new PickerFilter())
                        .showPreview(true)
                        .showSingleMediaType(true)
                        .minSelectable(1)
                        .requestCode(27);
            }
        });
    }

    /**
     * Starts the upload screen for one file with session_type 1; the result returns under request
     * code 12293.
     */
    public static void openUploadFile(Activity a, String filePath, String fileDesc) {
        Intent intent = new Intent(a, UploadFileActivity.class);
        intent.putExtra("selected_file_path", filePath);
        intent.putExtra("session_type", 1);
        intent.putExtra("file_desc", fileDesc);
        // The result comes back to the calling activity's onActivityResult.
        a.startActivityForResult(intent, 12293);
    }

    /**
     * Opens url in an outside app through a plain VIEW intent. url must be non-null, and no
     * handler found throws ActivityNotFoundException to the caller.
     */
    public static void openUrlInBrowser(Activity context, String url) {
        if (!url.startsWith("http")) {
            url = "http://" + url;
        }

        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        context.startActivity(intent);
    }

    /**
     * Records the org in the shortcut history before opening the notice type choice, so the
     * history updates even if the screen fails to start.
     */
    public static void openNoticeEditTypeSelect(Activity a, String orgId) {
        // The org is written to shortcut history on every call, whatever happens later.
        ShortcutHistoryDef.addOrgShortcutHistory(orgId);
        Intent intent = new Intent(a, NoticeEditTypeSelectActivity.class);
        intent.putExtra("gbdjek.intent.cation.ORG_ID", orgId);
        a.startActivity(intent);
    }

    /**
     * Hides the keyboard for whatever view has focus in the activity.
     */
    public static void hideCurrentSoftInput(Activity a) {
        InputMethodManager imm = (InputMethodManager) a .getSystemService(Context.INPUT_METHOD_SERVICE);

        View currentView = a .getCurrentFocus();
        // When nothing has focus, a new detached View stands in so there is a view to ask for a
        // window token.
        if (null == currentView) {
            currentView = new View(a);
        }
        imm.hideSoftInputFromWindow(currentView.getWindowToken(), 0);
    }

    /**
     * Single-image picker with optional original-size choice and a capture directory; the result
     * returns under request code 27.
     */
    public static void pickImagesWithPath(final Activity activity, final boolean showOriginal, final String path) {
        // With countable off and a cap of 1, choosing happens without selection numbers.
        final int maxCount = 1;
        PermissionHelper.requestSinglePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermission() {
                MatisseResultParser.from(activity)
                        .choose(MatisseConfig.imageTypes(), false)
                        .theme(SkinResources.getSkinId(activity))
                        .countable(false)
                        .capture(true)
                        .maxSelectable(maxCount)
                        .spanCount(3)
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                        .thumbnailScale(0.85f)
                        .addFilter(new ImageSizeFilter(500, 500, 100 * 1024))
                        .pickerFilter(new PickerFilter())
                        .showPreview(true)
                        .showOriginal(showOriginal)
                        .captureDirectory(path)
                        .requestCode(27);
            }
        });
    }

    /**
     * Sets the pt_live_remind flag in user preferences before opening the live screen, so the flag
     * is written even if the launch fails.
     */
    public static void openPtLive(Activity a, boolean isEdit, String orgId, String noticeId) {
        // Written to the user preference file, not the security one used by the session resets.
        SecurityPreferences.putBoolean(a, SecurityPreferences.userPrefsName, "pt_live_remind", true);
        Intent intent = new Intent(a, PTLiveActivity.class);
        intent.putExtra("is_edit", isEdit);
        intent.putExtra("org_id", orgId);
        intent.putExtra("notice_id", noticeId);
        a.startActivity(intent);
    }

    /**
     * Hides the keyboard for the window behind token; a null context, token or input manager does
     * nothing.
     */
    public static void hideSoftInput(Context context, IBinder token) {
        if (context != null && token != null) {
            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(token, 0);
            }
        }
    }

    /**
     * Uses SHOW_FORCED, so the keyboard shows even without an explicit user request; null context,
     * view or manager does nothing.
     */
    public static void showSoftInputForced(Context context, View editView) {
        if (context != null && editView != null) {
            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);

            if (imm != null) {
                imm.showSoftInput(editView, InputMethodManager.SHOW_FORCED);
            }
        }
    }

    /**
     * Opens the org code screen for orgId as seen from optOrgId.
     */
    public static void openOrgDetailCode(Activity a, String orgId, String optOrgId) {

        Timber.i("OrgDetailCodeActivity >>> activityName = %s, orgid = %s, spID = %s");

        Intent intent = new Intent(a, OrgDetailCodeActivity.class);
        intent.putExtra("org_id", orgId);
        intent.putExtra("opt_org_id", optOrgId);

        a.startActivity(intent);
    }

    /**
     * Opens the recording screen for a result under request code 1008, only when a network is
     * available; otherwise it shows a toast and returns.
     */
    public static void startRecordingActivity(Activity a, String activityName, String desc) {

        // The network check comes first, so offline calls neither log nor start the screen.
        if (!NetworkUtils.isNetworkAvailable(a)) {
            ToastUtils.showToastText(a, "");
            return;
        }

        Timber.i("startRecordingActivity >>> activityName = %s, desc = %s", activityName, desc);

        Intent intent = new Intent(a, RecordingActivity1.class);
        intent.putExtra("gbdjek.intent.action.ACTIVITY_NAME", activityName);
        intent.putExtra("gbdjek.intent.action.VOICE_DESC", desc);

        a.startActivityForResult(intent, 1008);
    }

    /**
     * Opens the location picker under request code 119; isNoLbsAdd is sent as address_empty.
     */
    public static void startSelectLocationActivity(Activity a, String activityName, String orgId, String todoId, boolean isNoLbsAdd) {
        Timber.i("startSelectLocationActivity >>> activityName = %s, orgid = %s, spID = %s", activityName, orgId, todoId);

        Intent intent = new Intent(a, MapServiceSelectLocationActivity.class);
        intent.putExtra("org_id", orgId);
        intent.putExtra("service_point_id", todoId);
        intent.putExtra("activity_name", activityName);
        intent.putExtra("address_empty", isNoLbsAdd);

        a.startActivityForResult(intent, 119);
    }

    /**
     * Opens the video screen with a starting text; the result returns under request code 1004.
     */
    public static void startVideoActivity(Activity a, String activityName, String title) {
        Timber.i("startVideoActivity >>> inputText = %s", title);

        Intent intent = new Intent(a, VideoActivity.class);
        intent.putExtra("gbdjek.intent.action.ACTIVITY_NAME", activityName);
        intent.putExtra("gbdjek.intent.action.INPUT_TEXT", title);

        a.startActivityForResult(intent, 1004);
    }


    /**
     * Opens wallet charge with an account type and the id it's charged against, under opt_id.
     */
    public static void openWalletCharge(Activity a, String topicId, int type) {
        Intent intent = new Intent(a, WalletChargeActivity.class);
        intent.putExtra("account_type", type);
        intent.putExtra("opt_id", topicId);
        a.startActivity(intent);
    }

    /**
     * Passes name, address and voice description to the edit screen; the result returns under
     * request code 258, the same code as the input screens.
     */
    public static void openEditVideoAddress(Activity a, String desName, String desAddress, String desVoice) {
        Intent intent = new Intent(a, EditVideoAdressActivity.class);
        intent.putExtra("input_content", desName);
        intent.putExtra("input_content_adress", desAddress);
        intent.putExtra("input_content_voice", desVoice);
        a.startActivityForResult(intent, 258);
    }

    /**
     * Opens the SMS app with a draft to phoneNum. An empty number shows an error toast and stops
     * before the visit is recorded.
     */
    public static void sendSms(Context context, String phoneNum, String smsText) {
        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtils.showToastText(context, "上行短信号为空，生成短信失败！");
            return;
        }

        // The visit is logged for the current uid before the SMS intent starts, so it counts even
        // if the launch fails.
        DiscoverVisitTracker.recordVisit(SyncManager.getUid(), "EnterSms");

        // The "smsto:" scheme with ACTION_SENDTO targets SMS apps, and sms_body holds the draft
        // text.
        Uri smsToUri = Uri.parse("smsto:" + phoneNum);
        Timber.i("invokeAndroidSMS >>> smsToUri = %s", smsToUri.toString());

        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        intent.putExtra("sms_body", smsText);
        context.startActivity(intent);
    }

    /**
     * Applies the app-wide custom font only when one has been set; otherwise the TextView keeps
     * its typeface.
     */
    public static void applyCustomTypeface(TextView textView) {
        FontManager fontManager = FontManager.getInstance();
        if (fontManager.isFontSet()) {
            textView.setTypeface(fontManager.getTypeface());
        }
    }

    /**
     * Asks for fine location and then calls callback. A null callback is allowed. The footprint
     * upload restarts only when the permission wasn't held before the request.
     */
    public static void requestLocationPermission(final PermissionHelper.PermissionCallback callback) {
        // Read before the request, because afterwards it would be true for every grant and
        // couldn't tell a new grant from an existing one.
        final boolean hasPermission = PermissionHelper.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION);
        PermissionHelper.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermission() {
                // Example: a user granting for the first time has hasPermission false, so the
                // upload refreshes. A user who already had it skips the refresh.
                if (!hasPermission) {
                    FootprintUploadServer.refreshUpload();
                }

                if (callback != null) {
                    callback.onPermission();
                }
            }
        });
    }

    /**
     * Picks a dialog layout from the action's input flag and which button texts are set. Every
     * button reports "Confirm" or "Cancel" to OrgApi.scanJump with the action's jump key.
     */
    public static void showConfirmDialog(Activity a, final QRActionDef def) {

        if (def == null)
            return;
        if (a == null) {
            return;
        }

        final String uid = SyncManager.getUid();
        // A fixed confirm makes the dialog impossible to cancel by back key or outside tap, so the
        // user has to press a button.
        final boolean isDialogCancelable = ! def.isConfirmFix();

        // The input variant sends the typed text with "Confirm"; Cancel sends an empty text.
        if (def.getHasInputText()) {
            DialogUtil.showInputDialogWithHint(a, def.getConfirmTitle(), def.getConfirmText(), def.getConfirmOkText(), def.getConfirmCancelText(),
                    def.getInputHintText(), 0, isDialogCancelable, new DialogUtil.TagInputListener() {
                        @Override
                        public void onClick(String inputText) {
                            String enableConfirmText = "Confirm";
                            OrgApi.scanJump(uid, def.getJumpKey(), enableConfirmText, inputText, false);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String enableConfirmText = "Cancel";
                            OrgApi.scanJump(uid, def.getJumpKey(), enableConfirmText, "", false);
                        }
                    });
        } else if (! TextUtils.isEmpty(def.getConfirmOkText()) && TextUtils.isEmpty(def.getConfirmCancelText())) {
            // Only OK text set, cancel empty: a one-button dialog that reports "Confirm".
            DialogUtil.showTuanFailureWithPreDraw(
                    a, def.getConfirmTitle(), (CharSequence) def.getConfirmText(), def.getConfirmOkText(), isDialogCancelable, isDialogCancelable, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String enableConfirmText = "Confirm";
                            OrgApi.scanJump(uid, def.getJumpKey(), enableConfirmText, "", false);
                        }
                    });
        } else if (TextUtils.isEmpty(def.getConfirmOkText()) && ! TextUtils.isEmpty(def.getConfirmCancelText())) {
            // Only cancel text set: a one-button dialog labelled with the cancel text that reports
            // "Cancel".
            DialogUtil.showTuanFailureWithPreDraw(
                    a, def.getConfirmTitle(), (CharSequence) def.getConfirmText(), def.getConfirmCancelText(), isDialogCancelable, isDialogCancelable, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String enableConfirmText = "Cancel";
                            OrgApi.scanJump(uid, def.getJumpKey(), enableConfirmText, "", false);
                        }
                    });
        } else {
            // Both texts set, or both empty, gives the two-button dialog. For example, OK "Yes"
            // with cancel "No" reports "Confirm" or "Cancel" by button.
            DialogUtil.showNormalTextDialogWithTwoButtons(a, def.getConfirmTitle(),
                    def.getConfirmText(), def.getConfirmOkText(), def.getConfirmCancelText(),
                    isDialogCancelable, isDialogCancelable,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String enableConfirmText = "Confirm";
                            OrgApi.scanJump(uid, def.getJumpKey(), enableConfirmText, "", false);
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String enableConfirmText = "Cancel";
                            OrgApi.scanJump(uid, def.getJumpKey(), enableConfirmText, "", false);
                        }
                    });
        }
    }

    /**
     * Builds one list row for each menu item definition and shows them under the action's confirm
     * title. A null or empty menu list still shows the dialog, with no rows.
     */
    public static void showMenuDialog(Activity a, final QRActionDef def) {
        if (def == null) {
            return;
        }

        if (a == null) {
            return;
        }

        List<ListMenuItem> listMenuItems = new ArrayList<>();

        // A null menu list is treated like an empty one.
        if (def.getMenuItemDefs() != null && def.getMenuItemDefs().size() > 0) {
            for (final MenuItemDef menuItemDef : def.getMenuItemDefs()) {
                // A non-zero showClue turns on the row's clue icon; tapping the clue runs the clue
                // action JSON, and tapping the row runs the item's own action JSON, both through
                // handleWbAction.
                ListMenuItem item = new ListMenuItem(menuItemDef.getText(),
                        (menuItemDef.getShowClue() != 0),
                        menuItemDef.getClueIconText(),
                        menuItemDef.getClueIconColor(),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                handleWbAction(a, menuItemDef.getClueAction());
                            }
                        },
                        new ListMenuItem.ListMenuItemCallback() {
                            @Override
                            public void onItemClick() {
                                handleWbAction(a, menuItemDef.getActionJson());
                            }
                        });

                listMenuItems.add(item);
            }
        }

        // The dialog shows only after every row is built, in the order of the menu definitions.
        ListDialogs.showListDialog(a, def.getConfirmTitle(), listMenuItems);
    }

    /**
     * Reads the current user's config for auto-downloading audio on mobile networks.
     */
    public static boolean isAutoDownloadAudioOnMobile() {

        final String uid = SyncManager.getUid();
        return UserConfigDef.isConfigValue(uid, "auto_download_audio_by_mobile_network");
    }

    /**
     * True when the QR URL contains the system org id stored in preferences. qrCodeUrl must be
     * non-null, and the stored id must be non-null for contains.
     */
    public static boolean containsAppToken(Context context, String qrCodeUrl) {
        String sysOrgId = SecurityPreferences.getQnzsSysOrgId(context);

        if (qrCodeUrl.contains(sysOrgId)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Decides from the version config whether to prompt an upgrade; any parse or read failure
     * gives false.
     */
    public static boolean shouldShowUpgrade(Context context) {
        try {
            String deviceId = SyncManager.getDeviceId(context);
            String versionConfg = "version_config";
            // The string from SyncManager.getDeviceId is parsed as JSON, and its "version_config"
            // object holds the fields below.
            JSONObject jsonObject = JsonUtil.getJsonObject(new JSONObject(deviceId), versionConfg);

            // 获取最新版本号
            String verNo = "version";
            int verNoNum = JsonUtil.getInt(jsonObject, verNo);

            // 获取内测最新版本号
            String verNoNumDev = "version_dev";
            int verNoNumDevInt = JsonUtil.getInt(jsonObject, verNoNumDev);

            // 获取是否强制升级
            String status = "status";
            int statusInt = JsonUtil.getInt(jsonObject, status);

            int vc = AppVersionUtils.getVersionCode(context);
            // Example: installed 10, release 12, status 1 → true. With status 0 and dev 15 → the
            // second test gives true, since 10 differs from 12 and is below 15. Installed 12,
            // release 12 → false whatever dev is.
            if (vc < verNoNum && 1 == statusInt) {
                // 需要升级
                return true;
            } else if (vc != verNoNum && vc < verNoNumDevInt) {
                // 需要升级
                return true;
            }
        } catch (Exception e) {
            // Exceptions are printed and fall through to false, so a missing or bad config never
            // prompts an upgrade.
            ThrowableExtension.printStackTrace(e);
        }

        return false;
    }

    /**
     * Joins the non-empty super, parent and title with commas. For example, empty super, parent
     * "P" and title "T" give "P,T". A null node, or all three empty, gives an empty string.
     */
    public static String formatCityPath(CityNodeDef def) {
        if (def == null) {
            return "";
        }

        String path = "";
        if (! TextUtils.isEmpty(def.getSuperTitle())) {
            path += def.getSuperTitle() + ",";
        }

        if (! TextUtils.isEmpty(def.getParentTitle())) {
            path += def.getParentTitle() + ",";
        }

        if (! TextUtils.isEmpty(def.getTitle())) {
            path += def.getTitle() + ",";
        }

        // Without this return, the trailing-comma cut below would call substring(0, -1) on an
        // empty path and throw.
        if (path.isEmpty()) {
            return path;
        }

        // Every part adds a trailing comma, so dropping the last character removes just the one
        // after the final part.
        return path.substring(0, path.length() - 1);
    }

    /**
     * Empty input, or a name starting with "[@" or "[#", becomes an empty string; anything else
     * comes back unchanged.
     */
    public static String filterSpecialPrefix(String prefixName) {
        if (TextUtils.isEmpty(prefixName)
                || prefixName.startsWith("[@") || prefixName.startsWith("[#")) {
            prefixName = "";
        }

        return prefixName;
    }

    /**
     * Opens category selection for a result under request code 256, with no starting data.
     */
    public static void openSelectCategory(Activity a) {
        Intent intent = new Intent(a, SelectCategory.class);
        a.startActivityForResult(intent, 256);
    }

    /**
     * Same screen and request code as openSelectCategory, with s under a fixed extra key.
     */
    public static void openSelectCategoryWithData(Activity a, String s) {
        Intent intent = new Intent(a, SelectCategory.class);
        intent.putExtra("", s);
        a.startActivityForResult(intent, 256);
    }

    /**
     * Posts a screen-message event holding the remote id and the session type.
     */
    public static void postScreenMsgNotify(String remoteId, SessionListDef1.SessionType sType) {
        Timber.i("wbPostScreenMsgNotify >>> remoteId = %s, sType = %s", remoteId, sType);

        ContentValues values = new ContentValues();
        values.put("remote_id", remoteId);
        // The type goes as an ordinal, so listeners must decode it with the same SessionType
        // order.
        values.put("remote_type", sType.ordinal());
        WbEvent.postPayload(WbEvent.ActionType.WB_SCREEN_MSG_NOTIFY, values);
    }

    /**
     * Entry point for action JSON. It reads "action_type", handles list, unread, list-entry and
     * topic actions here, and parses anything else as a QRActionDef for handleQrAction. An empty
     * string or null activity does nothing.
     */
    public static void handleWbAction(Activity a, String actionContent) {
        Timber.i("startWbAction >>> jsonStr = %s", actionContent);

        if (TextUtils.isEmpty(actionContent)) {
            return;
        }

        if (a == null) {
            return;
        }

        // A missing action_type leaves no list match, so the JSON falls to the QR action path at
        // the end.
        String actionType = JsonUtil.getString(actionContent, "action_type");

        // All four list-change types post the same MODIFY_LIST_ITEMS event; ListChangeMessage
        // tells them apart from the full JSON.
        if (TextUtils.equals(actionType, "AddListItems")
                || TextUtils.equals(actionType, "ModifyListItems")
                || TextUtils.equals(actionType, "RemoveListItems")
                || TextUtils.equals(actionType, "RefreshList")) {

            // 广播 MODIFY_LIST_ITEMS
            WbEvent.postPayload(WbEvent.ActionType.MODIFY_LIST_ITEMS, ListChangeMessage.parse(actionContent));

        } else if (TextUtils.equals(actionType, "ShowDiscoverUnread")) {

            // The unread state is saved and the discover badge event posted before the zero check
            // below, so listeners read the new saved state.
            AppListUnreadDef unreadDef = AppListUnreadDef.parseObject(
                    JsonUtil.parseJsonObject(actionContent));
            // Saved before posting, so the event's listeners see the stored value.
            AppListUnreadDef.saveDef(unreadDef);

            WbEvent.postAction(WbEvent.ActionType.SHOW_DISCOVER_UNREAD);

            // 没红点及数字
            if (unreadDef != null
                    && !TextUtils.isEmpty(unreadDef.getAppId())
                    && ((TextUtils.equals(unreadDef.getShowType(), "RedPoint") && unreadDef.getShowAppRedPoint() == 0)
                    || (TextUtils.equals(unreadDef.getShowType(), "UnreadCount") && unreadDef.getAppUnreadCount() == 0))) {

                // When the app's badge was cleared, either its red point or its unread count at 0,
                // the linked third-app session's unread count is set to 0 too. An app with no
                // conversation child id is skipped.
                AppListDef appListDef = AppListDef.getDbAppDef(unreadDef.getAppId());

                if (appListDef != null && !TextUtils.isEmpty(appListDef.getConversationChildId())) {

                    Timber.i("SHOW_DISCOVER_UNREAD >>> getConversationChildId = %s", appListDef.getConversationChildId());
                    // Keeps the session list badge in line with the discover badge that was just
                    // cleared.
                    SessionListUtils.updateSessionUnreadCount(appListDef.getConversationChildId(), SessionListDef1.SessionType.SESSION_THIRD_APP, 0);
                }
            }

        } else if (TextUtils.equals(actionType, "EnterList")) {

            // A JSON that doesn't parse into CurrencyParams ends the action here.
            CurrencyParams enterDef = CurrencyParams.parse(actionContent);

            if (enterDef == null) {
                return;
            }
            Timber.i("startWbAction >>> enterDef.getCurrencyType() = %s", enterDef.getCurrencyType());

            // Only the two list types shown open a screen; any other currency type does nothing.
            if (TextUtils.equals(enterDef.getCurrencyType(), "TopicList")) {    // 活动（话题）列表

                TopicListActivity.start(a, enterDef);

            }else if (TextUtils.equals(enterDef.getCurrencyType(), "ConversationNewsList")){

                YouthCloudListActivity.start(a, enterDef);
            }

        } else if (TextUtils.equals(actionType, "EnterCreateTopic") || TextUtils.equals(actionType, "EnterModifyTopic")) {

            // Create and modify both open the same edit screen with the same false flag and the
            // parsed topic detail; a detail that fails to parse opens nothing.
            TopicDetail topicDetail = ShareMediaParser.parseTopicDetail(JsonUtil.getString(actionContent, "topicDetail"));

            if (topicDetail != null) {
                TopicEditActivity.start(a, false, topicDetail);
            }
        } else {

            // Any other action type goes through the QR action dispatcher, so new QR action types
            // also work when sent as action JSON.
            handleQrAction(a, QRActionDef.parseBaseObject(actionContent));
        }
    }

    /**
     * Shows the action's general dialog: the input version when it asks for text, or the plain QR
     * action dialog otherwise. A null def or activity does nothing.
     */
    public static void showNormalDialog(Activity a, QRActionDef qrActionDef) {

        Timber.i("dlgNormal >>> ");

        if (qrActionDef == null) {
            return;
        }

        if (a == null) {
            return;
        }

        // Which dialog appears depends only on the input flag; DialogUtil reads the rest of the
        // def.
        if (qrActionDef.getHasInputText()) {
            DialogUtil.showConfirmInputDialog(a, qrActionDef);
        } else {
            DialogUtil.showQRActionDialog(a, qrActionDef);
        }
    }

    /**
     * Same call as openInputNullable, with the same extras and request code 258.
     */
    public static void openInputWithNullFlag(Activity a, String title, String defaultStr, String hintStr, int limit, int type, boolean enableNull) {
        openInputNullable(a, title, defaultStr, hintStr, limit, type, enableNull);
    }

    public static void openInputEditType(Activity a, String title, String defaultStr, String hintStr, int limit, boolean editType, boolean enableNull) {
        openInputWithEditType(a, title, defaultStr, hintStr, limit, editType, enableNull);
    }

    public static void openInputStyled(Activity a, String title, String defaultStr, String hintStr, String colorStr, int limit, int type,
                                       boolean optionFlag, boolean colorBtn, boolean linkBtn) {
        openColorInput(a, title, defaultStr, hintStr, colorStr, limit, type, optionFlag, colorBtn, linkBtn);
    }

    public static void openInputStyledNullable(Activity a, String title, String defaultStr, String hintStr, String colorStr, int limit, int type,
                                               boolean optionFlag, boolean colorBtn, boolean linkBtn, boolean enableNull) {
        openColorInputNullable(a, title, defaultStr, hintStr, colorStr, limit, type, optionFlag, colorBtn, linkBtn, enableNull);
    }

    /**
     * Returns the same value as checkChatRestricted: true when the chat was blocked and a dialog
     * shown, false when chatting is allowed.
     */
    public static boolean checkChatAllowed(Activity a, String uid, String orgId, String orgName, PersonChatHistoryListDef.EnterType enterType) {
        return checkChatRestricted(a, uid, orgId, orgName, enterType);
    }

    public static void openShareMain(Activity a, String content, int shareType, String desc) {
        openShare(a, content, shareType, desc);
    }

    public static void handleActionJson(Activity a, String actionContent) {
        handleWbAction(a, actionContent);
    }

    public static void openByActionJson(Activity a, String actionContent) {
        handleWbAction(a, actionContent);
    }

    /**
     * Always true, because it goes to alwaysAccept.
     */
    public static boolean isValidOfType(ValueType valueType, String value) {
        return alwaysAccept(valueType, value);
    }

    /**
     * Always true as well, by the same delegation.
     */
    public static boolean matchesType(ValueType valueType, String value) {
        return alwaysAccept(valueType, value);
    }

    /** The detail of the org optOrgId as seen from the user's org myOrgId (the same org, or one above or below it). */
    public static void openOrgDetailWithFlags(Activity a, String myOrgId, String optOrgId, String flag) {
        // Unlike openOrgDetail, this sends two separate org ids and no source name.
        Intent intent = new Intent(a, OrgDetailActivity.class);
        intent.putExtra(OrgDetailActivity.myOrgIdExtra, myOrgId);
        intent.putExtra(OrgDetailActivity.optOrgIdExtra, optOrgId);
        // flag must be non-null; the lowercase substring sets CLEAR_TOP in place of any other
        // flags.
        if (flag.contains("flag_activity_clear_top")) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        a.startActivity(intent);
    }

    public static void openMapServiceAfterPermission(Activity a, String flag) {
        openMapServiceWithPermission(a, flag);
    }

    public static void openMapServiceWithStats(Activity a, String flag, ServiceStatisticsDef statisticsDef) {
        openMapService(a, flag, statisticsDef);
    }

    /**
     * Opens the map service list for the org, with the same flag rule.
     */
    public static void openOrgServices(Activity a, String orgId, String flag) {
        openMapServiceList(a, orgId, flag);
    }

    public static String toPinYin(String chineseString) {
        return toLowerPinyin(chineseString);
    }

    public static String getPinyin(String chineseString) {
        return toLowerPinyin(chineseString);
    }

    public static void openOrgNotice(Activity a, String orgId) {
        openNoticeEditTypeSelect(a, orgId);
    }

    /**
     * Opens the contacts multi-select screen, with the same chat restriction check that
     * openMultipleSelectContacts performs.
     */
    public static void openGroupMessage(Activity a, String orgId, String orgName, PersonChatHistoryListDef.EnterType enterType, String flag) {
        openMultipleSelectContacts(a, orgId, orgName, enterType, flag);
    }

    public static void openMultipleContactSelect(Activity a, String orgId, String orgName, PersonChatHistoryListDef.EnterType enterType, String flag) {
        openMultipleSelectContacts(a, orgId, orgName, enterType, flag);
    }

    /**
     * Opens the single-image picker with an empty capture directory, just as pickImages does.
     */
    public static void openPhotoPicker(Activity a, boolean showOriginal) {
        pickImages(a, showOriginal);
    }

    public static void openImagePicker(Activity a, boolean showOriginal) {
        pickImages(a, showOriginal);
    }

    public static void hideActivitySoftInput(Activity a) {
        hideCurrentSoftInput(a);
    }

    public static void openRecording(Activity a, String activityName, String desc) {
        startRecordingActivity(a, activityName, desc);
    }

    public static void openVideoInput(Activity a, String activityName, String title) {
        startVideoActivity(a, activityName, title);
    }

    /**
     * Despite the name, this overload opens a URL detail through openUrlDetail; it doesn't open
     * the video input screen.
     */
    public static void openVideoInput(Activity a, UrlDetail detail, ContentValues extraValues) {
        openUrlDetail(a, detail, extraValues);
    }

    public static void openSelectLocation(Activity a, String activityName, String orgId, String todoId, boolean isNoLbsAdd) {
        startSelectLocationActivity(a, activityName, orgId, todoId, isNoLbsAdd);
    }

    public static void openCategorySelect(Activity a, String s) {
        openSelectCategoryWithData(a, s);
    }

    public static void openRecharge(Activity a, String topicId, int type) {
        openWalletCharge(a, topicId, type);
    }

    /**
     * Same share screen and extras as openShare.
     */
    public static void shareContent(Activity a, String content, int shareType, String desc) {
        openShare(a, content, shareType, desc);
    }
}
