/*
 * Routes a launch JSON string through a lazily built chain of handlers and reports whether it was
 * handled. The chain is made on the first dispatch and shared by all later calls. The web handler
 * is linked first, then the reflective handler, then the main-page handler, and an empty handler
 * closes the chain.
 */
package com.obraren.sceneadsdk.adcore.core.launch;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.core.launch.handlers.BaseLaunchHandler;
import com.obraren.sceneadsdk.adcore.core.launch.handlers.EmptyLaunchHandler;
import com.obraren.sceneadsdk.adcore.core.launch.handlers.MainPageLaunchHandler;
import com.obraren.sceneadsdk.adcore.core.launch.handlers.ReflectiveLaunchHandler;
import com.obraren.sceneadsdk.adcore.core.launch.handlers.WebLaunchHandler;

/**
 * Hands a launch JSON to the chain of launch handlers: web page, module page, main page.
 */
public class LaunchDispatcher {
    private static BaseLaunchHandler chain;

    /**
     * Synchronized so that concurrent first dispatches build exactly one chain; later calls return
     * the cached head.
     */
    private static synchronized BaseLaunchHandler chain() {
        if (chain == null) {
            BaseLaunchHandler web = new WebLaunchHandler();
            BaseLaunchHandler reflective = new ReflectiveLaunchHandler();
            BaseLaunchHandler main = new MainPageLaunchHandler();
            web.setNextHandler(reflective);
            reflective.setNextHandler(main);
            main.setNextHandler(new EmptyLaunchHandler());
            chain = web;
        }
        return chain;
    }

    public static boolean dispatch(Context context, String launchJson) {
        return chain().handle(context, launchJson);
    }
}
