/*
 * Ties an app-open ad to the app's activity lifecycle. The constructor registers for activity
 * callbacks and starts a load, and the loaded ad is kept in appOpenAd. That ad is shown on the
 * next activity resume, then cleared on dismissal and replaced by a fresh load. isShowingAd stops
 * a resume that happens while the ad is up from showing it again. Only onActivityResumed does
 * work; the other callbacks are empty because the interface requires them.
 */
package find.my.headphones.find.bluetooth.device.radiants;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Keeps one app-open ad loaded while ads are active, shows it when an activity of the app comes
 * to the front, and loads the next once it is dismissed.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {

    private final Application application;
    private AppOpenAd appOpenAd;
    private boolean isShowingAd;

    public AppOpenManager(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
        fetchAd();
    }

    private void fetchAd() {
        // Loads nothing while ads are switched off or while an ad is already held, so at most one
        // loaded ad is kept.
        if (!TheRadiantAppsLLC_Const.isActive_adMob || appOpenAd != null) return;
        AppOpenAd.load(application, TheRadiantAppsLLC_Const.APP_OPEN_AD_PUB_ID, new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        // The ad is only stored here; showing it waits for the next resume.
                        appOpenAd = ad;
                    }
                });
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // With no ad ready, this resume only tries a load, and fetchAd skips that load when an ad
        // is already held.
        if (isShowingAd || appOpenAd == null) {
            fetchAd();
            return;
        }
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                isShowingAd = true;
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Cleared before fetching, because fetchAd does nothing while appOpenAd is
                // non-null.
                appOpenAd = null;
                isShowingAd = false;
                fetchAd();
            }
        });
        appOpenAd.show(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
