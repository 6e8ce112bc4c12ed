/*
 * Shows the devices found by a Bluetooth scan and drives a repeating scan cycle. The host calls
 * setManager, which builds the adapter from the BluetoothManager's device list, and it calls
 * setCallback. updateList records each device seen in the current pass and refreshes the count and
 * the list. scanDone marks devices not seen in this pass as offline, clears the pass record and,
 * five seconds later, asks the callback to scan again; onDestroy cancels that pending request.
 */
package find.my.headphones.find.bluetooth.device.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import find.my.headphones.find.bluetooth.device.R;
import find.my.headphones.find.bluetooth.device.entity.BluetoothDevices;
import find.my.headphones.find.bluetooth.device.manager.BluetoothManager;
import find.my.headphones.find.bluetooth.device.utils.CommonUtils;
import find.my.headphones.find.bluetooth.device.view.adapter.DevicesAdapter;

import java.util.ArrayList;
import java.util.List;

public class ScanerFrag extends Fragment {

  /**
   * Receives detector taps and continue-scan requests, so it must be set before either can happen.
   */
  public ICallback callback;

    public interface ICallback {
      void onDetector();

        void continueScan();
    }

  @BindView(R.id.iv_detector)
  ImageView     ivDetector;
  @BindView(R.id.ll_scan)
  LinearLayout  llScan;
  @BindView(R.id.rc_devices)
  RecyclerView  rcDevices;
  @BindView(R.id.rl_header)
  RelativeLayout rlHeader;
  @BindView(R.id.tv_num_device)
  TextView       tvNumDevice;

  private int heightPanel;
  private View  view;
  private Context context;
  private Handler handlerLoadingDot;
  /**
   * Owns the delayed continue-scan task so that onDestroy can cancel it.
   */
  private final Handler handlerContinueScan = new Handler();
  /**
   * Devices seen during the current scan pass; scanDone compares against it and then empties it.
   */
  private List<BluetoothDevices> bluetoothDevices;
  private BluetoothManager manager;

  private DevicesAdapter     adapter;

  /**
   * Must run before onCreateView, since initView attaches the adapter created here; the adapter is
   * built with the context field set by the one-argument constructor.
   */
  public void setManager(BluetoothManager manager,DevicesAdapter.ICallback callback) {
    this.manager = manager;
    adapter = new DevicesAdapter(context,manager.getBluetoothDevices());
    adapter.setCallback(callback);
  }

    public ScanerFrag() {
    }

    public ScanerFrag(Context context) {
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frg_scaner, container, false);
        initView(view);
        return view;
    }

  private void initView(View view) {
    ButterKnife.bind(this, view);
    // Screen height minus the header's layout height, for example 1920 - 160 = 1760 pixels.
    heightPanel = getResources().getDisplayMetrics().heightPixels
        - ((RelativeLayout.LayoutParams) rlHeader.getLayoutParams()).height;
    bluetoothDevices = new ArrayList<>();
    rcDevices.setLayoutManager(new LinearLayoutManager(context));
    rcDevices.setAdapter(adapter);
  }
    @Override
    public void onDestroy() {
        super.onDestroy();
        handlerContinueScan.removeCallbacksAndMessages(null);
    }

    public void updateList(BluetoothDevices device){
        // Adding the device to the pass record makes scanDone treat it as still online; the count
        // shown comes from the manager's full list, not from this pass.
        bluetoothDevices.add(device);
        tvNumDevice.setText((manager.getBluetoothDevices().size())+" Devices");
        adapter.updateList(manager.getBluetoothDevices());
    }

    public void hideView(){
        CommonUtils.loadAnimation(context, view, R.anim.anim_hide_home);
  }

    public void showView(){
        CommonUtils.loadAnimation(context, view, R.anim.anim_show_home);
    }

    public void setCallback(ICallback callback) {
        this.callback = callback;

  }

    public void scanDone(){
        // Example: the manager holds A, B and C and this pass saw only A. B and C, if online,
        // become offline with their off time stamped and RSSI reset to 0; devices already offline
        // keep their earlier off time.
        for (int i = 0 ; i < manager.getBluetoothDevices().size();i++){
            BluetoothDevices bluetoothDevice = manager.getBluetoothDevices().get(i);
            if(!isFound(bluetoothDevice)){
                if(bluetoothDevice.isOnline()){
                    bluetoothDevice.setOnline(false);
                    bluetoothDevice.setTimeOff(System.currentTimeMillis());
                    bluetoothDevice.setRssi(0);
                }
            }
        }
        adapter.updateList(manager.getBluetoothDevices());
        // Clearing after the loop starts the next pass with an empty record.
        bluetoothDevices.clear();
        // callback must be set by now, because the next scan is requested 5000 ms later, unless
        // this fragment is destroyed first.
        handlerContinueScan.postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.continueScan();
            }
        },5000);

    }

  @OnClick(R.id.iv_detector)
  public void onViewClicked() {
    callback.onDetector();
  }

  /**
   * Linear search by address, so two distinct objects with equal addresses count as the same
   * device.
   */
  private boolean isFound(BluetoothDevices bluetoothDevice){
        boolean isFound = false;
        for (BluetoothDevices device : bluetoothDevices){
            if(device.getAddress().equals(bluetoothDevice.getAddress())){
                isFound = true;
                break;
            }
        }
        return isFound;
  }

}
