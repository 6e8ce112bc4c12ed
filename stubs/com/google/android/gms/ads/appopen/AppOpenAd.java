// Stand-in for the Google Mobile Ads SDK's app-open ad: a load answers at once with an ad for
// that ad unit id, which shows nothing and reports that it was shown and dismissed. The ad unit
// ids asked for and the number of ads shown are counted, so that a test can see them.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

import java.util.ArrayList;
import java.util.List;

public class AppOpenAd {
    public static final List<String> requests = new ArrayList<>();
    public static int shown;

    private FullScreenContentCallback callback = new FullScreenContentCallback();

    public abstract static class AppOpenAdLoadCallback {
        public abstract void onAdLoaded(AppOpenAd ad);
    }

    public static void load(Context context, String adUnitId, AdRequest request, AppOpenAdLoadCallback loadCallback) {
        requests.add(adUnitId);
        loadCallback.onAdLoaded(new AppOpenAd());
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        shown++;
        callback.onAdShowedFullScreenContent();
        callback.onAdDismissedFullScreenContent();
    }
}
