/*
 * Picks the online device with the highest RSSI from the live device list and shows its name and
 * signal in large centred text. When no device is online, it shows the searching string instead.
 * The list is the manager's own, so after each change only updateView needs to be called again.
 */
package find.my.headphones.find.bluetooth.device.view.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import find.my.headphones.find.bluetooth.device.R;
import find.my.headphones.find.bluetooth.device.entity.BluetoothDevices;

import java.util.List;

/**
 * Shows the online device with the strongest signal, or that it is still searching.
 */
public class DetectorFrag extends Fragment {

    @BindView(R.id.fr_content)
    FrameLayout frContent;

    private TextView tvStrongest;
    /**
     * Shared with BluetoothManager, not a copy.
     */
    private final List<BluetoothDevices> devices;

    public DetectorFrag(List<BluetoothDevices> devices) {
        this.devices = devices;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_detector, container, false);
        ButterKnife.bind(this, view);
        // Built in code and added to fr_content, so it is that frame's first child, which ScanTest
        // reads.
        tvStrongest = new TextView(getContext());
        tvStrongest.setTextSize(28);
        tvStrongest.setGravity(Gravity.CENTER);
        frContent.addView(tvStrongest);
        // Fills in the text at once instead of waiting for the next scan event.
        updateView();
        return view;
    }

    /** Call when the devices in the list have changed. */
    public void updateView() {
        // Needs onCreateView to have run, because tvStrongest is created there.
        BluetoothDevices strongest = null;
        for (BluetoothDevices device : devices) {
            // Offline entries are skipped whatever their RSSI, and the strict greater-than keeps
            // the earlier entry on a tie. With Buds at -60 and Speaker at -70, Buds wins; when
            // Speaker reaches -40, it takes over.
            if (device.isOnline() && (strongest == null || device.getRssi() > strongest.getRssi()))
                strongest = device;
        }
        tvStrongest.setText(strongest == null ? getString(R.string.searching)
                : (strongest.getName() == null ? strongest.getAddress() : strongest.getName()) + "\n" + strongest.getRssi() + " dBm");
    }
}
