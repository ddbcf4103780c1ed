package com.taltavan.tomatoweather;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import com.dordenia.common.CommonTestSupport;
import com.taltavan.tomatoweather.home.module.menu.SettingActivity;
import com.taltavan.tomatoweather.module.about.AboutUsActivity;
import com.taltavan.tomatoweather.module.notify.SetWeatherNotifyActivity;
import com.taltavan.tomatoweather.module.web.WebViewActivity;
import com.taltavan.tomatoweather.module.widget.setting.WidgetSettingActivity;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Issue 20: the settings screen and the about screen lead where their rows say. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private Application app;

    @Before
    public void freshProcess() throws Exception {
        CommonTestSupport.freshProcessState();
        app = RuntimeEnvironment.getApplication();
    }

    /** Taps a row (after the click throttle's pause) and names the screen it started. */
    private String open(Activity activity, int id) {
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void eachSettingsRowOpensItsScreen() {
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(SetWeatherNotifyActivity.class.getName(), open(settings, R.id.setting_notify_view));
        assertEquals(WidgetSettingActivity.class.getName(), open(settings, R.id.setting_widget_view));
        assertEquals(AboutUsActivity.class.getName(), open(settings, R.id.setting_about_view));
    }

    @Test
    public void aboutAgreementRowsOpenTheInAppBrowser() {
        Activity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals(WebViewActivity.class.getName(), open(about, R.id.rlUserProtocal));
        assertEquals(WebViewActivity.class.getName(), open(about, R.id.rlSecretProtocal));
        assertEquals(WebViewActivity.class.getName(), open(about, R.id.secretSafe));
    }
}
