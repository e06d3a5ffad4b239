// Stand-in for the AdMob SDK (not served here): no ad network, so no ad ever opens or closes.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
