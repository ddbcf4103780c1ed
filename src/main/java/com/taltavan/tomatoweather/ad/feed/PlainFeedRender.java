/*
 * Maps the ad_view3 layout onto the slots of BaseFeedRender, with each getter finding a view by id
 * in mAdContainer. It is the simplest feed render: the title sits in tvTitle, there is no
 * description view, and no count text is written beside the button.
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

public class PlainFeedRender extends BaseFeedRender {


	public PlainFeedRender(Context context, ViewGroup adContainer) {
		super(context, adContainer);
	}

	@Override
	public int getAdContainerLayout() {
		return R.layout.ad_view3;
	}

	@Override
	public ViewGroup getBannerContainer() {
		return mAdContainer.findViewById(R.id.advanced_view_container);
	}


	@Override
	public TextView getAdTitleTV() {
		return mAdContainer.findViewById(R.id.tvTitle);
	}

	@Override
	public TextView getDesTV() {
		// tvTitle already serves as the title, so no description view is given.
		return null;
	}

	@Override
	public TextView getBtnTV() {
		return mAdContainer.findViewById(R.id.btnOption);
	}

	@Override
	public ImageView getBannerIV() {
		return null;
	}

	@Override
	public ImageView getAdTagIV() {
		return mAdContainer.findViewById(R.id.imgTag);
	}

	@NonNull
	@Override
	public View getClickView() {
		return null;
	}

	@Override
	public View getCloseBtn() {

		final View view = mAdContainer.findViewById(R.id.imgdl);
		return view;
	}


	@Override
	protected void initBannerRender() {
		// getBannerContainer is looked up at this point, so advanced_view_container must be
		// present in mAdContainer.
		setBannerRender(new AdvancedBannerRender(getBannerContainer()));
	}

}
