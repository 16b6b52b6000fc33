/*
 * Walks the praise flow from the home screen into 我的表扬, through the form with a recorded video, to
 * the stored record and its detail page. Screens.next is used for each hop. The list screen's
 * controller is kept so the list can be stopped while the form is open and restarted afterwards.
 * Restarting is when the list reloads and shows the new entry. The assertions read both the screen
 * text and the praises collection in the server's store.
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
import com.dorvivo.ipss_home.classes.module.main.activity.RecodeActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.RecognitionApplyActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.MyPraiseDetailActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.MyRecognitionActivity;
import com.dorvivo.ipss_home.server.StandInServer;
import com.google.gson.JsonObject;
import com.gzcf.YunZhuOwner.R;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PraiseTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer().start();
        TestSession.logIn(server);
        // Granted up front, so the recorder and the attachment steps open without permission
        // prompts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The praise form opens from 我的表扬's title bar (the home key main_Praise still says 即将上线). */
    @Test
    public void praiseIsStoredAndShowsInMyPraise() throws Exception {
        Activity home = StartApp.launch(server);
        home.findViewById(R.id.ll_my).performClick();
        // The my tab is given time to load from the server before its recognition entry is tapped.
        Await.settled(server);
        home.findViewById(R.id.ll_my_recognition).performClick();
        ActivityController<MyRecognitionActivity> listScreen = Screens.next(home, MyRecognitionActivity.class, server);
        Activity list = listScreen.get();
        Screens.tapText(list, "表扬");
        // Pausing and stopping the list as a real navigation would lets restart().resume() later
        // take it back through its return-to-screen path.
        listScreen.pause().stop();
        RecognitionApplyActivity apply = Screens.next(list, RecognitionApplyActivity.class, server).get();
        assertTrue(StartApp.visibleTexts(apply).contains("翠湖花园1栋101"));
        // The name arrives prefilled as 张三; clearing it checks that submit is refused when the
        // praiser's name is empty.
        assertEquals("张三", ((TextView) apply.findViewById(R.id.edt_name)).getText().toString());
        ((TextView) apply.findViewById(R.id.edt_name)).setText("");
        apply.findViewById(R.id.bt_submit).performClick();
        assertEquals("请填写表扬人姓名", ShadowToast.getTextOfLatestToast());

        apply.findViewById(R.id.iv_video).performClick();
        // peek leaves the intent queued for Screens.next, and the same intent is needed later to
        // match the recorder's result to this request.
        Intent videoIntent = shadowOf(apply).peekNextStartedActivity();
        RecodeActivity recorder = Screens.next(apply, RecodeActivity.class, server).get();
        recorder.findViewById(R.id.tv_record).performClick();
        // Delivers the recorder's result to the form under the original video request.
        Screens.returnResult(apply, videoIntent, recorder);
        ((TextView) apply.findViewById(R.id.edt_name)).setText("张三");
        ((TextView) apply.findViewById(R.id.edt_phone)).setText("13800000001");
        ((TextView) apply.findViewById(R.id.edt_content)).setText("保安李师傅帮忙搬家");
        apply.findViewById(R.id.bt_submit).performClick();
        Await.until(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(apply.isFinishing());
        JsonObject stored = server.store.find("praises", "contentText", "保安李师傅帮忙搬家");
        assertEquals("h1", stored.get("houseId").getAsString());
        // The recorded clip is stored as exactly one videoAttachment.
        assertEquals(1, stored.getAsJsonArray("videoAttachment").size());

        // The list only shows the new praise after the restart and a settle, because it reloads
        // when it comes back into view.
        listScreen.restart().resume();
        Await.settled(server);
        assertTrue(StartApp.visibleTexts(list).containsAll(List.of("表扬", "待受理", "保安李师傅帮忙搬家")));
        Screens.tapText(list, "保安李师傅帮忙搬家");
        Activity detail = Screens.next(list, MyPraiseDetailActivity.class, server).get();
        assertTrue(StartApp.visibleTexts(detail).containsAll(List.of("待受理", "翠湖花园1栋101", "保安李师傅帮忙搬家", "提交表扬")));
    }
}
