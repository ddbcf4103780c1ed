/*
 * Singleton set of enabled log topic values. Both methods share one lock, so a check never sees a
 * half-replaced set.
 */
package com.obraren.sceneadsdk.base.log;

import java.util.HashSet;
import java.util.Set;

/**
 * Which log topics are switched on.
 */
public class LogSwitchManager {
    private static final LogSwitchManager INSTANCE = new LogSwitchManager();
    private final Set<String> enabled = new HashSet<>();

    public static LogSwitchManager getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isEnabled(String value) {
        return enabled.contains(value);
    }

    public synchronized void setEnabledLogs(LogConfigE[] configs) {
        // This replaces the set rather than adding to it, so topics missing from the new array are
        // switched off. A null array throws only after the set has been cleared.
        enabled.clear();
        for (LogConfigE config : configs) {
            enabled.add(config.getValue());
        }
    }
}
