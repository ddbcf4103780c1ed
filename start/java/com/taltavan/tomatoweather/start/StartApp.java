/*
 * The single test method does all the work. start builds the first intent from system properties,
 * and launch builds each activity and pumps the main looper. Up to five further hops follow the
 * activities started by the current one. printTexts walks the visible view tree depth-first. The
 * decor view, with any showing dialog drawn centred over a darkened layer, is rendered into one
 * bitmap and written as a PNG to the path in start.screenshot, or start.png when that property is
 * unset.
 */
package com.taltavan.tomatoweather.start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import java.io.FileOutputStream;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import stubs.server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (host code, not part of the app): starts the stand-in server and points the
 * app at it (JVM HTTP proxy), lets Robolectric create the Application from the manifest, launches
 * the launcher activity (or the one named by -Dstart.activity, with -Dstart.extras=k=v,k=v),
 * follows the activities it starts, runs the main looper until idle, then prints the visible texts
 * of the screen and writes a PNG screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.startAsProxy();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // An empty value means no activity was named, so the package's launch intent is used.
        String name = System.getProperty("start.activity", "");
        Intent intent;
        if (name.isEmpty()) {
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        } else {
            intent = new Intent().setClassName(context, name);
        }
        // Extras are comma-separated k=v pairs, all added as strings. A pair without '=' or
        // starting with '=' is skipped. Only the first '=' splits, so "tab=2,x=a=b" gives tab→"2"
        // and x→"a=b".
        for (String pair : System.getProperty("start.extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
        }
        Activity activity = launch(intent);
        // At most five hops, so activities that keep starting each other can't loop forever. The
        // chain stops at the first activity that starts nothing, or starts an intent with no
        // component.
        for (int hop = 0; hop < 5; hop++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null || next.getComponent() == null) break;
            System.out.println("[start] started " + next.getComponent().getClassName());
            activity = launch(next);
        }
        System.out.println("[start] screen: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // Clamped to at least 1 because Bitmap.createBitmap rejects a zero width or height, which
        // a decor view that was never laid out would report.
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        // a dialog shows in a window of its own, over the activity
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View top = dialog.getWindow().getDecorView();
            System.out.println("[start] dialog: " + dialog.getClass().getName());
            printTexts(top);
            canvas.drawColor(0x99000000);
            canvas.translate((w - top.getWidth()) / 2f, (h - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        String png = System.getProperty("start.screenshot", "start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] screenshot: " + png);
    }

    private static Activity launch(Intent intent) throws Exception {
        // The class is loaded by the component's name. An intent without a component would fail
        // here, which is why the hop loop stops before launching one.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup takes the activity through create, start and resume, and makes it visible.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Each round advances the main looper's clock by one second, running the tasks due in that
        // time, then sleeps 200 ms. This gives background threads, such as network calls to the
        // server, time to post results. The final idle runs whatever they posted last.
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            Thread.sleep(200);
        }
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static void printTexts(View view) {
        // isShown is false when the view or any ancestor is hidden, so the whole hidden subtree is
        // skipped and only on-screen text is printed.
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Null and empty texts are left out.
            if (text != null && text.length() > 0) System.out.println("[text] " + text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
