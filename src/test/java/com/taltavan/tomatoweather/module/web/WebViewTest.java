package com.taltavan.tomatoweather.module.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import com.dordenia.common.CommonTestSupport;
import com.taltavan.qingnuanweather.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The in-app browser: its web settings on the host's SDK, and back closing the screen. */
@RunWith(RobolectricTestRunner.class)
public class WebViewTest {

    @Before
    public void fresh() throws Exception {
        CommonTestSupport.freshProcessState();
    }

    @Test
    public void browserSetsUpItsWebViewAndBackCloses() {
        Application app = RuntimeEnvironment.getApplication();
        WebViewActivity.Launcher.launch(app, "http://content.obraren.example/article/a.html", "资讯", 0, false);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class, started).setup();
        WebView web = controller.get().findViewById(R.id.webview_webview);
        // the settings after the app-cache calls (gone since API 33) are applied too
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertTrue(web.getSettings().getDomStorageEnabled());
        assertTrue(web.getSettings().getUseWideViewPort());
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
    }
}
