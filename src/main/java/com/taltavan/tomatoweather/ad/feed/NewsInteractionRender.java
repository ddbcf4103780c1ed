/*
 * Maps the ad_view4 layout onto the slots of BaseInteractionRender, with each getter looking a
 * view up by id in mAdContainer. Unlike the feed renders, it also supplies an icon view. The title
 * and description go to news_title and news_info, the action text to default_btn, and the close
 * control to close_btn.
 */
package com.taltavan.tomatoweather.ad.feed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obraren.sceneadsdk.adcore.ad.view.banner_render.AdvancedBannerRender;
import com.obraren.sceneadsdk.adcore.ad.view.style.BaseInteractionRender;
import com.taltavan.qingnuanweather.R;

public class NewsInteractionRender extends BaseInteractionRender {

	public NewsInteractionRender(Context context, ViewGroup adContainer) {
		super(context, adContainer);
	}

	@Override
	public int getAdContainerLayout() {
		return R.layout.ad_view4;
	}

	@Override
	public ViewGroup getBannerContainer() {
		return mAdContainer.findViewById(R.id.news_single_img);
	}

	@Override
	public TextView getAdTitleTV() {
		return mAdContainer.findViewById(R.id.news_title);
	}

	@Override
	public TextView getDesTV() {
		return mAdContainer.findViewById(R.id.news_info);
	}

	@Override
	public TextView getBtnTV() {
		return mAdContainer.findViewById(R.id.default_btn);
	}

	@Override
	public ImageView getBannerIV() {
		return null;
	}

	@Override
	public ImageView getIconIV() {
		return mAdContainer.findViewById(R.id.iv_ad_icon);
	}

	@Override
	public TextView getCountdownTV() {
		// No countdown text view is supplied, so this slot returns null.
		return null;
	}

	@Override
	public ImageView getAdTagIV() {
		return mAdContainer.findViewById(R.id.ad_tag);
	}

	@NonNull
	@Override
	public View getClickView() {
		return null;
	}

	@Override
	public View getCloseBtn() {
		return mAdContainer.findViewById(R.id.close_btn);
	}

	@Override
	protected void initBannerRender() {
		// The render is built over news_single_img, which is what getBannerContainer returns, so
		// that view must be present in mAdContainer when this runs.
		setBannerRender(new AdvancedBannerRender(getBannerContainer()));
	}
}
