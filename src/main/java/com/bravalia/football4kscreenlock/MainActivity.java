/*
 * Shows a lock screen drawn in a WindowManager overlay rather than in the activity's own content
 * view. onCreate adds the overlay and fills the status widgets: a battery receiver, the carrier
 * name, the Wi-Fi icon, and a telephony listener for signal and data type. It also loads the
 * stored background and a two-page vertical pager, with the slider first, then a blank page or a
 * PIN page. The static mInstance and index let closeActivity reach the running instance and let
 * onDestroy tell a no-PIN swipe unlock from other closes before it reports to MyApplication.
 * onDestroy removes the overlay and unregisters both receivers and the phone listener.
 */
package com.bravalia.football4kscreenlock;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.bravalia.football4kscreenlock.constant.Constant;
import com.bravalia.football4kscreenlock.constant.PreferenceData;

import java.util.ArrayList;

public class MainActivity extends Activity{
	/**
	 * Set in onCreate and never cleared here. closeActivity relies on it.
	 */
	public static MainActivity mInstance;
	public static VerticalViewPager myPager;
	/**
	 * Raised once or more by the no-PIN swipe. onDestroy checks it for zero and then resets it.
	 */
	public static int index = 0;
	/**
	 * The overlay root. Every view is looked up through it, and onDestroy must remove it from
	 * winMan, or it stays on screen after the activity is gone.
	 */
	public RelativeLayout wrapperView;
	public WindowManager winMan;
	private BroadcastReceiver mBatInfoReceiver;
	private TextView networkName,batteryPercent,dataType;
	private ImageView plugged,battery,carrierStrength,wifiConnection;

	private ImageLoader imageLoader;
	private String imageUrl;
	public String PACKAGE_NAME;
	ImageView backGround;


	@SuppressWarnings("deprecation")
	@SuppressLint({ "InflateParams", "NewApi" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		PACKAGE_NAME = getApplicationContext().getPackageName();

		int mType;
		// From API 26, app overlays must use TYPE_APPLICATION_OVERLAY. Older releases use
		// TYPE_SYSTEM_ERROR. Both need the draw-over-other-apps permission.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
			mType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
		}else {
			mType = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
		}
		// NOT_TOUCH_MODAL passes touches outside the overlay to the windows behind it.
		// DISMISS_KEYGUARD and SHOW_WHEN_LOCKED let it show over the system keyguard.
		final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				mType,
				WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
						| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
						| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED,
				PixelFormat.TRANSLUCENT);
		winMan = (WindowManager) this.getApplicationContext().getSystemService(WINDOW_SERVICE);
		wrapperView = new RelativeLayout(getBaseContext());
		this.getWindow().setAttributes(params);
		View.inflate(this, R.layout.activity_screenlock, wrapperView);
		// Once the overlay is added, its views are found through wrapperView, because the activity
		// never sets a content view of its own.
		winMan.addView(wrapperView, params);

		mInstance = this;


		backGround = (ImageView) wrapperView.findViewById(R.id.imgBackground);
		networkName = (TextView) wrapperView.findViewById(R.id.tv_network_name);
		plugged = (ImageView) wrapperView.findViewById(R.id.img_plugged);
		battery = (ImageView) wrapperView.findViewById(R.id.img_battery);
		batteryPercent = (TextView) wrapperView.findViewById(R.id.tv_battery_strength);
		carrierStrength = (ImageView) wrapperView.findViewById(R.id.img_carrier_signals);
		wifiConnection = (ImageView)wrapperView.findViewById(R.id.img_network_signals);
		dataType = (TextView)wrapperView.findViewById(R.id.tv_data_type);


		// Must run after the views are found, because the battery receiver writes to them. The
		// sticky battery broadcast is delivered at registration, so the level appears at once.
		setNetworkOperatorName();
		setLockBg();
		Typeface font = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/SF-Pro-Display-Light.otf");
		networkName.setTypeface(font);
		batteryPercent.setTypeface(font);
		dataType.setTypeface(font);
		// The second page is chosen from the PIN preference once, here. A later change takes
		// effect only when the activity is next created.
		MyPagerAdapter adapter = new MyPagerAdapter(MainActivity.this);
		myPager = (VerticalViewPager) wrapperView.findViewById(R.id.myViewPager);

		myPager.setPageTransformer(false, new DefaultTransformer());
		myPager.setAdapter(adapter);
		myPager.setCurrentItem(0);
		myPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

				// Without a PIN, reaching the second page unlocks
				if (!PreferenceData.getPinActive(getApplicationContext())) {
					// onPageScrolled fires repeatedly while dragging, so index can rise more than
					// once before finish takes effect. onDestroy only checks whether it is zero.
					if (myPager.getCurrentItem() == 1) {
						index++;
						MainActivity.this.finish();
					}
				}
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		myPager.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
		TelephonyManager tmm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		// Both events go to the same listener. onDestroy stops it with LISTEN_NONE.
		tmm.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS| PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
	}

	PhoneStateListener phoneStateListener = new PhoneStateListener(){
		public void onSignalStrengthsChanged(SignalStrength signalStrength){
			super.onSignalStrengthsChanged(signalStrength);
			int signalstr = 0;
			if(signalStrength.isGsm()){
				// A GSM value of 99 means unknown and shows as no signal (-113 dBm, asu 0).
				// Otherwise the value is converted with asu*2-113: for example, 20 becomes -73 dBm,
				// which shows carrier_signal_3.
				if(signalStrength.getGsmSignalStrength() != 99)
					signalstr = signalStrength.getGsmSignalStrength()*2-113;
				else
					signalstr = -113;
				Log.e("Signal Strength 1: ",""+signalstr);
			}else{
				// CDMA already reports dBm, so no conversion is needed.
				signalstr = signalStrength.getCdmaDbm();
				Log.e("Signal Strength 2: ",""+signalstr);
			}
			// Each band includes its upper bound, so every value falls in one band.
			if(signalstr > -70){
				carrierStrength.setImageResource(R.drawable.carrier_signal_4);
			}else if(signalstr > -85 && signalstr <= -70){
				carrierStrength.setImageResource(R.drawable.carrier_signal_3);
			}else if(signalstr > -95 && signalstr <= -85){
				carrierStrength.setImageResource(R.drawable.carrier_signal_2);
			}else if(signalstr > -110 && signalstr <= -95){
				carrierStrength.setImageResource(R.drawable.carrier_signal_1);
			}else if(signalstr <= -110){
				carrierStrength.setImageResource(R.drawable.carrier_signal_0);
			}
		}

		public void onDataConnectionStateChanged(int state,int signalType){
			super.onDataConnectionStateChanged(state,signalType);

			// The data-type label shows only while data is connected. The LTE case below also
			// forces it visible.
			if(state == TelephonyManager.DATA_CONNECTED){
				dataType.setVisibility(View.VISIBLE);
			}else{
				dataType.setVisibility(View.INVISIBLE);
			}
			Log.e("Signal Value: ",""+state);
			Log.e("Signal Type: ",""+signalType);

			// Types with no case, such as 1xRTT or EVDO_A, leave the previous label text
			// unchanged.
			switch(signalType){
				case TelephonyManager.NETWORK_TYPE_IDEN:dataType.setText("2G");break;
				case TelephonyManager.NETWORK_TYPE_GSM:dataType.setText("2G");break;
				case TelephonyManager.NETWORK_TYPE_UNKNOWN:dataType.setText("UNKNOWN TYPE ");break;
				case TelephonyManager.NETWORK_TYPE_GPRS:dataType.setText("2G");break;
				case TelephonyManager.NETWORK_TYPE_EDGE:dataType.setText("EDGE");break;
				case TelephonyManager.NETWORK_TYPE_UMTS:dataType.setText("3G");break;
				case TelephonyManager.NETWORK_TYPE_CDMA:dataType.setText("3G");break;
				case TelephonyManager.NETWORK_TYPE_EVDO_0:dataType.setText("3G");break;
				case TelephonyManager.NETWORK_TYPE_HSDPA:dataType.setText("3G");break;
				case TelephonyManager.NETWORK_TYPE_HSUPA:dataType.setText("3G");break;
				case TelephonyManager.NETWORK_TYPE_HSPA:dataType.setText("3G");break;
				case TelephonyManager.NETWORK_TYPE_HSPAP:dataType.setText("3G");break;
				case TelephonyManager.NETWORK_TYPE_LTE:dataType.setVisibility(View.VISIBLE);dataType.setText("LTE");break;
			}
		}
	};

	private void setNetworkOperatorName() {
		mBatInfoReceiver = new BroadcastReceiver(){
			@Override
			public void onReceive(Context arg0, Intent intent) {
				// A missing extra reads as 0. Each band includes its upper bound: 45 shows the 50
				// icon, 11 or below shows the alert, and 92 to 100 shows the full icon. Values
				// above 100 keep the previous icon.
				int  level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
				batteryPercent.setText(String.valueOf(level) + "%");
				if (level <= 11) {
					battery
							.setImageResource(R.drawable.icon_lock_battery_alert);
				} else if (level <= 21 && level > 11) {
					battery
							.setImageResource(R.drawable.icon_lock_battery_20);
				} else if (level <= 31 && level > 21) {
					battery
							.setImageResource(R.drawable.icon_lock_battery_30);
				} else if (level <= 41 && level > 31) {
					battery
							.setImageResource(R.drawable.icon_lock_battery_40);
				} else if (level <= 51 && level > 41) {
					battery
							.setImageResource(R.drawable.icon_lock_battery_50);
				} else if(level <= 61 && level > 51){
					battery
							.setImageResource(R.drawable.icon_lock_battery_60);
				} else if (level <= 71 && level > 61) {
					battery
							.setImageResource(R.drawable.icon_lock_battery_70);
				} else if (level <= 81 && level > 71) {
					battery
							.setImageResource(R.drawable.icon_lock_battery_80);
				} else if (level <= 91 && level > 81) {
					battery
							.setImageResource(R.drawable.icon_lock_battery_90);
				} else if (level < 101 && level > 91) {
					battery
							.setImageResource(R.drawable.icon_lock_battery_100);
				}

				// Only AC, USB and unplugged (0) are handled. Any other plug value, or a missing
				// extra (-1), leaves the plug icon as it was.
				int plug = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
				if (plug == BatteryManager.BATTERY_PLUGGED_AC) {
					plugged.setVisibility(View.VISIBLE);
				} else if (plug == BatteryManager.BATTERY_PLUGGED_USB) {
					plugged.setVisibility(View.VISIBLE);
				} else if (plug == 0) {
					plugged.setVisibility(View.GONE);
				}
			}
		};
		this.registerReceiver(mBatInfoReceiver, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));
		// The name of the operator the phone is registered with. It can be empty with no service.
		String carrierName = ((TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
		networkName.setText(carrierName);
		// The Wi-Fi icon has no listener here, so it is refreshed only here and in onResume.
		wifiEnable();



	}

	private void setLockBg() {
		// Type 0 and unknown types put wp_1 as the view background. Type 1 parses the stored
		// string as a bgimages index and throws if it is not numeric. Type 2 treats the stored
		// string as a file path.
		switch (PreferenceData.getBgType(this)) {
			case 0:
				backGround.setBackgroundResource(R.drawable.wp_1);
				break;
			case 1:
				backGround.setImageResource(Constant.bgimages[Integer.parseInt(PreferenceData.getBgImage(this))]);
				break;
			case 2:
				imageLoader = ImageLoader.getInstance();
				imageLoader.init(ImageLoaderConfiguration.createDefault(this));
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.showImageOnLoading(R.drawable.wp_1)
						.showImageForEmptyUri(R.drawable.wp_1)
						.showImageOnFail(R.drawable.wp_1).cacheInMemory(true)
						.cacheOnDisk(true).considerExifParams(true)
						.bitmapConfig(Bitmap.Config.RGB_565).build();
				Log.e("pATH", "file://" + PreferenceData.getBgImage(this));
				imageLoader.displayImage(
						"file://" + PreferenceData.getBgImage(this),
						backGround, options);
				break;
			default:
				backGround.setBackgroundResource(R.drawable.wp_1);
				break;
		}
	}

	@Override
	protected void onResume() {
		MyApplication.activityResumed();
		this.registerReceiver(mBatInfoReceiver, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));
		// ACTION_TIME_TICK comes once a minute and only to receivers registered in code. The
		// shared SliderClass receiver is unregistered in onDestroy.
		registerReceiver(SliderClass.receiver, new IntentFilter(Intent.ACTION_TIME_TICK));
		wifiEnable();
		super.onResume();
	}

	@Override
	protected void onPause() {
		MyApplication.activityPaused();
		super.onPause();
	}

	// Every key press is consumed while the lock screen is shown
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return true;
	}



	/**
	 * Holds exactly two prebuilt pages, built once. instantiateItem attaches the stored view and
	 * returns it as its own key, which is why isViewFromObject compares identity. destroyItem
	 * detaches a page but keeps it in the list for reuse.
	 */
	class MyPagerAdapter extends PagerAdapter {
		ArrayList<RelativeLayout> views;

		public MyPagerAdapter(Context context) {
			views = new ArrayList<RelativeLayout>();
			views.add(new SliderClass(MainActivity.this));


			if (!PreferenceData.getPinActive(context)) {
				views.add(new EmptyView(MainActivity.this));
			}else {
				views.add(new NumberClass(MainActivity.this));
			}
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((RelativeLayout) object);
		}


		@Override
		public void finishUpdate(View container) {

		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved, and restoreState ignores what it is given.
			return null;
		}

		@Override
		public void startUpdate(View container) {

		}

		@Override
		public Object instantiateItem(View container, int position) {
			View v = views.get(position);
			((ViewPager) container).addView(v);
			return v;
		}
	}

	@Override
	protected void onDestroy() {
		// index stays 0 unless the no-PIN swipe reached page 1, so 0 means the lock closed without
		// that unlock. It is reset here for the next lock session.
		if(index == 0){
			MyApplication.activityPaused();
		}else{
			MyApplication.activityFinished();
		}
		index = 0;
		// The overlay is removed before its children are cleared. Both receivers and the phone
		// listener are then released, matching what onCreate and onResume set up.
		winMan.removeView(this.wrapperView);
		this.wrapperView.removeAllViews();
		this.unregisterReceiver(mBatInfoReceiver);

		this.unregisterReceiver(SliderClass.receiver);
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);

		super.onDestroy();
	}

	/**
	 * Finishes the running lock screen. If no instance was ever created, it ends the whole process
	 * with status -1.
	 */
	public static void closeActivity(){
		if(mInstance != null) {
			mInstance.finish();
		}else{
			System.exit(-1);
		}
	}

	/**
	 * Shows the icon while the Wi-Fi radio is enabled, whether or not it is connected to a
	 * network.
	 */
	public void wifiEnable(){
		WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

		if(wifiManager.isWifiEnabled()){
			wifiConnection.setVisibility(View.VISIBLE);
		}else{
			wifiConnection.setVisibility(View.GONE);
		}
	}


}
