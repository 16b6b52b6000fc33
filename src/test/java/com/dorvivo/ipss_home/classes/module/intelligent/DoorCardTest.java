package com.dorvivo.ipss_home.classes.module.intelligent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.ImageView;

import com.dorvivo.ipss_home.Await;
import com.dorvivo.ipss_home.StartApp;
import com.dorvivo.ipss_home.TestSession;
import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.MyHouseActivity;
import com.dorvivo.ipss_home.server.StandInServer;
import com.gzcf.YunZhuOwner.R;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

/** The door card QR code and shake-to-open on the 智能 tab of the home screen. */
@RunWith(RobolectricTestRunner.class)
public class DoorCardTest {
    private StandInServer server;
    private SensorManager sensors;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer().start();
        TestSession.logIn(server);
        sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private Activity openDoorTab() throws Exception {
        Activity home = StartApp.launch(server);
        home.findViewById(R.id.ll_item).performClick();
        Await.settled(server);
        return home;
    }

    /** Four strong readings in 0.3 s: what the accelerometer reports while the phone is shaken. */
    private void shake() {
        ShadowSensorManager shadow = shadowOf(sensors);
        for (int i = 0; i < 4; i++) {
            SensorEvent event = SensorEventBuilder.newBuilder()
                    .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                    .setValues(new float[]{20f, 0f, 0f}).setTimestamp(i * 100_000_000L).build();
            shadow.sendSensorEventToListeners(event);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void doorTabShowsTheCardQrCodeAndAShakeLooksForTheDoorReaders() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Activity home = openDoorTab();
        ImageView code = home.findViewById(R.id.iv_code);
        Await.until(() -> code.getDrawable() != null);

        List<String> texts = StartApp.visibleTexts(home);
        assertTrue(texts.toString(), texts.contains("1单元101"));
        assertTrue(texts.toString(), texts.contains("请将二维码对准门禁扫描口"));
        assertTrue(texts.toString(), texts.contains("云住"));
        String unlockData = SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "sp_door_code");
        assertTrue(unlockData, unlockData.contains("\"cardNo\":20001") && unlockData.contains("TVZ-1002"));

        shake();
        assertEquals("蓝牙匹配失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shakeWithBluetoothOffAndAMemberWithoutCards() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        Activity home = openDoorTab();
        shake();
        assertEquals("蓝牙未开启", ShadowToast.getTextOfLatestToast());

        server.store.list("doorCards").remove(0);
        home.findViewById(R.id.ll_main).performClick();
        Activity again = openDoorTab();
        assertEquals("请先开通门禁", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(again).getNextStartedActivity();
        while (next != null && !MyHouseActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(again).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals("1", next.getStringExtra("type"));
    }
}
