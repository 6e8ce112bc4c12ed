/*
 * Exercises scanning in MainActivity under Robolectric. It covers the permission gate, one row per
 * address, a device going offline after a pass without it, the 5 s wait before the next pass, the
 * detector overlay and leaving the scanner. Devices appear through the same broadcasts discovery
 * sends, and the shadow Bluetooth adapter reports whether discovery is running. HistoryTest reuses
 * its helpers.
 */
package find.my.headphones.find.bluetooth.device;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import find.my.headphones.find.bluetooth.device.view.activity.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Scanning, the end of a pass and the detector. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    static MainActivity launchAndScan() {
        return launchAndScan(Robolectric.buildActivity(MainActivity.class).setup()).get();
    }

    static ActivityController<MainActivity> launchAndScan(ActivityController<MainActivity> controller) {
        // Granted before the click, so onScan goes straight to startScan instead of asking for
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        controller.get().findViewById(R.id.btn_scan).performClick();
        return controller;
    }

    /** Plays the device's part: a broadcast as discovery sends it for a device found. */
    static void found(String address, String name, int rssi) {
        // getRemoteDevice gives a device object for the address, and the name is set on its shadow
        // so getName returns it.
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        // The RSSI goes in as a short because BluetoothManager reads it with getShortExtra; an int
        // extra would come back as Short.MIN_VALUE.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device).putExtra(BluetoothDevice.EXTRA_RSSI, (short) rssi));
        // Broadcasts are delivered on the main looper, so idling it runs the receiver before this
        // helper returns.
        shadowOf(getMainLooper()).idle();
    }

    static void passEnds() {
        // Turns the shadow adapter's discovery flag off, so tests can see whether the next pass
        // turns it back on.
        BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        shadowOf(getMainLooper()).idle();
    }

    /** The name, address and last line of each row shown. */
    static String rows(MainActivity activity) {
        RecyclerView list = activity.findViewById(R.id.rc_devices);
        // measure and layout make the RecyclerView create its row views; without them it has no
        // children.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++)
            rows.append(text(list.getChildAt(i).findViewById(R.id.tv_name))).append(" ")
                    .append(text(list.getChildAt(i).findViewById(R.id.tv_address))).append(" ")
                    .append(text(list.getChildAt(i).findViewById(R.id.tv_info))).append("\n");
        return rows.toString();
    }

    static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void foundDevicesAreListedOnceWithTheirSignal() {
        MainActivity activity = launchAndScan();
        assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
        found("00:11:22:33:44:01", "Buds", -60);
        found("00:11:22:33:44:02", null, -70);
        // The same address again updates the first row in place to -55.
        found("00:11:22:33:44:01", "Buds", -55);
        // A null name shows the address in the name column.
        assertEquals("Buds 00:11:22:33:44:01 -55 dBm\n00:11:22:33:44:02 00:11:22:33:44:02 -70 dBm\n", rows(activity));
        assertEquals("2 Devices", text(activity.findViewById(R.id.tv_num_device)));
    }

    @Test
    public void scanWaitsForLocationPermission() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.btn_scan).performClick();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(BluetoothAdapter.getDefaultAdapter().isDiscovering());
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};
        // A denial leaves discovery off.
        activity.onRequestPermissionsResult(1, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(BluetoothAdapter.getDefaultAdapter().isDiscovering());
        // No receiver is registered yet, because the BluetoothManager is made only in startScan,
        // so nothing in the app handles this broadcast.
        found("00:11:22:33:44:09", "Another app's discovery", -50);
        activity.onRequestPermissionsResult(1, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
    }

    @Test
    public void deviceMissingFromAPassGoesOfflineAndNextPassStarts5sLater() {
        MainActivity activity = launchAndScan();
        found("00:11:22:33:44:01", "Buds", -60);
        found("00:11:22:33:44:02", "Speaker", -70);
        passEnds();
        // At 4.9 s after the pass ended no new pass has started; at 5.0 s one has.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertFalse(BluetoothAdapter.getDefaultAdapter().isDiscovering());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
        found("00:11:22:33:44:01", "Buds", -61);
        passEnds();
        // Speaker was missing from the second pass, so it shows as offline.
        assertEquals("Buds 00:11:22:33:44:01 -61 dBm\nSpeaker 00:11:22:33:44:02 Offline 0 seconds ago\n", rows(activity));
        found("00:11:22:33:44:02", "Speaker", -80);
        // Found again, Speaker is back online with its new signal.
        assertEquals("Buds 00:11:22:33:44:01 -61 dBm\nSpeaker 00:11:22:33:44:02 -80 dBm\n", rows(activity));
    }

    @Test
    public void detectorFollowsTheStrongestAndBackReturnsToTheList() {
        MainActivity activity = launchAndScan();
        found("00:11:22:33:44:01", "Buds", -60);
        found("00:11:22:33:44:02", "Speaker", -70);
        // Opens the detector over the scanner.
        activity.findViewById(R.id.iv_detector).performClick();
        shadowOf(getMainLooper()).idle();
        // The detector's text view is the only child in fr_content.
        TextView detector = (TextView) activity.<android.view.ViewGroup>findViewById(R.id.fr_content).getChildAt(0);
        assertEquals("Buds\n-60 dBm", text(detector));
        // A stronger signal moves the detector to Speaker without reopening it.
        found("00:11:22:33:44:02", "Speaker", -40);
        assertEquals("Speaker\n-40 dBm", text(detector));
        activity.onBackPressed();
        // Back removes the detector, so fr_content is gone, and the scanner list reappears with
        // the latest values.
        assertNull(activity.findViewById(R.id.fr_content));
        assertEquals("Buds 00:11:22:33:44:01 -60 dBm\nSpeaker 00:11:22:33:44:02 -40 dBm\n", rows(activity));
    }

    @Test
    public void leftScannerStartsNoPassAndARestoredOneDoesNotCrash() {
        ActivityController<MainActivity> controller = launchAndScan(Robolectric.buildActivity(MainActivity.class).setup());
        passEnds();
        // The pass ends while the scanner shows, and then the history replaces it; the test
        // expects no new pass 5 s later.
        controller.get().findViewById(R.id.btn_history).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(BluetoothAdapter.getDefaultAdapter().isDiscovering());
        // Scanning again reuses the same manager and starts discovery.
        controller.get().findViewById(R.id.btn_scan).performClick();
        assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
        controller.get().findViewById(R.id.btn_history).performClick();
        // This time the pass ends after the scanner was left, which onScanDone skips, and again no
        // new pass follows.
        passEnds();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(BluetoothAdapter.getDefaultAdapter().isDiscovering());
        // recreate rebuilds the activity, which must come back showing the intro image.
        controller.recreate();
        assertNotNull(controller.get().findViewById(R.id.image));
    }
}
