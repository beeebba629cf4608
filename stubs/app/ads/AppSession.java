// Stand-in for the app's ad and analytics session: the ad service is not rebuilt here, so every call
// is a no-op and no ad is ever shown.
package app.ads;

import android.content.Context;

import com.google.android.gms.ads.AdView;

public class AppSession {
    private static AppSession instance;

    public static AppSession getInstance(Context context) {
        if (instance == null) instance = new AppSession();
        return instance;
    }

    public void showInterstitialRandomly(int placement) {
    }

    public void loadBannerAd(AdView adView) {
    }

    public void registerAction(int action) {
    }

    public void onAction(int action) {
    }

    public void showTab(int tab) {
    }
}
