package com.taltavan.tomatoweather.module.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import com.dordenia.common.CommonTestSupport;
import com.taltavan.qingnuanweather.R;
import com.taltavan.tomatoweather.entry.protocol.ProtocolPages;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/** The in-app browser: its web settings on the host's SDK, links and downloads to the system, back. */
@RunWith(RobolectricTestRunner.class)
public class WebViewTest {

    @Before
    public void fresh() throws Exception {
        // Clears process state so that no earlier activity or consent changes what opens.
        CommonTestSupport.freshProcessState();
    }

    @Test
    public void browserSetsUpItsWebViewHandsOffLinksAndGoesBack() {
        Application app = RuntimeEnvironment.getApplication();
        // the about screen's agreements open here (their URLs, titles and the extras' keys are hidden)
        ProtocolPages.INSTANCE.openPrivacyAgreement();
        // The agreement page is started from the application context, so the intent is read from
        // the application's shadow.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        // The recorded intent builds the activity, so the activity receives exactly the extras
        // that were sent.
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class, started).setup();
        WebView web = controller.get().findViewById(R.id.webview_webview);
        // the settings after the app-cache calls (gone since API 33) are applied too
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertTrue(web.getSettings().getDomStorageEnabled());
        assertTrue(web.getSettings().getUseWideViewPort());
        // intent: links and downloads go to the system
        ShadowWebView shadow = shadowOf(web);
        // A true return means the web view does not load the tel: link itself; the activity
        // started for it carries the same URI.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "tel:10086"));
        assertEquals("tel:10086", shadowOf(app).getNextStartedActivity().getDataString());
        String file = "http://content.obraren.example/file/a.pdf";
        // The download is handed to the system as a view of the file's URL.
        shadow.getDownloadListener().onDownloadStart(file, "", "", "application/pdf", 1);
        assertEquals(file, shadowOf(app).getNextStartedActivity().getDataString());
        // back goes back while the page has history, then closes
        shadow.setCanGoBack(true);
        // While there is history, back calls goBack once and keeps the activity open.
        controller.get().onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(controller.get().isFinishing());
        shadow.setCanGoBack(false);
        // Without history, back finishes the activity.
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
    }
}
