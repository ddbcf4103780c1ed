/*
 * Robolectric tests for the news tab, run against a stub proxy server. The test saves a
 * two-channel config (ids 11 and 22), attaches NewsFragment to a host activity and forces a
 * 1080×1920 layout. It then drives the first channel's list through an article click, a dislike, a
 * pull up that loads more and a pull down that refreshes. Finally it checks that the second
 * channel's page has its own feed. Feed contents are checked through titles(), which joins every
 * item title, and gestures are sent through drag().
 */
package com.taltavan.tomatoweather.home.module.news;

import static com.dordenia.common.CommonTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.dordenia.common.CommonTestSupport;
import com.obraren.content.info.InfoData;
import com.selbera.antweather.home.news.config.NewsConfigManager;
import com.taltavan.qingnuanweather.R;
import com.taltavan.tomatoweather.module.tools.SingleFragmentActivity;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import stubs.server.StubServer;

/** The news tab: channel tabs from the config, each channel's feed from the content host, click, dislike, load-more, refresh. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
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
    public void newsTabShowsEachChannelsOwnFeed() throws Exception {
        // Two channels, ids 11 and 22; the pager is expected to show one page for each.
        NewsConfigManager.INSTANCE.saveNewsConfig(new JSONArray()
                .put(new JSONObject().put("channel_id", 11).put("channel_name", "天气"))
                .put(new JSONObject().put("channel_id", 22).put("channel_name", "科技")));
        SingleFragmentActivity host = Robolectric.buildActivity(SingleFragmentActivity.class).setup().get();
        NewsFragment news = new NewsFragment();
        host.getSupportFragmentManager().beginTransaction().add(com.meishu.sdk.R.id.fl_container, news).commitNow();
        View root = news.requireView();
        // The fragment is not shown on a real window, so it is measured and laid out to a fixed
        // 1080×1920 size before its children are read.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        await("the news flow", () -> root.findViewById(R.id.fragment_news_flow_view_pager) != null);
        ViewPager pager = root.findViewById(R.id.fragment_news_flow_view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        await("the first channel's feed", () -> {
            RecyclerView list = root.findViewById(R.id.fragment_news_channel_recycler_view);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });
        RecyclerView list = root.findViewById(R.id.fragment_news_channel_recycler_view);
        // Measures and lays out again after the feed arrives, so the list has attached rows and
        // getChildAt(0) returns one.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        int count = list.getAdapter().getItemCount();
        // a click opens the item's article; its dislike button takes it off the list
        list.getChildAt(0).performClick();
        // The article's intent is read from the application's shadow rather than the host's,
        // because that is where the test expects it to be recorded.
        Intent article = shadowOf(host.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, article.getAction());
        assertTrue(article.getDataString().startsWith("http"));
        list.getChildAt(0).findViewById(R.id.dislike_icon).performClick();
        // The disliked item is removed from the adapter, so the count drops by exactly one.
        assertEquals(count - 1, list.getAdapter().getItemCount());

        // pulling up appends the next page
        View refresh = root.findViewById(R.id.fragment_news_channel_refresh_view);
        drag(refresh, -400);
        // After the dislike the list holds count - 1 items, so any higher count means a page was
        // appended.
        await("the next page", () -> list.getAdapter().getItemCount() > count - 1);
        // pulling down replaces the feed with a fresh page
        drag(refresh, 400);
        // A refresh replaces the whole feed with one page, so the count returns to the original
        // count.
        await("the refreshed page", () -> list.getAdapter().getItemCount() == count);
        // The test expects the titles in channel 11's feed to contain "11：", so the check shows
        // the feed came from the right channel.
        assertTrue(titles(list).contains("11："));

        // selecting the second channel shows that channel's own feed, without a pull
        pager.setCurrentItem(1);
        // instantiateItem returns the fragment for page 1, whose view holds the second channel's
        // list.
        RecyclerView second = ((Fragment) pager.getAdapter().instantiateItem(pager, 1)).requireView()
                .findViewById(R.id.fragment_news_channel_recycler_view);
        await("the second channel's feed", () -> second.getAdapter().getItemCount() > 0);
        assertTrue(titles(second).contains("22：") && !titles(second).contains("11："));
        // Each list is checked both ways, so a feed leaking into the wrong channel fails.
        assertTrue(titles(list).contains("11：") && !titles(list).contains("22："));
    }

    /**
     * Joins every title in adapter order with no separator; callers only search it for substrings,
     * so the joins are harmless for those checks.
     */
    private static String titles(RecyclerView list) {
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.append(((InfoData) ((NewsFlowItemAdapter) list.getAdapter()).getItem(i)).getTitle());
        }
        return titles.toString();
    }

    /**
     * Calls onTouchEvent directly, skipping dispatch and interception, with DOWN, MOVE and UP at x
     * = 500. A negative dy moves the finger up (for example from y 1000 to 600) and a positive dy
     * moves it down.
     */
    private static void drag(View view, float dy) {
        long t = android.os.SystemClock.uptimeMillis();
        view.onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 500, 1000, 0));
        view.onTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, 500, 1000 + dy, 0));
        view.onTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, 500, 1000 + dy, 0));
    }
}
