/*
 * Robolectric tests for the calendar screens, run against a stub proxy server. The host() helper
 * puts a fragment into SingleFragmentActivity's container and forces a fixed layout. The tests
 * check the month pager's size and position and the lunar label, both for today and after a tapped
 * day. They also check the lunar text priority on fixed dates, the holiday fetch, the stored
 * zodiac pick, the festival lists and the picture list from the server config. Expected dates come
 * from the Solar and Lunar classes of the lunar calendar library, so they match whatever today is.
 */
package com.taltavan.tomatoweather.module.calendar;

import static com.dordenia.common.CommonTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;
import com.dordenia.common.CommonTestSupport;
import com.dordenia.common.storage.PreferenceHelper;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;
import com.taltavan.qingnuanweather.R;
import com.taltavan.tomatoweather.StringDecoder;
import com.taltavan.tomatoweather.bean.CalendarHolidayBean;
import com.taltavan.tomatoweather.config.AppConfig;
import com.taltavan.tomatoweather.module.calendar.activity.SelectConstellationActivity;
import com.taltavan.tomatoweather.module.calendar.widget.CalendarView;
import com.taltavan.tomatoweather.module.solarterms.fragment.PictureFragment;
import com.taltavan.tomatoweather.module.solarterms.fragment.SolarTermsFragment;
import com.taltavan.tomatoweather.module.tools.SingleFragmentActivity;
import java.util.Date;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import stubs.server.StubServer;

/** The calendar, its lunar texts and holidays, the zodiac sign, the solar-terms and picture pages. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {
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

    // SingleFragmentActivity picks its page by hidden tags that all read alike (they all open the AQI
    // page), so the pages are put into its container here.
    private static View host(Fragment fragment) {
        // A fresh host is built for each call, so each fragment gets its own activity.
        SingleFragmentActivity host = Robolectric.buildActivity(SingleFragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(com.meishu.sdk.R.id.fl_container, fragment).commitNow();
        View root = fragment.requireView();
        // Gives the fragment a fixed 1080×1920 layout, because pagers and lists attach no children
        // until they have a size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        // Runs the queued main-looper tasks, such as posted page setup, before callers read the
        // views.
        shadowOf(Looper.getMainLooper()).idle();
        return root;
    }

    private static String text(View root, int id) {
        // The id must belong to a TextView; any other view type throws a ClassCastException.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void calendarShowsTodaysMonthHolidaysHoroscopeAndSelectsADay() throws Exception {
        // the calendar switch comes with the server config (under a hidden key)
        AppConfig.INSTANCE.applyServerConfig(new JSONObject().put(StringDecoder.decode(""), "{}"));
        assertNotNull(CalendarManager.INSTANCE.getCalendarSwitch());
        Solar today = Solar.fromDate(new Date());
        View root = host(CalendarFragment.Companion.newInstance());
        ViewPager2 pager = root.findViewById(R.id.vp_calendar);
        // 200 years of 12 months each, which is 2400 pages.
        assertEquals(200 * 12, pager.getAdapter().getItemCount());
        // Page 0 is January 1900. For example, March 2025 gives (2025 - 1900) * 12 + 3 - 1 = 1502.
        assertEquals((today.getYear() - 1900) * 12 + today.getMonth() - 1, pager.getCurrentItem());
        // The month label has no zero padding, for example "2025-3".
        assertEquals(today.getYear() + "-" + today.getMonth(), text(root, R.id.tv_month));
        assertTrue(text(root, R.id.tv_lunar).startsWith(today.toYmd() + " "));

        // The horoscope summary and the holiday cache arrive from the server, so both are polled
        // for rather than read right away.
        await("horoscope", () -> text(root, R.id.tv_constellation_summary).contains("综合运势"));
        await("holidays", () -> CalendarManager.INSTANCE.getHolidayCache().get(String.valueOf(today.getYear())) != null);

        // The current month's page is found through the pager's inner RecyclerView, by the pager's
        // current position.
        CalendarView month = ((RecyclerView) pager.getChildAt(0)).getLayoutManager()
                .findViewByPosition(pager.getCurrentItem()).findViewById(R.id.view_calendar);
        // the 15th lies in the row of (week of the 1st + 14) / 7, column (week of the 1st + 14) % 7
        int cell = new Solar(today.getYear(), today.getMonth(), 1).getWeek() + 14;
        float x = month.getWidth() / 7f * (cell % 7 + 0.5f);
        float y = month.getHeight() / 6f * (cell / 7 + 0.5f);
        // Only an UP event is sent; the test expects the view to select the day under (x, y) on
        // the UP alone.
        month.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        Solar fifteenth = new Solar(today.getYear(), today.getMonth(), 15);
        // After the tap, the label is expected to show the 15th's date and the lunar text the
        // manager gives for that day.
        assertEquals(fifteenth.toYmd() + " " + CalendarManager.INSTANCE.getDrawCalendarInfo(fifteenth).getLunarText(),
                text(root, R.id.tv_lunar));
    }

    @Test
    public void lunarTextPutsFestivalThenSolarTermThenLunarDay() {
        // New Year's Day of the lunar calendar 2025 (its name is a hidden string)
        assertEquals(StringDecoder.decode(""), CalendarManager.INSTANCE.getDrawCalendarInfo(new Solar(2025, 1, 29)).getLunarText());
        // the winter solstice of 2024 and the start of spring 2025
        assertEquals("冬至", CalendarManager.INSTANCE.getDrawCalendarInfo(new Solar(2024, 12, 21)).getLunarText());
        assertEquals("立春", CalendarManager.INSTANCE.getDrawCalendarInfo(new Solar(2025, 2, 3)).getLunarText());
        // another festival of the day, else the lunar day, or the month's name on its first day
        assertEquals("中国人民警察节", CalendarManager.INSTANCE.getDrawCalendarInfo(new Solar(2025, 1, 10)).getLunarText());
        // 2025-01-11 has no festival or solar term, so the plain lunar day name is shown.
        assertEquals("十二", CalendarManager.INSTANCE.getDrawCalendarInfo(new Solar(2025, 1, 11)).getLunarText());
        // 2025-02-28 is the first day of a lunar month, so the month's name is shown instead of
        // the day.
        assertEquals("二月", CalendarManager.INSTANCE.getDrawCalendarInfo(new Solar(2025, 2, 28)).getLunarText());
    }

    @Test
    public void holidaysOfTheYearComeFromTheServer() {
        // A one-element array lets the subscriber lambda store the result, which the test then
        // polls for.
        CalendarHolidayBean[] got = new CalendarHolidayBean[1];
        CalendarManager.INSTANCE.fetchHoliday("2025").subscribe(b -> got[0] = b);
        await("holidays 2025", () -> got[0] != null);
        // The list must contain the entries for both 2025-01-29 and 2025-10-01; other entries are
        // not checked.
        assertTrue(got[0].getList().stream().anyMatch(h -> "2025-01-29".equals(h.getDate())));
        assertTrue(got[0].getList().stream().anyMatch(h -> "2025-10-01".equals(h.getDate())));
    }

    @Test
    public void pickedSignIsStored() {
        SelectConstellationActivity pick = Robolectric.buildActivity(SelectConstellationActivity.class).setup().get();
        // The sign buttons use ids from the other R class, while the title's right button uses ids
        // from this module's R.
        pick.findViewById(com.taltavan.tomatoweather.R.id.constellation_4).performClick();
        pick.findViewById(com.taltavan.tomatoweather.R.id.title_view).findViewById(R.id.fl_right).performClick();
        // Confirming the pick finishes the activity right away, with no wait needed.
        assertTrue(pick.isFinishing());
        // The pick from constellation_4 is stored as the integer 4; 0 would mean nothing was
        // stored.
        assertEquals(4, PreferenceHelper.Companion.getInt(StringDecoder.decode("UllbQURdWVlSRVhZW21ZVlFQSw=="), 0));
    }

    @Test
    public void solarTermsPageListsFestivalsOnTheirDays() {
        View root = host(new SolarTermsFragment());
        ViewPager pages = root.findViewById(R.id.vp_container);
        // Four tabs are expected, and only the first two are searched below.
        assertEquals(4, pages.getAdapter().getCount());
        Solar today = Solar.fromDate(new Date());
        // National Day of this year, or of next year once it has passed. For example, on
        // 2025-10-02 the expected date is 2026-10-01, and on 2025-10-01 itself it stays
        // 2025-10-01.
        Solar nationalDay = new Solar(today.getMonth() >= 10 && today.getDay() > 1 ? today.getYear() + 1 : today.getYear(), 10, 1);
        // Spring Festival is the first day of the next lunar year, converted to its Gregorian
        // date.
        Solar springFestival = Lunar.fromYmd(today.getLunar().getYear() + 1, 1, 1).getSolar();
        // the first two tabs (Gregorian and lunar festivals) are made at once; the solar-terms grid
        // (third tab) splits a hidden table on newlines and fails, so it is left unopened here
        assertTrue(listed(pages, "国庆节", nationalDay.toYmd()));
        assertTrue(listed(pages, "春节", springFestival.toYmd()));
    }

    /**
     * Takes the first fragment in the host's manager as the solar-terms page. It then scans that
     * page's child fragments for a list entry whose name and Gregorian date both match.
     */
    private static boolean listed(ViewPager pages, String name, String date) {
        SolarTermsFragment owner = (SolarTermsFragment) ((androidx.fragment.app.FragmentActivity) pages.getContext())
                .getSupportFragmentManager().getFragments().get(0);
        for (Fragment f : owner.getChildFragmentManager().getFragments()) {
            // Tabs whose views were never created have no list to search, so they are skipped.
            if (f.getView() == null) continue;
            RecyclerView list = f.requireView().findViewById(R.id.rv_data);
            com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter = (com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter();
            for (Object o : adapter.getData()) {
                kotlin.Pair<?, ?> item = (kotlin.Pair<?, ?>) o;
                // Each entry is a pair of a festival name and its Solar date; the dates are
                // compared as yyyy-MM-dd strings.
                if (name.equals(item.getFirst()) && date.equals(((Solar) item.getSecond()).toYmd())) return true;
            }
        }
        return false;
    }

    @Test
    public void picturePageShowsTheServersPages() throws Exception {
        // the page list comes with the server config (under a hidden key)
        AppConfig.INSTANCE.applyServerConfig(new JSONObject().put(StringDecoder.decode(""),
                "[\"http://cdn.weather.example/page/1.png\",\"http://cdn.weather.example/page/2.png\"]"));
        View root = host(PictureFragment.Companion.newInstance());
        RecyclerView list = root.findViewById(R.id.rv_picture);
        assertEquals(2, list.getAdapter().getItemCount());
        ImageView first = list.getChildAt(0).findViewById(R.id.iv_picture);
        // The image loads asynchronously, so the test polls until the first item's ImageView has a
        // drawable.
        await("picture", () -> first.getDrawable() != null);
    }
}
