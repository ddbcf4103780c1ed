package adstub;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import com.blankj.utilcode.util.ActivityUtils;

/**
 * Shared by the ad SDK stand-ins in stubs/java (GDT com.qq.e, Baidu Mobads, Kuaishou com.kwad,
 * OPPO/HeyTap, vivo), which no registry serves: the plain placeholder ad they all deliver, a solid
 * view with the word "Ad", and the main-thread posting their callbacks go through. An ad id that ends
 * in {@link #NO_FILL} has no ad: its load ends in the SDK's error callback, as a network without an ad
 * for the request answers. A bidding ad's price comes from its id; what the bid is told goes to the
 * network's server ({@link #notice}).
 */
public final class PlaceholderAd {

    /** The mark of an ad id the network has no ad for (the stand-in server's position config sets it). */
    public static final String NO_FILL = "-nofill";
    /** The networks' bid notice address; the stand-in server answers it. */
    private static final String NOTICE = "http://bid.adstub.example/bid/notice";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private PlaceholderAd() {
    }

    /** Runs the callback on the main thread after the current work, as the SDKs answer loads. */
    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }

    /** Answers a load as the SDKs do, soon on the main thread: the ad, or no fill for a marked id. */
    public static void load(String adId, Runnable onAd, Runnable onNoFill) {
        post(adId != null && adId.endsWith(NO_FILL) ? onNoFill : onAd);
    }

    /** The ad's price in fen (100 to 2999), from its id. */
    public static int price(String adId) {
        return 100 + Math.floorMod(String.valueOf(adId).hashCode() * 31 + 17, 2900);
    }

    /** Sends a bid's result (bid, win or loss) with its price to the network's server, off the main thread. */
    public static void notice(String result, String adId, int price) {
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(NOTICE + "?result=" + result + "&id="
                        + URLEncoder.encode(String.valueOf(adId), "UTF-8") + "&price=" + price).openConnection();
                connection.getResponseCode();
                connection.disconnect();
            } catch (IOException ignored) {
                // the network's server can't be reached: the notice is lost, as the SDKs' are
            }
        }).start();
    }

    /** The placeholder: a solid grey block with the word "Ad". */
    public static TextView view(Context context) {
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setTextColor(Color.DKGRAY);
        view.setTextSize(18);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.LTGRAY);
        view.setMinHeight((int) (context.getResources().getDisplayMetrics().density * 60));
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    /** The Activity to show a full-screen ad on: the given context's, else the top one. */
    public static Activity activityOf(Context context) {
        Activity activity = context == null ? null : ActivityUtils.getActivityByContext(context);
        return activity != null ? activity : ActivityUtils.getTopActivity();
    }

    /**
     * Shows the placeholder full screen over the activity. A tap on it counts as a click; closing
     * (back) ends the ad. Returns false when there is no live activity to show it on.
     */
    public static boolean showFullScreen(Activity activity, final Runnable onClick, final Runnable onClose) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView view = view(activity);
        view.setOnClickListener(v -> {
            if (onClick != null) {
                onClick.run();
            }
        });
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setOnDismissListener(d -> {
            if (onClose != null) {
                onClose.run();
            }
        });
        dialog.show();
        return true;
    }

    /** Makes each view report a tap through onClick. */
    public static void clicks(List<View> views, final Runnable onClick) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            view.setOnClickListener(v -> onClick.run());
        }
    }

    /** Runs onShown once the view is on screen: soon when it is attached already, else on attach. */
    public static void whenShown(View view, final Runnable onShown) {
        if (view == null || view.isAttachedToWindow()) {
            post(onShown);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                onShown.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /** Adds the placeholder to a container; a tap on it runs onClick. */
    public static View addTo(ViewGroup container, final Runnable onClick) {
        TextView view = view(container.getContext());
        view.setOnClickListener(v -> {
            if (onClick != null) {
                onClick.run();
            }
        });
        container.addView(view);
        return view;
    }
}
