/*
 * Covers the message centre for a logged-in member. The message type list is opened first, and
 * each of its rows opens MyMsgActivity for that type. A repair message opens the repair detail and
 * is marked read, "all read" marks the rest read, a praise message opens the praise detail, and a
 * lease message opens an H5 page with a url extra. The types screen stays open throughout, so its
 * rows are clicked again for each type, and every getNextStartedActivity call takes the newest
 * queued intent. row reads children of R.id.content, and click presses a view whose text matches
 * exactly.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvivo.ipss_home.Await;
import com.dorvivo.ipss_home.StartApp;
import com.dorvivo.ipss_home.TestSession;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.H5Activity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.MyMessageActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.MyMsgActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.MyPraiseDetailActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.MyRepairRecodeDetailActivity;
import com.dorvivo.ipss_home.config.AppConfig;
import com.dorvivo.ipss_home.server.StandInServer;
import com.gzcf.YunZhuOwner.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer().start();
        // baseURL is pointed at this server before logging in and before any activity is built, so
        // all of the screens' requests reach it.
        AppConfig.baseURL = server.baseUrl();
        TestSession.logIn(server);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void messageTypesListsAndWhereEachMessageLeads() {
        Activity types = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
        Await.settled(server);
        // The types list shows a type name, its latest message, a count of "2" and the praise
        // type.
        assertTrue(StartApp.visibleTexts(types).containsAll(java.util.List.of("维修通知", "您的报修已完成", "2", "表扬通知")));

        // Row order follows the children of content: in this data, index 0 is repairs, 1 is praise
        // and 2 is lease.
        row(types, 0).performClick();
        Intent toRepairs = shadowOf(types).getNextStartedActivity();
        MyMsgActivity repairs = Robolectric.buildActivity(MyMsgActivity.class, toRepairs).setup().get();
        Await.settled(server);
        assertTrue(StartApp.visibleTexts(repairs).containsAll(java.util.List.of("维修通知", "您的报修已受理", "您的报修已完成")));
        row(repairs, 0).performClick();
        Intent repair = shadowOf(repairs).getNextStartedActivity();
        assertEquals(MyRepairRecodeDetailActivity.class.getName(), repair.getComponent().getClassName());
        // The repair detail receives the message's form id as the "formId" extra.
        assertEquals("f1", repair.getStringExtra("formId"));
        // Marking a message read needs a server request, so the store is checked only after
        // waiting; "readed" is stored as the string "true".
        Await.settled(server);
        assertEquals("true", server.store.find("messages", "id", "msg1").get("readed").getAsString());

        // id_over asks for confirmation; once it is confirmed, the remaining repair message is
        // read and the button is hidden.
        repairs.findViewById(R.id.id_over).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        Await.settled(server);
        assertEquals("true", server.store.find("messages", "id", "msg2").get("readed").getAsString());
        assertEquals(View.GONE, repairs.findViewById(R.id.id_over).getVisibility());

        row(types, 1).performClick();
        MyMsgActivity praise = Robolectric.buildActivity(MyMsgActivity.class, shadowOf(types).getNextStartedActivity()).setup().get();
        Await.settled(server);
        row(praise, 0).performClick();
        Intent praiseDetail = shadowOf(praise).getNextStartedActivity();
        assertEquals(MyPraiseDetailActivity.class.getName(), praiseDetail.getComponent().getClassName());
        assertEquals("p1", praiseDetail.getStringExtra("praise_id"));

        row(types, 2).performClick();
        MyMsgActivity lease = Robolectric.buildActivity(MyMsgActivity.class, shadowOf(types).getNextStartedActivity()).setup().get();
        Await.settled(server);
        row(lease, 0).performClick();
        // Unlike the repair row, the intent for this row is read only after the server is awaited.
        Await.settled(server);
        Intent page = shadowOf(lease).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://example.test/lease/l1", page.getStringExtra("url"));
    }

    /**
     * Expects content to be a LinearLayout; any other type makes the cast throw.
     */
    private static View row(Activity activity, int index) {
        return ((LinearLayout) activity.findViewById(R.id.content)).getChildAt(index);
    }

    /**
     * Unlike LoginTest.clickRow, this presses the matched TextView itself and does not climb to a
     * parent. performClick returns false when the view has no listener, and then the search goes
     * on.
     */
    private static boolean click(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
