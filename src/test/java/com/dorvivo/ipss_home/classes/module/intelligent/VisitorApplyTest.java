/*
 * Tests ApplyDoorActivity opened with type "1", where the owner authorises a visitor. The main
 * test starts from the home grid. It fills in the visitor, picks a room in a dialog, and picks the
 * start and end times through a date dialog followed by a time dialog. It types the plate on the
 * on-screen keyboard and submits. It then checks the stored apply, the VisitRecodeBean passed to
 * AuditVisitActivity, and that the pass's QR bitmap matches, pixel by pixel, the code
 * TelvozoQRCodeOperation makes for that card and those times. The other test builds the screen
 * directly and walks every validation toast in order.
 */
package com.dorvivo.ipss_home.classes.module.intelligent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvivo.ipss_home.Await;
import com.dorvivo.ipss_home.Screens;
import com.dorvivo.ipss_home.StartApp;
import com.dorvivo.ipss_home.TestSession;
import com.dorvivo.ipss_home.classes.module.intelligent.activity.ApplyDoorActivity;
import com.dorvivo.ipss_home.classes.module.intelligent.activity.AuditVisitActivity;
import com.dorvivo.ipss_home.classes.module.intelligent.bean.VisitRecodeBean;
import com.dorvivo.ipss_home.config.AppConfig;
import com.dorvivo.ipss_home.server.StandInServer;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.gzcf.YunZhuOwner.R;
import com.telvozo.access.utils.TelvozoQRCodeOperation;

import java.text.SimpleDateFormat;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The owner authorises a visitor on ApplyDoorActivity (type "1"). */
@RunWith(RobolectricTestRunner.class)
public class VisitorApplyTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer().start();
        // AppConfig.baseURL is static, so it is set before any screen that sends requests is
        // built.
        AppConfig.baseURL = server.baseUrl();
        TestSession.logIn(server);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private Activity open() {
        // Only the type extra is passed, with no owner phone. That is why the second test meets
        // the phone rules.
        Intent intent = new Intent().putExtra("type", "1");
        return Robolectric.buildActivity(ApplyDoorActivity.class, intent).setup().get();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Looks for a shown TextView with this exact label and clicks it. Children are searched from
     * last to first, so the match drawn on top is tried first. performClick returns false when the
     * view has no listener, and the search then goes on to other matches.
     */
    private static boolean tap(View root, String label) {
        if (root instanceof TextView && label.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return root.performClick();
        }
        if (root instanceof ViewGroup) {
            for (int i = ((ViewGroup) root).getChildCount() - 1; i >= 0; i--) {
                if (tap(((ViewGroup) root).getChildAt(i), label)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void pickRoom(Activity screen) {
        screen.findViewById(R.id.ll_room).performClick();
        Await.settled(server);
        // Confirms whatever room the dialog has selected. The main test expects that room to be
        // 1单元101.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
    }

    private void pickTime(Activity screen, int row, int day, int hour) {
        screen.findViewById(row).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are 0-based here, so 11 is December, and day 20 gives 2026-12-20.
        date.updateDate(2026, 11, day);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper so the time dialog, which follows the date confirm, is the latest
        // dialog when it is read.
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Minute is always 0, so hour 9 becomes 09:00.
        time.updateTime(hour, 0);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ownerAuthorisesAVisitorAndGetsThePassForTheAuthorisedTimes() throws Exception {
        Activity home = StartApp.launch(server);
        Screens.tapGridButton(home, "访客授权");
        Activity screen = Screens.next(home, ApplyDoorActivity.class, server).get();
        // From the home grid the owner's phone is already filled in.
        assertEquals("13800000001", ((TextView) screen.findViewById(R.id.edt_phone)).getText().toString());
        type(screen, R.id.edt_visitor_name, "李四");
        type(screen, R.id.edt_visitor_phone, "13900000002");
        pickRoom(screen);
        assertEquals("1单元101", ((TextView) screen.findViewById(R.id.tv_room)).getText().toString());
        pickTime(screen, R.id.ll_start_time, 20, 9);
        pickTime(screen, R.id.ll_end_time, 20, 18);
        screen.findViewById(R.id.ll_key_bord).performClick();
        View keyboard = ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(1);
        // Keys for the province, a letter and five digits, then 完成, build the plate 粤B12345.
        for (String key : new String[]{"粤", "B", "1", "2", "3", "4", "5", "完成"}) {
            tap(keyboard, key);
        }
        assertEquals("粤", ((TextView) screen.findViewById(R.id.tv_number1)).getText().toString());

        screen.findViewById(R.id.bt_apply).performClick();
        // A successful submit finishes the screen.
        Await.until(screen::isFinishing);

        JsonObject stored = server.store.find("visitorApplies", "visitorPhone", "13900000002");
        assertEquals("1", stored.get("status").getAsString());
        assertEquals("粤B12345", stored.get("carCode").getAsString());
        assertEquals("2026-12-20 09:00:00", stored.get("startTime").getAsString());
        Intent pass = shadowOf(screen).getNextStartedActivity();
        assertEquals(AuditVisitActivity.class.getName(), pass.getComponent().getClassName());
        VisitRecodeBean bean = (VisitRecodeBean) pass.getSerializableExtra("bean");
        assertEquals("李四", bean.getVisitorName());
        // The card number is "9" followed by the stored apply's id.
        assertEquals("9" + stored.get("id").getAsString(), bean.getCardNo());

        Activity passScreen = Robolectric.buildActivity(AuditVisitActivity.class, pass).setup().get();
        ImageView code = passScreen.findViewById(jiguang.chat.R.id.iv);
        Await.until(() -> code.getDrawable() != null);
        // Start and end are the picked times in epoch milliseconds, parsed in the same pattern the
        // test picked them with.
        long start = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2026-12-20 09:00").getTime();
        long end = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2026-12-20 18:00").getTime();
        // Builds the expected content as "1@3", then the card number, then "@" and start, then "@"
        // and end. Any other times would give a different code, so the bitmap comparison below
        // would fail.
        String authorised = TelvozoQRCodeOperation.getInstance(passScreen).generateQRCode("1@3" + bean.getCardNo() + "@" + start + "@" + end);
        assertTrue("the pass code is not the one of the authorised times", shows(code, authorised));
    }

    /** Whether the image is the QR code of the text, drawn as the pass draws it (no margin). */
    private static boolean shows(ImageView image, String text) throws Exception {
        // Encodes the text again at the shown bitmap's own size, with margin 0 and ISO-8859-1.
        // Each set module must be a non-zero pixel and each clear module a zero pixel; the first
        // mismatch returns false. The drawable must be a BitmapDrawable.
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        BitMatrix matrix = new MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, shown.getWidth(), shown.getHeight(),
                Map.of(EncodeHintType.CHARACTER_SET, "ISO-8859-1", EncodeHintType.MARGIN, 0));
        for (int y = 0; y < shown.getHeight(); y++) {
            for (int x = 0; x < shown.getWidth(); x++) {
                if (matrix.get(x, y) != (shown.getPixel(x, y) != 0)) {
                    return false;
                }
            }
        }
        return true;
    }

    /** From the home grid the owner's phone comes filled in and locked; opened without it, the phone rules show. */
    @Test
    public void theFormIsCheckedBeforeItIsSent() {
        Activity screen = open();
        screen.findViewById(R.id.ll_room).performClick();
        // A room cannot be chosen until an owner phone is entered.
        assertEquals("请先输入业主手机", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.edt_phone, "13700000000");
        screen.findViewById(R.id.ll_room).performClick();
        Await.settled(server);
        // Phone 13700000000 has no rooms, so the room list comes back empty.
        assertEquals("暂无相关数据", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.bt_apply).performClick();
        assertEquals("请输入来访者姓名", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.edt_visitor_name, "李四");
        screen.findViewById(R.id.bt_apply).performClick();
        assertEquals("请输入来访者电话", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.edt_visitor_phone, "12345");
        screen.findViewById(R.id.bt_apply).performClick();
        // Five digits fail the visitor-phone format rule.
        assertEquals("请输入正确来访者电话", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.edt_visitor_phone, "13900000002");
        screen.findViewById(R.id.bt_apply).performClick();
        assertEquals("请选择房间", ShadowToast.getTextOfLatestToast());
        // Switches back to the member's own phone, so the room list has an entry.
        type(screen, R.id.edt_phone, "13800000001");
        pickRoom(screen);
        screen.findViewById(R.id.bt_apply).performClick();
        assertEquals("请选择授权开始时间", ShadowToast.getTextOfLatestToast());
        // Start on day 21 at 9 and end on day 20 at 9 puts the start later than the end.
        pickTime(screen, R.id.ll_start_time, 21, 9);
        screen.findViewById(R.id.bt_apply).performClick();
        assertEquals("请选择授权截止时间", ShadowToast.getTextOfLatestToast());
        pickTime(screen, R.id.ll_end_time, 20, 9);
        screen.findViewById(R.id.bt_apply).performClick();
        assertEquals("授权开始时间不能晚于授权截止时间", ShadowToast.getTextOfLatestToast());
        // The store still holds only its two seeded applies, so none of the checks sent anything.
        assertEquals(2, server.store.list("visitorApplies").size());
    }
}
