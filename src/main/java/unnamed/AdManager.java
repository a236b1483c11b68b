/*
 * Builds and loads an interstitial ad through the Google Mobile Ads SDK behind one lazily created
 * instance. Callers reach the current ad with getInstance(...).getInterstitialAd().
 */
package unnamed;

import android.content.Context;

import com.lorbemex.frasestop.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdManager {
    Context context;
    static InterstitialAd interstitialAd;
    private static AdManager instance = null;
    AdRequest adRequest;


    public AdManager(Context context) {
        this.context = context;
        loadAd();
    }
    /**
     * Only the context from the first call is stored. Later calls ignore their argument and return
     * the existing instance.
     */
    static public AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager(context);
        }
        return instance;
    }
    public void loadAd() {
        // Each call replaces the static ad with a new one and starts a fresh asynchronous load.
        // The returned ad may therefore still be loading.
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getResources().getString(R.string.interstitial_ad_admob_unit_id));
        adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build();
        interstitialAd.loadAd(adRequest);
    }
    public InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }
}
