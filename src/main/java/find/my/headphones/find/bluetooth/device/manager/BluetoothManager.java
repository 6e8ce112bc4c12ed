/*
 * Runs classic Bluetooth discovery and keeps one BluetoothDevices entry per address, in first-seen
 * order. The constructor registers the receiver at once, and startScan begins a pass. Each
 * ACTION_FOUND broadcast updates or appends an entry and passes it to the listener, while
 * ACTION_DISCOVERY_FINISHED only tells the listener that the pass ended. getBluetoothDevices hands
 * out the list itself, so readers see the receiver's changes. release must be called to unregister
 * the receiver.
 */
package find.my.headphones.find.bluetooth.device.manager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import find.my.headphones.find.bluetooth.device.entity.BluetoothDevices;

import java.util.ArrayList;
import java.util.List;

/**
 * Classic Bluetooth discovery. Keeps one entry per address for every device seen, and tells its
 * listener of each device found and of the end of each pass.
 */
public class BluetoothManager {

    public interface IListener {
        void onFound(BluetoothDevices device);

        void onScanDone();
    }

    private final List<BluetoothDevices> bluetoothDevices = new ArrayList<>();
    private final IListener listener;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter holds only these two actions, so anything that reaches the code below is
            // ACTION_FOUND.
            if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(intent.getAction())) {
                listener.onScanDone();
                return;
            }
            BluetoothDevice found = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            BluetoothDevices device = null;
            // A linear search by address means a device found again updates its existing entry.
            // For example, Buds at -60 and then at -55 leaves one entry that reads -55.
            for (BluetoothDevices known : bluetoothDevices) {
                if (known.getAddress().equals(found.getAddress())) {
                    device = known;
                    break;
                }
            }
            if (device == null) {
                device = new BluetoothDevices();
                device.setAddress(found.getAddress());
                bluetoothDevices.add(device);
            }
            // The name is overwritten on every broadcast, so a broadcast without a name sets it
            // back to null.
            device.setName(found.getName());
            device.setRssi(intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE));
            // Only ever set to true here; nothing in this class marks a device offline.
            device.setOnline(true);
            listener.onFound(device);
        }
    };

    public BluetoothManager(Context context, IListener listener) {
        this.listener = listener;
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        // The receiver is registered on the given context, so release must get that same context;
        // unregisterReceiver throws IllegalArgumentException for a receiver not registered there.
        context.registerReceiver(receiver, filter);
    }

    public void startScan() {
        BluetoothAdapter.getDefaultAdapter().startDiscovery();
    }

    public void release(Context context) {
        context.unregisterReceiver(receiver);
    }

    /**
     * Returns the live list, not a copy; DetectorFrag reads it directly.
     */
    public List<BluetoothDevices> getBluetoothDevices() {
        return bluetoothDevices;
    }
}
