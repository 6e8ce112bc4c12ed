/*
 * Hosts every screen in the one container R.id.fl_main and routes Bluetooth results to those
 * screens. Scanning first needs fine location permission. startScan then builds one
 * BluetoothManager and one ScanerFrag and reuses them, so the device list lives as long as the
 * activity. Found devices and pass ends go to the scanner and, when it is open, to the detector
 * laid over it. Tapping a row stores that device in the history with the phone's last known place,
 * and Back closes the detector before anything else.
 */
package find.my.headphones.find.bluetooth.device.view.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import find.my.headphones.find.bluetooth.device.R;
import find.my.headphones.find.bluetooth.device.entity.BluetoothDevices;
import find.my.headphones.find.bluetooth.device.manager.BluetoothManager;
import find.my.headphones.find.bluetooth.device.utils.HistoryUtils;
import find.my.headphones.find.bluetooth.device.utils.PermissionUtils;
import find.my.headphones.find.bluetooth.device.view.adapter.DevicesAdapter;
import find.my.headphones.find.bluetooth.device.view.fragment.DetectorFrag;
import find.my.headphones.find.bluetooth.device.view.fragment.HistoryFrag;
import find.my.headphones.find.bluetooth.device.view.fragment.IntroFragment;
import find.my.headphones.find.bluetooth.device.view.fragment.ScanerFrag;

/**
 * The app's start: the intro page, then the scanner, the detector and the history.
 */
public class MainActivity extends FragmentActivity implements BluetoothManager.IListener,
        ScanerFrag.ICallback, DevicesAdapter.ICallback {

    /**
     * Null until the first scan; after that, the same manager serves every later scan.
     */
    private BluetoothManager manager;
    private ScanerFrag scanerFrag;
    /**
     * Non-null only while the detector lies over the scanner; onBackPressed and the update calls
     * rely on this.
     */
    private DetectorFrag detectorFrag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btn_scan).setOnClickListener(v -> onScan());
        findViewById(R.id.btn_history).setOnClickListener(v -> show(new HistoryFrag()));
        show(IntroFragment.newInstance(R.drawable.img_intro));
    }

    @Override
    protected void onDestroy() {
        // The manager is made only on the first scan, so it may not exist yet.
        if (manager != null) manager.release(this);
        super.onDestroy();
    }

    private void show(Fragment fragment) {
        // replace removes every fragment in the container, a detector included, so the field is
        // cleared to keep Back and the update calls away from a removed detector.
        detectorFrag = null;
        // commitNow attaches the fragment before returning, so callers can use it straight away.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_main, fragment).commitNow();
    }

    private void onScan() {
        if (PermissionUtils.checkPermission(this, Manifest.permission.ACCESS_FINE_LOCATION))
            startScan();
        else
            PermissionUtils.requestPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a grant for request code 1 starts the scan; a denial leaves discovery off, as
        // ScanTest checks.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            startScan();
    }

    private void startScan() {
        // Built once, because a second manager would register a second receiver and start a
        // separate device list.
        if (scanerFrag == null) {
            manager = new BluetoothManager(this, this);
            scanerFrag = new ScanerFrag(this);
            scanerFrag.setManager(manager, this);
            scanerFrag.setCallback(this);
        }
        show(scanerFrag);
        // Each press starts a new discovery pass, even when the scanner is already shown.
        manager.startScan();
    }

    @Override
    public void onFound(BluetoothDevices device) {
        scanerFrag.updateList(device);
        if (detectorFrag != null) detectorFrag.updateView();
    }

    @Override
    public void onScanDone() {
        // The scanner is no longer attached once another screen, such as the history, has replaced
        // it; ScanTest expects no next pass in that case.
        if (scanerFrag.isAdded()) scanerFrag.scanDone();
        if (detectorFrag != null) detectorFrag.updateView();
    }

    @Override
    public void continueScan() {
        manager.startScan();
    }

    @Override
    public void onDetector() {
        scanerFrag.hideView();
        detectorFrag = new DetectorFrag(manager.getBluetoothDevices());
        // add rather than replace keeps the scanner attached underneath, so it still gets
        // updateList and scanDone calls.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_main, detectorFrag).commitNow();
    }

    @Override
    public void onBackPressed() {
        if (detectorFrag == null) {
            super.onBackPressed();
            return;
        }
        // Undoes onDetector by removing the overlay and showing the hidden scanner again.
        getSupportFragmentManager().beginTransaction().remove(detectorFrag).commitNow();
        detectorFrag = null;
        scanerFrag.showView();
    }

    /** Saves the device to the history with the phone's last known location. */
    @Override
    public void onClickItem(BluetoothDevices device) {
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Uses the first enabled provider that has a last known fix. If none has one, the device
        // keeps the coordinates it already had, which are 0 for a device never saved.
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                device.setLatitude(location.getLatitude());
                device.setLongitude(location.getLongitude());
                break;
            }
        }
        HistoryUtils.getInstance(this).saveHistoryDevice(device);
    }
}
