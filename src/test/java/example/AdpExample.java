/*
 * Runs the whole plug-in flow once inside Robolectric and prints what the local ReportServer
 * received. The order follows the real host: QuickSDK's onCreate, init, login and extend
 * callbacks, then the game's ADP calls, then a WeChat callback. ADP exit comes last, and then each
 * report path is awaited and printed. It asserts nothing.
 */
package example;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import com.lordarix.whczn.quick.wxapi.WXEntryActivity;
import com.qk.plugin.qkadplus.AfterInitPlugin;
import com.qk.plugin.qkadplus.AfterLoginPlugin;
import com.qk.plugin.qkadplus.ExtendPlugin;
import com.qk.plugin.qkadplus.OnApplicationOnCreatePlugin;
import com.qk.plugin.qkadplus.ParamsUtils;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.plugin.PluginStatus;
import com.sylaro.adplus.ADP;
import com.sylaro.adplus.server.ReportServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays QuickSDK's and the game's part against the report server stand-in and prints
 * what it received. Run by `mvn -B test -Dtest=AdpExample`.
 */
@RunWith(RobolectricTestRunner.class)
public class AdpExample {

    @Test
    public void run() throws Exception {
        // Sends Robolectric's log output to the console, so LogHelper lines print next to the
        // server's.
        ShadowLog.stream = System.out;
        ReportServer server = new ReportServer("P1001");
        // Set before any plug-in call, so the reports go to this server.
        System.setProperty("adp.api.url", server.url());
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        // The product code has to match the server's, or the key, and with it every report, would
        // not match.
        ParamsUtils.PRODUCT_CODE = "P1001";

        // QuickSDK, at Application onCreate, then after its init and login.
        new OnApplicationOnCreatePlugin().callPlugin(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // isTwoLevelActive is left at its default "false", so init sends /activation as well as
        // /init.
        new AfterInitPlugin().callPlugin(activity, PluginStatus.INIT_SUCCESS);
        UserInfo user = new UserInfo();
        user.setUID("10086");
        user.setUserName("player_one");
        new AfterLoginPlugin().callPlugin(activity, PluginStatus.LOGIN_SUCCESS, user);
        new ExtendPlugin().callPlugin(activity, 1,
                new Object[]{new JSONObject().put("event_code", "tutorial_done").put("event_params", "{\"step\":5}")});

        // The game.
        ADP.getInstance().role("10086", "player_one", "r-1", "Ashen Knight", "s-3", "27", "2", "640");
        // The amount is a float; 6.0f is sent as its text form.
        ADP.getInstance().pay("10086", "player_one", "r-1", "order-20261212-1", "gem_60", "60 Gems", 6.0f, "CNY");
        ADP.getInstance().setEvent("10086", "player_one", "r-1", "boss_defeated", "{\"boss\":\"wyrm\"}");

        // WeChat, calling back into the game's package.
        Intent weChat = new Intent().setClassName("com.lordarix.whczn.quick", WXEntryActivity.class.getName());
        // Starting WXEntryActivity from an explicit intent shows the activity finishing at once.
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, weChat).setup().get();
        System.out.println("WXEntryActivity started, handed over and finishing: " + entry.isFinishing());

        // exit comes before the reports are awaited; await then finds those already sent, waiting
        // up to 10 seconds for each path.
        ADP.getInstance().exit();
        for (String path : new String[]{"/init", "/activation", "/login", "/behavior", "/updateRole", "/pay", "/setEvent"}) {
            ReportServer.Report report = server.await(path, 10000);
            // A path with no report within the time prints "nothing" instead of failing.
            System.out.println("received: " + (report == null ? path + " nothing" : report));
        }
        // Stops the server, or its port would stay bound for the rest of the JVM.
        server.stop();
    }
}
