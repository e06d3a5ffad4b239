/*
 * Holds app-wide preference keys and the list of built-in wallpaper drawables. Also holds static
 * helpers for a connectivity check, for hashing an app's signing certificate and for loading an
 * interstitial ad.
 */
package com.bravalia.football4kscreenlock.constant;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.util.Base64;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.bravalia.football4kscreenlock.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Constant
{
	public static String SHARE_PREFERENCE = "sharePreference",
						 KEYPAD_PASSWORD = "password";


	public static String LOCK_STATUS = "footballservice";
	public static String sign ;
	/**
	 * AdapterChangeBackground takes its cell count from this array's length and indexes it by
	 * position, so the order here is the grid's display order; position 0 shows wp_1.
	 */
	public static Integer[] bgimages = {
			R.drawable.wp_1,
			R.drawable.wp_2,
			R.drawable.wp_3,
			R.drawable.wp_4,
			R.drawable.wp_5,
			R.drawable.wp_6,
			R.drawable.wp_7,
			R.drawable.wp_8,
			R.drawable.wp_9,
			R.drawable.wp_10,
			R.drawable.wp_11,
			R.drawable.wp_12,
			R.drawable.wp_13,
			R.drawable.wp_14,
			R.drawable.wp_15,
			R.drawable.wp_16,
			R.drawable.wp_17,
			R.drawable.wp_18,
			R.drawable.wp_19,
			R.drawable.wp_20
	};
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, so any active network
		// counts as connected.
		return cm.getActiveNetworkInfo() != null;

	}

	/**
	 * Returns a Base64 SHA digest, or null when the package is not found, the algorithm is
	 * unavailable or no signature is listed. Base64.DEFAULT ends the string with a newline.
	 */
	public static String getHashKey(Context context,String packageName) {
		String hash = null;
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					packageName,
					PackageManager.GET_SIGNATURES);
			// Only the first signing certificate is hashed
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				hash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
				Log.e("MY KEY HASH:", hash);
				break;
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("MY KEY HASH:", "NAME NOT FOUND");

		} catch (NoSuchAlgorithmException e) {
			Log.e("MY KEY HASH:", "NO SUCH ALGORITHM");
		}
		return hash;
	}
	/**
	 * The hash from getHashKey is only logged; the request's test device comes from the static
	 * sign field.
	 */
	public static void requestNewInterstitial(Context context, String packageName, InterstitialAd mInterstitialAd) {
		getHashKey(context, packageName);

		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(sign)
				.build();

		// loadAd returns at once, and the ad loads asynchronously on the InterstitialAd passed in.
		mInterstitialAd.loadAd(adRequest);
	}
}
