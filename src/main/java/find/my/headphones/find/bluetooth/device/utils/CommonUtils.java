/*
 * Stateless static helpers for UI code. They cover logging, starting view animations, building
 * intents and turning millisecond durations into coarse wording or HH:mm:ss. They also read an
 * asset as text, play a sound resource once and share coordinates through a send chooser. The
 * methods don't call one another, except getTimeDelay, which hands its parts to resultTime.
 */
package find.my.headphones.find.bluetooth.device.utils;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class CommonUtils {
    private static final String TAG_LOG = "logCat";

    /**
     * Concatenating with "" turns a null message into the text "null" before it reaches Log.d.
     */
    public static void logCat(String message) {
        Log.d(TAG_LOG, message + "");
    }

    public static void loadAnimation(Context context, View view, int anim,Animation.AnimationListener animationListener) {
        Animation animImageView = AnimationUtils.loadAnimation(context, anim);
        view.startAnimation(animImageView);
        animImageView.setAnimationListener(animationListener);
    }

    public static void loadAnimation(Context context, View view, int anim) {
        Animation animImageView = AnimationUtils.loadAnimation(context, anim);
        view.startAnimation(animImageView);
    }

    public static Intent getIntent(Context context,Class<?> className){
        return new Intent(context,className);
    }

    /** return string of time delay */
    public static String getTimeDelay(long time) {
        Date date = new Date(time);
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        // Formatting in GMT keeps the local time-zone offset from shifting the duration's minutes
        // and seconds.
        formatter.setTimeZone(TimeZone.getTimeZone("gmt"));
        String[] arr = formatter.format(date).split(":");
        int hour = (int) (time / 3600000);
        int minute = Integer.parseInt(arr[1]);
        int second = Integer.parseInt(arr[2]);
        return resultTime(hour, minute, second);
    }

    /**
     * Reports only the largest unit that applies: seconds when hour and minute are 0, minutes when
     * only hour is 0, hours up to 24, then whole days (hour / 24), and beyond 30 days whole months
     * (days / 30), all by integer division.
     */
    private static String resultTime(int hour, int minute, int second) {
        String s = "";

        if (hour == 0 && minute == 0)
            s = second + " seconds";
        else {
            if (hour == 0 && minute != 0)
                s = minute + " minutes";
            else {
                if (hour == 1)
                    s = "1 hour";
                else {
                    if (hour <= 24)
                        s = hour + " hours";
                    else {
                        int day = hour / 24;
                        // For example 1,000 hours gives 41 days, which exceeds 30, so 41 / 30 = 1
                        // and the result is "1 month"; exactly 30 days stays "30 days".
                        if (day > 30) {
                            day = day / 30;
                            if (day == 1)
                                s = day + " month";
                            else
                                s = day + " months";
                        } else {
                            if (day == 1)
                                s = day + " day";
                            else
                                s = day + " days";

                        }
                    }

                }
            }
        }
        return s;
    }

    /**
     * Prints the duration as-is thanks to GMT, e.g. 3,723,000 ms becomes "01:02:03", but only
     * HH:mm:ss is kept, so whole days are dropped.
     */
    public static String formatTime(long time) {
        Date date = new Date(time);
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("gmt"));
        return formatter.format(date);
    }

    /**
     * Reads the whole asset in 1024-byte chunks, then decodes it as text with the default charset.
     * Returns "" if the file is missing or cannot be read.
     */
    public static String getJsonFromFile(Context context, String fileName) {
        String json = "";
        try {
            InputStream is = context.getAssets().open(fileName);
            int size = 0;
            byte[] buffer = new byte[1024];
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // read returns -1 at end of stream, which ends the loop.
            while ((size = is.read(buffer)) > 0) {
                bytes.write(buffer, 0, size);
            }
            json = bytes.toString();
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * The listener is attached after start(); passing null just skips it. The player is released
     * once it completes.
     */
    public static void playSimpleSound(Context context, int id, MediaPlayer.OnCompletionListener onCompletionListener) {
        MediaPlayer mp = MediaPlayer.create(context, id);
        mp.start();
        // The wrapper releases the player only after the caller's listener has run, so that
        // listener may still use the player.
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                if(onCompletionListener!=null)
                    onCompletionListener.onCompletion(player);
                player.release();
            }
        });
    }

    public static void playVibrate(Context context, int pattern) {

    }

    public static void shareLocation(Context context, double longitude, double latitude) {
        // The query text puts latitude before longitude, although the parameters take longitude
        // first.
        String message = "http://maps.google.com/maps?q=" + latitude + ","
                + longitude;
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Here is my location");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, message);
        context.startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }
}
