/*
 * Opens the notices from the home grid and switches between category tabs. It opens a notice's H5
 * page and fetches the URL the WebView was given over HTTP, to check the served HTML. It then
 * edits the store while the screen stays open, removing n2 and adding n3 copied from it. Switching
 * tabs away and back must list the new notice and serve its page, while n2's page must answer 404.
 * URLs are compared against server.baseUrl().
 */
package com.dorvivo.ipss_home.classes.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.dorvivo.ipss_home.Await;
import com.dorvivo.ipss_home.Screens;
import com.dorvivo.ipss_home.StartApp;
import com.dorvivo.ipss_home.TestSession;
import com.dorvivo.ipss_home.classes.module.main.activity.CommunityAnnouncementActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.H5Activity;
import com.dorvivo.ipss_home.server.StandInServer;
import com.google.gson.JsonObject;
import com.gzcf.YunZhuOwner.R;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NoticeTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer().start();
        TestSession.logIn(server);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void noticesListByCategoryAndOpenTheirPage() throws Exception {
        Activity home = StartApp.launch(server);
        Screens.tapGridButton(home, "通知公告");
        Activity notices = Screens.next(home, CommunityAnnouncementActivity.class, server).get();
        List<String> texts = StartApp.visibleTexts(notices);
        assertTrue(texts.toString(), texts.containsAll(List.of("物业通知", "社区活动", "停水通知", "本周六9点至12点停水检修")));
        // At first only the first category's notices show.
        assertTrue(!texts.contains("元旦游园会"));

        Screens.tapText(notices, "社区活动");
        Await.settled(server);
        texts = StartApp.visibleTexts(notices);
        assertTrue(texts.toString(), texts.containsAll(List.of("元旦游园会", "1月1日上午在中心花园举行")));
        assertTrue(!texts.contains("停水通知"));

        Screens.tapText(notices, "元旦游园会");
        Await.settled(server);
        // peek leaves the intent queued for Screens.next below. The detailUrl path is expected
        // joined to the server's base URL.
        Intent page = shadowOf(notices).peekNextStartedActivity();
        assertEquals(server.baseUrl() + "/static/h5/notice-n2.html", page.getStringExtra("url"));
        Activity h5 = Screens.next(notices, H5Activity.class, server).get();
        assertTrue(StartApp.visibleTexts(h5).contains("元旦游园会"));
        // Robolectric's WebView only records the URL it was asked to load, so the test opens a
        // real connection to that URL to see the page.
        HttpURLConnection shown = (HttpURLConnection) new URL(
                shadowOf((WebView) h5.findViewById(R.id.wv_h5)).getLastLoadedUrl()).openConnection();
        assertEquals(200, shown.getResponseCode());
        assertTrue(shown.getContentType(), shown.getContentType().startsWith("text/html"));
        String html = new String(shown.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("元旦游园会") && html.contains("1月1日上午在中心花园举行"));

        // the office withdraws that notice and posts another while the app runs
        JsonObject withdrawn = server.store.find("notices", "noticeId", "n2");
        // deepCopy keeps n2's other fields, so n3 lists under the same 社区活动 tab. Changing the copy
        // leaves withdrawn untouched.
        JsonObject posted = withdrawn.deepCopy();
        posted.addProperty("noticeId", "n3");
        posted.addProperty("title", "业主大会");
        posted.addProperty("content", "12月20日晚在会所召开");
        posted.addProperty("detailUrl", "/static/h5/notice-n3.html");
        // remove matches the very object found above.
        server.store.list("notices").remove(withdrawn);
        server.store.list("notices").add(posted);
        // Tapping another tab and then going back makes the list load again with the changed
        // store.
        Screens.tapText(notices, "物业通知");
        Await.settled(server);
        Screens.tapText(notices, "社区活动");
        Await.settled(server);
        texts = StartApp.visibleTexts(notices);
        assertTrue(texts.toString(), texts.contains("业主大会") && !texts.contains("元旦游园会"));
        Screens.tapText(notices, "业主大会");
        Await.settled(server);
        Activity postedPage = Screens.next(notices, H5Activity.class, server).get();
        shown = (HttpURLConnection) new URL(shadowOf((WebView) postedPage.findViewById(R.id.wv_h5)).getLastLoadedUrl()).openConnection();
        assertEquals(200, shown.getResponseCode());
        html = new String(shown.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("业主大会") && html.contains("12月20日晚在会所召开"));
        // n2's page must answer 404 once n2 is gone from the store.
        HttpURLConnection gone = (HttpURLConnection) new URL(server.baseUrl() + "/static/h5/notice-n2.html").openConnection();
        assertEquals(404, gone.getResponseCode());
    }
}
