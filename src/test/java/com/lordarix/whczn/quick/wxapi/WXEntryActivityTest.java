/*
 * Checks, through Robolectric's package manager and activity runner, that each WeChat callback
 * activity resolves from an explicit intent to com.lordarix.whczn.quick, is exported so another
 * app can open it, and finishes itself once started.
 */
package com.lordarix.whczn.quick.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    /** WeChat opens both callback activities by an explicit intent to the game's package. */
    @Test
    public void weChatCallbackActivitiesAreExportedAndStart() {
        for (Class<? extends Activity> type : List.of(WXEntryActivity.class, WXPayEntryActivity.class)) {
            // The intent names the package and class explicitly, as WeChat does, so no intent
            // filter is involved.
            Intent intent = new Intent().setClassName("com.lordarix.whczn.quick", type.getName());
            ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo;
            assertNotNull(info);
            // Without exported, an explicit intent from another app could not start the activity.
            assertTrue(info.exported);
            assertEquals("com.lordarix.whczn.quick", info.packageName);

            // setup runs create, start and resume; by then the activity must already have called
            // finish.
            Activity started = Robolectric.buildActivity(type, intent).setup().get();
            assertTrue(started.isFinishing());
        }
    }
}
