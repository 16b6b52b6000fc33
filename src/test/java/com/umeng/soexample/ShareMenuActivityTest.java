/*
 * Starts ShareMenuActivity under Robolectric and checks that the title view reads "分享". Then
 * clicks the bottom menu view and checks that the newest AlertDialog is showing with four list
 * entries.
 */
package com.umeng.soexample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.TextView;

import com.gzcf.YunZhuOwner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ShareMenuActivityTest {

    @Test
    public void opensWithItsTitleAndTheBottomButtonShowsTheShareBoard() {
        ShareMenuActivity activity = Robolectric.buildActivity(ShareMenuActivity.class).setup().get();
        assertEquals("分享", ((TextView) activity.findViewById(R.id.umeng_title)).getText().toString());

        activity.findViewById(R.id.umeng_menu_bottom).performClick();

        // Robolectric's shadow hands back the most recent AlertDialog; if no dialog was shown it
        // is null and the next line fails.
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(board.isShowing());
        assertEquals(4, board.getListView().getAdapter().getCount());
    }
}
