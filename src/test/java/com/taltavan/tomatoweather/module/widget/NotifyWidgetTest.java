/*
 * Drives the reminder, widget, configuration, permission and guide screens under Robolectric, with
 * a StubServer proxy started once per class and process state reset before each test. Activities
 * are built with Robolectric.buildActivity and driven through their views. Results are read from
 * PushManager, the shadowed AppWidgetManager or the activity's shadow. Work posted to the main
 * thread is flushed by idling the main looper before state is read. The widget test saves one
 * city, places a 4x1 widget, and checks that its city label follows the selected city after
 * NotificationReceiver's sync action.
 */
package com.taltavan.tomatoweather.module.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.dordenia.database.bean.MenuCity;
import com.taltavan.tomatoweather.StringDecoder;
import com.taltavan.tomatoweather.home.WeatherTabTest;
import com.taltavan.tomatoweather.home.citylist.CityManager;
import com.taltavan.tomatoweather.module.notify.NotificationPermissionHelper;
import com.taltavan.tomatoweather.module.notify.NotificationReceiver;
import com.taltavan.tomatoweather.module.widget.config.AppWidgetConfigure4x2;
import org.robolectric.shadows.ShadowAppWidgetManager;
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

/** Reminder settings, the notification settings, widgets being drawn and configured, and the guide screens. */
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
        // Resets process-wide state before each test, so switches and saved cities set by one test
        // don't carry into the next.
        CommonTestSupport.freshProcessState();
    }

    @Test
    public void reminderSwitchesTurnNotificationAndPushOnAndOff() {
        SetWeatherNotifyActivity screen = Robolectric.buildActivity(SetWeatherNotifyActivity.class).setup().get();
        // The current values are read first and each switch is set to the opposite, so the test
        // holds whatever the defaults are. The morning switch maps to isNotificationEnabled and
        // the evening switch to isPushEnabled.
        boolean morning = PushManager.INSTANCE.isNotificationEnabled();
        boolean evening = PushManager.INSTANCE.isPushEnabled();
        ((SwitchButton) screen.findViewById(R.id.sb_notify_morning)).setChecked(!morning);
        ((SwitchButton) screen.findViewById(R.id.sb_notify_evening)).setChecked(!evening);
        // Runs any work the switch listeners posted to the main thread before PushManager is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(!morning, PushManager.INSTANCE.isNotificationEnabled());
        assertEquals(!evening, PushManager.INSTANCE.isPushEnabled());
    }

    @Test
    public void aPlacedWidgetIsDrawnWithTheRemindCityAndRedrawnOnSync() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Saved as the only city; its subtitle is what the widget's city label is expected to
        // show.
        MenuCity city = new MenuCity();
        city.setMenuItem("110101");
        city.setSubtitle("东城");
        city.setEnabledFlag("0");
        city.setVisibleFlag("1");
        WeatherTabTest.saveCities(city);
        // No widget exists yet, so the has4x1Widget result below comes from the widget created
        // here.
        assertTrue(!WidgetUpdater.INSTANCE.hasAnyWidget(app));
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // createWidget registers a widget for the 4x1 provider with its layout and returns the id;
        // getViewFor uses that id to read the drawn views.
        int id = widgets.createWidget(AppWidgetProvider4x1.class, R.layout.appwidget_4x1);
        // Idling runs the provider's posted update so the label is drawn before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(WidgetUpdater.INSTANCE.has4x1Widget(app));
        TextView name = widgets.getViewFor(id).findViewById(R.id.widget_city);
        assertEquals("东城", name.getText().toString());

        // the receiver's sync action redraws it
        CityManager.INSTANCE.findSelectedCity().setSubtitle("西城");
        // The subtitle was changed only on the selected city object in memory. The view is read
        // right after onReceive without idling the looper, so the redraw is expected to happen
        // within that call.
        new NotificationReceiver().onReceive(app, new Intent(NotificationReceiver.ACTION_SYNC));
        name = widgets.getViewFor(id).findViewById(R.id.widget_city);
        assertEquals("西城", name.getText().toString());
    }

    @Test
    public void configureScreenReturnsTheWidgetIdOnConfirm() {
        // (the launcher's widget-id extra name is hidden; the screen's own key is used)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppWidgetConfigure4x2.class)
                .putExtra(StringDecoder.decode(""), 7);
        // The intent carries 7 as the widget id, under the same decoded key the result is read
        // back with.
        AppWidgetConfigure4x2 screen = Robolectric.buildActivity(AppWidgetConfigure4x2.class, intent).setup().get();
        // The 4x2 configuration screen shows its more-day container.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.widget_configure_appwidget_more_day_container).getVisibility());
        // Confirming is expected to set RESULT_OK and to return the same id that came in.
        screen.findViewById(R.id.widget_configure_appwidget_setting_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(7, shadowOf(screen).getResultIntent().getIntExtra(StringDecoder.decode(""), 0));
    }

    @Test
    public void notificationPermissionOpensTheSystemSettings() {
        // (the prompt itself needs the notification service, whose name is hidden)
        SetWeatherNotifyActivity screen = Robolectric.buildActivity(SetWeatherNotifyActivity.class).setup().get();
        // The helper starts an activity for result on the screen; 3022 is the request code it is
        // expected to use.
        new NotificationPermissionHelper().requestNotificationPermission(screen);
        // getNextStartedActivityForResult returns the activity the helper started, so its request
        // code can be checked.
        assertEquals(3022, shadowOf(screen).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void guideScreensBackButtonsClose() {
        // Each guide screen is expected to finish when its back view is clicked. These ids come
        // from com.taltavan.tomatoweather.R, not from the qingnuanweather R imported above.
        WidgetImageGuideActivity image = Robolectric.buildActivity(WidgetImageGuideActivity.class).setup().get();
        image.findViewById(com.taltavan.tomatoweather.R.id.widget_image_guide_back_to_last_page).performClick();
        assertTrue(image.isFinishing());
        WidgetProblemGuideActivity problem = Robolectric.buildActivity(WidgetProblemGuideActivity.class).setup().get();
        problem.findViewById(com.taltavan.tomatoweather.R.id.widget_problem_guide_title_back_view).performClick();
        assertTrue(problem.isFinishing());
    }
}
