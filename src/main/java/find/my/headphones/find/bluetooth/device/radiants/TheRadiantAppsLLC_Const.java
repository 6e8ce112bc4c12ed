/*
 * An Android application class that fills static ad-unit id fields in three stages, which other
 * code reads directly. First, at class load, it loads a native library and sets built-in defaults.
 * Next, onCreate swaps in values cached in a private preference file. Finally, a background fetch
 * of a remote text file can overwrite both the fields and the cache. onCreate also starts the
 * Mobile Ads SDK and creates an AppOpenManager; because the fetch is asynchronous, callers may see
 * either the cached or the fetched ids.
 */
package find.my.headphones.find.bluetooth.device.radiants;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

public class TheRadiantAppsLLC_Const extends MultiDexApplication {

    public static String host_url,password;
    public static boolean isActive_adMob;
    private static AppOpenManager appOpenManager;
    public static String BANNER_AD_PUB_ID;
    public static String INTERSTITIAL_AD_PUB_ID;
    public static String NATIVE_ADVANCE_AD_PUB_ID;
    public static String APP_OPEN_AD_PUB_ID ;
    public static String PUB_ID;
    String adData = "11$11$11$0";
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor myEdit;


    static {
        System.loadLibrary("native-lib");
        // urls() and passes() are native, so they can only run after loadLibrary above has loaded
        // their implementation; that is why the library is loaded first in this block.
        host_url = urls(); password = passes(); //Assign StaticFields;
        isActive_adMob = true;
        BANNER_AD_PUB_ID = "11";
        INTERSTITIAL_AD_PUB_ID = "11";
        NATIVE_ADVANCE_AD_PUB_ID = "11";
        APP_OPEN_AD_PUB_ID = "11";
        PUB_ID = "11";
    }
    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);
         sharedPreferences=getSharedPreferences("radiantfindmyheadset", Context.MODE_PRIVATE);
        myEdit = sharedPreferences.edit();
        // getString always returns a value, either the cached one or the literal fallback, so the
        // static-block defaults never survive past this point.
        BANNER_AD_PUB_ID = sharedPreferences.getString("banner","20");
        INTERSTITIAL_AD_PUB_ID = sharedPreferences.getString("fullscreen","20");
        APP_OPEN_AD_PUB_ID = sharedPreferences.getString("appopen","20");
        NATIVE_ADVANCE_AD_PUB_ID = sharedPreferences.getString("native","20");
        PUB_ID = sharedPreferences.getString("pubid","20");

        // The fetch runs off the main thread and onCreate continues at once, so the cached ids
        // stay in effect until a valid remote line has been read.
        new AdDataFetch().execute();

        // The listener is empty and nothing waits for it, so initialization finishes in the
        // background.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Kept in a static field so the manager lives as long as the process; it is handed the
        // application as its context.
        appOpenManager = new AppOpenManager(TheRadiantAppsLLC_Const.this);
    }
    /**
     * Non-static inner class, so it writes the enclosing instance's myEdit and the static id
     * fields directly.
     */
    private class AdDataFetch extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            BufferedReader reader = null;
            try {
                URL url = new URL("https://adservice.example/ads_service/Findmyheadset.txt");
                reader = new BufferedReader(new InputStreamReader(url.openStream()));
                // Each line with all five ids overwrites them, so the last such line wins.
                while ((adData = reader.readLine()) != null) {
                    if (!adData.equals("")) {
                        // Expects at least five '#'-separated fields in the order banner,
                        // fullscreen, app open, native, pub id. A line with fewer fields is skipped.
                        String[] ads = adData.split("#");
                        if (ads.length < 5) continue;
                        BANNER_AD_PUB_ID = ads[0];
                        INTERSTITIAL_AD_PUB_ID = ads[1];
                        APP_OPEN_AD_PUB_ID = ads[2];
                        NATIVE_ADVANCE_AD_PUB_ID = ads[3];
                        PUB_ID = ads[4];
                        // clear() empties the whole preference file, not just these keys, so after
                        // the second commit only the five ids below remain.
                        myEdit.clear();
                        myEdit.commit();
                        myEdit.putString("banner", BANNER_AD_PUB_ID);
                        myEdit.putString("fullscreen", INTERSTITIAL_AD_PUB_ID);
                        myEdit.putString("appopen", APP_OPEN_AD_PUB_ID);
                        myEdit.putString("native", NATIVE_ADVANCE_AD_PUB_ID);
                        myEdit.putString("pubid",PUB_ID);
                        myEdit.commit();
                    }
                }
            } catch (MalformedURLException er) {
                // Failures are only logged, leaving the ids at whatever values they held before
                // the fetch.
                Log.d("MalformedURLException", er.getMessage());
            } catch (IOException er) {
                Log.d("IOException", er.getMessage());
            } finally {
                try {
                    // reader stays null when openStream throws, hence the check before closing.
                    if (reader != null) reader.close();
                } catch (IOException er) {
                    Log.d("IOException", er.getMessage());
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void s) {
            super.onPostExecute(s);
        }
    }

    /**
     * Implemented in the native library loaded in the static block; their results are stored once
     * in host_url and password.
     */
    public static native  String urls();
    public static native  String passes();

}
