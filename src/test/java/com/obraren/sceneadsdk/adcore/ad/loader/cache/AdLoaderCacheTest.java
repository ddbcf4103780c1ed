/*
 * Checks the shared loader cache of the primary strategy: loaders put under one ad code are handed
 * out highest eCPM first, and a shown loader is no longer handed out. With eCPMs 2 and 6, get
 * returns 6, then 2 once 6 is shown, then null once both are.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import static com.obraren.sceneadsdk.adcore.ad.loader.FakeLoader.Answer.AD;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.obraren.sceneadsdk.adcore.ad.loader.FakeLoader;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The shared loader cache. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdLoaderCacheTest {
    @Test
    public void cacheHandsOutTheHighestEcpmLoaderNotShownYet() {
        AdWorker worker = new AdWorker(RuntimeEnvironment.getApplication(), new SceneAdRequest("cached"),
                new AdWorkerParams(), null);
        FakeLoader low = new FakeLoader(worker, 2, AD);
        FakeLoader high = new FakeLoader(worker, 6, AD);
        AdLoaderCache cache = AdLoaderCache2.getPrimaryStrategy();
        cache.putShareLoader("code-cached", low);
        cache.putShareLoader("code-cached", high);

        assertSame(high, cache.getShareLoader("code-cached"));
        // A null activity is enough because FakeLoader's doShow ignores it.
        high.show(null);
        assertSame(low, cache.getShareLoader("code-cached"));
        low.show(null);
        assertNull(cache.getShareLoader("code-cached"));
    }
}
