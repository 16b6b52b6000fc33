/*
 * Certifies a logged-in member for a community and checks the effects in the server's store. Setup
 * stores community 102's record as the current selection. The first test goes from the gated 维修管理
 * button through the certification dialog to UserServiceValidateActivity. It picks an identity
 * type, community, building and room, then submits. The store must then list 102 among the user's
 * authCommunitys and give house h301 to userId "1". A lease form for h301 must show that house's
 * details, and the same grid button must now open ApplyRepairActivity directly. The second test
 * walks the form's validation order and a refused submission that stores nothing.
 */
package com.dorvivo.ipss_home.classes.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dorvivo.ipss_home.Await;
import com.dorvivo.ipss_home.Screens;
import com.dorvivo.ipss_home.StartApp;
import com.dorvivo.ipss_home.TestSession;
import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.module.main.activity.ApplyRepairActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.ReleaseHouseActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.UserServiceValidateActivity;
import com.dorvivo.ipss_home.config.AppConfig;
import com.dorvivo.ipss_home.server.StandInServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.gzcf.YunZhuOwner.R;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IdentityCheckTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer().start();
        AppConfig.baseURL = server.baseUrl();
        TestSession.logIn(server);
        // the member has chosen 阳光小区, where the member is not certified yet
        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_currentSelectCommunityString",
                server.store.find("communities", "id", "102").toString());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * All three fields are set on every call, so an empty string clears whatever the previous case
     * typed.
     */
    private static void fill(Activity check, String name, String phone, String id) {
        ((TextView) check.findViewById(R.id.edt_name)).setText(name);
        ((TextView) check.findViewById(R.id.edt_phone)).setText(phone);
        ((TextView) check.findViewById(R.id.edt_identification_code)).setText(id);
    }

    /**
     * The community is picked without waiting. The building and room rows each wait for the server
     * after being tapped and before a value is picked. The room list can only be opened once a
     * building is chosen.
     */
    private void chooseHouse(Activity check) {
        check.findViewById(R.id.ll_community).performClick();
        Screens.pick("阳光小区");
        check.findViewById(R.id.ll_building).performClick();
        Await.settled(server);
        Screens.pick("A座");
        check.findViewById(R.id.ll_room).performClick();
        Await.settled(server);
        Screens.pick("301");
    }

    @Test
    public void ownerIsCertifiedAndTheGatedServicesOpen() throws Exception {
        Activity home = StartApp.launch(server);
        Screens.tapGridButton(home, "维修管理");
        // The gated button raises a dialog, and its 立即认证 action starts the certification screen.
        Screens.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "立即认证");
        Activity check = Screens.next(home, UserServiceValidateActivity.class, server).get();

        check.findViewById(R.id.ll_identification_type).performClick();
        // The identity types load from the server before 业主 can be picked.
        Await.settled(server);
        Screens.pick("业主");
        chooseHouse(check);
        // This ID number differs only in its last character from the one refused in the other
        // test.
        fill(check, "张三", "13800000001", "11010519491231002X");
        check.findViewById(R.id.bt_submit).performClick();
        // Submission completes asynchronously. finishing shows that the screen closed on success.
        Await.until(() -> "认证成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(check.isFinishing());
        JsonObject user = server.store.find("users", "loginName", TestSession.ACCOUNT);
        // Gson's JsonArray.contains compares elements with equals, so the id must be the string
        // primitive "102", not the number 102.
        assertTrue(user.getAsJsonArray("authCommunitys").contains(new JsonPrimitive("102")));
        // Room 301 picked above is house h301, and it now belongs to userId "1".
        assertEquals("1", server.store.find("userHouses", "id", "h301").get("userId").getAsString());
        // The type extra is the int 1. The form loads house h301 by id, and its area, orientation
        // and renovation must show as 120.00, 南 and 精装.
        Intent lease = new Intent(RuntimeEnvironment.getApplication(), ReleaseHouseActivity.class).putExtra("id", "h301").putExtra("type", 1);
        Activity publish = Robolectric.buildActivity(ReleaseHouseActivity.class, lease).setup().get();
        Await.settled(server);
        assertEquals(List.of("120.00", "南", "精装"), List.of(((TextView) publish.findViewById(R.id.edt_area)).getText().toString(),
                ((TextView) publish.findViewById(R.id.tv_orientation)).getText().toString(),
                ((TextView) publish.findViewById(R.id.tv_renovation)).getText().toString()));

        // Home is launched again, so the gate reads the new certification and the tap starts
        // ApplyRepairActivity with no dialog.
        home = StartApp.launch(server);
        Screens.tapGridButton(home, "维修管理");
        assertEquals(ApplyRepairActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void identityFormRulesAndAMismatchedOwnerIsRefused() {
        Activity check = Robolectric.buildActivity(UserServiceValidateActivity.class).setup().get();
        Await.settled(server);
        check.findViewById(R.id.bt_submit).performClick();
        // On an empty form, the identity type is the first rule checked.
        assertEquals("请选择身份类型", ShadowToast.getTextOfLatestToast());
        check.findViewById(R.id.ll_identification_type).performClick();
        Await.settled(server);
        Screens.pick("业主");
        check.findViewById(R.id.ll_room).performClick();
        // Tapping the room before a building is refused with a toast rather than opening a list.
        assertEquals("请先选择楼栋", ShadowToast.getTextOfLatestToast());
        chooseHouse(check);
        // The cases follow the form's check order. Row two's phone has ten digits and is refused
        // as invalid. Row four's ID is eighteen characters long and is still refused.
        String[][] cases = {{"", "", "", "请输入姓名"}, {"张三", "1380000000", "", "手机号码不合法"},
                {"张三", "13800000001", "", "请填写身份证号码"}, {"张三", "13800000001", "110105194912310021", "身份证号码不合法"}};
        for (String[] c : cases) {
            fill(check, c[0], c[1], c[2]);
            check.findViewById(R.id.bt_submit).performClick();
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        fill(check, "张三", "13800000001", "44030119800101123X");
        check.findViewById(R.id.bt_submit).performClick();
        // This ID passes the form's own checks, so the refusal comes back from the server, and the
        // test waits for its toast.
        Await.until(() -> "身份信息与登记业主不符".equals(ShadowToast.getTextOfLatestToast()));
        // The refused submission left no application in the store.
        assertEquals(0, server.store.list("customerApplies").size());
    }
}
