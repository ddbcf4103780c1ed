/*
 * Tests the spoken weather report under Robolectric: a voice pack is fetched and installed for a
 * city, a newer pack that fails to unpack leaves the old one in place, and a report plays clip by
 * clip until a page change stops it. One stub server, started once for the class, answers the
 * app's requests through the HTTP proxy port. The second test points that port and the base URL at
 * its own mock server and puts both back in a finally block. Before each test the process state is
 * reset and playback stopped, and the shared city is set up again.
 */
package com.taltavan.tomatoweather.audio;

import static com.dordenia.common.CommonTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import androidx.fragment.app.FragmentActivity;
import com.dordenia.common.CommonTestSupport;
import com.dordenia.common.download.ServerUrls;
import com.dordenia.common.event.EventBus;
import com.dordenia.database.bean.MenuCity;
import com.taltavan.qingnuanweather.R;
import com.taltavan.tomatoweather.event.EventPageChanged;
import com.taltavan.tomatoweather.home.WeatherTabTest;
import com.taltavan.tomatoweather.home.module.main.card.ViewCardControl;
import com.taltavan.tomatoweather.home.module.main.card.impl.ConditionViewCard;
import com.taltavan.tomatoweather.module.voice.resource.VoiceCityFilesManager;
import com.taltavan.tomatoweather.module.voice.resource.VoiceResourceManager;
import com.taltavan.tomatoweather.module.weather.objects.weather.WeatherObject;
import com.taltavan.tomatoweather.voice.weathertext.WeatherSpeechBuilder;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import stubs.server.StubServer;

/** The spoken weather report: its voice pack from the server, and the report played clip by clip. */
@RunWith(RobolectricTestRunner.class)
public class VoiceWeatherTest {
    /**
     * Static so one server serves every test in the class; it is started before the first test and
     * stopped after the last.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.startAsProxy();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private final MenuCity city = new MenuCity();

    @Before
    public void fresh() throws Exception {
        CommonTestSupport.freshProcessState();
        // The audio manager is a singleton, so a report still playing from an earlier test would
        // make the isPlaying checks below pass or fail for the wrong reason.
        AudioFocusManager.INSTANCE.stopPlayback();
        city.setMenuItem("330110");
        city.setGroupName("浙江");
        city.setIcon("余杭");
        city.setSubtitle("余杭");
        // The same flags WeatherTabTest.city gives a visible city, though no tag is set here.
        city.setEnabledFlag("0");
        city.setVisibleFlag("1");
    }

    @Test
    public void theVoicePackIsDownloadedOnceAndFoundAgain() {
        // The city code is set before the check, so the installed pack can later be asked for this
        // city's clip.
        VoiceCityFilesManager.INSTANCE.setCityCode("330110");
        // This only holds because the reset above leaves no pack installed.
        assertFalse(VoiceResourceManager.INSTANCE.isReady());
        AtomicBoolean installed = new AtomicBoolean();
        VoiceResourceManager.INSTANCE.checkResource((isInit, isAutoStart) -> installed.set(isInit));
        await("the voice pack", installed::get);
        assertTrue(VoiceResourceManager.INSTANCE.isReady());
        // The pack was unpacked with one clip per city under a city folder, named by the city
        // code.
        assertTrue(VoiceCityFilesManager.INSTANCE.getCityVoice("330110").endsWith("city/330110.wav"));
        // the next check finds the installed pack at once, with no download
        AtomicBoolean found = new AtomicBoolean();
        VoiceResourceManager.INSTANCE.checkResource((isInit, isAutoStart) -> found.set(isInit));
        // The flag is read with no await, so this passes only if the callback ran before
        // checkResource returned.
        assertTrue(found.get());
    }

    @Test
    public void aNewPackThatCannotBeUnpackedWholeLeavesTheInstalledPackInPlace() throws Exception {
        VoiceCityFilesManager.INSTANCE.setCityCode("330110");
        AtomicBoolean installed = new AtomicBoolean();
        VoiceResourceManager.INSTANCE.checkResource((isInit, isAutoStart) -> installed.set(isInit));
        await("the voice pack", installed::get);

        // the config names a new pack, whose zip holds a file "word" where its word clips' folder goes
        ByteArrayOutputStream pack = new ByteArrayOutputStream();
        // The entries have no data, and their order matters: intro.wav is written first, then a
        // plain file named word, so word/x.wav needs a folder where that file already sits and
        // unpacking stops partway.
        try (ZipOutputStream zip = new ZipOutputStream(pack)) {
            for (String name : new String[] {"intro.wav", "word", "word/x.wav"}) zip.putNextEntry(new ZipEntry(name));
        }
        MockWebServer next = new MockWebServer();
        next.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                // Only the request for pack id 2 gets the zip; anything else gets a 404.
                return request.getRequestLine().contains("/voice/resource?id=2&") ? new MockResponse().setBody(new Buffer().write(pack.toByteArray()))
                        : new MockResponse().setResponseCode(404);
            }
        });
        next.start();
        // from another host than the first pack's, so the connection kept alive to the stand-in is not reused
        String baseUrl = ServerUrls.INSTANCE.getBaseUrl();
        System.setProperty("http.proxyPort", String.valueOf(next.getPort()));
        ServerUrls.INSTANCE.setBaseUrl("http://voice.sample-app.example/");
        AtomicReference<Boolean> result = new AtomicReference<>();
        try {
            // Records pack id 2 as the one to fetch, which makes the next check request the id
            // that the dispatcher matches.
            VoiceResourceManager.INSTANCE.saveResource("2", null);
            VoiceResourceManager.INSTANCE.checkResource((isInit, isAutoStart) -> result.set(isInit));
            // The reference stays null until the callback runs, so a false result can be told
            // apart from no answer yet.
            await("the new pack", () -> result.get() != null);
        } finally {
            // Restored even when the test fails, so later tests still reach the class's stub
            // server.
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
            ServerUrls.INSTANCE.setBaseUrl(baseUrl);
            next.shutdown();
        }
        assertFalse("the partly unpacked pack was reported installed", result.get());
        // The city clip path is unchanged, which shows the first pack is still the one in use.
        assertTrue(VoiceCityFilesManager.INSTANCE.getCityVoice("330110").endsWith("city/330110.wav"));
    }

    @Test
    public void theReportPlaysItsClipsInOrderAndStopsOnAPageChange() throws Exception {
        List<DataSource> played = new ArrayList<>();
        // Each data source the shadow player is given is recorded in order; every clip reports 100
        // ms of length and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
        WeatherTabTest.saveCities(city);
        WeatherObject weather = WeatherTabTest.loadWeather(city);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ConditionViewCard card = new ConditionViewCard(activity);
        card.setViewCardControl(new ViewCardControl() {
            @Override public WeatherObject getWeather() { return weather; }
            @Override public View getCardView() { return card; }
            @Override public MenuCity getAdInfo() { return city; }
        });
        activity.setContentView(card);
        // Binds the card to the weather, so the report has data before the button is tapped.
        card.preRefreshViewData();

        // the voice button fetches the voice pack, then plays the report
        ImageView button = card.findViewById(R.id.img_voice);
        button.performClick();
        // The first clip starts after the pack is fetched, which can take a while, so the test
        // waits for it.
        await("the report", () -> !played.isEmpty());
        assertTrue(AudioFocusManager.INSTANCE.isPlaying());
        assertTrue(button.getDrawable() instanceof AnimationDrawable);
        // The expected clips, in order, are built from the same city code and weather the card
        // holds.
        List<String> clips = WeatherSpeechBuilder.INSTANCE.buildSpeechTexts(city.getMenuItem(), weather);
        // Each 100 ms step lets the current clip end and the next one start, so four steps give at
        // least four clips.
        for (int i = 0; i < 4; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(played.size() >= 4);
        // Each recorded clip is compared by position with the clip list the report is built from.
        for (int i = 0; i < played.size(); i++) assertEquals(DataSource.toDataSource(clips.get(i)), played.get(i));

        // a page change stops it, and the button shows it stopped
        EventBus.post(new EventPageChanged());
        // Running the main looper lets the handlers for the event run before playback and the
        // button are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AudioFocusManager.INSTANCE.isPlaying());
        assertFalse(button.getDrawable() instanceof AnimationDrawable);
        int count = played.size();
        // Two seconds is far longer than any clip, so a report still going would have added a clip
        // by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(count, played.size());
    }
}
