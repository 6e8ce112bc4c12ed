/*
 * Shows the saved history of Bluetooth devices in a vertical list and handles the row actions the
 * adapter reports back. On view creation it binds the layout views, reads the history list from
 * the HistoryUtils singleton and hands that list to a HistoryDevicesAdapter, which calls back into
 * this fragment. A delete re-reads the whole list from HistoryUtils rather than editing the local
 * copy, so the adapter shows what HistoryUtils returns after the delete.
 */
package find.my.headphones.find.bluetooth.device.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import find.my.headphones.find.bluetooth.device.R;
import find.my.headphones.find.bluetooth.device.entity.BluetoothDevices;
import find.my.headphones.find.bluetooth.device.utils.CommonUtils;
import find.my.headphones.find.bluetooth.device.utils.HistoryUtils;
import find.my.headphones.find.bluetooth.device.view.adapter.HistoryDevicesAdapter;

import java.util.List;

public class HistoryFrag extends Fragment implements HistoryDevicesAdapter.ICallback {

  @BindView(R.id.rc_devices)
  RecyclerView                    rcDevices;
  private List<BluetoothDevices>  list;
  private HistoryDevicesAdapter   adapter;


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.frg_history, container, false);
    initView(view);
    return view;
  }

  private void initView(View view) {
    // Binding has to come before initRcHistory, which uses rcDevices.
    ButterKnife.bind(this, view);
    list = HistoryUtils.getInstance(getActivity()).getHistoryList();
    initRcHistory();
  }


  private void initRcHistory() {
    adapter = new HistoryDevicesAdapter(getContext(), list);
    // Registering this fragment lets the adapter route share, delete and item taps to the methods
    // below.
    adapter.setCallback(this);
    rcDevices.setLayoutManager(new LinearLayoutManager(getActivity()));
    rcDevices.setAdapter(adapter);
  }

  @Override
  public void shareLocation(BluetoothDevices device) {
    CommonUtils.shareLocation(getContext(),device.getLongitude(),device.getLatitude());
  }

  @Override
  public void deleteDevice(BluetoothDevices device) {
    HistoryUtils.getInstance(getContext()).deleteDevice(device);
    // The list is fetched again after the delete so the adapter gets the post-delete contents, not
    // the stale local copy.
    list = HistoryUtils.getInstance(getContext()).getHistoryList();
    adapter.updateList(list);
  }

  @Override
  public void onClickItem(BluetoothDevices device) {

  }
}
