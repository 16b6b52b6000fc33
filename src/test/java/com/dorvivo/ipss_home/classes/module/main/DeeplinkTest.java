package com.dorvivo.ipss_home.classes.module.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.dorvivo.ipss_home.TestSession;
import com.dorvivo.ipss_home.classes.module.main.activity.CarMakeAnAppointmentDetailActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.DeeplinkActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.MainActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.PayPropertyActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.H5Activity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.LoginActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.MyComplaintRecodeDetailActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.MyRepairRecodeDetailActivity;
import com.dorvivo.ipss_home.config.AppConfig;
import com.dorvivo.ipss_home.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeeplinkTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer().start();
        // The expected page URLs are compared with server.baseUrl(), so they match only while
        // baseURL points at this server.
        AppConfig.baseURL = server.baseUrl();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void eachBusinessTypeOpensItsScreenAndNoTokenOpensLogin() {
        // Without a token, even repair type 1002 opens LoginActivity. This check must come before
        // logIn, because nothing in this test logs out again.
        assertEquals(LoginActivity.class.getName(), open("1002", "f1", "").getComponent().getClassName());

        TestSession.logIn(server);
        Intent complaint = open("1001", "c7", "");
        assertEquals(MyComplaintRecodeDetailActivity.class.getName(), complaint.getComponent().getClassName());
        assertEquals("c7", complaint.getStringExtra("id"));
        Intent repair = open("1002", "f1", "");
        assertEquals(MyRepairRecodeDetailActivity.class.getName(), repair.getComponent().getClassName());
        assertEquals("f1", repair.getStringExtra("formId"));
        // Type 1003 opens PayPropertyActivity with an empty ownObjId.
        assertEquals(PayPropertyActivity.class.getName(), open("1003", "", "").getComponent().getClassName());
        Intent notice = open("1005", "n1", "");
        assertEquals(H5Activity.class.getName(), notice.getComponent().getClassName());
        // For 1005 the id does not travel as its own extra: it goes into the query of a page URL
        // under the base, here id=n1.
        assertEquals(server.baseUrl() + "/property/notice/webPreview?id=n1", notice.getStringExtra("url"));
        // For 1013 the id becomes wid, so "w1" gives /survey/app/mobdetail?wid=w1.
        assertEquals(server.baseUrl() + "/survey/app/mobdetail?wid=w1", open("1013", "w1", "").getStringExtra("url"));
        Intent booking = open("1051", "a1", "");
        assertEquals(CarMakeAnAppointmentDetailActivity.class.getName(), booking.getComponent().getClassName());
        assertEquals("a1", booking.getStringExtra("id"));
        assertEquals(MainActivity.class.getName(), open("1014", "l1", "").getComponent().getClassName());
        // With an empty businessType, the param's url is joined to the base, so "/h5/page" becomes
        // baseUrl + "/h5/page".
        assertEquals(server.baseUrl() + "/h5/page", open("", "", "/h5/page").getStringExtra("url"));
    }

    /** The link a notification opens, resolved through the manifest as Android resolves it. */
    private static Intent open(String businessType, String ownObjId, String url) {
        // The JSON is built by string concatenation, so the arguments must not contain quotes or
        // backslashes. messageId is always "m1".
        String param = "{\"messageId\":\"m1\",\"ownObjId\":\"" + ownObjId + "\",\"businessType\":\"" + businessType
                + "\",\"url\":\"" + url + "\"}";
        // Uri.encode percent-encodes the whole JSON, so its braces, quotes and colons stay inside
        // the one param query value.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("yunzhuowner://open?param=" + Uri.encode(param)));
        // resolveActivity with flags 0 matches the intent filters declared in the manifest. The
        // assertion fails if this scheme reaches any activity other than DeeplinkActivity.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(DeeplinkActivity.class.getName(), target.activityInfo.name);
        // Setting the resolved class makes the intent explicit, so buildActivity receives exactly
        // what the manifest chose.
        link.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        // Only create() runs, so the routing must happen in onCreate. getNextStartedActivity
        // removes and returns the started intent, and returns null if nothing was started.
        DeeplinkActivity deeplink = Robolectric.buildActivity(DeeplinkActivity.class, link).create().get();
        return shadowOf(deeplink).getNextStartedActivity();
    }
}
