package com.mob.pushsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.mob.MobSDK;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for MobPush (not served by any registry). It keeps the receivers, and hands out a
 * registration id made once per install and kept in the app's preferences; no push server is
 * contacted, so no message arrives by itself.
 */
public class MobPush {
    private static final List<MobPushReceiver> RECEIVERS = new CopyOnWriteArrayList<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void addPushReceiver(MobPushReceiver receiver) {
        if (receiver != null && !RECEIVERS.contains(receiver)) {
            RECEIVERS.add(receiver);
        }
    }

    public static void removePushReceiver(MobPushReceiver receiver) {
        RECEIVERS.remove(receiver);
    }

    public static void getRegistrationId(final MobPushCallback<String> callback) {
        Context context = MobSDK.getContext();
        final String id;
        if (context == null) {
            id = null;
        } else {
            SharedPreferences sp = context.getSharedPreferences("mobpush_stand_in", Context.MODE_PRIVATE);
            String saved = sp.getString("registration_id", null);
            if (saved == null) {
                saved = UUID.randomUUID().toString().replace("-", "");
                sp.edit().putString("registration_id", saved).apply();
            }
            id = saved;
        }
        if (callback != null) {
            MAIN.post(() -> callback.onCallback(id));
        }
    }
}
