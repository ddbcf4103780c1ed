/*
 * Callback interface that hands one integer count to its implementer.
 */
package com.taltavan.tomatoweather.ad;

public interface CountListener {

	void onCount(int eCount);
}
