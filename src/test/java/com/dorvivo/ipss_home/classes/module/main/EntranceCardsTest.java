/*
 * Builds the entrance-card screen directly and idles the main looper so that work posted during
 * setup has run. It then reads the screen as text and counts the rows in its content layout. The
 * checks are that ten rows show, that neither a refresh nor a pull-up changes that count, and that
 * no refreshing or loading label is left on screen. The patrol list is only checked for its title.
 * No server is started, so there is no setup or teardown.
 */
package com.dorvivo.ipss_home.classes.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.widget.LinearLayout;

import com.andview.refreshview.XRefreshView;
import com.dorvivo.ipss_home.Screens;
import com.dorvivo.ipss_home.StartApp;
import com.dorvivo.ipss_home.classes.module.main.activity.MyEntranceGuardActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.PatrolListActivity;
import com.gzcf.YunZhuOwner.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** My entrance cards and the patrol list, as far as their code goes: local rows, no requests. */
@RunWith(RobolectricTestRunner.class)
public class EntranceCardsTest {

    @Test
    public void entranceCardsListTheirRowsAndARefreshShowsThemOnceAgain() {
        Activity cards = Robolectric.buildActivity(MyEntranceGuardActivity.class).setup().get();
        // Idling runs everything posted to the main looper during setup, before any row is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        LinearLayout rows = cards.findViewById(R.id.content);
        List<String> texts = StartApp.visibleTexts(cards);
        // 银海院35号0 and 银海院35号9 are the first and last of the numbered rows, matching the count of
        // 10 below. Passing texts.toString() as the message prints the whole screen on failure.
        assertTrue(texts.toString(), texts.containsAll(List.of("我的门禁卡", "银海院35号0", "银海院35号9")));
        // No refresh label may still show once the screen has settled.
        assertFalse(texts.toString(), texts.contains("正在刷新..."));
        assertEquals(10, rows.getChildCount());

        ((XRefreshView) cards.findViewById(R.id.xrefresh)).startRefresh();
        // A refresh must not append the rows again: the count stays at 10, not 20.
        assertEquals(10, rows.getChildCount());

        Activity patrol = Robolectric.buildActivity(PatrolListActivity.class).setup().get();
        assertTrue(StartApp.visibleTexts(patrol).contains("巡更记录"));
    }

    /** A pull-up on the cards stops its footer: there is nothing more to load. */
    @Test
    public void aPullUpOnTheEntranceCardsEndsItsFooterWithTheSameRows() {
        Activity cards = Robolectric.buildActivity(MyEntranceGuardActivity.class).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // pullUp is followed by another idle, so the footer's posted state change has run before
        // the labels are read.
        Screens.pullUp(cards.findViewById(R.id.xrefresh));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertFalse("the load-more footer still spins", StartApp.visibleTexts(cards).contains("正在加载..."));
        // The pull-up adds no rows.
        assertEquals(10, ((LinearLayout) cards.findViewById(R.id.content)).getChildCount());
    }
}
