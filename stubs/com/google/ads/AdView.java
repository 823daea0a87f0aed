// Stand-in for the ad service's banner view: it takes its place in layouts and loads no ad.
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** No ad service is reached, so no ad is loaded and the view stays empty. */
	public void loadAd(AdRequest request) {
	}
}
