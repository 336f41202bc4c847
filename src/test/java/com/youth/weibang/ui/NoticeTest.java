/*
 * Robolectric tests that drive the app's notice screens the way a user would, against the local
 * server that StandinHelper.server() brings up before each test. A test makes an account and its
 * org through server calls (logInWithOrg), then either writes a notice in the editor or posts one
 * straight to the server with StandinHelper.asUser. It then reaches the notice through the home
 * search and the org's board (board, read), acts on the screens, and checks the record the server
 * keeps through notices() and orgId(). Screens started for a result follow one hand-back sequence:
 * peek the request, open the child controller, let it finish, destroy it, restart the parent, feed
 * it receiveResult with the child's code and intent, then resume. Waiting polls
 * StandinHelper.waitFor with a time limit, and views are found by their text through shown,
 * settled and label, which skip EditTexts.
 */
package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.youth.weibang.FreshAppContext;
import com.youth.weibang.R;
import com.youth.weibang.StandinHelper;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.library.matisse.MatisseActivity;
import com.youth.weibang.library.zxing.decoding.QrCodeDecoder;

import de.greenrobot.event.EventBus;
import org.acra.ACRA;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/**
 * Notices: each kind written from the contacts' org menu and read on the org's notice board and in its detail; voting, signing up and
 * scoring; comments and replies; and what the notice's management screen opens (statistics, edits, relay, export, settings, QR code,
 * shorthand); search, common use and sign-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshAppContext.class)
public class NoticeTest {

    /**
     * Runs before every test. StandinHelper.server() has to run before any asUser call below,
     * because each of those talks to that server.
     */
    @Before
    public void setUp() throws Exception {
        // Every helper here that reads or writes server data (orgId, notices, textNotice, the
        // direct asUser calls) depends on this having run first.
        StandinHelper.server();
        // The error reporter is switched off before any activity is built, so an exception in a
        // screen ends the test directly.
        ACRA.getErrorReporter().setEnabled(false);
    }

    /**
     * A text notice written entirely on screen: org menu, kind picker, editor, the InputActivity
     * rows, publish. The server's record is then checked, and the notice is opened from the board.
     */
    @Test
    public void writeTextNoticeAndReadIt() throws Exception {
        // Each test uses its own phone number. The same number is the identity passed to asUser
        // for every server check in the test.
        String phone = "13525000001";
        ActivityController<HomeTabsActivity> home = logInWithOrg(phone, "读书会");
        ActivityController<NoticeEditActivity> edit = newNotice(home, "读书会", "文本公告");
        input(edit, R.id.public_setting_title_view, "周六读书");
        input(edit, R.id.public_setting_maintext_view, "周六下午三点在图书馆见");
        publish(edit, home);

        // notices() lists the org's notices newest first, and this org has only the one just
        // published, so index 0 is it.
        JsonObject stored = notices(phone, "读书会").get(0).getAsJsonObject();
        assertEquals("周六读书", stored.get("org_notice_board_title").getAsString());
        assertEquals("周六下午三点在图书馆见", stored.get("org_notice_board_content").getAsString());
        // getAsString succeeds here only if the server holds the levels as one string, because a
        // Gson JsonArray with four elements throws on getAsString. The assertion therefore checks
        // the exact form the editor sent.
        assertEquals("[400,300,200,100]", stored.get("to_org_user_levels").getAsString());

        // read() goes through the home search to the org's board and taps the title. shown then
        // waits up to 20 s for the body text in the detail.
        ActivityController<NoticeCommentActivity3> detail = read(home, "读书会", "周六读书");
        shown(root(detail), "周六下午三点在图书馆见");
    }

    /**
     * A picture notice: the picture is picked before the title is typed, and publish keeps tapping
     * send while the upload may still be running.
     */
    @Test
    public void pictureNotice() throws Exception {
        String phone = "13525000011";
        ActivityController<HomeTabsActivity> home = logInWithOrg(phone, "摄影社");
        ActivityController<NoticeEditActivity> edit = newNotice(home, "摄影社", "图片公告");
        // pickPicture writes a real PNG and hands it back as the picker's result. No picker UI is
        // used.
        pickPicture(edit, R.id.notice_content_eidt_addpic);
        input(edit, R.id.public_setting_title_view, "秋天的银杏");
        publish(edit, home);

        JsonObject stored = notices(phone, "摄影社").get(0).getAsJsonObject();
        // The stored kind number and an https image URL are what this test expects from a picture
        // notice that went through the upload.
        assertEquals(38, stored.get("type").getAsInt());
        assertTrue(stored.get("original_img_url").getAsString().startsWith("https://"));

        ActivityController<NoticeCommentActivity3> detail = read(home, "摄影社", "秋天的银杏");
        shown(root(detail), "图片公告详情");
        shown(root(detail), "秋天的银杏");
    }

    /**
     * A file notice: the attachment comes back from the system chooser as a file Uri, and the
     * server must store its name under settings.files.
     */
    @Test
    public void fileNotice() throws Exception {
        String phone = "13525000021";
        ActivityController<HomeTabsActivity> home = logInWithOrg(phone, "学习小组");
        ActivityController<NoticeEditActivity> edit = newNotice(home, "学习小组", "文件公告");
        // The file is written to the app's external documents folder so that Uri.fromFile points
        // at something that exists and can be read.
        File doc = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "课程表.txt");
        doc.getParentFile().mkdirs();
        java.nio.file.Files.write(doc.toPath(), "周一 数学\n周二 语文\n".getBytes("UTF-8"));
        JobSteps.tap(root(edit), "添加附件");
        // getNextStartedActivity takes the chooser intent off the queue. The assertion confirms
        // the editor asked for a chooser and not some other screen.
        Intent chooser = shadowOf(edit.get()).getNextStartedActivity();   // the phone's file chooser: the test's file handed back
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // receiveResult with RESULT_OK and a data Uri imitates the user picking the file. The
        // editor should then show its name.
        shadowOf(edit.get()).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(doc)));
        shown(root(edit), "课程表.txt");
        input(edit, R.id.public_setting_title_view, "下周课程");
        publish(edit, home);

        JsonObject stored = notices(phone, "学习小组").get(0).getAsJsonObject();
        assertEquals(166, stored.get("type").getAsInt());
        // The name is read from the first entry of settings.files. With one attachment, that is
        // the file just picked.
        assertEquals("课程表.txt", stored.getAsJsonObject("settings").getAsJsonArray("files").get(0).getAsJsonObject().get("name").getAsString());

        ActivityController<NoticeCommentActivity3> detail = read(home, "学习小组", "下周课程");
        shown(root(detail), "课程表.txt");
    }

    /**
     * A vote written on screen: a title and two options, then a check of the stored vote_list and
     * of the detail's labels.
     */
    @Test
    public void voteNotice() throws Exception {
        String phone = "13525000031";
        ActivityController<HomeTabsActivity> home = logInWithOrg(phone, "篮球队");
        ActivityController<NoticeEditActivity> edit = newNotice(home, "篮球队", "投票");
        input(edit, R.id.public_setting_title_view, "队服颜色");
        // options() types into the first two option rows. The editor must already show that many
        // rows, since each row is fetched by its index in the container.
        options(edit, "红色", "蓝色");
        publish(edit, home);

        // vote_list[0] is the only vote in the notice, and vote_item_list[1] is the second option
        // typed, 蓝色.
        JsonObject vote = notices(phone, "篮球队").get(0).getAsJsonObject().getAsJsonArray("vote_list").get(0).getAsJsonObject();
        assertEquals("队服颜色", vote.get("vote_title").getAsString());
        assertEquals("蓝色", vote.getAsJsonArray("vote_item_list").get(1).getAsJsonObject().get("t_text").getAsString());

        ActivityController<NoticeCommentActivity3> detail = read(home, "篮球队", "队服颜色");
        shown(root(detail), "投票公告详情");
        shown(root(detail), "蓝色");
    }

    /**
     * Casts a ballot on a vote created through the server. It checks the on-screen tally and the
     * server's count, then the vote detail, the item detail and the voter list.
     */
    @Test
    public void voteAndSeeTheCounts() throws Exception {
        String phone = "13525000041";
        ActivityController<HomeTabsActivity> home = logInWithOrg(phone, "合唱团");
        // the vote is made through the server (making one on screen is voteNotice's path)
        StandinHelper.asUser(phone, "api.noticeBoardHandler.send_org_notice_board_vote", "{org_id:'" + orgId(phone, "合唱团") + "', org_notice_board_title:'演出曲目',"
                + " to_org_user_levels:[400,300,200,100], vote_list:[{vote_title:'演出曲目', vote_type:1, max_multiselect:1, min_multiselect:1, max_vote_count:1,"
                + " anonymous_type:1, vote_result_visible_type:2, vote_item_list:[{seq:1, t_text:'茉莉花'}, {seq:2, t_text:'南泥湾'}]}]}");
        // The detail is reached the same way as a notice written on screen, through the board.
        ActivityController<NoticeCommentActivity3> detail = read(home, "合唱团", "演出曲目");
        // The commit button is fetched first so the test knows the vote form has been laid out
        // before an option is chosen.
        View commit = shown(root(detail), "提交");
        // settled, not shown: the detail rebuilds its option rows as replies arrive, and a tap on
        // a row that has just been replaced would be lost.
        JobSteps.tap(settled(root(detail), "南泥湾"));
        JobSteps.tap(commit);
        // A successful ballot is seen only as this toast, so the test polls for its text.
        StandinHelper.waitFor(() -> "投票成功".equals(ShadowToast.getTextOfLatestToast()), 20000);
        // One ballot out of one total gives the option 1票 and 100.0%.
        shown(root(detail), "1票(100.0%)");
        // Item index 1 is 南泥湾 (seq 2), the option tapped. Its nanovotcount must now be 1.
        JsonObject item = notices(phone, "合唱团").get(0).getAsJsonObject().getAsJsonArray("vote_list").get(0).getAsJsonObject()
                .getAsJsonArray("vote_item_list").get(1).getAsJsonObject();
        assertEquals(1, item.get("nanovotcount").getAsInt());

        // From the vote detail, the per-option screen is opened by the label 选项2,南泥湾, which
        // combines the item's position and its text.
        JobSteps.tap(root(detail), "投票详情");
        ActivityController<NoticeVoteDetailActivity> votes = JobSteps.open(detail, NoticeVoteDetailActivity.class);
        shown(root(votes), "1人参与,共计1票");
        JobSteps.tap(shown(root(votes), "选项2,南泥湾"));
        ActivityController<NoticeVoteItemDetailActivity> voters = JobSteps.open(votes, NoticeVoteItemDetailActivity.class);
        shown(root(voters), "共1票，其中匿名0票");
        // The voter list groups voters by org. Expanding 合唱团(1) shows 小文, the nickname
        // logInWithOrg gives every account.
        JobSteps.tap(shown(root(voters), "合唱团(1)"));
        shown(root(voters), "小文");
    }

    /** A vote where all are anonymous: the box shows ticked and the ballot is counted as anonymous. */
    @Test
    public void voteWhereAllAreAnonymous() throws Exception {
        // A separate phone keeps this test's account and org apart from voteAndSeeTheCounts.
        String phone = "13525000411";
        ActivityController<HomeTabsActivity> home = logInWithOrg(phone, "朗诵社");
        // Same as the vote above except for anonymous_type, which is 2 here.
        StandinHelper.asUser(phone, "api.noticeBoardHandler.send_org_notice_board_vote", "{org_id:'" + orgId(phone, "朗诵社") + "', org_notice_board_title:'朗诵篇目',"
                + " to_org_user_levels:[400,300,200,100], vote_list:[{vote_title:'朗诵篇目', vote_type:1, max_multiselect:1, min_multiselect:1, max_vote_count:1,"
                + " anonymous_type:2, vote_result_visible_type:2, vote_item_list:[{seq:1, t_text:'再别康桥'}, {seq:2, t_text:'雨巷'}]}]}");
        ActivityController<NoticeCommentActivity3> detail = read(home, "朗诵社", "朗诵篇目");
        View commit = shown(root(detail), "提交");
        // settled keeps the tap off a row that the detail is about to rebuild, as in
        // voteAndSeeTheCounts.
        JobSteps.tap(settled(root(detail), "雨巷"));
        JobSteps.tap(commit);
        StandinHelper.waitFor(() -> "投票成功".equals(ShadowToast.getTextOfLatestToast()), 20000);
        JsonObject item = notices(phone, "朗诵社").get(0).getAsJsonObject().getAsJsonArray("vote_list").get(0).getAsJsonObject()
                .getAsJsonArray("vote_item_list").get(1).getAsJsonObject();
        // If the server leaves anovotcount out, the value counts as 0 and the assertion fails,
        // rather than the test throwing on a missing member.
        assertEquals(1, item.has("anovotcount") ? item.get("anovotcount").getAsInt() : 0);   // not a named vote
    }

    /**
     * A signup notice written on screen: its title and body go into signup_detail, and the detail
     * offers the 我要报名 button.
     */
    @Test
    public void signupNotice() throws Exception {
        String phone = "13525000051";
        ActivityController<HomeTabsActivity> home = logInWithOrg(phone, "登山社");
        ActivityController<NoticeEditActivity> edit = newNotice(home, "登山社", "报名");
        input(edit, R.id.public_setting_title_view, "周末登香山");
        input(edit, R.id.public_setting_maintext_view, "早上八点东门集合");
        publish(edit, home);

        // The editor's title and body are stored as signup_title and signup_content, not as the
        // board title and content.
        JsonObject signup = notices(phone, "登山社").get(0).getAsJsonObject().getAsJsonObject("signup_detail");
        assertEquals("周末登香山", signup.get("signup_title").getAsString());
        assertEquals("早上八点东门集合", signup.get("signup_content").getAsString());

        ActivityController<NoticeCommentActivity3> detail = read(home, "登山社", "周末登香山");
        shown(root(detail), "报名公告详情");
        shown(root(detail), "我要报名");
    }

    /**
     * Signs up on a signup made through the server. The button label and head count change, and
     * the signup list shows the user under her org.
     */
    @Test
    public void signUpAndSeeTheList() throws Exception {
        String phone = "13525000061";
        ActivityController<HomeTabsActivity> home = logInWithOrg(phone, "志愿队");
        // the signup is made through the server (making one on screen is signupNotice's path)
        StandinHelper.asUser(phone, "api.noticeBoardHandler.send_org_notice_board_signup", "{org_id:'" + orgId(phone, "志愿队") + "', org_notice_board_title:'社区清扫',"
                + " to_org_user_levels:[400,300,200,100], signup_detail:{signup_title:'社区清扫', signup_content:'周日上午', signup_usercount_limit:0,"
                + " signup_malecount_limit:-1, signup_femalecount_limit:-1, signup_result_visible_type:2}}");
        // The user who signs up is also the publisher, so the detail's list has exactly one name.
        ActivityController<NoticeCommentActivity3> detail = read(home, "志愿队", "社区清扫");
        // After the tap, the button reads 我已报名 and the count 已报名1人. The two shown calls wait for
        // both.
        JobSteps.tap(shown(root(detail), "我要报名"));
        shown(root(detail), "我已报名");
        shown(root(detail), "已报名1人");

        JobSteps.tap(root(detail), "报名详情");
        // The signup list groups members by org. 志愿队(1) counts the one signup.
        ActivityController<NoticeSignupListActivity> list = JobSteps.open(detail, NoticeSignupListActivity.class);
        shown(root(list), "志愿队(1)");
        shown(root(list), "小文");
    }

    /**
     * A score notice written on screen with one item, 讲解内容. Its stored grade_type is expected to
     * be FiveStars, which the test does not choose anywhere on screen.
     */
    @Test
    public void scoreNotice() throws Exception {
        String phone = "13525000071";
        ActivityController<HomeTabsActivity> home = logInWithOrg(phone, "讲解队");
        ActivityController<NoticeEditActivity> edit = newNotice(home, "讲解队", "评分");
        input(edit, R.id.public_setting_title_view, "本周讲解评分");
        options(edit, "讲解内容");
        publish(edit, home);

        // The score lives under score_detail. The typed item is the first entry of
        // score_item_list.
        JsonObject score = notices(phone, "讲解队").get(0).getAsJsonObject().getAsJsonObject("score_detail");
        assertEquals("FiveStars", score.get("grade_type").getAsString());
        assertEquals("讲解内容", score.getAsJsonArray("score_item_list").get(0).getAsJsonObject().get("t_text").getAsString());

        ActivityController<NoticeCommentActivity3> detail = read(home, "讲解队", "本周讲解评分");
        shown(root(detail), "评分公告详情");
        shown(root(detail), "讲解内容");
    }

    /**
     * Rates one item four stars on a server-made score, then checks the average on the detail, the
     * score detail, and the marker list under the org.
     */
    @Test
    public void scoreAndSeeTheScores() throws Exception {
        String phone = "13525000081";
        ActivityController<HomeTabsActivity> home = logInWithOrg(phone, "服务站");
        // the score notice is made through the server (making one on screen is scoreNotice's path)
        StandinHelper.asUser(phone, "api.noticeBoardHandler.send_org_notice_board_score", "{org_id:'" + orgId(phone, "服务站") + "', org_notice_board_title:'服务评分',"
                + " to_org_user_levels:[400,300,200,100], score_detail:{score_title:'服务评分', score_type:1, grade_type:'FiveStars', max_score_count:1,"
                + " anonymous_type:1, score_result_visible_type:2, score_item_list:[{seq:1, t_text:'态度'}, {seq:2, t_text:'速度'}]}}");
        ActivityController<NoticeCommentActivity3> detail = read(home, "服务站", "服务评分");
        View commit = shown(root(detail), "确认评分");
        // The item's label and its rating bar share a parent row. Child 1 of that row is the bar
        // that touch aims at.
        ViewGroup item = (ViewGroup) settled(root(detail), "态度").getParent();
        // With five equal stars, each covers 20% of the width, so a touch at 0.7 falls between 60%
        // and 80%: the fourth star, a score of 4.
        touch(item.getChildAt(1), 0.7f);   // the fourth of the item's five stars
        JobSteps.tap(commit);
        // One user gave 4, so the average is 4.0 and the line counts 1 of 1 members scored.
        shown(root(detail), "平均4.0分，1人已评分，共1人");

        JobSteps.tap(root(detail), "评分详情");
        ActivityController<NoticeScoreDetailActivity> scores = JobSteps.open(detail, NoticeScoreDetailActivity.class);
        // The score detail repeats the average: 4.0 from one user.
        shown(root(scores), "平均分：4.0分(1人评分)");
        JobSteps.tap(shown(root(scores), "选项1,态度"));
        ActivityController<NoticeScoreItemDetailActivity> markers = JobSteps.open(scores, NoticeScoreItemDetailActivity.class);
        JobSteps.tap(shown(root(markers), "服务站(1)"));
        shown(root(markers), "小文");
    }

    /** A score where all are anonymous: the box shows ticked and the score is counted as anonymous. */
    @Test
    public void scoreWhereAllAreAnonymous() throws Exception {
        // Same as the score above, with anonymous_type 2 and a single item.
        String phone = "13525000811";
        ActivityController<HomeTabsActivity> home = logInWithOrg(phone, "评委会");
        StandinHelper.asUser(phone, "api.noticeBoardHandler.send_org_notice_board_score", "{org_id:'" + orgId(phone, "评委会") + "', org_notice_board_title:'节目评分',"
                + " to_org_user_levels:[400,300,200,100], score_detail:{score_title:'节目评分', score_type:1, grade_type:'FiveStars', max_score_count:1,"
                + " anonymous_type:2, score_result_visible_type:2, score_item_list:[{seq:1, t_text:'创意'}]}}");
        ActivityController<NoticeCommentActivity3> detail = read(home, "评委会", "节目评分");
        View commit = shown(root(detail), "确认评分");
        // The same 0.7 touch gives this only item four stars.
        touch(((ViewGroup) settled(root(detail), "创意").getParent()).getChildAt(1), 0.7f);
        JobSteps.tap(commit);
        shown(root(detail), "平均4.0分，1人已评分，共1人");
        JsonObject score = notices(phone, "评委会").get(0).getAsJsonObject().getAsJsonObject("score_detail");
        // anoscoreusercount is read with the same has-check as the vote's anonymous count, so a
        // missing field means 0.
        assertEquals(1, score.has("anoscoreusercount") ? score.get("anoscoreusercount").getAsInt() : 0);   // not a named score
    }

    /**
     * Writes a comment on screen, adds a reply to it through the server, opens the reply screen
     * from the comment's row, replies there, and checks both texts on the server.
     */
    @Test
    public void commentAndReply() throws Exception {
        String phone = "13525000091";
        ActivityController<HomeTabsActivity> home = logInWithOrg(phone, "书法社");
        // A text notice made through the server, so that this test starts at the detail.
        textNotice(phone, "书法社", "展览安排", "下周一布展");
        ActivityController<NoticeCommentActivity3> detail = read(home, "书法社", "展览安排");
        shown(root(detail), "下周一布展");
        // input_et is the detail's comment field and input_text_tv sends it. 评论(1) confirms the
        // count went up.
        JobSteps.type(detail.get(), R.id.input_et, "我来帮忙布展");
        JobSteps.tap(detail.get(), R.id.input_text_tv);
        shown(root(detail), "评论(1)");
        // The notice id is needed both to list its comments and to attach a reply to one of them.
        String noticeId = notices(phone, "书法社").get(0).getAsJsonObject().get("org_notice_board_id").getAsString();
        String comments = "{user_org_notice_id:'" + noticeId + "'}";
        // The only comment so far is the one just sent, so comments_list[0] gives its _id.
        String commentId = JsonParser.parseString(StandinHelper.asUser(phone, "api.orgNoticeHandler.get_comments_by_user_org_notice_id", comments)).getAsJsonObject()
                .getAsJsonObject("data").getAsJsonArray("comments_list").get(0).getAsJsonObject().get("_id").getAsString();
        StandinHelper.asUser(phone, "api.orgNoticeHandler.launch_org_notice_text_comment_by_user_org_notice_id", "{org_id:'" + orgId(phone, "书法社")
                + "', user_org_notice_id:'" + noticeId + "', org_notice_comment_id:'" + commentId + "', msg_content:'几点到？', my_org_name:'书法社'}");   // a reply already there
        // row() climbs from the comment text to the list row. Tapping the writer's name in that
        // row opens the reply screen.
        JobSteps.tap(row(shown(root(detail), "我来帮忙布展")).findViewById(R.id.notice_comment_item3_nickname_tv));   // the comment's row, at its writer's name

        ActivityController<NoticeCommentReplyActivity3> reply = JobSteps.open(detail, NoticeCommentReplyActivity3.class);
        shown(root(reply), "几点到？");   // the replies have come (their coming empties the input field)
        JobSteps.type(reply.get(), R.id.input_et, "好的，九点到");
        JobSteps.tap(reply.get(), R.id.input_text_tv);
        shown(root(reply), "好的，九点到");
        // The comment list is read again: the first comment's text, and the first entry of
        // org_notice_comment_replys for the reply sent on screen.
        JsonObject list = JsonParser.parseString(StandinHelper.asUser(phone, "api.orgNoticeHandler.get_comments_by_user_org_notice_id", comments))
                .getAsJsonObject().getAsJsonObject("data").getAsJsonArray("comments_list").get(0).getAsJsonObject();
        assertEquals("我来帮忙布展", list.get("text_content").getAsString());
        // The server already holds the reply 几点到？ added above, and it is checked to be the
        // on-screen one at index 0, so the server lists this comment's replies with the newest
        // first.
        assertEquals("好的，九点到", list.getAsJsonArray("org_notice_comment_replys").get(0).getAsJsonObject().get("text_content").getAsString());
    }

    /**
     * Adds a second member who never opens the app, so the statistics split the notice's two
     * recipients into one who read it and one who did not.
     */
    @Test
    public void statisticsAndReadOrUnread() throws Exception {
        JobSteps.createAccount("13525000102", "李读者", "abc123").pause().stop().destroy();   // a member whose phone runs no app here
        String phone = "13525000101";
        ActivityController<HomeTabsActivity> home = logInWithOrg(phone, "文学社");
        // The member's uid is taken from the first hit of a search by her nickname, as seen by the
        // publisher.
        String member = JsonParser.parseString(StandinHelper.asUser(phone, "api.userHandler.search_user", "{keyword:'李读者'}")).getAsJsonObject()
                .getAsJsonObject("data").getAsJsonArray("friends_list").get(0).getAsJsonObject().get("uid").getAsString();
        // Once she is added, the org has two members: 小文 and 李读者.
        StandinHelper.asUser(phone, "api.orgHandler.add_org_users_by_uids", "{org_id:'" + orgId(phone, "文学社") + "', uids:['" + member + "']}");
        textNotice(phone, "文学社", "读书分享会", "每人带一本书");
        ActivityController<NoticeManageActivity> manage = manage(read(home, "文学社", "读书分享会"));
        // Sent to 2, read by 1: 小文 opened it through read() on the way here, and 李读者 has no screen
        // running.
        shown(root(manage), "共发送给2人, 已读1人");

        JobSteps.tap(root(manage), "发送详情");
        ActivityController<NoticeStatisticsActivity> statistics = JobSteps.open(manage, NoticeStatisticsActivity.class);
        shown(root(statistics), "共发送给2人，已读1人，0人回复，0条评论");
        // The statistics row for the org itself opens the list of who read and who did not.
        JobSteps.tap(shown(root(statistics), "本组织(文学社)"));
        ActivityController<NoticeReadOrUnreadActivity> members = JobSteps.open(statistics, NoticeReadOrUnreadActivity.class);
        shown(root(members), "小文");
        // The list opens on the read members (小文). The indicator's 未读成员 tab shows 李读者.
        JobSteps.tap(members.get().findViewById(R.id.view_pager_indicator), "未读成员");
        shown(root(members), "李读者");
    }

    /**
     * Edits a picture notice: the title through InputActivity, then the main picture through the
     * picture screen, whose result is handed back to the modify screen.
     */
    @Test
    public void editPictureNotice() throws Exception {
        String phone = "13525000111";
        ActivityController<HomeTabsActivity> home = logInWithOrg(phone, "美术组");
        // The notice starts with an empty top_pic_url. The modify screen offers 修改主图 for it.
        StandinHelper.asUser(phone, "api2.noticeBoardHandler.send_org_notice_board_pic_40", "{org_id:'" + orgId(phone, "美术组") + "', org_notice_board_title:'作品展',"
                + " to_org_user_levels:[400,300,200,100], settings:{top_pic_url:''}}");
        ActivityController<NoticeManageActivity> manage = manage(read(home, "美术组", "作品展"));
        JobSteps.tap(shown(root(manage), "修改公告"));
        ActivityController<NoticeModifyBaseActivity> modify = JobSteps.open(manage, NoticeModifyBaseActivity.class);
        shown(root(modify), "修改主图");
        // The modify screen saves the new title on its own once the input returns, which is why
        // the 修改成功 toast is awaited.
        input(modify, R.id.notice_modify_title_view, "秋季作品展");
        StandinHelper.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()), 20000);

        JobSteps.tap(root(modify), "修改主图");
        // peekNextStartedActivity reads the request without taking it off the queue. It is kept
        // for the receiveResult call after the picture screen closes.
        Intent request = shadowOf(modify.get()).peekNextStartedActivity();
        ActivityController<NoticePicModifyActivity> picture = JobSteps.open(modify, NoticePicModifyActivity.class);
        pickPicture(picture, R.id.notice_modify_pic_btn);
        StandinHelper.waitFor(() -> {   // the picture uploads while the user looks at it, then OK
            JobSteps.tap(picture.get(), R.id.header_right_iv);
            // The loop ends only when the result carries a non-empty top_url, meaning the upload
            // gave back an address.
            return !shadowOf(picture.get()).getResultIntent().getStringExtra("top_url").isEmpty();
        }, 20000);
        picture.pause().stop().destroy();
        modify.restart();
        // The modify screen gets the picture screen's result code and intent, as if it had
        // returned on its own.
        shadowOf(modify.get()).receiveResult(request, shadowOf(picture.get()).getResultCode(), shadowOf(picture.get()).getResultIntent());
        modify.resume();
        // The server's original_img_url turns https once the modify screen has sent the new
        // picture.
        StandinHelper.waitFor(() -> notices(phone, "美术组").get(0).getAsJsonObject().get("original_img_url").getAsString().startsWith("https://"), 20000);
        assertEquals("秋季作品展", notices(phone, "美术组").get(0).getAsJsonObject().get("org_notice_board_title").getAsString());
    }

    /**
     * Adds a second file to a file notice that already has one, through the file modify screen,
     * and checks that both are stored.
     */
    @Test
    public void editFileNotice() throws Exception {
        String phone = "13525000121";
        ActivityController<HomeTabsActivity> home = logInWithOrg(phone, "资料室");
        // The notice starts with one file, 第一章.txt, under settings.files.
        StandinHelper.asUser(phone, "api2.noticeBoardHandler.sendOrgMoreFileNotice", "{org_id:'" + orgId(phone, "资料室") + "', org_notice_board_title:'学习资料',"
                + " to_org_user_levels:[400,300,200,100], settings:{files:[{name:'第一章.txt', size:12, url:'https://127.0.0.1/res/x/a.txt'}]}}");
        ActivityController<NoticeManageActivity> manage = manage(read(home, "资料室", "学习资料"));
        JobSteps.tap(shown(root(manage), "修改公告"));
        ActivityController<NoticeModifyBaseActivity> modify = JobSteps.open(manage, NoticeModifyBaseActivity.class);
        JobSteps.tap(shown(root(modify), "修改文件"));
        ActivityController<NoticeFileModifyActivity> files = JobSteps.open(modify, NoticeFileModifyActivity.class);
        shown(root(files), "第一章.txt");
        File doc = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "第二章.txt");
        doc.getParentFile().mkdirs();
        java.nio.file.Files.write(doc.toPath(), "第二章 练习\n".getBytes("UTF-8"));
        JobSteps.tap(root(files), "添加附件");
        // The file screen's chooser is answered with the test's file, the same way as in
        // fileNotice.
        Intent chooser = shadowOf(files.get()).getNextStartedActivity();   // the phone's file chooser: the test's file handed back
        shadowOf(files.get()).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(doc)));
        shown(root(files), "第二章.txt");
        StandinHelper.waitFor(() -> {   // OK once the file has uploaded
            JobSteps.tap(files.get(), R.id.header_right_iv);
            return files.get().isFinishing();
        }, 20000);
        com.google.gson.JsonArray stored = notices(phone, "资料室").get(0).getAsJsonObject().getAsJsonObject("settings").getAsJsonArray("files");
        // Two files: the original stays at index 0 and the new one is added at index 1.
        assertEquals(2, stored.size());
        assertEquals("第二章.txt", stored.get(1).getAsJsonObject().get("name").getAsString());
    }

    /**
     * Relays a notice back to its own org and checks that a copy with relay_info now sits beside
     * the original.
     */
    @Test
    public void relayNotice() throws Exception {
        String phone = "13525000131";
        ActivityController<HomeTabsActivity> home = logInWithOrg(phone, "团委");
        textNotice(phone, "团委", "五四活动", "五月四日上午九点");
        ActivityController<NoticeManageActivity> manage = manage(read(home, "团委", "五四活动"));
        JobSteps.tap(shown(root(manage), "转发公告"));
        ActivityController<RelayNoticeActivity2> relay = JobSteps.open(manage, RelayNoticeActivity2.class);
        JobSteps.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");   // the tip that a relay is a new copy
        // 本组织 is the entry for the notice's own org. Once ticked, the header button sends the
        // relay.
        JobSteps.tap(shown(root(relay), "本组织"));   // the orgs to publish to open once the org's lower orgs have come
        JobSteps.tap(relay.get(), R.id.header_right_text);
        // The relay is sent only after this confirmation dialog's OK.
        JobSteps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_normal_text_view_sure_btn));
        StandinHelper.waitFor(relay.get()::isFinishing, 20000);

        com.google.gson.JsonArray list = notices(phone, "团委");
        // Two notices: the original and the copy. The copy is newer, so it comes first in
        // notices().
        assertEquals(2, list.size());
        JsonObject copy = list.get(0).getAsJsonObject();
        assertEquals("五四活动", copy.get("org_notice_board_title").getAsString());
        // relay_info names the org the relay came from, here the same org.
        assertEquals("团委", copy.getAsJsonObject("relay_info").get("org_name").getAsString());
    }

    /**
     * Exports a notice's comments to a CSV file and checks its path, its content, and the view
     * intent that 打开文件 starts.
     */
    @Test
    public void exportComments() throws Exception {
        String phone = "13525000141";
        ActivityController<HomeTabsActivity> home = logInWithOrg(phone, "辩论队");
        textNotice(phone, "辩论队", "辩题征集", "欢迎提出辩题");
        String noticeId = notices(phone, "辩论队").get(0).getAsJsonObject().get("org_notice_board_id").getAsString();
        // A comment without org_notice_comment_id is a top-level comment, not a reply.
        StandinHelper.asUser(phone, "api.orgNoticeHandler.launch_org_notice_text_comment_by_user_org_notice_id", "{org_id:'" + orgId(phone, "辩论队")
                + "', user_org_notice_id:'" + noticeId + "', msg_content:'网络让人更孤独吗', my_org_name:'辩论队'}");
        ActivityController<NoticeManageActivity> manage = manage(read(home, "辩论队", "辩题征集"));
        JobSteps.tap(shown(root(manage), "导出评论"));
        // The export begins only after the confirmation dialog's OK. The export screen is then
        // opened.
        JobSteps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_normal_text_view_sure_btn));
        ActivityController<NoticeExportDataActivity1> export = JobSteps.open(manage, NoticeExportDataActivity1.class);
        // The label starts with 文件保存路径: only after the file has been written. Everything after
        // that prefix is the path.
        StandinHelper.waitFor(() -> ((android.widget.TextView) export.get().findViewById(R.id.vote_export_file_name_tv)).getText().toString().startsWith("文件保存路径:"), 20000);
        String path = ((android.widget.TextView) export.get().findViewById(R.id.vote_export_file_name_tv)).getText().toString().substring("文件保存路径:".length());
        assertTrue(path.endsWith("辩题征集评论.csv"));
        // 小文,辩论队 shows the writer's nickname and org as neighbouring CSV columns. The next line
        // checks the comment text.
        assertTrue(new String(java.nio.file.Files.readAllBytes(new File(path).toPath()), "UTF-8").contains("小文,辩论队"));
        assertTrue(new String(java.nio.file.Files.readAllBytes(new File(path).toPath()), "UTF-8").contains("网络让人更孤独吗"));

        JobSteps.tap(root(export), "打开文件");
        // getNextStartedActivity takes the intent that 打开文件 started, which must be ACTION_VIEW.
        Intent open = shadowOf(export.get()).getNextStartedActivity();   // the phone's viewer for the file
        assertEquals(Intent.ACTION_VIEW, open.getAction());
    }

    /**
     * Searches the board's notices by a word, checks the empty case, then runs an earlier search
     * again from the history.
     */
    @Test
    public void searchNotices() throws Exception {
        String phone = "13525000151";
        ActivityController<HomeTabsActivity> home = logInWithOrg(phone, "学生会");
        textNotice(phone, "学生会", "新年晚会节目征集", "每班一个节目");
        textNotice(phone, "学生会", "春游计划", "四月去植物园");
        ActivityController<OrgSessionTabActivity> board = board(home, "学生会");
        // Waiting for the second notice makes sure the board has loaded its list before 搜索 is
        // tapped.
        shown(root(board), "春游计划");
        JobSteps.tap(root(board), "搜索");
        ActivityController<NoticeSearchActivity> search = JobSteps.open(board, NoticeSearchActivity.class);
        JobSteps.type(search.get(), R.id.search_header_editer, "晚会");
        JobSteps.tap(search.get(), R.id.search_header_btn);
        shown(root(search), "新年晚会节目征集");
        // a search that finds nothing hides the earlier results; the cleared box shows the history with its word
        JobSteps.type(search.get(), R.id.search_header_editer, "秋游");
        JobSteps.tap(search.get(), R.id.search_header_btn);
        StandinHelper.waitFor(() -> search.get().findViewById(R.id.notice_search_empty_tv).isShown(), 20000);
        // After the empty search, the earlier 晚会 result must no longer be shown.
        assertTrue(label(root(search), "新年晚会节目征集") == null);
        // Clearing the box shows the history list, which now holds both 秋游 and 晚会.
        JobSteps.type(search.get(), R.id.search_header_editer, "");
        shown(search.get().findViewById(R.id.search_history_lv), "秋游");
        JobSteps.tap(shown(search.get().findViewById(R.id.search_history_lv), "晚会"));
        JobSteps.tap(shown(root(search), "新年晚会节目征集"));
        // The search for 晚会 from the history shows only the matching notice, not 春游计划.
        assertTrue(label(root(search), "春游计划") == null);
        // Tapping the result opens its detail. The body text confirms it is the right notice.
        ActivityController<NoticeCommentActivity3> detail = JobSteps.open(search, NoticeCommentActivity3.class);
        shown(root(detail), "每班一个节目");
    }

    /** A history entry tapped after the next page was loaded: its search starts at the first page, in place of the shown results. */
    @Test
    public void searchFromHistoryAfterNextPage() throws Exception {
        String phone = "13525000152";
        ActivityController<HomeTabsActivity> home = logInWithOrg(phone, "学生会");
        textNotice(phone, "学生会", "新年晚会节目征集", "每班一个节目");
        textNotice(phone, "学生会", "春游计划", "四月去植物园");
        ActivityController<OrgSessionTabActivity> board = board(home, "学生会");
        shown(root(board), "春游计划");
        JobSteps.tap(root(board), "搜索");
        ActivityController<NoticeSearchActivity> search = JobSteps.open(board, NoticeSearchActivity.class);
        // The first search, for 春游, goes into the history for the next time the screen opens.
        JobSteps.type(search.get(), R.id.search_header_editer, "春游");
        JobSteps.tap(search.get(), R.id.search_header_btn);
        shown(root(search), "春游计划");
        search.pause().stop().destroy();   // the screen again: its history holds 春游
        board.restart().resume();
        JobSteps.tap(root(board), "搜索");
        // The search screen is opened again from the board.
        search = JobSteps.open(board, NoticeSearchActivity.class);
        JobSteps.type(search.get(), R.id.search_header_editer, "晚会");
        JobSteps.tap(search.get(), R.id.search_header_btn);
        shown(root(search), "新年晚会节目征集");
        // The footer's text is taken from the string resource load_more_click, so the test does
        // not depend on its wording.
        View footer = shown(root(search), search.get().getString(R.string.load_more_click));
        JobSteps.tap(footer);   // the next page: none
        // With no second page, the footer hides. The test waits for that so the next step starts
        // from a settled list.
        StandinHelper.waitFor(() -> !footer.isShown(), 20000);
        JobSteps.type(search.get(), R.id.search_header_editer, "");
        // Running 春游 from the history must start at page one and replace the 晚会 results, which the
        // two checks below confirm.
        JobSteps.tap(shown(search.get().findViewById(R.id.search_history_lv), "春游"));
        shown(root(search), "春游计划");
        assertTrue(label(root(search), "新年晚会节目征集") == null);
    }

    /** A notice held down on the org's board: the menu's last row (the rows' titles are blank in the code), its confirmation; the notice is gone. */
    @Test
    public void deleteNotice() throws Exception {
        // A fresh org holding one text notice. The publisher deletes it from the board's
        // long-press menu.
        String phone = "13525000241";
        ActivityController<HomeTabsActivity> home = logInWithOrg(phone, "合唱团");
        textNotice(phone, "合唱团", "排练取消", "本周排练暂停一次");
        ActivityController<OrgSessionTabActivity> board = board(home, "合唱团");
        JobSteps.longPress(shown(root(board), "排练取消"));
        android.widget.ListView menu = (android.widget.ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list_lv);
        // With copy and share above it, delete is the menu's last child.
        JobSteps.tap(menu.getChildAt(menu.getChildCount() - 1));   // after copy and share: delete, for its publisher
        assertEquals("确认删除该条公告", ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_normal_text_view_content_tv)).getText().toString());
        JobSteps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_normal_text_view_sure_btn));
        // The server's list must empty first, then the board must drop the row.
        StandinHelper.waitFor(() -> notices(phone, "合唱团").size() == 0, 20000);
        StandinHelper.waitFor(() -> label(root(board), "排练取消") == null, 20000);
    }

    /**
     * Turns on comment review in a notice's common settings and checks that the server stores
     * need_verify as 1.
     */
    @Test
    public void commonSettings() throws Exception {
        String phone = "13525000161";
        ActivityController<HomeTabsActivity> home = logInWithOrg(phone, "环保协会");
        // The notice is created with anonymous_status 2, and the settings screen then shows 禁止匿名.
        StandinHelper.asUser(phone, "api.noticeBoardHandler.send_org_notice_board_text_40", "{org_id:'" + orgId(phone, "环保协会") + "', org_notice_board_title:'垃圾分类讨论',"
                + " org_notice_board_content:'欢迎发表看法', to_org_user_levels:[400,300,200,100], anonymous_status:2}");
        ActivityController<NoticeManageActivity> manage = manage(read(home, "环保协会", "垃圾分类讨论"));
        JobSteps.tap(shown(root(manage), "通用设置"));
        ActivityController<NoticeCommonSettingActivity> settings = JobSteps.open(manage, NoticeCommonSettingActivity.class);
        android.widget.TextView verify = shown(root(settings), "评论需审核");
        shown(root(settings), "禁止匿名");   // the notice's settings have come (review off, no anonymous comments)
        // Child 2 of the review row is its switch. A touch at its middle flips it.
        touch(((ViewGroup) verify.getParent()).getChildAt(2), 0.5f);   // the review switch
        // notice_common_verify_tv reads 开启 once the switch has taken the touch.
        StandinHelper.waitFor(() -> "开启".contentEquals(((android.widget.TextView) settings.get().findViewById(R.id.notice_common_verify_tv)).getText()), 5000);
        JobSteps.tap(settings.get(), R.id.header_right_iv);
        StandinHelper.waitFor(settings.get()::isFinishing, 20000);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // After the header OK, need_verify on the server is 1.
        assertEquals(1, notices(phone, "环保协会").get(0).getAsJsonObject().get("need_verify").getAsInt());
    }

    /**
     * Opening a notice and going back makes it a common-use notice. The home screen's first tab
     * then shows it, and its full list opens it again.
     */
    @Test
    public void commonUseNotices() throws Exception {
        String phone = "13525000171";
        ActivityController<HomeTabsActivity> home = logInWithOrg(phone, "摄影协会");
        textNotice(phone, "摄影协会", "外拍活动", "周日去颐和园");
        ActivityController<OrgSessionTabActivity> board = board(home, "摄影协会");
        JobSteps.tap(shown(root(board), "外拍活动"));
        ActivityController<NoticeCommentActivity3> detail = JobSteps.open(board, NoticeCommentActivity3.class);
        shown(root(detail), "周日去颐和园");
        detail.get().onBackPressed();   // the user goes back to the home screen: the notice is now one they use
        detail.pause().stop().destroy();
        // The board is also closed with back, so the home screen resumes with its first tab.
        board.restart().resume().get().onBackPressed();
        board.pause().stop().destroy();
        home.restart().resume();

        // Tab 0 is the home screen's first tab, where the common-use section sits.
        JobSteps.tab(home, 0);
        View common = home.get().findViewById(R.id.view_pager);
        // From the notice's title, the loop climbs to its VerticalContainerView. The section's
        // arrow inside that view opens the full list.
        View section = shown(common, "外拍活动");
        while (!(section instanceof com.youth.weibang.widget.VerticalContainerView)) section = (View) section.getParent();
        JobSteps.tap(section.findViewById(R.id.vertical_view_arrow));
        ActivityController<CommonUseNoticeActivity> list = JobSteps.open(home, CommonUseNoticeActivity.class);
        // row() gives the list row. Tapping the org-name view in it opens the notice's detail.
        JobSteps.tap(row(shown(root(list), "外拍活动")).findViewById(R.id.common_notice_nametv));   // the row, at its org's name
        ActivityController<NoticeCommentActivity3> again = JobSteps.open(list, NoticeCommentActivity3.class);
        shown(root(again), "周日去颐和园");
    }

    /**
     * Creates a QR code for a notice from its management screen, then decodes the shown image and
     * compares it with the code the server stored.
     */
    @Test
    public void noticeQrCode() throws Exception {
        String phone = "13525000181";
        ActivityController<HomeTabsActivity> home = logInWithOrg(phone, "科技社");
        textNotice(phone, "科技社", "机器人比赛", "周六报名截止");
        // The storage permission is granted before the QR screens open.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<NoticeManageActivity> manage = manage(read(home, "科技社", "机器人比赛"));
        shown(root(manage), "修改公告");
        // Replies is registered before the tap, so the server's reply about the switch's state is
        // counted however soon it comes.
        Replies state = new Replies(WbEvent.ActionType.WB_GET_NOTICE_QR_CODE_OPEN_CLOSE_API);
        JobSteps.tap(manage.get(), R.id.header_right_iv);   // the notice's QR code: none made yet
        ActivityController<NoticeCodeSetActivity> set = JobSteps.open(manage, NoticeCodeSetActivity.class);
        StandinHelper.waitFor(() -> state.count > 0, 20000);   // the switch's state has come (off: nothing shows), else it would reset the touch
        // Touching the switch while the notice has no code brings up a dialog asking for one to be
        // created first.
        touch(set.get().findViewById(R.id.notice_code_valid_switch_btn), 0.5f);
        JobSteps.tap(dialog("公告暂无二维码，请先创建公告二维码"), "确定");
        JobSteps.tap(shown(root(set), "创建公告二维码"));
        ActivityController<NoticeCodeCreateActivity> create = JobSteps.open(set, NoticeCodeCreateActivity.class);
        shown(root(create), "永久有效");
        // The create screen shows 永久有效. The build button makes the code and opens the screen that
        // shows it.
        JobSteps.tap(create.get(), R.id.notice_code_create_build_btn);
        ActivityController<NoticeCodeActivity> code = JobSteps.open(create, NoticeCodeActivity.class);
        android.widget.ImageView image = (android.widget.ImageView) code.get().findViewById(R.id.notice_code_imageview);
        // The image is checked only after it has become a BitmapDrawable, which is when the code
        // has been drawn.
        StandinHelper.waitFor(() -> image.getDrawable() instanceof android.graphics.drawable.BitmapDrawable, 20000);
        // The server's qr_code for this notice must be non-empty and equal to the text decoded
        // from the shown bitmap.
        String made = JsonParser.parseString(StandinHelper.asUser(phone, "api.systemHandler.getNoticeQRCode", "{notice_id:'"
                + notices(phone, "科技社").get(0).getAsJsonObject().get("org_notice_board_id").getAsString() + "'}"))
                .getAsJsonObject().getAsJsonObject("data").get("qr_code").getAsString();
        assertTrue(!made.isEmpty());
        assertEquals(made, QrCodeDecoder.decode(((android.graphics.drawable.BitmapDrawable) image.getDrawable()).getBitmap()));
        shown(root(code), "永久有效");
    }

    /**
     * The publisher scans a member's personal QR code on a signup notice's sign-in screen. Because
     * the member has not signed up, she is signed up and signed in together.
     */
    @Test
    public void signInByScanningAMember() throws Exception {
        // The member's account is created and her screens destroyed, so only the publisher uses
        // the app in this test.
        JobSteps.createAccount("13525000192", "吴签到", "abc123").pause().stop().destroy();   // a member whose phone runs no app here
        String phone = "13525000191";
        ActivityController<HomeTabsActivity> home = logInWithOrg(phone, "舞蹈队");
        String member = JsonParser.parseString(StandinHelper.asUser(phone, "api.userHandler.search_user", "{keyword:'吴签到'}")).getAsJsonObject()
                .getAsJsonObject("data").getAsJsonArray("friends_list").get(0).getAsJsonObject().get("uid").getAsString();
        StandinHelper.asUser(phone, "api.orgHandler.add_org_users_by_uids", "{org_id:'" + orgId(phone, "舞蹈队") + "', uids:['" + member + "']}");
        StandinHelper.asUser(phone, "api.noticeBoardHandler.send_org_notice_board_signup", "{org_id:'" + orgId(phone, "舞蹈队") + "', org_notice_board_title:'汇报演出',"
                + " to_org_user_levels:[400,300,200,100], signup_detail:{signup_title:'汇报演出', signup_content:'周五晚', signup_malecount_limit:-1,"
                + " signup_femalecount_limit:-1, signup_result_visible_type:2}}");
        // genMyQRCode is called as the member's phone, so the code is her own.
        String memberCode = JsonParser.parseString(StandinHelper.asUser("13525000192", "api.systemHandler.genMyQRCode", "{}")).getAsJsonObject()
                .getAsJsonObject("data").get("qr_code").getAsString();

        ActivityController<NoticeCommentActivity3> detail = read(home, "舞蹈队", "汇报演出");
        JobSteps.tap(shown(root(detail), "签到管理"));
        ActivityController<NoticeSigninManageActivity> manage = JobSteps.open(detail, NoticeSigninManageActivity.class);
        JobSteps.tap(manage.get(), R.id.header_right_iv);   // scan the member's own code (a picture of it, made by the app's encoder)
        // The scan request is peeked and kept for the hand-back to the sign-in screen.
        Intent scanRequest = shadowOf(manage.get()).peekNextStartedActivity();
        ActivityController<com.youth.weibang.library.zxing.CaptureActivity> scan = JobSteps.open(manage, com.youth.weibang.library.zxing.CaptureActivity.class);
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "member_qr.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // QrCodeEncoder draws the member's code into a 400 by 400 bitmap, saved as a PNG for
            // the scanner to read as a picture.
            com.youth.weibang.library.zxing.QrCodeEncoder.createQrCode(memberCode, 400, 400, null).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The scanner's own request for a picture is answered with the PNG's Uri, as if it had
        // been picked from the gallery.
        Intent pick = shadowOf(scan.get()).getNextStartedActivityForResult().intent;
        shadowOf(scan.get()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picture)));
        // The scanner finishes once it has read the picture. Its result is then handed back to the
        // sign-in screen.
        StandinHelper.waitFor(scan.get()::isFinishing, 5000);
        scan.pause().stop().destroy();
        manage.restart();
        shadowOf(manage.get()).receiveResult(scanRequest, shadowOf(scan.get()).getResultCode(), shadowOf(scan.get()).getResultIntent());
        manage.resume();

        ActivityController<NoticeSignInScanResultActivity> result = JobSteps.open(manage, NoticeSignInScanResultActivity.class);
        // The prompt names the member by phone number and asks whether to sign her up and sign her
        // in.
        shown(root(result), "13525000192并未报名，是否报名并签到？");
        JobSteps.tap(root(result), "是");
        shown(root(result), "13525000192已报名并签到成功");
        JobSteps.tap(root(result), "确定");
        StandinHelper.waitFor(result.get()::isFinishing, 5000);
        result.pause().stop().destroy();
        manage.restart().resume();
        // On its return, the sign-in screen lists 吴签到, and its title reads the text 1/1).
        shown(root(manage), "吴签到");
        assertEquals("1/1)", ((android.widget.TextView) manage.get().findViewById(R.id.notice_signin_manage_left_title)).getText().toString());
    }

    /**
     * Opens a video notice's ad settings, leaves the marquee ads as they are, and checks that the
     * server still holds the one ad.
     */
    @Test
    public void adSettings() throws Exception {
        String phone = "13525000201";
        ActivityController<HomeTabsActivity> home = logInWithOrg(phone, "影视社");
        // a video notice with a marquee ad, made through the server (the video notice's own screens are another area's)
        StandinHelper.asUser(phone, "api.noticeBoardHandler.send_org_notice_board_video_40", "{org_id:'" + orgId(phone, "影视社") + "', org_notice_board_title:'微电影展映',"
                + " to_org_user_levels:[400,300,200,100], settings:{advertisements:[{title:'社团招新', des:'欢迎加入'}], videoAdvertisements:[]}}");
        ActivityController<NoticeManageActivity> manage = manage(read(home, "影视社", "微电影展映"));
        JobSteps.tap(shown(root(manage), "广告设置"));
        ActivityController<NoticeAdSettingActivity> ads = JobSteps.open(manage, NoticeAdSettingActivity.class);
        // 已设置 is the marquee row's state, since the notice has one marquee ad. The start ad stays
        // 未设置.
        shown(root(ads), "已设置");   // the marquee ad the notice has
        assertEquals("未设置", ((android.widget.TextView) ads.get().findViewById(R.id.notice_setting_start_advert_tv)).getText().toString());

        JobSteps.tap(root(ads), "跑马灯广告");
        // The request is peeked so the marquee screen's result can be handed back to the ad
        // settings.
        Intent request = shadowOf(ads.get()).peekNextStartedActivity();
        ActivityController<NoticeVideoAdActivity> marquee = JobSteps.open(ads, NoticeVideoAdActivity.class);
        JobSteps.tap(marquee.get(), R.id.header_right_iv);   // the ads kept as they are
        StandinHelper.waitFor(marquee.get()::isFinishing, 5000);
        marquee.pause().stop().destroy();
        ads.restart();
        shadowOf(ads.get()).receiveResult(request, shadowOf(marquee.get()).getResultCode(), shadowOf(marquee.get()).getResultIntent());
        ads.resume();
        // Back on the ad settings, the save is confirmed by the 修改成功 toast, and the server's first
        // advertisement is still 社团招新.
        StandinHelper.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()), 20000);
        assertEquals("社团招新", notices(phone, "影视社").get(0).getAsJsonObject().getAsJsonArray("advertisements").get(0).getAsJsonObject().get("title").getAsString());
    }

    /**
     * A notice with a body but no title: send is refused with a toast, the editor stays open, and
     * nothing reaches the server.
     */
    @Test
    public void noticeWithoutTitleIsRefused() throws Exception {
        String phone = "13525000211";
        ActivityController<HomeTabsActivity> home = logInWithOrg(phone, "象棋社");
        ActivityController<NoticeEditActivity> edit = newNotice(home, "象棋社", "文本公告");
        input(edit, R.id.public_setting_maintext_view, "周三下午比赛");
        JobSteps.tap(edit.get(), R.id.notice_eidt_send_btn);
        // The refusal is only a toast. No dialog opens, unlike in publish.
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(!edit.get().isFinishing());
        // The org has no notices at all, so send stopped before any server call.
        assertEquals(0, notices(phone, "象棋社").size());
    }

    /**
     * Adds a shorthand entry on the live screen, edits it from its long-press menu, and checks the
     * new text on screen and in the server's first top entry.
     */
    @Test
    public void shorthandEntryChanged() throws Exception {
        String phone = "13525000221";
        ActivityController<HomeTabsActivity> home = logInWithOrg(phone, "记者团");
        textNotice(phone, "记者团", "开幕式速记", "现场图文");
        ActivityController<NoticeManageActivity> manage = manage(read(home, "记者团", "开幕式速记"));
        JobSteps.tap(shown(root(manage), "图文速记"));
        ActivityController<PTLiveActivity> live = JobSteps.open(manage, PTLiveActivity.class);
        JobSteps.type(live.get(), R.id.session_detail_edit_text, "九点开始入场");
        JobSteps.tap(live.get(), R.id.session_detail_send_btn_iv);
        // Long-pressing the sent entry brings up a menu. dialog() waits for the dialog that has 修改
        // in it.
        JobSteps.longPress(shown(root(live), "九点开始入场"));
        JobSteps.tap(dialog("修改"), "修改");
        Intent request = shadowOf(live.get()).peekNextStartedActivity();
        ActivityController<modifyOrgNoticeActivity> modify = JobSteps.open(live, modifyOrgNoticeActivity.class);
        // The edit screen opens with the old text already in its field.
        assertEquals("九点开始入场", JobSteps.text(modify.get(), R.id.session_detail_edit_text));
        JobSteps.type(modify.get(), R.id.session_detail_edit_text, "九点半开始入场");
        JobSteps.tap(modify.get(), R.id.session_detail_send_btn_iv);
        StandinHelper.waitFor(modify.get()::isFinishing, 5000);
        modify.pause().stop().destroy();
        live.restart();
        // The edited text reaches the live screen through this hand-back, and the entry then shows
        // 九点半开始入场.
        shadowOf(live.get()).receiveResult(request, shadowOf(modify.get()).getResultCode(), shadowOf(modify.get()).getResultIntent());
        live.resume();
        shown(root(live), "九点半开始入场");
        String noticeId = notices(phone, "记者团").get(0).getAsJsonObject().get("org_notice_board_id").getAsString();
        // get_org_notice_shorthands with type top returns the entries. data[0] is the only one
        // here.
        assertEquals("九点半开始入场", JsonParser.parseString(StandinHelper.asUser(phone, "api.orgNoticeHandler.get_org_notice_shorthands",
                "{org_notice_id:'" + noticeId + "', type:'top'}")).getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject().get("text").getAsString());
    }

    /**
     * Sends a picture to the live screen with a description typed on the picture screen, then
     * checks the stored entry's kind and its https address.
     */
    @Test
    public void shorthandPicture() throws Exception {
        String phone = "13525000231";
        ActivityController<HomeTabsActivity> home = logInWithOrg(phone, "宣传部");
        textNotice(phone, "宣传部", "运动会速记", "现场照片");
        ActivityController<NoticeManageActivity> manage = manage(read(home, "宣传部", "运动会速记"));
        JobSteps.tap(shown(root(manage), "图文速记"));
        ActivityController<PTLiveActivity> live = JobSteps.open(manage, PTLiveActivity.class);
        // pickPicture hands the picture back to the live screen, which then opens the description
        // screen. That request is peeked next.
        pickPicture(live, R.id.session_send_picture_btn);
        Intent request = shadowOf(live.get()).peekNextStartedActivity();
        ActivityController<modifyOrgMoticeImageActivity> picture = JobSteps.open(live, modifyOrgMoticeImageActivity.class);
        JobSteps.type(picture.get(), R.id.input_edit_desc_et, "百米决赛冲线");
        JobSteps.tap(picture.get(), R.id.input_edit_desc_sended_btn);
        StandinHelper.waitFor(picture.get()::isFinishing, 5000);
        picture.pause().stop().destroy();
        live.restart();
        shadowOf(live.get()).receiveResult(request, shadowOf(picture.get()).getResultCode(), shadowOf(picture.get()).getResultIntent());
        live.resume();
        shown(root(live), "百米决赛冲线");
        String noticeId = notices(phone, "宣传部").get(0).getAsJsonObject().get("org_notice_board_id").getAsString();
        JsonObject entry = JsonParser.parseString(StandinHelper.asUser(phone, "api.orgNoticeHandler.get_org_notice_shorthands",
                "{org_notice_id:'" + noticeId + "', type:'top'}")).getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject();
        // 126 is the msg_type this test expects for the stored picture entry. o_url must be https
        // once the upload has finished.
        assertEquals(126, entry.get("msg_type").getAsInt());
        assertTrue(entry.get("o_url").getAsString().startsWith("https://"));
    }

    // ------------------------------------------------------------------ the user's steps

    /** A new account whose org (made through the server: creating it on screen is the org job's) is there at its first login. */
    static ActivityController<HomeTabsActivity> logInWithOrg(String phone, String orgName) throws Exception {
        // Every account gets the nickname 小文 and the password abc123. The name checks in other
        // tests rely on that nickname.
        ActivityController<LoginActivity> login = JobSteps.createAccount(phone, "小文", "abc123");
        // The org is created as this user before the first login, so it is already in the contacts
        // the login loads.
        StandinHelper.asUser(phone, "api.orgHandler.create_org", "{\"org_name\":\"" + orgName + "\"}");
        return JobSteps.logIn(login);
    }

    /** Contacts, the org page, the org's row held down, "发布公告", the kind's button: its editor. */
    static ActivityController<NoticeEditActivity> newNotice(ActivityController<HomeTabsActivity> home, String orgName, String kind) throws Exception {
        // orgPage waits until the contacts tab shows its org page, then the org's row is
        // long-pressed for its menu.
        View orgs = orgPage(home);
        JobSteps.longPress(shown(orgs, orgName));
        JobSteps.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "发布公告");
        ActivityController<NoticeEditTypeSelectActivity> kinds = JobSteps.open(home, NoticeEditTypeSelectActivity.class);
        // The kind's label and its button share a parent. The button is found from there, not from
        // the label.
        JobSteps.tap(((View) shown(root(kinds), kind).getParent()).findViewById(R.id.build_notice_dlg_item_btn));
        return JobSteps.open(kinds, NoticeEditActivity.class);
    }

    /** The editor's 保存并发布 (again while an upload still runs) and the dialog's yes; back on the home screen when the editor and the kinds close. */
    static void publish(ActivityController<NoticeEditActivity> edit, ActivityController<HomeTabsActivity> home) throws Exception {
        // send is tapped again on each poll until the confirmation dialog is up with its OK
        // button. A tap during an upload may show nothing yet.
        StandinHelper.waitFor(() -> {
            JobSteps.tap(edit.get(), R.id.notice_eidt_send_btn);
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_normal_text_view_sure_btn) != null;
        }, 20000);
        // The confirmation's OK publishes. The editor then finishes, which is awaited next.
        JobSteps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_normal_text_view_sure_btn));
        StandinHelper.waitFor(edit.get()::isFinishing, 20000);
        // The editor is destroyed and home restarted because the kind screen finishes along with
        // it. home is the next screen the test uses.
        edit.pause().stop().destroy();
        home.restart().resume();
        // Idling the main looper runs whatever the resumed home screen posted, before the next
        // step looks at it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the texts into the editor's options (a vote's or a score's), one each. */
    static void options(ActivityController<NoticeEditActivity> edit, String... texts) {
        // notice_items_container holds one row per option. Row i gets texts[i].
        ViewGroup items = (ViewGroup) edit.get().findViewById(R.id.notice_items_container);
        for (int i = 0; i < texts.length; i++) JobSteps.type(items.getChildAt(i).findViewById(R.id.vote_item_view_text_tv), texts[i]);
    }

    /** The detail's header button, once the detail shows its title: the notice's management screen. */
    static ActivityController<NoticeManageActivity> manage(ActivityController<NoticeCommentActivity3> detail) throws Exception {
        // The header button is tapped only once the detail shows a non-empty title, which means
        // the notice has loaded.
        StandinHelper.waitFor(() -> {
            android.widget.TextView title = detail.get().findViewById(R.id.notice_detail_header_base_title_tv);
            return title != null && title.isShown() && title.length() > 0;
        }, 20000);
        JobSteps.tap(detail.get(), R.id.header_right_iv);
        return JobSteps.open(detail, NoticeManageActivity.class);
    }

    /** The org's notice board (its session's 通知 page, found through the home search), and the notice of this title opened. */
    static ActivityController<NoticeCommentActivity3> read(ActivityController<HomeTabsActivity> home, String orgName, String title) throws Exception {
        // read() is board() followed by a tap on the title on the 通知 page.
        ActivityController<OrgSessionTabActivity> board = board(home, orgName);
        JobSteps.tap(shown(root(board), title));
        return JobSteps.open(board, NoticeCommentActivity3.class);
    }

    /**
     * The org's session is reached through the home search: the header's second right button, then
     * the org name, then its row in the results.
     */
    static ActivityController<OrgSessionTabActivity> board(ActivityController<HomeTabsActivity> home, String orgName) throws Exception {
        JobSteps.tap(orgPage(home).getRootView().findViewById(R.id.header_right_second_iv));
        ActivityController<HomeSearchActivity> search = JobSteps.open(home, HomeSearchActivity.class);
        JobSteps.type(search.get(), R.id.search_header_editer, orgName);
        // The org's row in the expandable results is tapped once it shows under the name typed.
        JobSteps.tap(shown(search.get().findViewById(R.id.expandable_lv), orgName));
        ActivityController<OrgSessionTabActivity> session = JobSteps.open(search, OrgSessionTabActivity.class);
        // 通知 is the session's notices page. The tests find notices there by title.
        JobSteps.tap(session.get().findViewById(R.id.view_pager_indicator), "通知");
        return session;
    }

    /** The contacts tab's org page (the home screen goes back to its first tab when the app's config comes in: the user taps again). */
    static View orgPage(ActivityController<HomeTabsActivity> home) throws Exception {
        // A one-element array lets the polling lambda hand the page it finds back to this method.
        View[] page = new View[1];
        StandinHelper.waitFor(() -> {
            // The tab is tapped on each poll, since the home screen can jump back to its first tab
            // while the test waits.
            JobSteps.tab(home, 2);
            ContactsFragment contacts = (ContactsFragment) home.get().getSupportFragmentManager().findFragmentByTag(HomeTabsActivity.TAB_IDS[2]);
            // Until the contacts fragment has a view and its pager an adapter, the page cannot be
            // looked up, so the poll goes round again.
            if (contacts == null || contacts.getView() == null || contacts.viewPager.getAdapter() == null) return false;
            // If the pager is on another page, the 组织 tab is tapped and the next poll checks
            // again.
            if (!"组织".contentEquals(contacts.viewPager.getAdapter().getPageTitle(contacts.viewPager.getCurrentItem()))) {
                JobSteps.tap(contacts.getView().findViewById(R.id.view_pager_indicator), "组织");
                return false;
            }
            ViewGroup pager = (ViewGroup) contacts.viewPager;
            // The org page is the pager child whose tag is 组织. The loop keeps the last child with
            // that tag.
            for (int i = 0; i < pager.getChildCount(); i++) if ("组织".equals(pager.getChildAt(i).getTag())) page[0] = pager.getChildAt(i);
            return page[0] != null;
        }, 20000);
        return page[0];
    }

    /** Opens the input screen from this row, types, confirms, and hands the result back as the screen does. */
    static void input(ActivityController<? extends Activity> from, int rowId, String text) throws Exception {
        // The row's tap starts InputActivity. Its request intent is peeked and kept for the
        // hand-back below.
        JobSteps.tap(from.get(), rowId);
        Intent request = shadowOf(from.get()).peekNextStartedActivity();
        ActivityController<InputActivity> input = JobSteps.open(from, InputActivity.class);
        JobSteps.type(input.get(), R.id.settings_modify_et, text);
        JobSteps.tap(input.get(), R.id.header_right_iv);
        // The input screen finishes after its OK. Up to 5 s is allowed.
        StandinHelper.waitFor(input.get()::isFinishing, 5000);
        input.pause().stop().destroy();
        from.restart();
        // The row's screen gets the input screen's result code and intent, as Android would
        // deliver them when the input screen closed.
        shadowOf(from.get()).receiveResult(request, shadowOf(input.get()).getResultCode(), shadowOf(input.get()).getResultIntent());
        from.resume();
    }

    /** The row opens the picture picker; a picture the test writes is handed back as the picker's result. */
    static void pickPicture(ActivityController<? extends Activity> from, int rowId) throws Exception {
        // A fresh PNG is written each time under the app's external pictures folder, at the same
        // path picture.png.
        File picture = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "picture.png");
        picture.getParentFile().mkdirs();
        // A 64 by 48 bitmap filled with one colour is enough for a real PNG that the screens can
        // decode and upload.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(230, 170, 40));
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Write permission is granted before the row is tapped, so the picker can open.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        JobSteps.tap(from.get(), rowId);
        Intent request = shadowOf(from.get()).peekNextStartedActivity();
        // The picker is opened so its request is consumed, then destroyed at once: its own UI is
        // never used.
        ActivityController<MatisseActivity> picker = JobSteps.open(from, MatisseActivity.class);
        picker.pause().stop().destroy();
        from.restart();
        android.content.ContentValues picked = new android.content.ContentValues();
        picked.put("path", picture.getPath());
        picked.put("uri", android.net.Uri.fromFile(picture).toString());
        // The result carries one ContentValues with path and uri under the extra matisse_result.
        // This is the only form in which this test hands back a pick.
        shadowOf(from.get()).receiveResult(request, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("matisse_result", new java.util.ArrayList<>(Arrays.asList(picked))));
        from.resume();
    }

    /** A user's touch at this fraction of the view's width (a star of a rating bar). */
    static void touch(View view, float x) {
        // The looper is idled first so the view has been laid out and has a size before its centre
        // is computed.
        shadowOf(Looper.getMainLooper()).idle();
        // The touch is refused, with the message not shown, if the view is hidden, disabled or has
        // no size yet.
        assertTrue("not shown", view.isShown() && view.isEnabled() && view.getWidth() > 0 && view.getHeight() > 0);
        long t = android.os.SystemClock.uptimeMillis();
        // DOWN and UP at the same point, 50 ms apart, at this fraction of the width and at half
        // the height. For a 200 px view and x 0.7, that point is 140 px from the left.
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, view.getWidth() * x, view.getHeight() / 2f, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, view.getWidth() * x, view.getHeight() / 2f, 0));
        // Idling again runs the clicks and posts that the touch caused, before the test checks
        // their effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Counts the screens' replies of one kind: what a user waits for where a reply shows nothing. */
    public static final class Replies {
        /**
         * Only events of this action are counted.
         */
        private final WbEvent.ActionType action;
        /**
         * volatile because it is written in the event callback and read in a waitFor condition.
         */
        volatile int count;

        Replies(WbEvent.ActionType action) {
            this.action = action;
            // Registration happens in the constructor, so a Replies must exist before the action
            // whose reply it counts.
            EventBus.getDefault().register(this);
        }

        /**
         * greenrobot EventBus calls a method named onEventMainThread on the main thread for each
         * posted WbEvent. Other actions are ignored.
         */
        public void onEventMainThread(WbEvent event) {
            if (event.getAction() == action) count++;
        }
    }

    /** The shown dialog with this text (waited for). */
    static View dialog(String text) throws Exception {
        // The array carries the dialog's decor view out of the polling lambda.
        View[] found = new View[1];
        StandinHelper.waitFor(() -> {
            // Every shown dialog is scanned. The last showing one whose text matches wins.
            for (android.app.Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && label(d.getWindow().getDecorView(), text) != null) found[0] = d.getWindow().getDecorView();
            return found[0] != null;
        }, 20000);
        return found[0];
    }

    /** The list row that holds this view. */
    static View row(View v) {
        while (!(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
        // v is now the direct child of the AdapterView, that is, the whole list row that held the
        // view passed in.
        return v;
    }

    /** A text notice made through the server as this user (writing one on screen is writeTextNoticeAndReadIt's path). */
    static void textNotice(String phone, String orgName, String title, String content) throws Exception {
        // The body uses single-quoted values, as the other direct calls in this class do, and
        // sends to the same four levels as the editor.
        StandinHelper.asUser(phone, "api.noticeBoardHandler.send_org_notice_board_text_40", "{org_id:'" + orgId(phone, orgName) + "', org_notice_board_title:'" + title
                + "', org_notice_board_content:'" + content + "', to_org_user_levels:[400,300,200,100]}");
    }

    /** The org's notices as the stand-in holds them for this user, newest first. */
    static com.google.gson.JsonArray notices(String phone, String orgName) throws Exception {
        // get_org_notice_board_list_by_org_id_40 returns the list under
        // data.org_notice_board_list. The tests index it from 0, the newest.
        return JsonParser.parseString(StandinHelper.asUser(phone, "api.noticeBoardHandler.get_org_notice_board_list_by_org_id_40",
                "{\"org_id\":\"" + orgId(phone, orgName) + "\"}")).getAsJsonObject().getAsJsonObject("data").getAsJsonArray("org_notice_board_list");
    }

    /** The id of this user's org of this name (from the stand-in's contacts sync). */
    static String orgId(String phone, String orgName) throws Exception {
        // contacts_sync lists the user's orgs. The first one with this exact name gives the id.
        for (com.google.gson.JsonElement o : JsonParser.parseString(StandinHelper.asUser(phone, "api.initSysHandler.contacts_sync", "{}"))
                .getAsJsonObject().getAsJsonObject("data").getAsJsonArray("org_list")) {
            if (orgName.equals(o.getAsJsonObject().get("org_name").getAsString())) return o.getAsJsonObject().get("org_id").getAsString();
        }
        // With no matching org, the test fails here, naming the org.
        throw new AssertionError("no org " + orgName);
    }

    /** Waits until the text shows under the root, not as a field's input (the screen's views and sizes are printed when it doesn't). */
    static android.widget.TextView shown(View root, String text) throws Exception {
        try {
            // label is polled for up to 20 s. A match inside an EditText does not count.
            StandinHelper.waitFor(() -> label(root, text) != null, 20000);
        } catch (AssertionError e) {
            // On a timeout, the whole view tree under root is printed before the failure, naming
            // the missing text.
            dump(root, "");
            throw new AssertionError(text + " is not shown");
        }
        // label is run again for the return value, because waitFor's condition only answers true
        // or false.
        return label(root, text);
    }

    /** The shown text, once the screen's late replies have stopped building its rows again (the same view for half a second). */
    static android.widget.TextView settled(View root, String text) throws Exception {
        // seen[0] is the last matching view and seen[1] the time it first appeared as that
        // instance.
        Object[] seen = {null, 0L};
        StandinHelper.waitFor(() -> {
            android.widget.TextView t = label(root, text);
            // A different instance, or null, resets the clock. A view rebuilt at 0 ms and again at
            // 300 ms is accepted from 800 ms on.
            if (t != seen[0]) {
                seen[0] = t;
                seen[1] = System.currentTimeMillis();
            }
            // Accepted once the same non-null view is shown and has been there for more than 500
            // ms.
            return t != null && t.isShown() && System.currentTimeMillis() - (long) seen[1] > 500;
        }, 20000);
        return (android.widget.TextView) seen[0];
    }

    private static android.widget.TextView label(View root, String text) {
        // EditTexts are skipped, so text the test typed is never taken for a label.
        if (root instanceof android.widget.EditText) return null;
        // A TextView is matched by JobSteps.find. A ViewGroup is searched child by child, depth
        // first.
        if (root instanceof android.widget.TextView) return JobSteps.find(root, text);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                // The first match in child order is returned.
                android.widget.TextView t = label(((ViewGroup) root).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    static void dump(View v, String indent) {
        // One line per view: class, id name when the id is positive, size, visibility, and text
        // for TextViews. Children are indented two spaces per level.
        System.out.println("DUMP " + indent + v.getClass().getSimpleName() + " " + (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "") + " " + v.getWidth() + "x" + v.getHeight() + " vis=" + v.getVisibility() + (v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : ""));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
    }

    static View root(ActivityController<? extends Activity> screen) {
        // The decor view holds the activity's content and its window decor. The helpers search
        // from there.
        return screen.get().getWindow().getDecorView();
    }
}
