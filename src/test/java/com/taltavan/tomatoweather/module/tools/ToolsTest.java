/*
 * Robolectric tests for the tools tab and its single tools. A server config builds the tools grid,
 * whose items open a web page or an in-app screen, while the title bar opens settings. The
 * calculator tests cover key entry, delete, clear and evaluation. The ruler test checks that it
 * reports a scale after scrolling, and the marquee test that it saves its text and passes it to
 * the full-screen page. Each test starts from fresh process state; started screens are read from
 * the application's shadow.
 */
package com.taltavan.tomatoweather.module.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.dordenia.common.CommonTestSupport;
import com.dordenia.common.storage.PreferenceHelper;
import com.taltavan.qingnuanweather.R;
import com.taltavan.tomatoweather.StringDecoder;
import com.taltavan.tomatoweather.bean.MarqueeBean;
import com.taltavan.tomatoweather.common.widget.MyHorizontalScrollView;
import com.taltavan.tomatoweather.common.widget.RuleView;
import com.taltavan.tomatoweather.config.AppConfig;
import com.taltavan.tomatoweather.home.module.aqi.AqiRankActivity;
import com.taltavan.tomatoweather.module.web.WebViewActivity;
import com.taltavan.tomatoweather.home.module.menu.SettingActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The tools tab and its tools. */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
    /**
     * Set in fresh() before each test; its shadow records the intents the screens start.
     */
    private Application app;

    @Before
    public void fresh() throws Exception {
        CommonTestSupport.freshProcessState();
        app = RuntimeEnvironment.getApplication();
    }

    private static void idle() {
        // Runs every task queued on the main looper, such as fragment work and toasts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void toolsGridFromServerConfigOpensItsPages() throws Exception {
        // The config's keys and the item types and links are hidden strings that all read as one
        // placeholder: H5 and app types collide, so an item typed so is kept only when its link is the
        // placeholder too (and opens that as a web page); an app item's link then picks the first tool.
        String p = StringDecoder.decode("");
        // One module with three items: a web item, an app item and an unknown-link item, each
        // built from the placeholder p.
        String tools = "[{\"name\":\"常用\",\"list\":["
                + "{\"n\":\"网页\",\"u\":\"" + p + "\",\"t\":\"" + p + "\"},"
                + "{\"n\":\"空气排行\",\"u\":\"" + p + "\",\"t\":\"app\"},"
                + "{\"n\":\"未知\",\"u\":\"http://content.obraren.example/article/a.html\",\"t\":\"" + p + "\"}]}]";
        // The tools JSON is stored under the placeholder key and parsed into one module.
        AppConfig.INSTANCE.applyServerConfig(new JSONObject().put(p, tools));
        assertEquals(1, AppConfig.INSTANCE.getToolsModules().size());

        SingleFragmentActivity host = Robolectric.buildActivity(SingleFragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist before idle and the
        // lookups below.
        host.getSupportFragmentManager().beginTransaction()
                .add(com.meishu.sdk.R.id.fl_container, new ToolsFragment()).commitNow();
        idle();
        RecyclerView modules = host.findViewById(R.id.recycler_view);
        // measure(0, 0) is unspecified in both directions; the later layout gives the rows real
        // bounds so child views exist.
        modules.measure(0, 0);
        modules.layout(0, 0, 1080, 1920);
        // The first module row holds its own nested grid of tools.
        RecyclerView grid = modules.getChildAt(0).findViewById(R.id.rv_tools);
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        // Of the three items, two are kept.
        assertEquals(2, grid.getAdapter().getItemCount());

        // Nothing has scrolled, so child index equals adapter position: 0 is the web item and 1
        // the app item.
        grid.getChildAt(0).performClick();
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        grid.getChildAt(1).performClick();
        assertEquals(AqiRankActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        ((com.taltavan.tomatoweather.common.widget.TitleView) host.findViewById(R.id.title_view)).findViewById(R.id.fl_right).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private static void press(CalculatorActivity calc, int... ids) {
        // Clicks each button id in the given order.
        for (int id : ids) calc.findViewById(id).performClick();
    }

    @Test
    public void calculatorEditsAndEvaluates() {
        CalculatorActivity calc = Robolectric.buildActivity(CalculatorActivity.class).setup().get();
        TextView input = calc.findViewById(R.id.tv_input);
        press(calc, R.id.btn_1, R.id.btn_2, R.id.btn_plus, R.id.btn_3);
        // The display puts spaces around operators, so 1, 2, +, 3 reads "12 + 3".
        assertEquals("12 + 3", input.getText().toString());
        press(calc, R.id.btn_del);
        // Delete removes only the last character, which leaves the trailing space.
        assertEquals("12 + ", input.getText().toString());
        press(calc, R.id.btn_clear);
        assertEquals("", input.getText().toString());
        press(calc, R.id.btn_7, R.id.btn_multipy, R.id.btn_2, R.id.btn_a);
        // the operators are compared with hidden strings, which match no button label: the result stays 0
        assertEquals("0", input.getText().toString());
        // a second evaluation in a row clears the display
        press(calc, R.id.btn_a);
        assertEquals("", input.getText().toString());
    }

    @Test
    public void calculatorMalformedExpressionShowsToast() {
        CalculatorActivity calc = Robolectric.buildActivity(CalculatorActivity.class).setup().get();
        // The button pressed twice between the digits makes an expression that evaluation rejects;
        // the toast is shown once the looper idles, and the display is emptied.
        press(calc, R.id.btn_1, R.id.btn_b, R.id.btn_b, R.id.btn_2, R.id.btn_minus, R.id.btn_3, R.id.btn_a);
        idle();
        assertNotNull(ShadowToast.getLatestToast());
        assertEquals("", ((TextView) calc.findViewById(R.id.tv_input)).getText().toString());
    }

    @Test
    public void rulerReportsItsReadingWhenScrolled() {
        RulerActivity ruler = Robolectric.buildActivity(RulerActivity.class).setup().get();
        MyHorizontalScrollView scroll = ruler.findViewById(com.taltavan.tomatoweather.R.id.hor_scrollview);
        RuleView rule = ruler.findViewById(com.taltavan.tomatoweather.R.id.rule_view);
        // Starts at the sentinel -1, so only a callback that writes a positive scale passes.
        float[] reading = {-1f};
        rule.setScaleListener(scale -> reading[0] = scale);
        scroll.measure(0, 0);
        scroll.layout(0, 0, 1080, 400);
        // Scrolling 300 px and then idling delivers the scroll callback that updates the reading.
        scroll.scrollTo(300, 0);
        idle();
        assertTrue("reading " + reading[0], reading[0] > 0f);
    }

    @Test
    public void marqueeKeepsSettingsAndOpensFullScreen() {
        MarqueeMainActivity main = Robolectric.buildActivity(MarqueeMainActivity.class).setup().get();
        ((EditText) main.findViewById(R.id.et_content)).setText("欢迎光临");
        // Submit starts MarqueeActivity with the settings as a Serializable extra, and also stores
        // them under STORAGE_KEY as a string containing the text.
        main.findViewById(R.id.tv_submit).performClick();
        Intent full = shadowOf(app).getNextStartedActivity();
        assertEquals(MarqueeActivity.class.getName(), full.getComponent().getClassName());
        MarqueeBean bean = (MarqueeBean) full.getSerializableExtra(MarqueeActivity.EXTRA_BEAN);
        assertEquals("欢迎光临", bean.getContent());
        assertTrue(PreferenceHelper.Companion.getString(MarqueeMainActivity.STORAGE_KEY, null).contains("欢迎光临"));

        // Replays the started intent to build the full-screen page and checks that its content
        // view exists.
        MarqueeActivity shown = Robolectric.buildActivity(MarqueeActivity.class, full).setup().get();
        assertTrue(shown.getWindow().getDecorView().findViewById(android.R.id.content) != null);
    }
}
