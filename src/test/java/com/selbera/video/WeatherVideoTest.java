/*
 * Drives WeatherVideoActivity opened on mobile data, where it first shows a wifi_dialog fragment
 * asking whether to play. Setup makes a mobile connection the active network, launches the screen
 * with one video URL and builds it from the sent intent; each test then answers the question.
 * Continuing creates and starts the VideoView, after which play and pause, seeking, full screen
 * and back are checked; cancelling finishes the screen with no video.
 */
package com.selbera.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;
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
import org.robolectric.shadows.ShadowVideoView;

/** The weather video screen: it asks before playing on mobile data; play/pause, seek, full screen, back. */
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
        // A connected mobile network is made the active one, so the screen asks before playing.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));

        WeatherVideoActivity.launch(app, URL);
        Intent started = shadowOf(app).getNextStartedActivity();
        controller = Robolectric.buildActivity(WeatherVideoActivity.class, started).setup();
        // Idled so the dialog fragment is added before a test looks it up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void close() {
        // Only an activity not yet destroyed is taken through pause, stop and destroy.
        if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
    }

    private void answer(int buttonId) {
        // Finds the question by its fragment tag, clicks the given button in its dialog, and idles
        // so the answer takes effect.
        DialogFragment dialog = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("wifi_dialog");
        dialog.getDialog().findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private VideoView videoView() {
        return controller.get().findViewById(R.id.lib_video_view_frame);
    }

    @Test
    public void continuingOnMobileDataPlaysPausesSeeksTurnsAndReleases() {
        // No VideoView exists before the question is answered.
        assertNull(videoView());
        // the question can't be passed over with Back
        DialogFragment dialog = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("wifi_dialog");
        dialog.getDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.getDialog().isShowing());
        answer(R.id.wifi_tip_continue);
        VideoView video = videoView();
        assertEquals(URL, shadowOf(video).getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        WeatherVideoActivity screen = controller.get();
        screen.findViewById(R.id.weather_video_play_pause_button).performClick();
        assertEquals(ShadowVideoView.PAUSE, shadowOf(video).getCurrentVideoState());
        // the seek bar is in thousandths of the duration and shows the time it seeks to
        shadowOf(video).setDuration(200_000);
        SeekBar bar = screen.findViewById(R.id.weather_video_seek_bar);
        // Progress 250 of a 200000 ms video is 250 / 1000 × 200000 = 50000 ms, shown as 00:50.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 250, true);
        assertEquals(50_000, video.getCurrentPosition());
        assertEquals("00:50", ((TextView) screen.findViewById(R.id.weather_video_time_current)).getText().toString());
        // once prepared, the full-screen button turns the screen
        shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer());
        screen.findViewById(R.id.rlFullScreen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
        // back stops the player and leaves
        screen.findViewById(R.id.weather_video_back_button).performClick();
        assertEquals(ShadowVideoView.STOP, shadowOf(video).getCurrentVideoState());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void cancellingOnMobileDataLeavesTheScreen() {
        answer(R.id.wifi_tip_cancel);
        assertTrue(controller.get().isFinishing());
        assertNull(videoView());
    }
}
