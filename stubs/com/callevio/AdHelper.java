package com.callevio;

import android.app.Activity;
import android.widget.RelativeLayout;

/**
 * Stand-in for the ad network, which can't be had here: it shows no ad.
 * The app calls it where the real network would show a banner or an interstitial.
 */
public class AdHelper {

	public static void loadBannerAd(Activity activity, RelativeLayout adLayout) {
	}

	public static void showInterstitialAd(Activity activity) {
	}
}
