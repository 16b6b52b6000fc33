/*
 * Robolectric tests of the capture screen's album path. A string is drawn as a QR code into a PNG
 * file, the album button is tapped, the album's answer carries that file's path, and the screen
 * started next is returned for checks. scan chains qrPng into pick, and loaded opens an H5Activity
 * from such an intent to see what its WebView loads. Each test gets its own local server, whose
 * base URL decides whether a scanned link counts as a code link, and such links carry the login
 * token.
 */
package com.dorvivo.ipss_home.classes.module.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dorvivo.ipss_home.TestSession;
import com.dorvivo.ipss_home.classes.module.main.activity.CaptureActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.H5Activity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.WebViewActivity;
import com.dorvivo.ipss_home.config.AppConfig;
import com.dorvivo.ipss_home.server.StandInServer;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.gzcf.YunZhuOwner.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CaptureTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        // A new server per test, with AppConfig.baseURL set before any screen is built so the
        // screens' requests reach it; stopServer closes it afterwards.
        server = new StandInServer().start();
        AppConfig.baseURL = server.baseUrl();
        android.media.AudioManager audio = (android.media.AudioManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.AUDIO_SERVICE);
        audio.setRingerMode(android.media.AudioManager.RINGER_MODE_SILENT);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void qrCodeFromTheAlbumOpensTextLinkOrCodePage() throws Exception {
        String token = TestSession.logIn(server);
        Intent text = scan("门牌 1栋101");
        assertEquals(WebViewActivity.class.getName(), text.getComponent().getClassName());
        assertEquals("门牌 1栋101", text.getStringExtra("content"));
        assertEquals("1", text.getStringExtra("type"));

        Intent link = scan("http://example.test/page");
        assertEquals(H5Activity.class.getName(), link.getComponent().getClassName());
        assertEquals("http://example.test/page", link.getStringExtra("url"));
        assertEquals("http://example.test/page", loaded(link));

        Intent code = scan(server.baseUrl() + "/visit?code=42");
        assertEquals(WebViewActivity.class.getName(), code.getComponent().getClassName());
        // Worked example: a scanned base URL + "/visit?code=42" keeps its query and gains
        // "&orgCode=gzcf&Token=" plus the login token, so with token "t" it ends in
        // "code=42&orgCode=gzcf&Token=t".
        assertEquals(server.baseUrl() + "/visit?code=42&orgCode=gzcf&Token=" + token, code.getStringExtra("url"));

        // Same path and query as the code link, but on another host, so it is handled as an
        // ordinary link: the server's base URL, not the path, marks a code link.
        Intent elsewhere = scan("http://example.test/visit?code=42");
        assertEquals(H5Activity.class.getName(), elsewhere.getComponent().getClassName());
        assertEquals("http://example.test/visit?code=42", loaded(elsewhere));
    }

    /** The address the page screen opened from intent loads. */
    private static String loaded(Intent intent) {
        // setup() takes the page through create, start and resume, so the load has been asked for
        // before the shadow WebView's last loaded address is read.
        H5Activity page = Robolectric.buildActivity(H5Activity.class, intent).setup().get();
        return shadowOf((android.webkit.WebView) page.findViewById(R.id.wv_h5)).getLastLoadedUrl();
    }

    @Test
    public void codeLinkNeedsLoginAndAPictureWithoutCodeFails() throws Exception {
        // This test never logs in, so the code link opens nothing (the next started activity is
        // null) and a login toast is shown instead.
        assertEquals(null, scan(server.baseUrl() + "/visit?code=42"));
        assertEquals("请登录后使用", ShadowToast.getTextOfLatestToast());

        assertEquals(null, pick(qrPng(null)));
        assertEquals("扫描失败", ShadowToast.getTextOfLatestToast());
    }

    private static Intent scan(String content) throws Exception {
        return pick(qrPng(content));
    }

    /** Taps 相册 and hands the picture back as the album's answer; the screen opened next. */
    private static Intent pick(File picture) {
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        capture.findViewById(R.id.id_over).performClick();
        // Reading the album intent takes it off the queue of started activities, so the last call
        // sees only what opens after the picture comes back.
        Intent album = shadowOf(capture).getNextStartedActivity();
        ArrayList<String> photos = new ArrayList<>();
        photos.add(picture.getPath());
        shadowOf(capture).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", photos));
        return shadowOf(capture).getNextStartedActivity();
    }

    private static File qrPng(String content) throws Exception {
        BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        // The UTF-8 hint lets zxing encode the Chinese sample text; null content leaves matrix
        // null.
        BitMatrix matrix = content == null ? null : new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 240, 240,
                java.util.Map.of(com.google.zxing.EncodeHintType.CHARACTER_SET, "UTF-8"));
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                // A set module becomes black and everything else white; with no matrix all 240x240
                // pixels are white, so decoding finds no code.
                image.setRGB(x, y, matrix != null && matrix.get(x, y) ? 0x000000 : 0xffffff);
            }
        }
        File file = File.createTempFile("qrcode", ".png");
        ImageIO.write(image, "png", file);
        return file;
    }
}
