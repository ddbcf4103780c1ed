package com.taltavan.tomatoweather.ad.feed;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Feed ad renderer for render style 7: the ad_view2 feed layout of ComboFeedRender.
 */
public class AltFeedRender extends ComboFeedRender {

	/**
	 * Adds nothing to ComboFeedRender; all rendering comes from it.
	 */
	public AltFeedRender(Context context, ViewGroup adContainer) {
		super(context, adContainer);
	}
}
