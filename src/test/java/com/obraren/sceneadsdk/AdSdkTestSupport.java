package com.obraren.sceneadsdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.obraren.sceneadsdk.adcore.ad.listener.SimpleAdListener;
import com.obraren.sceneadsdk.adcore.core.IAdListener2;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.taltavan.tomatoweather.StringDecoder;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the ad-layer tests share: the SDK's start as the app does it, and waiting on its answers. */
public final class AdSdkTestSupport {
    /** The name the SDK's reachable platforms (OPPO, vivo) register under. */
    public static final String PLATFORM = StringDecoder.decode("");

    private AdSdkTestSupport() {
    }

    /** Starts the SDK as the app's SdkInitializer does (privacy agreed, then init). */
    public static void initSdk(Application app) {
        // The values as the app passes them, with the ids taken from StringDecoder.
        SceneAdParams params = SceneAdParams.builder().isDebug(true).netMode(1).prdid("1")
                .gdtAppId(StringDecoder.decode("")).oppoAppId(StringDecoder.decode("")).vivoAppId(StringDecoder.decode("")).build();
        // Privacy mode is turned off before init, in the app's order.
        SceneAdSdk.setPrivacyMode(app, false);
        SceneAdSdk.init(app, params);
    }

    /** Runs the main looper until the condition holds (network answers arrive from other threads). */
    public static void waitFor(BooleanSupplier condition) {
        // At most 500 rounds of 10 ms sleep, about 5 s plus idling time. A timeout fails the
        // assertion below after one last idle.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** A listener that writes each callback's name (loaded, failed, showed, clicked, closed) into the list. */
    public static IAdListener2 recorder(List<String> events) {
        return new SimpleAdListener() {
            @Override
            public void onAdLoaded() {
                events.add("loaded");
            }

            @Override
            public void onAdFailed(String msg) {
                events.add("failed");
            }

            @Override
            public void onAdShowed() {
                events.add("showed");
            }

            @Override
            public void onAdClicked() {
                events.add("clicked");
            }

            @Override
            public void onAdClosed() {
                events.add("closed");
            }
        };
    }

    /** The outermost view of the ad that takes taps. */
    public static View clickable(View view) {
        // Depth first: a view with a click listener is returned before its children are looked at.
        // Null when no view in the tree has one.
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Points the HTTP proxy at a port nobody listens on: every request fails to connect. */
    public static void cutNetwork() throws IOException {
        // Port 0 picks a free port. The socket closes on leaving the try, so nothing listens on
        // that port afterwards.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(socket.getLocalPort()));
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
    }

    /** Takes the proxy away again, for the test classes that follow. */
    public static void restoreNetwork() {
        // Clears only these two. http.nonProxyHosts, which another class may have set, stays.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }
}
