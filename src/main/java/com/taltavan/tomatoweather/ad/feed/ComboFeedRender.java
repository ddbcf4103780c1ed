/*
 * Uses the same slot mapping as the other feed renders, but over ad_view2: each getter finds a
 * view by id in mAdContainer. The title comes from tvTime and the description from tvTitle. An
 * AdvancedBannerRender draws the banner inside advanced_view_container.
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

public class ComboFeedRender extends BaseFeedRender {


	public ComboFeedRender(Context context, ViewGroup adContainer) {
		super(context, adContainer);
	}

	@Override
	public int getAdContainerLayout() {
		return R.layout.ad_view2;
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
		// Each call sets tvLb to a random int followed by a decoded suffix. With the factor 890001
		// the int runs from 100000 to 990000; for example, 0.25 gives 100000 + 222500.25, cut to
		// 322500. A missing tvLb makes setText throw.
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
