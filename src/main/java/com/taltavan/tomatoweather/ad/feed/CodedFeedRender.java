/*
 * Maps the ad_view5 layout onto the view slots BaseFeedRender asks for, with each getter finding a
 * view by id in mAdContainer. The title goes to tvTime and the description to tvTitle. The banner
 * is drawn by an AdvancedBannerRender placed in advanced_view_container, and getBtnTV also writes
 * a number into tvLb.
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

public class CodedFeedRender extends BaseFeedRender {


	public CodedFeedRender(Context context, ViewGroup adContainer) {
		super(context, adContainer);
	}

	@Override
	public int getAdContainerLayout() {
		return R.layout.ad_view5;
	}

	@Override
	public ViewGroup getBannerContainer() {
		return mAdContainer.findViewById(R.id.advanced_view_container);
	}


	@Override
	public TextView getAdTitleTV() {
		return mAdContainer.findViewById(R.id.tvTime);
	}

	@Override
	public TextView getDesTV() {
		return mAdContainer.findViewById(R.id.tvTitle);
	}

	@Override
	public TextView getBtnTV() {
		final TextView tvLb = mAdContainer.findViewById(R.id.tvLb);
		// This text is rewritten on every call. Math.random() stays below 1, so the number runs
		// from 100000 to 990000; for example, 0.5 gives 100000 + 445000.5, cut to 545000. The
		// layout must hold tvLb, or setText throws on null.
		tvLb.setText((int) (100000 + Math.random() * 890001) + StringDecoder.decode("1YyP1IW33ZK7"));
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
		setBannerRender(new AdvancedBannerRender(getBannerContainer()));
	}
}
