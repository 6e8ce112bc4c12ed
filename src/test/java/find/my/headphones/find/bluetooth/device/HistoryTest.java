/*
 * Drives MainActivity under Robolectric from a scan through saving devices to the history screen,
 * sharing and deleting. Devices appear through ScanTest's broadcast helpers, the phone's position
 * is set on the shadow LocationManager, and rows are read back as text. The last test checks
 * CommonUtils.getTimeDelay directly.
 */
package find.my.headphones.find.bluetooth.device;

import static android.os.Looper.getMainLooper;
import static find.my.headphones.find.bluetooth.device.ScanTest.found;
import static find.my.headphones.find.bluetooth.device.ScanTest.launchAndScan;
import static find.my.headphones.find.bluetooth.device.ScanTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import androidx.recyclerview.widget.RecyclerView;

import find.my.headphones.find.bluetooth.device.entity.BluetoothDevices;
import find.my.headphones.find.bluetooth.device.utils.CommonUtils;
import find.my.headphones.find.bluetooth.device.utils.HistoryUtils;
import find.my.headphones.find.bluetooth.device.view.activity.MainActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Saving a scanned device with its place, the history, share and delete. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    /**
     * Sets the GPS provider's last known location, which MainActivity.onClickItem reads when a row
     * is tapped.
     */
    static void lastKnownLocation(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    static void tapRow(MainActivity activity, int row, int button) {
        RecyclerView list = activity.findViewById(R.id.rc_devices);
        // Lays the list out first so its rows exist as child views.
        rows(activity);
        (button == 0 ? list.getChildAt(row) : list.getChildAt(row).findViewById(button)).performClick();
        // Runs the main-looper work queued by the tap.
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Saves Buds and then Speaker, both at 48.85, 2.35, and opens the history screen.
     */
    static MainActivity twoDevicesSaved() {
        lastKnownLocation(48.85, 2.35);
        MainActivity activity = launchAndScan();
        found("00:11:22:33:44:01", "Buds", -60);
        found("00:11:22:33:44:02", "Speaker", -70);
        tapRow(activity, 0, 0);
        tapRow(activity, 1, 0);
        activity.findViewById(R.id.btn_history).performClick();
        return activity;
    }

    @Test
    public void tapSavesDeviceWithPlaceAndAgainOnlyItsLastTime() throws Exception {
        lastKnownLocation(48.85, 2.35);
        MainActivity activity = launchAndScan();
        found("00:11:22:33:44:01", "Buds", -60);
        tapRow(activity, 0, 0);
        BluetoothDevices saved = HistoryUtils.getInstance(activity).getHistoryList().get(0);
        assertEquals("00:11:22:33:44:01 48.85 2.35", saved.getAddress() + " " + saved.getLatitude() + " " + saved.getLongitude());
        // The first save sets both times to the same moment, within a second.
        assertEquals(saved.getFirstTime(), saved.getLastTime(), 1000);
        // Lets the clock move on, so that the second save's lastTime can differ.
        Thread.sleep(5);
        lastKnownLocation(40.0, -3.0);
        tapRow(activity, 0, 0);
        List<BluetoothDevices> history = HistoryUtils.getInstance(activity).getHistoryList();
        // Saving the same address again keeps one entry. firstTime and the first latitude stay,
        // and only lastTime changes, even though the location moved to 40.0, -3.0.
        assertEquals(1, history.size());
        assertEquals(saved.getFirstTime(), history.get(0).getFirstTime());
        assertNotEquals(saved.getLastTime(), history.get(0).getLastTime());
        assertEquals(48.85, history.get(0).getLatitude(), 0);
    }

    @Test
    public void historyListsNewestFirstWithLastSeen() {
        MainActivity activity = twoDevicesSaved();
        // Speaker, saved second, is listed first.
        assertEquals("Speaker 00:11:22:33:44:02 Last seen 0 seconds ago\nBuds 00:11:22:33:44:01 Last seen 0 seconds ago\n", rows(activity));
    }

    @Test
    public void shareSendsMapsLinkLatitudeFirst() {
        MainActivity activity = twoDevicesSaved();
        // Row 0 is Speaker; its 48.85, 2.35 place is sent with the latitude first.
        tapRow(activity, 0, R.id.btn_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://maps.google.com/maps?q=48.85,2.35", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void deleteRemovesThatDeviceOnly() {
        MainActivity activity = twoDevicesSaved();
        // Deleting row 0, which is Speaker, leaves only Buds, both on screen and in storage.
        tapRow(activity, 0, R.id.btn_delete);
        assertEquals("Buds 00:11:22:33:44:01 Last seen 0 seconds ago\n", rows(activity));
        assertEquals(1, HistoryUtils.getInstance(activity).getHistoryList().size());
    }

    @Test
    public void timeDelayNamesTheLargestUnit() {
        long second = 1000, hour = 3600 * second, day = 24 * hour;
        assertEquals("5 seconds", CommonUtils.getTimeDelay(5 * second));
        // Values are cut down to whole units of the largest unit that fits. 185 s gives 3 minutes,
        // an hour and a minute gives 1 hour, and a day and two hours gives 1 day. The unit name is
        // singular for 1.
        assertEquals("3 minutes", CommonUtils.getTimeDelay(185 * second));
        assertEquals("1 hour", CommonUtils.getTimeDelay(hour + 60 * second));
        assertEquals("23 hours", CommonUtils.getTimeDelay(23 * hour));
        assertEquals("1 day", CommonUtils.getTimeDelay(day + 2 * hour));
        assertEquals("3 days", CommonUtils.getTimeDelay(3 * day));
        // 62 days reads as 2 months.
        assertEquals("2 months", CommonUtils.getTimeDelay(62 * day));
    }
}
