/*
 * Drives the plug-in through its QuickSDK entry points and ADP's public calls, then reads each
 * report back from a local ReportServer started once for the whole class. setUp resets the
 * ParamsUtils state and clears the server's list, and tearDown calls ADP exit. Most tests call
 * init first, because hostCallsThatSendNothing shows that a login before init sends nothing. await
 * then checks the sign and the named fields.
 */
package com.qk.plugin.qkadplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.plugin.PluginStatus;
import com.sylaro.adplus.ADP;
import com.sylaro.adplus.logic.NetworkReceiver;
import com.sylaro.adplus.server.ReportServer;
import com.sylaro.adplus.server.ReportServer.Report;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * Each report, sent as QuickSDK and the game call the plug-in, checked by what the report server
 * stand-in received.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportJobsTest {

    /**
     * One code serves as the plug-in's product code and as the server's key source, so both sides
     * derive the same AES key.
     */
    private static final String CODE = "P1001";
    private static ReportServer server;
    private Application app;
    private Activity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ReportServer(CODE);
        // Set before any test runs; the plug-in then finds the local server through the
        // adp.api.url system property.
        System.setProperty("adp.api.url", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // A fixed ANDROID_ID gives DeviceInfo.getDeviceID a known, non-empty value.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ParamsUtils.PRODUCT_CODE = CODE;
        ParamsUtils.isInited = false;
        // With "true", init sends only /init; initSuccessSendsInitThenActivation sets "false" to
        // get the activation that init sends on its own.
        ParamsUtils.isTwoLevelActive = "true";
        // All tests share one server, so reports from an earlier test must not be found by await.
        server.clear();
    }

    @After
    public void tearDown() {
        // Stops ADP between tests; netTypeFollowsConnectivityUntilExit shows that exit also
        // unregisters NetworkReceiver.
        ADP.getInstance().exit();
    }

    /**
     * expected holds name and value pairs: ("uid", "u7") checks that fields.get("uid") equals
     * "u7". Only the first report to the path is looked at.
     */
    private static Report await(String path, String... expected) throws Exception {
        Report report = server.await(path, 10000);
        assertNotNull("no report to " + path, report);
        assertTrue(report.signMatched);
        for (int i = 0; i < expected.length; i += 2) {
            assertEquals(expected[i], expected[i + 1], report.fields.get(expected[i]));
        }
        return report;
    }

    private void init() throws Exception {
        new AfterInitPlugin().callPlugin(activity, PluginStatus.INIT_SUCCESS);
        await("/init", "productCode", CODE);
    }

    @Test
    public void applicationOnCreateLooksUpTheDeviceIdsForLaterReports() throws Exception {
        new OnApplicationOnCreatePlugin().callPlugin(app);
        String[] ids = new String[3];
        // The stub answers at once with ids fixed for the process, so these are the ids the
        // plug-in got earlier.
        MdidSdkHelper.InitSdk(app, false, (support, supplier) -> {
            ids[0] = supplier.getOAID();
            ids[1] = supplier.getVAID();
            ids[2] = supplier.getAAID();
        });
        init();
        // imei and idfa are expected to carry the OAID as well.
        await("/init", "oaid", ids[0], "vaid", ids[1], "aaid", ids[2], "imei", ids[0], "idfa", ids[0]);
    }

    @Test
    public void initSuccessSendsInitThenActivation() throws Exception {
        ParamsUtils.isTwoLevelActive = "false";
        new AfterInitPlugin().callPlugin(activity, PluginStatus.INIT_SUCCESS);
        await("/init", "productCode", CODE, "planCode", "PLAN1001", "gameVersion", "1.0.0",
                "package_name", "com.lordarix.whczn.quick");
        // With no user yet, the automatic activation sends "0" as uid, username and roleId.
        await("/activation", "uid", "0", "username", "0", "roleId", "0");
    }

    @Test
    public void activeSendsActivation() throws Exception {
        init();
        ADP.getInstance().active("u7", "alice", "r3");
        await("/activation", "uid", "u7", "username", "alice", "roleId", "r3");
    }

    @Test
    public void loginSuccessSendsLoginAndCachesTheUser() throws Exception {
        init();
        UserInfo user = new UserInfo();
        user.setUID("u7");
        user.setUserName("alice");
        new AfterLoginPlugin().callPlugin(activity, PluginStatus.LOGIN_SUCCESS, user);
        await("/login", "uid", "u7", "username", "alice");
        assertEquals("u7", ParamsUtils.QKADP_UID);
        assertEquals("alice", ParamsUtils.QKADP_USERNAME);
    }

    @Test
    public void extendIdOneSendsBehavior() throws Exception {
        init();
        JSONObject event = new JSONObject().put("event_code", "open_shop").put("event_params", "{\"tab\":2}");
        // Extend id 1 with event_code and event_params becomes a /behavior report.
        new ExtendPlugin().callPlugin(activity, 1, new Object[]{event});
        await("/behavior", "eventCode", "open_shop", "eventParams", "{\"tab\":2}");
    }

    @Test
    public void roleSendsUpdateRole() throws Exception {
        init();
        ADP.getInstance().role("u7", "alice", "r3", "Knight", "s12", "40", "5", "880");
        await("/updateRole", "uid", "u7", "username", "alice", "roleId", "r3", "roleName", "Knight",
                "roleServer", "s12", "roleLevel", "40", "roleVip", "5", "roleBalance", "880");
    }

    @Test
    public void paySendsPayWithTheAmountAsText() throws Exception {
        init();
        // The float 12.5f must arrive as the text "12.5".
        ADP.getInstance().pay("u7", "alice", "r3", "ord-1", "g6", "Gems", 12.5f, "CNY");
        await("/pay", "uid", "u7", "roleId", "r3", "uniqueOrder", "ord-1", "goodsId", "g6",
                "goodsSubject", "Gems", "amount", "12.5", "currency", "CNY");
    }

    @Test
    public void setEventSendsSetEvent() throws Exception {
        init();
        ADP.getInstance().setEvent("u7", "alice", "r3", "level_up", "41");
        await("/setEvent", "uid", "u7", "roleId", "r3", "eventCode", "level_up", "eventParams", "41");
    }

    private void connect(int type, String typeName) {
        // newInstance takes no type name, so mTypeName is set by reflection for getTypeName to
        // return "MOBILE" or "WIFI".
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, true);
        ReflectionHelpers.setField(info, "mTypeName", typeName);
        shadowOf((ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
        // The broadcast reaches NetworkReceiver, which rereads the active network into AppConfig.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling the main looper delivers the broadcast before the next report is sent.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void netTypeFollowsConnectivityUntilExit() throws Exception {
        init();
        connect(ConnectivityManager.TYPE_MOBILE, "MOBILE");
        ADP.getInstance().active("u7", "alice", "r3");
        await("/activation", "net_type", "MOBILE");
        connect(ConnectivityManager.TYPE_WIFI, "WIFI");
        ADP.getInstance().setEvent("u7", "alice", "r3", "level_up", "41");
        // The second report must show the new type, so the value follows each change and is not
        // read only once.
        await("/setEvent", "net_type", "WIFI");

        ADP.getInstance().exit();
        assertFalse(shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(wrapper -> wrapper.broadcastReceiver instanceof NetworkReceiver));
    }

    @Test
    public void hostCallsThatSendNothing() throws Exception {
        UserInfo user = new UserInfo();
        user.setUID("u7");
        new AfterLoginPlugin().callPlugin(activity, PluginStatus.LOGIN_SUCCESS, user);
        // An init callback with LOGIN_SUCCESS instead of INIT_SUCCESS must leave ADP unstarted.
        new AfterInitPlugin().callPlugin(activity, PluginStatus.LOGIN_SUCCESS);
        assertFalse(ParamsUtils.isInited);

        init();
        // After init, a login without a user, extend id 1 without event_code, and extend id 2 must
        // each send nothing.
        new AfterLoginPlugin().callPlugin(activity, PluginStatus.LOGIN_SUCCESS, null);
        new ExtendPlugin().callPlugin(activity, 1, new Object[]{new JSONObject().put("event_params", "x")});
        new ExtendPlugin().callPlugin(activity, 2, new Object[]{new JSONObject().put("event_code", "a").put("event_params", "x")});

        // Nothing arrives that could be awaited, so the test waits a fixed 1.5 seconds and then
        // expects only the /init from init.
        Thread.sleep(1500);
        assertEquals("only /init", 1, server.reports().size());
    }
}
