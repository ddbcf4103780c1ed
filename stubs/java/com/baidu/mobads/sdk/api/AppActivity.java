package com.baidu.mobads.sdk.api;

import android.app.Activity;

/** Stand-in for the Baidu Mobads union SDK, which no registry serves. The SDK's own screen for ad landing pages; the placeholder ads open none. */
public class AppActivity extends Activity {
}
