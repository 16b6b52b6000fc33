/*
 * Follows a parking fee from the life-payment screen. The plate grid holds two entries, and
 * tapping the first one fills the plate boxes. The fee check opens the pay screen with entry time,
 * duration and amount. Submitting ends in 支付取消, and order PK1001 stays unpaid. FeeRoutes then
 * changes the order in the store directly, and the history screen must list it. open builds each
 * screen from the intent its predecessor started and waits for the server.
 */
package com.dorvivo.ipss_home.classes.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.dorvivo.ipss_home.Await;
import com.dorvivo.ipss_home.StartApp;
import com.dorvivo.ipss_home.TestSession;
import com.dorvivo.ipss_home.classes.module.main.activity.LifePaymentActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.ParkingPayActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.ParkingPaymentActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.PaymentHistoryActivity;
import com.dorvivo.ipss_home.config.AppConfig;
import com.dorvivo.ipss_home.server.FeeRoutes;
import com.dorvivo.ipss_home.server.StandInServer;
import com.gzcf.YunZhuOwner.R;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ParkingPaymentTest {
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

    private <A extends Activity> A open(Class<A> cls, Intent intent) {
        // The intent taken from the previous screen carries its extras into this one. settled
        // waits for the requests the screen makes on start.
        A activity = Robolectric.buildActivity(cls, intent).setup().get();
        Await.settled(server);
        return activity;
    }

    @Test
    public void aRecentPlateIsQueriedPaidUnpaidByTheSdkAndOnceThroughShowsInTheHistory() {
        Activity life = Robolectric.buildActivity(LifePaymentActivity.class).setup().get();
        life.findViewById(R.id.llt_parking_fee).performClick();
        Activity parking = open(ParkingPaymentActivity.class, shadowOf(life).getNextStartedActivity());
        GridView plates = parking.findViewById(R.id.number_list);
        // Of the adapter's two entries, the first is the recent plate.
        assertEquals(2, plates.getAdapter().getCount());
        // With a null convertView, getView builds a fresh row. The cast expects that row to be a
        // TextView.
        TextView recent = (TextView) plates.getAdapter().getView(0, null, plates);
        assertEquals("粤A12345", recent.getText().toString());
        recent.performClick();
        // Picking the plate fills one box per character. The seventh box holds the last character,
        // the "5" of 粤A12345.
        assertEquals("5", ((TextView) parking.findViewById(R.id.et_car_license_inputbox7)).getText().toString());

        parking.findViewById(R.id.bt_check).performClick();
        Await.settled(server);
        Activity pay = open(ParkingPayActivity.class, shadowOf(parking).getNextStartedActivity());
        assertTrue(StartApp.visibleTexts(pay).containsAll(List.of("2026-12-14 08:00:00", "2小时30分", "¥15.00")));
        pay.findViewById(R.id.bt_submit).performClick();
        // The pay attempt ends with the 支付取消 toast, which arrives asynchronously, and the stored
        // order must still be unpaid.
        Await.until(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("unpaid", server.store.find("parkingOrders", "orderNo", "PK1001").get("status").getAsString());

        // The order is changed in the store directly, before the history screen asks for it.
        FeeRoutes.parkingPaymentWentThrough(server.store, "PK1001");
        parking.findViewById(R.id.ll_payment_history).performClick();
        Activity history = open(PaymentHistoryActivity.class, shadowOf(parking).getNextStartedActivity());
        assertTrue(StartApp.visibleTexts(history).containsAll(List.of("粤A12345", "¥15.00", "翠湖花园地面停车场")));
    }
}
