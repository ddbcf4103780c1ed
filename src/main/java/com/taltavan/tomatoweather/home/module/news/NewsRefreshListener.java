/*
 * Callback with no arguments that tells its implementer to refresh.
 */
package com.taltavan.tomatoweather.home.module.news;

public interface NewsRefreshListener {
	void onRefresh();
}
