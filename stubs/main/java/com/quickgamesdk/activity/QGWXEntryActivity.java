package com.quickgamesdk.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the QuickGame SDK's WeChat callback activity (the host is not rebuilt): it takes
 * WeChat's intent and finishes. The SDK's sign-in and pay handling is not rebuilt.
 */
public class QGWXEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
