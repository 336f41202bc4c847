/*
 * Runs one end-to-end flow under Robolectric. It logs in, opens the personal QR code screen,
 * decodes the shown bitmap and compares it with the code the StandinHelper server holds for the
 * phone. It then saves that bitmap as a PNG and hands it back to the scan screen as the picked
 * image. Activities are moved through their lifecycles by hand with ActivityController. A result
 * reaches its caller only when the recorded request intent is replayed into receiveResult.
 */
package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.weibang.FreshAppContext;
import com.youth.weibang.R;
import com.youth.weibang.StandinHelper;
import com.youth.weibang.library.zxing.CaptureActivity;
import com.youth.weibang.library.zxing.decoding.QrCodeDecoder;

import org.acra.ACRA;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * My QR code (settings, personal info) shows the code the server made; the scan entry reads a picture of it and opens the person.
 * Legacy graphics: the login button's circular reveal never ends under native graphics, so the avatar is not drawn over the code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshAppContext.class)
public class QrCodeTest {

    /**
     * Each test starts the StandinHelper server before anything else and turns off ACRA's error
     * reporter for the run.
     */
    @Before
    public void setUp() throws Exception {
        StandinHelper.server();
        ACRA.getErrorReporter().setEnabled(false);
    }

    @Test
    public void showAndScanMyQrCode() throws Exception {
        String phone = "13800000071";
        ActivityController<HomeTabsActivity> homeScreen = JobSteps.logIn(phone, "小码", "abc123");
        HomeTabsActivity home = homeScreen.get();

        // 更多 -> 个人设置 (my detail) -> 编辑 -> 我的二维码
        ActivityController<SettingsPersonalInfoActivity> info = JobSteps.personalInfo(homeScreen);
        // The storage permission is granted before the code row is tapped, because Robolectric
        // shows no permission prompt the test could answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        JobSteps.tap(info.get(), R.id.personal_info_setting_code_view);
        ActivityController<MyTwoDimenCodeActivity> code = JobSteps.open(info, MyTwoDimenCodeActivity.class);
        ImageView qrView = (ImageView) code.get().findViewById(R.id.my_dimen_code_imageview);
        // The placeholder drawable fails the instanceof check, so the wait ends only once a real
        // bitmap is set; it gives up after 30 s.
        StandinHelper.waitFor(() -> qrView.getDrawable() instanceof BitmapDrawable, 30000);
        Bitmap shown = ((BitmapDrawable) qrView.getDrawable()).getBitmap();
        String content = QrCodeDecoder.decode(shown);
        // The emptiness check keeps the next equality from passing on two empty strings.
        assertFalse(StandinHelper.qrCode(phone).isEmpty());
        assertEquals(StandinHelper.qrCode(phone), content);
        assertEquals("小码", ((TextView) code.get().findViewById(R.id.my_dimen_code_nametv)).getText().toString());

        // a picture of the code, as the picked image
        File picture = new File(home.getCacheDir(), "my_qr.png");
        // The stream is closed by try-with-resources before the file is read back. PNG is
        // lossless, so the quality argument of 100 has no effect and the decoded content is
        // unchanged.
        try (OutputStream out = new FileOutputStream(picture)) {
            shown.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The code screen closes first and then the info screen, innermost first, so home is on
        // top again. Calling finish() before the lifecycle calls makes each activity finishing as
        // it goes.
        for (ActivityController<?> c : new ActivityController<?>[] {code, info}) {
            c.get().finish();
            c.pause().stop().destroy();
        }
        homeScreen.restart().resume();

        // 会话 -> 扫一扫 -> the picture -> the person's detail
        JobSteps.tab(homeScreen, 1);
        // The second tab's fragment is found by its tag in TAB_IDS, and its header_right_iv is the
        // scan entry.
        JobSteps.tap(home.getSupportFragmentManager().findFragmentByTag(HomeTabsActivity.TAB_IDS[1]).getView().findViewById(R.id.header_right_iv));
        // The request is peeked, not taken, so it stays queued for JobSteps.open to start
        // CaptureActivity. It is also kept so the scan result can be replayed into home later.
        Intent scanRequest = shadowOf(home).peekNextStartedActivityForResult().intent;
        ActivityController<CaptureActivity> scan = JobSteps.open(homeScreen, CaptureActivity.class);
        // The scan screen's own request for a result is the image picker, and this call consumes
        // it.
        Intent pick = shadowOf(scan.get()).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The picker is answered with a file URI to the saved PNG. The scan screen is expected to
        // decode it and finish at once.
        shadowOf(scan.get()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertTrue(scan.get().isFinishing());
        scan.pause().stop().destroy();
        homeScreen.restart();
        // Home restarts before the result is replayed under the original scan request and resumes
        // only afterwards, in the order Android delivers results.
        shadowOf(home).receiveResult(scanRequest, shadowOf(scan.get()).getResultCode(), shadowOf(scan.get()).getResultIntent());
        homeScreen.resume();
        NewPersonDetailActivity person = JobSteps.open(homeScreen, NewPersonDetailActivity.class).get();
        // The uid passed to the person screen equals the logged-in user's own uid, which shows
        // that the code encodes the user himself.
        assertEquals(home.getMyUid(), person.getIntent().getStringExtra("gbdjek.intent.action.PERSON_UID"));
        assertEquals("小码", ((TextView) person.findViewById(R.id.person_detail_name_tv)).getText().toString());
    }
}
