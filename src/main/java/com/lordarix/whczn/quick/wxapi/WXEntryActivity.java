/*
 * Empty subclass; all behavior comes from the inherited entry activity.
 */
package com.lordarix.whczn.quick.wxapi;

import com.quickgamesdk.activity.QGWXEntryActivity;

public class WXEntryActivity extends QGWXEntryActivity {
}
