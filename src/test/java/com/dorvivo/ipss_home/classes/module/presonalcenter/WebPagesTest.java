/*
 * Covers the in-app web pages. One test opens a URL page, calls the JavaScript bridge named
 * jsCallApp by reflection to ask for a file upload, and then drives the upload screen: an empty
 * submit, choosing three photos, removing one and uploading the two left. It then checks that
 * H5Activity puts the server URL in front of a relative path and appends the session token. The
 * other test shows inline text content and opens the picture viewer at a given index. Both use
 * photos(), which writes small PNG files to temp storage. The setup grants storage and camera
 * permissions through TestStorage.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.GridView;

import com.dorvivo.ipss_home.Await;
import com.dorvivo.ipss_home.TestSession;
import com.dorvivo.ipss_home.TestStorage;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.H5Activity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.UpdateFileActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.ViewPicActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.WebViewActivity;
import com.dorvivo.ipss_home.config.AppConfig;
import com.dorvivo.ipss_home.server.StandInServer;
import com.gzcf.YunZhuOwner.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer().start();
        // The static base URL sends every request and every relative page path to this run's
        // server.
        AppConfig.baseURL = server.baseUrl();
        TestStorage.allow(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void pageAsksForFilesThroughTheBridgeAndTheyAreUploaded() throws Exception {
        String token = TestSession.logIn(server);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("title", "资料上传").putExtra("url", server.baseUrl() + "/h5/form");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, open).setup().get();
        WebView web = page.findViewById(R.id.wvb_web);
        assertEquals(server.baseUrl() + "/h5/form", shadowOf(web).getLastLoadedUrl());
        // The bridge is fetched from the WebView by its JavaScript name and called by reflection,
        // the way a page script would, so the test needs only the method name and signature.
        Object bridge = shadowOf(web).getJavascriptInterface("jsCallApp");
        // The arguments are 1, 3, 0, 1024 and the callback name f1; the 3 shows up below as the
        // album's MAX_COUNT, and the others are not checked here.
        bridge.getClass().getMethod("jsCallAppUploadFile", int.class, int.class, int.class, int.class, String.class)
                .invoke(bridge, 1, 3, 0, 1024, "f1");
        UpdateFileActivity upload = Robolectric.buildActivity(UpdateFileActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();

        upload.findViewById(R.id.bt_add).performClick();
        // Submitting before any file is chosen is refused with a toast, without opening anything.
        assertEquals("请上传文件", ShadowToast.getTextOfLatestToast());
        // The image view's id comes from the jiguang.chat R class, because that is the id the
        // upload layout uses.
        upload.findViewById(jiguang.chat.R.id.image).performClick();
        Intent album = shadowOf(upload).getNextStartedActivity();
        assertEquals(3, album.getIntExtra("MAX_COUNT", -1));
        // receiveResult hands back three file paths under SELECTED_PHOTOS, as if the album had
        // returned them.
        shadowOf(upload).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", photos(3)));
        GridView grid = upload.findViewById(R.id.grid_view);
        // Grid children are created during layout, so the looper has to idle before they are
        // counted, both here and after the removal.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, grid.getChildCount());
        grid.getChildAt(0).findViewById(R.id.removeImg).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, grid.getChildCount());
        upload.findViewById(R.id.bt_add).performClick();
        // Await.until waits for the success toast because the upload finishes only after the
        // server answers; the store then holds exactly the two remaining files.
        Await.until(() -> "上传图片成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, server.store.list("files").size());

        Intent h5 = new Intent(RuntimeEnvironment.getApplication(), H5Activity.class)
                .putExtra("titleName", "家政服务").putExtra("url", "/static/h5/housekeeping/housekeeping.html?communityId=101");
        H5Activity housekeeping = Robolectric.buildActivity(H5Activity.class, h5).setup().get();
        // The expected URL shows the base URL put in front of the relative path and the token
        // added with an ampersand, since the path already has a query string.
        assertEquals(server.baseUrl() + "/static/h5/housekeeping/housekeeping.html?communityId=101&Access-Token=" + token,
                shadowOf((WebView) housekeeping.findViewById(R.id.wv_h5)).getLastLoadedUrl());
    }

    @Test
    public void textPageAndPicturesFullScreen() throws Exception {
        Intent text = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("title", "扫一扫").putExtra("type", "1").putExtra("content", "门牌 1栋101");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, text).setup().get();
        assertTrue(shadowOf((WebView) page.findViewById(R.id.wvb_web)).getLastLoadData().data.contains("门牌 1栋101"));

        Intent pictures = new Intent(RuntimeEnvironment.getApplication(), ViewPicActivity.class)
                .putExtra("imgPath", photos(3).toArray(new String[0])).putExtra("picPathType", "location").putExtra("showIndex", 2);
        ViewPicActivity viewer = Robolectric.buildActivity(ViewPicActivity.class, pictures).setup().get();
        ViewPager pager = viewer.findViewById(R.id.vpgr_img);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
    }

    /**
     * Each call writes count new temp PNG files, each an 8x8 ARGB bitmap compressed at quality
     * 100, and returns their paths in the order they were made.
     */
    private static ArrayList<String> photos(int count) throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            File file = File.createTempFile("page", ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            paths.add(file.getPath());
        }
        return paths;
    }
}
