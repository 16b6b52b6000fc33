package com.dorvivo.ipss_home.classes.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.dorvivo.ipss_home.Await;
import com.dorvivo.ipss_home.Screens;
import com.dorvivo.ipss_home.StartApp;
import com.dorvivo.ipss_home.TestSession;
import com.dorvivo.ipss_home.classes.genneral.view.ExpandTabView;
import com.dorvivo.ipss_home.classes.module.main.activity.RentalServiceActivity;
import com.dorvivo.ipss_home.config.AppConfig;
import com.dorvivo.ipss_home.server.StandInServer;
import com.gzcf.YunZhuOwner.R;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RentalsTest {
    /**
     * Created fresh for each test in startServer and stopped in stopServer; every helper receives
     * it so waits and navigation follow this instance's requests.
     */
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer().start();
        AppConfig.baseURL = server.baseUrl();
        TestSession.logIn(server);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void rentalsByTabSearchAndFilter() throws Exception {
        Activity home = StartApp.launch(server);
        Screens.tapGridButton(home, "租房卖房");
        RentalServiceActivity rentals = Screens.next(home, RentalServiceActivity.class, server).get();
        List<String> texts = StartApp.visibleTexts(rentals);
        // The first listing shows both rental rows with their summary and monthly price, while the
        // sale row must be absent until the sale tab is chosen at the end.
        assertTrue(texts.toString(), texts.containsAll(List.of("翠湖花园精装两房出租", "翠湖花园2栋公寓出租", "2室1厅/89平方/南/3/18", "¥3200.00元/月")));
        assertFalse(texts.contains("翠湖花园三房出售"));

        EditText search = rentals.findViewById(R.id.search_edittext);
        search.setText("精装");
        // Firing the search editor action, not just setting the text, is what sends the filtered
        // request.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Await.settled(server);
        texts = StartApp.visibleTexts(rentals);
        assertTrue(texts.toString(), texts.contains("翠湖花园精装两房出租"));
        assertFalse(texts.contains("翠湖花园2栋公寓出租"));
        // Clearing the keyword and searching again restores the full list, so the price filter
        // below starts from all rows.
        search.setText("");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Await.settled(server);

        Screens.tapText(rentals, "价格 \u25BE");
        // The price dropdown is a popup window, so its content comes from the application shadow's
        // latest popup and not from the activity's view tree.
        ListView priceList = ((ViewGroup) org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).findViewById(R.id.listView);
        // Row 0 of the popup list holds the lowest and highest inputs and the confirm button used
        // below.
        View price = priceList.getAdapter().getView(0, null, priceList);
        ((EditText) price.findViewById(R.id.price_lowest)).setText("2000");
        ((EditText) price.findViewById(R.id.price_highest)).setText("2500");
        // A 2000 to 2500 range keeps only the apartment row, as the assertions after it show.
        price.findViewById(R.id.price_ok).performClick();
        Await.settled(server);
        texts = StartApp.visibleTexts(rentals);
        assertTrue(texts.toString(), texts.contains("翠湖花园2栋公寓出租"));
        assertFalse(texts.contains("翠湖花园精装两房出租"));
        // Reopening the dropdown and confirming an empty range removes the price filter; the row
        // view built at the first opening is reused for the inputs.
        Screens.tapText(rentals, "价格 \u25BE");
        ((EditText) price.findViewById(R.id.price_lowest)).setText("");
        ((EditText) price.findViewById(R.id.price_highest)).setText("");
        price.findViewById(R.id.price_ok).performClick();
        Await.settled(server);
        assertTrue(StartApp.visibleTexts(rentals).containsAll(List.of("翠湖花园精装两房出租", "翠湖花园2栋公寓出租")));

        ExpandTabView menus = rentals.findViewById(R.id.expandtab_view);
        // Child 1 of the tab view opens the second dropdown, whose panel is again taken from the
        // latest popup window.
        menus.getChildAt(1).performClick();
        ViewGroup panel = (ViewGroup) org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView options = panel.findViewById(R.id.listView);
        // Option 1 is chosen and then applied with the submit button, which leaves only the
        // apartment row.
        options.getAdapter().getView(1, null, options).performClick();
        panel.findViewById(R.id.submit).performClick();
        Await.settled(server);
        texts = StartApp.visibleTexts(rentals);
        assertTrue(texts.toString(), texts.contains("翠湖花园2栋公寓出租"));
        assertFalse(texts.contains("翠湖花园精装两房出租"));

        ((ViewGroup) ((ViewGroup) rentals.findViewById(R.id.select_tag_view)).getChildAt(0)).getChildAt(1).performClick();
        // The tap just above, on the second entry of the tag bar's first row, switches to the sale
        // listings, which carry a total-price label in place of the rental rows.
        Await.settled(server);
        texts = StartApp.visibleTexts(rentals);
        assertTrue(texts.toString(), texts.containsAll(List.of("翠湖花园三房出售", "总价：")));
        assertFalse(texts.contains("翠湖花园2栋公寓出租"));
    }

    /**
     * Pulling up past the last page must cost exactly one request and must leave the existing rows
     * and a hidden empty-state view.
     */
    @Test
    public void pullingUpPastTheLastPageKeepsTheRowsShown() throws Exception {
        Activity home = StartApp.launch(server);
        Screens.tapGridButton(home, "租房卖房");
        RentalServiceActivity rentals = Screens.next(home, RentalServiceActivity.class, server).get();
        List<String> shown = List.of("翠湖花园精装两房出租", "翠湖花园2栋公寓出租");
        assertTrue(StartApp.visibleTexts(rentals).containsAll(shown));

        // The request count is taken after the first page has loaded, so the assertion below
        // isolates the load-more call.
        int asked = server.requests().size();
        Screens.pullUp(rentals.findViewById(R.id.xrefresh));
        Await.settled(server);
        assertEquals(asked + 1, server.requests().size());
        List<String> texts = StartApp.visibleTexts(rentals);
        assertTrue(texts.toString(), texts.containsAll(shown));
        // GONE shows that the empty next page was not taken for an empty list.
        assertEquals(View.GONE, rentals.findViewById(R.id.no_data).getVisibility());
    }
}
