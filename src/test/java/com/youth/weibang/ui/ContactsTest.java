package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.youth.weibang.FreshAppContext;
import com.youth.weibang.R;
import com.youth.weibang.StandinHelper;

import org.acra.ACRA;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 22: the contacts jobs beyond adding by phone (ContactsChatTest). */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshAppContext.class)
public class ContactsTest {

    @Before
    public void setUp() throws Exception {
        StandinHelper.server();
        ACRA.getErrorReporter().setEnabled(false);
    }

    /** By name: an empty search is refused with the code's message; the found user gets the request. */
    @Test
    public void addByName() throws Exception {
        JobSteps.createAccount("13522000011", "欧阳明远", "abc123").pause().stop().destroy();
        ActivityController<HomeTabsActivity> home = JobSteps.logIn("13522000012", "小周", "abc123");
        JobSteps.contactsMenu(home, "联系人", "添加好友");
        ActivityController<AddMainActivity> add = JobSteps.open(home, AddMainActivity.class);
        JobSteps.tap(add.get().findViewById(android.R.id.content), "输入用户名添加");
        ActivityController<AddBySearchName> search = JobSteps.open(add, AddBySearchName.class);

        JobSteps.tap(search.get(), R.id.search_header_btn);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

        JobSteps.type(search.get(), R.id.search_header_editer, "欧阳明远");
        JobSteps.tap(search.get(), R.id.search_header_btn);
        ListView results = (ListView) search.get().findViewById(R.id.search_listview);
        StandinHelper.waitFor(() -> JobSteps.find(results, "欧阳明远") != null, 20000);
        JobSteps.tap(results.getChildAt(0).findViewById(R.id.search_listitem_add));
        sendRequest(JobSteps.open(search, AddFriendSimpleActivity.class));
        assertEquals("小周", request("13522000011").getJSONObject("userinfo").getString("nickname"));
    }

    /** The request screen's 发送 and the confirm dialog; the screen closes on the server's answer. */
    private static void sendRequest(ActivityController<AddFriendSimpleActivity> request) throws Exception {
        JobSteps.tap(request.get(), R.id.header_right_text);
        JobSteps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_normal_text_view_sure_btn));
        StandinHelper.waitFor(request.get()::isFinishing, 20000);
        assertEquals("发送邀请成功", ShadowToast.getTextOfLatestToast());
    }

    /** The last friend request waiting in this user's push box. */
    private static JSONObject request(String phone) throws Exception {
        JSONArray pushes = new JSONObject(StandinHelper.asUser(phone, "api.systemHandler.getPushBox", "{}"))
                .getJSONObject("data").getJSONObject("push_box").getJSONObject("system").getJSONArray("unread_list");
        JSONObject found = null;
        for (int i = 0; i < pushes.length(); i++) {
            if ("notify_add_friend".equals(pushes.getJSONObject(i).getString("type"))) found = pushes.getJSONObject(i).getJSONObject("content");
        }
        assertTrue("no friend request for " + phone, found != null);
        return found;
    }
}
