package com.dordenia.common;

import com.dordenia.common.app.KiiBaseApplication;

/**
 * The library's Application (KiiBaseApplication: AppConfig, server hosts, Activity tracking)
 * without the app's own start-up work, so each test starts the jobs it checks itself and no
 * start-up city sync runs beside it.
 */
public class LibraryTestApplication extends KiiBaseApplication {
    @Override public boolean isDebug() { return false; }
    @Override public String getPrimaryConfig() { return ""; }
    @Override public String getSecondaryConfig() { return ""; }
    @Override public String getTertiaryConfig() { return ""; }
    @Override public void initExtra() { }
    /**
     * Must stay empty, since a start-up city sync here would run beside the tests and add requests
     * to the counts CityDatabaseTest checks.
     */
    @Override public void initializeApp() { }
}
