/*
 * Plays a VideoCloudActivity started with three frame image URLs and checks its timing and
 * controls: frames advance one per 500 ms, the play button pauses, the step buttons move one
 * frame, a drag jumps to a frame, full screen turns the screen landscape, and back finishes it. It
 * also checks that the accelerometer listener the screen registers is gone once it is destroyed.
 * The stub server proxies requests and process state is reset before each test.
 */
package com.selbera.video;

import static com.dordenia.common.CommonTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;
import com.dordenia.common.CommonTestSupport;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;
import stubs.server.StubServer;

/** The cloud-image animation screen: frames at 500 ms, pause, frame steps, seek, full screen, exit. */
@RunWith(RobolectricTestRunner.class)
public class VideoCloudTest {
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

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void framesPlayStepSeekAndTheSensorIsReleased() {
        Application app = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // An accelerometer is added so the screen has a sensor to listen to.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        VideoCloudActivity.start(app, new ArrayList<>(List.of("http://cdn.weather.example/cloud/1.png",
                "http://cdn.weather.example/cloud/2.png", "http://cdn.weather.example/cloud/3.png")));
        // start only sends an intent, so the activity is built from the intent it sent.
        Intent started = shadowOf(app).getNextStartedActivity();
        ActivityController<VideoCloudActivity> controller = Robolectric.buildActivity(VideoCloudActivity.class, started).setup();
        VideoCloudActivity screen = controller.get();
        TextView frameEnd = screen.findViewById(R.id.tvCloudFrameEnd);
        // The end label reading 3 means all three frames are in.
        await("all frames", () -> "3".equals(frameEnd.getText().toString()));
        SeekBar seek = screen.findViewById(R.id.cloudSeekBar);
        // away from the screen, a drag to the first frame; back on it, it plays on from there
        controller.pause();
        // The drag comes while paused, and the start label moves to 0 at once.
        shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 0, true);
        assertEquals("0", ((TextView) screen.findViewById(R.id.tvCloudFrameStart)).getText().toString());
        controller.resume();
        // Idling with no delay runs the pending step, so play resumes and moves the frame from 0
        // to 1.
        idleFor(0);
        assertEquals(1, seek.getProgress());
        idleFor(500); // one frame each 500 ms
        assertEquals(2, seek.getProgress());

        screen.findViewById(R.id.rlCloudPlay).performClick(); // pause
        // A full second passes while paused and the frame stays at 2.
        idleFor(1000);
        assertEquals(2, seek.getProgress());
        // Each step click is followed by idleFor(0) so pending work runs before the check;
        // previous goes from 2 to 1 and next back to 2.
        screen.findViewById(R.id.ivCloudPreFrame).performClick();
        idleFor(0);
        assertEquals(1, seek.getProgress());
        screen.findViewById(R.id.ivCloudNextFrame).performClick();
        idleFor(0);
        assertEquals(2, seek.getProgress());

        screen.findViewById(R.id.ivFullScreen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());

        // While open the screen holds an accelerometer listener; after destroy none is left.
        assertFalse(shadowOf(sensors).getListeners().isEmpty());
        screen.findViewById(R.id.cloud_video_back_button).performClick();
        assertTrue(screen.isFinishing());
        controller.pause().stop().destroy();
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }
}
