package com.selbera.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.VideoView;
import androidx.fragment.app.DialogFragment;
import org.robolectric.RuntimeEnvironment;
import com.dordenia.common.CommonTestSupport;
import com.dordenia.common.LibraryTestApplication;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The weather video screen: on mobile data it asks before playing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibraryTestApplication.class)
public class WeatherVideoTest {
    private static final String URL = "http://weather.sample-app.example/video/today.mp4";
    private ActivityController<WeatherVideoActivity> controller;

    @Before
    public void openOnMobileData() throws Exception {
        CommonTestSupport.freshProcessState();
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));

        WeatherVideoActivity.launch(app, URL);
        Intent started = shadowOf(app).getNextStartedActivity();
        controller = Robolectric.buildActivity(WeatherVideoActivity.class, started).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void close() {
        if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
    }

    private void answer(int buttonId) {
        DialogFragment dialog = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("wifi_dialog");
        dialog.getDialog().findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private VideoView videoView() {
        return controller.get().findViewById(R.id.lib_video_view_frame);
    }

    @Test
    public void continuingOnMobileDataPlaysTheUrl() {
        assertNull(videoView());
        // the question can't be passed over with Back
        DialogFragment dialog = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("wifi_dialog");
        dialog.getDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.getDialog().isShowing());
        answer(R.id.wifi_tip_continue);
        assertEquals(URL, shadowOf(videoView()).getVideoURIString());
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void cancellingOnMobileDataLeavesTheScreen() {
        answer(R.id.wifi_tip_cancel);
        assertTrue(controller.get().isFinishing());
        assertNull(videoView());
    }
}
