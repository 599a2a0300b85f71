/*
 * Stand-in for the Mobile Ads SDK's banner view (an ad service, not rebuilt here): an empty view
 * for layouts; loading an ad shows none.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest adRequest) {
	}
}
