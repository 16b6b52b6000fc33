/*
 * Sends requests along the path the app's presenters use and checks what comes back.
 * AccountPresenter declares annotated path fields, builds a Parameter by id, hands it to
 * OKHttpImple and records each callback in events. Each test starts a fresh StandInServer and
 * points AppConfig.baseURL at it. It then sends, waits with Await.until for the after callback,
 * and checks the callback order, the decoded answer and the request line the server saw.
 */
package com.dorvivo.ipss_home.classes.genneral.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cn.org.cyberwayframework2_0.classes.annotations.Filter;
import com.cn.org.cyberwayframework2_0.classes.annotations.HttpRespon;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Method;
import com.cn.org.cyberwayframework2_0.classes.base.ErrorBean;
import com.cn.org.cyberwayframework2_0.classes.base.ResponseBean;
import com.cn.org.cyberwayframework2_0.classes.config.AppBaseConfig;
import com.cn.org.cyberwayframework2_0.classes.http.bean.Parameter;
import com.dorvivo.ipss_home.Await;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.config.AppConfig;
import com.dorvivo.ipss_home.server.StandInServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The request path as presenters use it: annotated fields, OKHttpImple, MJFilter, callbacks. */
@RunWith(RobolectricTestRunner.class)
public class RequestPathTest {

    /** Declared the way the app's presenters declare their requests. */
    static class AccountPresenter extends BasePresenterCompl {
        @Filter(MJFilter.class)
        @HttpRespon
        @Id(1000)
        @Method(AppBaseConfig.Method.GET)
        private String userLogin = "/web/login";
        @Filter(MJFilter.class)
        @HttpRespon
        @Id(1002)
        @Method(AppBaseConfig.Method.GET)
        private String switchCommunity = "/comm/appInterface/communityList";

        /**
         * Callback names with request ids, in the order they arrive.
         */
        final List<String> events = new ArrayList<>();
        String result;
        ErrorBean error;

        void login(String account, String password) {
            Parameter parameter = getParameter(1000, this);
            // A header, so it does not appear in the query string checked below.
            parameter.addHeadParameter("orgCode", "gzcf");
            parameter.addBodyParameter("loginName", account);
            parameter.addBodyParameter("password", password);
            parameter.addBodyParameter("appType", "yezhuApp");
            OKHttpImple.getInstance().execute(parameter);
        }

        @Override
        public <T> void onCall(ResponseBean<T> bean) {
            events.add("call " + bean.getId());
            // The answer arrives as JSON text, which the tests parse.
            result = (String) bean.getBean();
        }

        @Override
        public void onFalue(int id, ErrorBean errorBean) {
            // The failure callback: the ErrorBean holds the server's message and code.
            events.add("falue " + id);
            error = errorBean;
        }

        @Override
        public void onBefore(int id) {
            events.add("before " + id);
        }

        @Override
        public void onAfter(int id) {
            events.add("after " + id);
        }

        /**
         * Nothing to show in these tests.
         */
        @Override
        public void showEmptyView(int cur) {
        }

        @Override
        public void showErrorMsg(int id, ErrorBean error) {
        }
    }

    private StandInServer server;
    /**
     * JUnit makes a new test object for each test, so events starts empty every time.
     */
    private final AccountPresenter presenter = new AccountPresenter();

    @Before
    public void startServer() throws Exception {
        // A new server per test, with baseURL set before any request, so requests().get(0) is this
        // test's first request.
        server = new StandInServer().start();
        AppConfig.baseURL = server.baseUrl();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void goodLoginReachesOnCallWithTheUserBetweenBeforeAndAfter() {
        presenter.login("13800000001", "123456");
        // after is the last callback, so waiting for it means the whole exchange has run.
        Await.until(() -> presenter.events.contains("after 1000"));

        assertEquals(List.of("before 1000", "call 1000", "after 1000"), presenter.events);
        JsonObject user = JsonParser.parseString(presenter.result).getAsJsonObject();
        assertEquals("张三", user.get("fullName").getAsString());
        assertTrue(user.get("accessToken").getAsString().length() > 0);
    }

    @Test
    public void refusedLoginReachesOnFalueWithTheServersMessage() {
        presenter.login("13800000001", "wrong");
        Await.until(() -> presenter.events.contains("after 1000"));

        assertEquals(List.of("before 1000", "falue 1000", "after 1000"), presenter.events);
        assertEquals("密码错误", presenter.error.getErrorMessage());
        // 1002 is the server's error code, not a request id; this request's id is 1000.
        assertEquals(1002, presenter.error.getErrorCode());
    }

    @Test
    public void getParametersGoIntoTheQueryAndListAnswersAreUnwrapped() {
        // A password with a space and an ampersand tests the query encoding.
        presenter.login("13800000001", "a b&c");
        Await.until(() -> presenter.events.contains("after 1000"));
        // GET puts the body parameters into the query, form-encoded: a space becomes + and &
        // becomes %26.
        assertEquals("GET /web/login?loginName=13800000001&password=a+b%26c&appType=yezhuApp",
                server.requests().get(0));

        // The same presenter again, so events keeps the first exchange, and the wait is for after
        // 1002.
        Parameter parameter = presenter.getParameter(1002, presenter);
        parameter.addBodyParameter("withoutOrg", "1");
        OKHttpImple.getInstance().execute(parameter);
        Await.until(() -> presenter.events.contains("after 1002"));

        // Here the answer is a JSON array: the list taken out of the server's reply.
        JsonArray groups = JsonParser.parseString(presenter.result).getAsJsonArray();
        assertEquals("C", groups.get(0).getAsJsonObject().get("idx").getAsString());
        assertEquals("W", groups.get(1).getAsJsonObject().get("idx").getAsString());
        assertEquals("Y", groups.get(2).getAsJsonObject().get("idx").getAsString());
    }
}
