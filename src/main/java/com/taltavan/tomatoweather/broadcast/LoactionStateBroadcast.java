package com.taltavan.tomatoweather.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.taltavan.tomatoweather.StringDecoder;

/**
 * 位置信息开关广播
 *
 */
public abstract class LoactionStateBroadcast extends BroadcastReceiver
{

    public static final String EXTRA_ENABLED = StringDecoder.decode("");

    public static final String ACTION_STATE_CHANGED = StringDecoder.decode("");

    @Override
    public void onReceive(Context context, Intent intent)
    {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        boolean enabled = intent.getBooleanExtra(EXTRA_ENABLED, false);
        String action = intent.getAction();
        if (action.equals(ACTION_STATE_CHANGED))
        {
            onStateChanged(enabled);
        }
    }

    public abstract void onStateChanged(boolean enabled);

}
