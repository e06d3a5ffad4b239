/*
 * Lets the user choose one of the built-in backgrounds in Constant.bgimages and save it as
 * background type 1 with its index. onCreate makes the window full screen, builds the views, and
 * keeps an interstitial ad requested, asking for a new one after each close. initializeViews shows
 * a banner only when a network is connected and previews the stored index if the stored type is 1.
 * It also wires the save button and fills a horizontal RecyclerView from AdapterChangeBackground.
 * The button saves currentPosition, while setBackgroundImage only changes the preview.
 */
package com.bravalia.football4kscreenlock;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.bravalia.football4kscreenlock.Adapters.AdapterChangeBackground;
import com.bravalia.football4kscreenlock.constant.Constant;
import com.bravalia.football4kscreenlock.constant.PreferenceData;

public class ChangeBackground extends Activity {
    /**
     * The index the save button writes. It is left at the int default 0 unless a type-1 choice was
     * stored.
     */
    public int currentPosition;
    public RecyclerView recyclerView;
    public AdapterChangeBackground adapterBackgrounds;
    public ImageView imgBackground;
    private LinearLayout adLayout;
    private AdView adview;
    private Button btnChangeBackground;
    public String PACKAGE_NAME;
    InterstitialAd mInterstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setTitle(int) resolves the label through this context, which attachBaseContext has
        // already wrapped with LocaleManager.
        resetTitles();
        // requestWindowFeature must come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.wallpapers_layout);
        initializeViews();
        PACKAGE_NAME = getApplicationContext().getPackageName();
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.adMobInterstitialId));
        // The first request is made up front so an ad may be loaded by the time the save button is
        // tapped.
        Constant.requestNewInterstitial(ChangeBackground.this,PACKAGE_NAME,mInterstitialAd);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Each shown interstitial can be used only once, so a new one is requested as soon
                // as it closes.
                Constant.requestNewInterstitial(ChangeBackground.this,PACKAGE_NAME,mInterstitialAd);
                super.onAdClosed();
            }
        });
    }

    private void initializeViews() {
        adLayout = (LinearLayout) findViewById(R.id.adLayout);
        // Offline, no AdView is created, adview stays null, and the container is collapsed so it
        // takes no space.
        if (Constant.isNetworkConnected(getApplicationContext())) {
            adLayout.setVisibility(AdView.VISIBLE);
            adview = new AdView(this);
            adview.setAdSize(AdSize.SMART_BANNER);
            adview.setAdUnitId(getString(R.string.adMobId));
            adLayout.addView(adview);
            AdRequest.Builder builder = new AdRequest.Builder();
            AdRequest ad = builder.build();
            adview.loadAd(ad);
        } else {
            adLayout.setVisibility(AdView.GONE);
        }
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        imgBackground = (ImageView) findViewById(R.id.img_background);
        // Only background type 1 keeps an index into Constant.bgimages. The stored string is
        // parsed back into that index, which stays the current one until a cell is tapped.
        if (PreferenceData.getBgType(ChangeBackground.this) == 1) {
            // The stored string must parse to an int, or this throws NumberFormatException, and it
            // must be a valid index into bgimages. For example, "3" previews bgimages[3].
            currentPosition = Integer.valueOf(PreferenceData.getBgImage(ChangeBackground.this));
            imgBackground.setImageResource(Constant.bgimages[currentPosition]);
        }
        btnChangeBackground = (Button) findViewById(R.id.btn_change_background);
        btnChangeBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceData.setBgType(ChangeBackground.this, 1);
                // This is the same type and index-as-string pair that MainActivity.setLockBg reads
                // back. For example, index 5 is stored as "5".
                PreferenceData.setBgImage(ChangeBackground.this, currentPosition + "");
                // finish() only schedules the close, so the interstitial check below still runs in
                // this click.
                ChangeBackground.this.finish();

                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        });
        // Cells scroll sideways, in normal order (not reversed).
        LinearLayoutManager horizontalLayoutManagaer
                = new LinearLayoutManager(ChangeBackground.this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(horizontalLayoutManagaer);
        adapterBackgrounds = new AdapterChangeBackground(ChangeBackground.this);
        recyclerView.setAdapter(adapterBackgrounds);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Changes only the preview, not currentPosition or the stored preference. position must be a
     * valid index into Constant.bgimages.
     */
    public void setBackgroundImage(int position) {
        imgBackground.setImageResource(Constant.bgimages[position]);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The context is replaced before any resources are loaded, so every string this activity
        // reads comes from the locale LocaleManager picks.
        super.attachBaseContext(LocaleManager.setLocale(newBase));
    }

    protected void resetTitles() {
        try {
            // The activity's own manifest entry is read. A labelRes of 0 means no label resource,
            // and the title is left unchanged. A lookup failure is only logged.
            ActivityInfo info = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
            if (info.labelRes != 0) {
                setTitle(info.labelRes);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
