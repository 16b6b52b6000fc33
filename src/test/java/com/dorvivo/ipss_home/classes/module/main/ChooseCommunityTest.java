/*
 * Tests choosing the current community from the home screen. The chooser filters by city through a
 * picker dialog and by a search box, it stores the chosen community in shared preferences, and the
 * home screen reloads its index page for it. The chooser is built from the intent the home header
 * started for a result. That result is handed back by hand, because Robolectric does not pass
 * results between separately built activities. `pickCity` and `find` drive the number-picker
 * dialog.
 */
package com.dorvivo.ipss_home.classes.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.dorvivo.ipss_home.Await;
import com.dorvivo.ipss_home.StartApp;
import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.module.main.activity.ChooseComunityActivity;
import com.dorvivo.ipss_home.classes.module.main.fragement.MainFragement;
import com.dorvivo.ipss_home.server.StandInServer;
import com.gzcf.YunZhuOwner.R;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ChooseCommunityTest {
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
    public void communityChosenByCityAndFuzzySearchIsStoredAndTheHomeReloads() throws Exception {
        Activity home = StartApp.launch(server);
        // The header lives in the `MainFragement` view, so it is found through the fragment
        // manager and not through the activity's own views.
        View header = ((FragmentActivity) home).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MainFragement).findFirst().get().getView().findViewById(R.id.ll_item);
        header.performClick();
        // The chooser is started for a result; the same intent is used to build the chooser and
        // later to deliver its result back to home.
        Intent open = shadowOf(home).peekNextStartedActivityForResult().intent;
        Activity chooser = Robolectric.buildActivity(ChooseComunityActivity.class, open).setup().get();
        Await.settled(server);
        assertTrue(StartApp.visibleTexts(chooser).containsAll(List.of("选择项目", "翠湖花园", "阳光小区", "Willow Court")));

        pickCity(chooser, "上海");
        // Picking a city reloads the list through the server with that city as a query parameter;
        // afterwards only that city's community remains shown.
        assertTrue(server.requests().contains("GET /comm/appInterface/communityList?city=310100&withoutOrg=1"));
        List<String> shown = StartApp.visibleTexts(chooser);
        assertTrue(shown.contains("Willow Court"));
        assertFalse(shown.contains("翠湖花园"));
        pickCity(chooser, "不限");
        assertTrue(StartApp.visibleTexts(chooser).containsAll(List.of("翠湖花园", "阳光小区", "Willow Court")));

        EditText search = chooser.findViewById(R.id.clear_text);
        search.requestFocus();
        // The search text is letters rather than the name itself, and exactly one community is
        // expected to match it.
        search.setText("ygxq");
        RecyclerView found = chooser.findViewById(R.id.recycler_fuzzy_search_list);
        Await.until(() -> found.getAdapter().getItemCount() == 1);
        // The search list is measured and laid out by hand so that it creates its child rows
        // before `getChildAt(0)` is called.
        found.measure(0, 0);
        found.layout(0, 0, 1000, 1000);
        assertTrue(StartApp.visibleTexts(chooser).contains("阳光小区"));
        found.getChildAt(0).performClick();

        assertTrue(chooser.isFinishing());
        String stored = SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "sp_currentSelectCommunityString");
        // The stored JSON must carry the chosen community's id and its logo path.
        assertTrue(stored, stored.contains("\"102\"") && stored.contains("/static/logo102.png"));
        shadowOf(home).receiveResult(open, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        Await.settled(server);
        // The home screen is expected to load its index page for the new community id after the
        // result arrives.
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("GET /comm/appInterface/indexPage?community=102")));
        assertTrue(StartApp.visibleTexts(home).contains("阳光小区"));
        assertFalse(StartApp.visibleTexts(home).contains("翠湖花园"));
    }

    private void pickCity(Activity chooser, String city) {
        chooser.findViewById(R.id.rl_city).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        NumberPicker wheel = find(picker.getWindow().getDecorView(), NumberPicker.class);
        // The wheel is set by the city's position in the displayed values. A city missing from the
        // list gives -1, which `setValue` receives as it stands.
        wheel.setValue(List.of(wheel.getDisplayedValues()).indexOf(city));
        HomeScreenTest.click(picker.getWindow().getDecorView(), "确定");
        Await.settled(server);
    }

    /**
     * Depth-first search that checks the view itself before its children and returns the first
     * match in that order, or null if no view of that type exists.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
