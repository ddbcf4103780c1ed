/*
 * Loads position configs with PositionConfigController through a StubServer that serves as the
 * HTTP proxy. load() makes one request and runs the main looper until the listener stores either
 * the config or an int error code. Tests that cut the network see only what AdCacheStore or MMKV
 * holds for the position. A load with no usable kept copy reports -1.
 */
package com.obraren.sceneadsdk.adcore.ad.controller;

import static com.obraren.sceneadsdk.AdSdkTestSupport.cutNetwork;
import static com.obraren.sceneadsdk.AdSdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.obraren.sceneadsdk.AdSdkTestSupport;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.listener.IPositionConfigListener;
import com.obraren.sceneadsdk.adcore.ad.loader.cache.AdCacheStore;
import com.obraren.sceneadsdk.adcore.utils.common.MMKVUtils;
import com.taltavan.tomatoweather.StringDecoder;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;

import stubs.server.StubServer;

/** A position's config: from the SDK's config server, else from the copy kept of it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PositionConfigTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = StubServer.startAsProxy();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        // cutNetwork in an earlier test points the proxy at an unused port, so each test points it
        // back at the stub before starting the SDK.
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        AdSdkTestSupport.initSdk(RuntimeEnvironment.getApplication());
    }

    /** The config, or the error code. */
    private Object load(String position) {
        // A one-slot array lets the anonymous listener hand back its outcome.
        Object[] result = new Object[1];
        PositionConfigController.getInstance(RuntimeEnvironment.getApplication()).loadPositionConfig("1", position,
                new IPositionConfigListener() {
                    @Override
                    public void onGetConfigSuccess(PositionConfigBean positionConfig) {
                        result[0] = positionConfig;
                    }

                    @Override
                    public void onGetConfigFail(int code, String msg) {
                        // The code is boxed to an Integer, so tests tell failure from a
                        // PositionConfigBean by its type.
                        result[0] = code;
                    }
                });
        waitFor(() -> result[0] != null);
        return result[0];
    }

    @Test
    public void serverConfigIsKeptAndServedWhenTheServerCannotBeReached() throws IOException {
        PositionConfigBean fresh = (PositionConfigBean) load("pos-kept");
        // The first load comes from the server, so it is not flagged as local cache.
        assertFalse(fresh.isLocalCacheConfig());
        assertEquals("pos-kept", fresh.getAdConfig().get(0).getAdPositionID());

        cutNetwork();
        // With the network cut, the same position is served from the kept copy, flagged as local,
        // with the same strategy and ad id.
        PositionConfigBean kept = (PositionConfigBean) load("pos-kept");
        assertTrue(kept.isLocalCacheConfig());
        assertEquals(fresh.getStgId(), kept.getStgId());
        assertEquals(fresh.getAdConfig().get(0).getAdId(), kept.getAdConfig().get(0).getAdId());
        assertEquals("pos-kept", kept.getAdConfig().get(0).getAdPositionID());
    }

    @Test
    public void unreachableServerWithNoKeptCopyFails() throws IOException {
        cutNetwork();
        assertEquals(-1, load("pos-never-loaded"));
    }

    @Test
    public void configWithoutAdsCountsOnlyWithAStrategy() throws IOException {
        cutNetwork();
        // "{}" has neither a strategy nor ads and counts as no config, giving -1; a strategy id
        // alone is accepted.
        AdCacheStore.savePositionConfig("pos-empty", JSON.parseObject("{}", PositionConfigBean.class));
        AdCacheStore.savePositionConfig("pos-stg", JSON.parseObject("{\"stgId\":\"s1\"}", PositionConfigBean.class));
        assertEquals(-1, load("pos-empty"));
        assertEquals("s1", ((PositionConfigBean) load("pos-stg")).getStgId());
    }

    @Test
    public void keptCopyThatDoesNotParseCountsAsNone() throws IOException {
        cutNetwork();
        // A kept copy of truncated JSON under the store's MMKV id fails to parse and is handled as
        // no copy at all.
        MMKVUtils.mmkvWithID(StringDecoder.decode("")).encode("pos-broken", "{\"adConfig\":[{\"adType\":");
        assertEquals(-1, load("pos-broken"));
    }
}
