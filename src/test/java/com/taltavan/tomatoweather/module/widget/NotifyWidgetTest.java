package com.taltavan.tomatoweather.module.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.os.Looper;
import com.dordenia.common.CommonTestSupport;
import com.kyleduo.switchbutton.SwitchButton;
import com.taltavan.qingnuanweather.R;
import com.taltavan.tomatoweather.module.notify.SetWeatherNotifyActivity;
import com.taltavan.tomatoweather.module.widget.provider.AppWidgetProvider4x1;
import com.taltavan.tomatoweather.module.widget.setting.WidgetImageGuideActivity;
import com.taltavan.tomatoweather.module.widget.setting.WidgetProblemGuideActivity;
import com.taltavan.tomatoweather.push.PushManager;
import com.taltavan.tomatoweather.widget.update.WidgetUpdater;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubs.server.StubServer;

/** Reminder settings, a placed widget being drawn, and the widget guide screens' back buttons. */
@RunWith(RobolectricTestRunner.class)
public class NotifyWidgetTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.startAsProxy();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void fresh() throws Exception {
        CommonTestSupport.freshProcessState();
    }

    @Test
    public void reminderSwitchesTurnNotificationAndPushOnAndOff() {
        SetWeatherNotifyActivity screen = Robolectric.buildActivity(SetWeatherNotifyActivity.class).setup().get();
        boolean morning = PushManager.INSTANCE.isNotificationEnabled();
        boolean evening = PushManager.INSTANCE.isPushEnabled();
        ((SwitchButton) screen.findViewById(R.id.sb_notify_morning)).setChecked(!morning);
        ((SwitchButton) screen.findViewById(R.id.sb_notify_evening)).setChecked(!evening);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(!morning, PushManager.INSTANCE.isNotificationEnabled());
        assertEquals(!evening, PushManager.INSTANCE.isPushEnabled());
    }

    @Test
    public void placedWidgetIsFoundForRefreshes() {
        // (the host's widget manager doesn't apply updateAppWidget(ComponentName, ...), which the
        // drawing uses, so the drawn views can't be read back here)
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(!WidgetUpdater.INSTANCE.hasAnyWidget(app));
        shadowOf(AppWidgetManager.getInstance(app)).createWidget(AppWidgetProvider4x1.class, com.taltavan.tomatoweather.R.layout.appwidget_4x1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(WidgetUpdater.INSTANCE.has4x1Widget(app));
        assertTrue(!WidgetUpdater.INSTANCE.has4x2Widget(app));
        assertTrue(WidgetUpdater.INSTANCE.hasAnyWidget(app));
    }

    @Test
    public void guideScreensBackButtonsClose() {
        WidgetImageGuideActivity image = Robolectric.buildActivity(WidgetImageGuideActivity.class).setup().get();
        image.findViewById(com.taltavan.tomatoweather.R.id.widget_image_guide_back_to_last_page).performClick();
        assertTrue(image.isFinishing());
        WidgetProblemGuideActivity problem = Robolectric.buildActivity(WidgetProblemGuideActivity.class).setup().get();
        problem.findViewById(com.taltavan.tomatoweather.R.id.widget_problem_guide_title_back_view).performClick();
        assertTrue(problem.isFinishing());
    }
}
