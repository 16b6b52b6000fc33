/*
 * Launches the app against a StandInServer without logging in and reads the home screen as a list
 * of texts. The first test checks the seeded community name, the bottom tabs, the fixed service
 * grid, the notice line and menus added to the store before launch. The second test switches topic
 * tabs, then taps the 智能 and 我的 tabs as a guest. Each tap must raise a login prompt, and its
 * button must start LoginActivity and finish home. texts and click are public recursive helpers
 * over any view tree, dialog windows included.
 */
package com.dorvivo.ipss_home.classes.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvivo.ipss_home.Await;
import com.dorvivo.ipss_home.Screens;
import com.dorvivo.ipss_home.StartApp;
import com.dorvivo.ipss_home.classes.module.main.activity.MainActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.LoginActivity;
import com.dorvivo.ipss_home.server.StandInServer;
import com.gzcf.YunZhuOwner.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer().start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void startedAppShowsTheSeededCommunityAndTheServiceGrid() throws Exception {
        for (int i = 2; i <= 6; i++) { // six server menus: two rows of the four-column grid
            com.google.gson.JsonObject menu = new com.google.gson.JsonObject();
            // For example, i = 6 gives code m6_H5WebView, text 菜单6 and href /m6. Every code ends
            // in _H5WebView.
            menu.addProperty("code", "m" + i + "_H5WebView");
            menu.addProperty("text", "菜单" + i);
            menu.addProperty("href", "/m" + i);
            // The menus are added before launch, so the home screen's first load already includes
            // them.
            server.store.list("menus").add(menu);
        }
        Activity home = StartApp.launch(server);
        List<String> texts = StartApp.visibleTexts(home);

        assertEquals(MainActivity.class, home.getClass());
        assertTrue(texts.toString(), texts.contains("翠湖花园"));
        assertTrue(texts.toString(), texts.containsAll(List.of("首页", "商城", "智能", "我的")));
        assertTrue(texts.toString(), texts.containsAll(List.of("物业缴费", "维修管理", "通知公告", "联系管家", "身份认证", "投诉建议")));
        // The notice line joins a notice's title and content with ": ".
        assertTrue(texts.toString(), texts.contains("停水通知: 本周六9点至12点停水检修"));
        // 菜单6, the last menu added, must show alongside 问卷调查.
        assertTrue(texts.toString(), texts.containsAll(List.of("问卷调查", "菜单6")));
    }

    @Test
    public void homeShowsTheTopicRowsOfEachTabAndTheDoorAndMyTabsAskAGuestToLogIn() throws Exception {
        Activity home = StartApp.launch(server);
        List<String> texts = StartApp.visibleTexts(home);
        // Only the first topic tab's rows show at first. Both checks share one assert so that the
        // message prints the screen on failure.
        assertTrue(texts.toString(), texts.contains("党员志愿者招募") && !texts.contains("闲置婴儿车转让"));
        Screens.tapText(home, "社区文化");
        Await.settled(server);
        texts = StartApp.visibleTexts(home);
        assertTrue(texts.toString(), texts.contains("闲置婴儿车转让") && !texts.contains("党员志愿者招募"));

        // the tabs by their labels: the home page has a row with the 智能 tab's id
        for (int tab : new int[]{R.id.tv_item, R.id.tv_my}) {
            ((View) home.findViewById(tab).getParent()).performClick();
            // getLatestDialog returns the dialog raised by this iteration's click, so each tab is
            // checked against its own prompt.
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertTrue(texts(dialog.getWindow().getDecorView()).contains("该功能仅对项目登录用户开放"));
        }
        // Only the last dialog, the one from the 我的 tab, is answered.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "立即登录");

        assertEquals(LoginActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // home is finishing while login opens.
        assertTrue(home.isFinishing());
    }

    /**
     * Collects text in depth-first pre-order: the view itself first, then its children in order.
     * Visibility is not checked, so hidden TextViews count too.
     */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Clicks the view that shows this text. */
    public static boolean click(View view, String text) {
        // The match is exact on the whole text. If the matching view has no click listener,
        // performClick returns false and the search goes on to the later siblings.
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
        // Returns false when no view both matches and accepts the click. The caller above ignores
        // the result.
        return false;
    }
}
