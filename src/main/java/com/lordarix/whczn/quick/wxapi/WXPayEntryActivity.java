/*
 * Same base class as WXEntryActivity with no added code, so both behave alike.
 */
package com.lordarix.whczn.quick.wxapi;

import com.quickgamesdk.activity.QGWXEntryActivity;

public class WXPayEntryActivity extends QGWXEntryActivity {
}
