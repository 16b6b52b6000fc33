/*
 * Drives the complaint flow against a StandInServer. Each test starts the server, points the
 * static AppConfig.baseURL at it and logs a session in. It also grants recording, camera and
 * storage permissions before any screen opens. The first test files a complaint from the home grid
 * with a recorded video, checks the fields the server stored, then finds the complaint in My
 * Complaints and its detail. The second test walks the form's validation toasts and checks that
 * none of them let a complaint reach the store.
 */
package com.dorvivo.ipss_home.classes.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dorvivo.ipss_home.Await;
import com.dorvivo.ipss_home.Screens;
import com.dorvivo.ipss_home.StartApp;
import com.dorvivo.ipss_home.TestSession;
import com.dorvivo.ipss_home.classes.module.main.activity.ApplyComplaintActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.RecodeActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.MyComplaintRecodeActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.MyComplaintRecodeDetailActivity;
import com.dorvivo.ipss_home.config.AppConfig;
import com.dorvivo.ipss_home.server.StandInServer;
import com.google.gson.JsonObject;
import com.gzcf.YunZhuOwner.R;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ComplaintTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer().start();
        // baseURL is a static field, so it has to be set after start() yields this server's URL
        // and before any activity builds a request. Each test overwrites it with its own server.
        AppConfig.baseURL = server.baseUrl();
        TestSession.logIn(server);
        // The permissions are granted on the shadow of the Robolectric application, which is where
        // permission checks look during the test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopServer() {
        // @After runs even when an assertion has failed, so every test ends with its server
        // stopped.
        server.stop();
    }

    @Test
    public void complaintFromTheHomeGridShowsInMyComplaints() throws Exception {
        Activity home = StartApp.launch(server);
        Screens.tapGridButton(home, "投诉建议");
        ApplyComplaintActivity apply = Screens.next(home, ApplyComplaintActivity.class, server).get();
        // Before any field is touched, the form must already show the house and the channel.
        assertTrue(StartApp.visibleTexts(apply).containsAll(List.of("翠湖花园1栋101", "APP投诉")));

        apply.findViewById(R.id.ll_chanal).performClick();
        Screens.pick("建议");
        assertTrue(StartApp.visibleTexts(apply).contains("建议"));
        apply.findViewById(R.id.iv_video).performClick();
        // peek, unlike get, leaves the intent queued, so Screens.next can still take it to build
        // RecodeActivity. videoIntent is kept so the recorder's result can be answered against it
        // afterwards.
        Intent videoIntent = shadowOf(apply).peekNextStartedActivity();
        RecodeActivity recorder = Screens.next(apply, RecodeActivity.class, server).get();
        recorder.findViewById(R.id.tv_record).performClick();
        // returnResult hands the recorder's result back to the form for the original request. The
        // videoAttachment check below depends on this step.
        Screens.returnResult(apply, videoIntent, recorder);
        ((TextView) apply.findViewById(R.id.edt_name)).setText("张三");
        ((TextView) apply.findViewById(R.id.edt_phone)).setText("13800000001");
        ((TextView) apply.findViewById(R.id.edt_content)).setText("晚上十点后仍有装修噪音");
        apply.findViewById(R.id.bt_submit).performClick();
        // Submission completes asynchronously, so the test waits for the success toast instead of
        // asserting right after the click.
        Await.until(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(apply.isFinishing());
        // get(0) assumes the new complaint is the only one in the store. A type of "2" is what the
        // form must send after 建议 was picked above.
        JsonObject stored = server.store.list("complaints").get(0).getAsJsonObject();
        assertEquals("2", stored.get("type").getAsString());
        assertEquals("1", stored.get("companyId").getAsString());
        assertEquals(1, stored.getAsJsonArray("videoAttachment").size());

        home.findViewById(R.id.ll_my).performClick();
        // The My tab is opened and the server settled before the complaint entry is tapped.
        Await.settled(server);
        home.findViewById(R.id.ll_my_complant).performClick();
        Activity list = Screens.next(home, MyComplaintRecodeActivity.class, server).get();
        // The list row must show the picked type, status 待受理, the house and the content typed
        // above.
        assertTrue(StartApp.visibleTexts(list).containsAll(List.of("建议", "待受理", "翠湖花园1栋101", "晚上十点后仍有装修噪音")));
        Screens.tapText(list, "晚上十点后仍有装修噪音");
        Activity detail = Screens.next(list, MyComplaintRecodeDetailActivity.class, server).get();
        assertTrue(StartApp.visibleTexts(detail).containsAll(List.of("建议", "待受理", "晚上十点后仍有装修噪音", "提交投诉")));
    }

    @Test
    public void complaintFormRefusesMissingOrBadFields() {
        // The form is built directly rather than through the home grid. settled waits for the
        // requests it makes on start.
        ApplyComplaintActivity apply = Robolectric.buildActivity(ApplyComplaintActivity.class).setup().get();
        Await.settled(server);
        // Each row holds name, phone, content and the expected toast, and each row fills one more
        // field than the one before. The toast therefore names the first rule still broken. For
        // example, row three has the seven-digit phone "1380000": it passes the empty-phone check
        // and fails the format check.
        String[][] cases = {{"", "", "", "请填写投诉人姓名"}, {"张三", "", "", "请填写联系方式"},
                {"张三", "1380000", "", "请填写正确手机号码"}, {"张三", "13800000001", "", "请填写投诉内容"}};
        for (String[] c : cases) {
            ((TextView) apply.findViewById(R.id.edt_name)).setText(c[0]);
            ((TextView) apply.findViewById(R.id.edt_phone)).setText(c[1]);
            ((TextView) apply.findViewById(R.id.edt_content)).setText(c[2]);
            apply.findViewById(R.id.bt_submit).performClick();
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // None of the four refused submits may have stored a complaint.
        assertEquals(0, server.store.list("complaints").size());
    }
}
