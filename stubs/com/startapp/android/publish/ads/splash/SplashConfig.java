// Stand-in for the StartApp SDK (not served here): holds the splash settings the app gives.
package com.startapp.android.publish.ads.splash;

public class SplashConfig {
    public enum Theme { USER_DEFINED }

    private Theme theme;
    private int customScreen;

    public SplashConfig setTheme(Theme theme) {
        this.theme = theme;
        return this;
    }

    public SplashConfig setCustomScreen(int layoutRes) {
        this.customScreen = layoutRes;
        return this;
    }
}
