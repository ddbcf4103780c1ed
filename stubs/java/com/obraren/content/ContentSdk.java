package com.obraren.content;

import android.app.Activity;
import android.app.Application;

import com.obraren.content.info.InfoLoader;
import com.obraren.content.info.InfoParams;

/**
 * Stand-in for the maker's content (news feed) SDK, which no registry serves. It asks its content
 * host over HTTP for the channels and the items of a channel (see {@link InfoLoader}).
 */
public final class ContentSdk {

    /** The content host; the app's stand-in server answers it. */
    public static final String HOST = "http://content.obraren.example/";

    private static Application application;
    private static ContentParams params;
    private static final ContentApi API = new ContentApi();

    private ContentSdk() {
    }

    public static void init(Application app, ContentParams contentParams) {
        application = app;
        params = contentParams;
    }

    public static boolean isInited() {
        return application != null;
    }

    public static ContentApi api() {
        return API;
    }

    public static final class ContentApi {
        /** Fetches the channel ids for the city, then hands the listener a loader for them. */
        public void preloadInfo(Activity activity, InfoParams infoParams) {
            new InfoLoader(infoParams).preload();
        }
    }
}
