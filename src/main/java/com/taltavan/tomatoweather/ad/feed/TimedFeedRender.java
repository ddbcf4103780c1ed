/*
 * Maps the ad_view1 layout onto the slots of BaseFeedRender through id lookups in mAdContainer. It
 * gives no title view and puts the description in tvTitle. getBtnTV fills textView6 with a random
 * number plus a decoded suffix, and getAdTagIV forces the tag image to be visible.
 */
package com.taltavan.tomatoweather.ad.feed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obraren.sceneadsdk.adcore.ad.view.banner_render.AdvancedBannerRender;
import com.obraren.sceneadsdk.adcore.ad.view.style.BaseFeedRender;
import com.taltavan.qingnuanweather.R;
import com.taltavan.tomatoweather.StringDecoder;

public class TimedFeedRender extends BaseFeedRender {



	public TimedFeedRender(Context context, ViewGroup adContainer) {
		super(context, adContainer);
	}

	@Override
	public int getAdContainerLayout() {
		return R.layout.ad_view1;
	}

	@Override
	public ViewGroup getBannerContainer() {
		return mAdContainer.findViewById(R.id.advanced_view_container);
	}

	@Override
	public ImageView getBannerIV() {
		return null;
	}

	@Override
	public TextView getAdTitleTV() {
		return null;
	}

	@Override
	public TextView getDesTV() {
		return mAdContainer.findViewById(R.id.tvTitle);
	}

	@Override
	public TextView getBtnTV() {
		final TextView viewById = mAdContainer.findViewById(R.id.textView6);
		// Here the factor is 900000, so the range is 100000 to 999999; for example, 0.5 gives
		// 550000. textView6 must exist, or setText throws on null.
		viewById.setText((int) (100000 + Math.random() * 900000) + StringDecoder.decode("1YyP1IW33ZK7"));
		return mAdContainer.findViewById(R.id.btnOption);
	}

	@NonNull
	@Override
	public View getClickView() {
		return null;
	}

	@Override
	public ImageView getAdTagIV() {

		final ImageView viewById = mAdContainer.findViewById(R.id.imgTag);
		// The null check lets a layout without imgTag pass through, returning null instead of
		// throwing.
		if (viewById != null) viewById.setVisibility(View.VISIBLE);
		return viewById;
	}

	@Override
	public View getCloseBtn() {

		final View view = mAdContainer.findViewById(R.id.imgdl);
		return view;
	}

	@Override
	protected void initBannerRender() {
		setBannerRender(new AdvancedBannerRender(getBannerContainer()));
	}
}
