/*
 * Thin wrappers that check whether one runtime permission is granted and ask for one permission
 * with request code 1.
 */
package find.my.headphones.find.bluetooth.device.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtils {
    public static boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context,
                permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermission(Context context, String permission) {
        // The context must be an Activity for this cast; the answer arrives in that activity's
        // permission-result callback with request code 1.
        ActivityCompat.requestPermissions((Activity) context,
                new String[]{permission}, 1);
    }


}
