/*
 * Binds the scan list to RecyclerView rows and forwards row taps to an ICallback. The adapter
 * reads the list it was given by reference, and updateList swaps in a new list and redraws every
 * row. Its ViewHolder is also used by HistoryDevicesAdapter, which fills the third line
 * differently.
 */
package find.my.headphones.find.bluetooth.device.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import find.my.headphones.find.bluetooth.device.R;
import find.my.headphones.find.bluetooth.device.entity.BluetoothDevices;
import find.my.headphones.find.bluetooth.device.utils.CommonUtils;

import java.util.List;

/**
 * Rows of scanned devices: the signal while a device is online, how long it has been offline
 * once it is not.
 */
public class DevicesAdapter extends RecyclerView.Adapter<DevicesAdapter.ViewHolder> {

    public interface ICallback {
        void onClickItem(BluetoothDevices device);
    }

    private final Context context;
    /**
     * Entries are read at bind time, so changes made to them show on the next rebind.
     */
    private List<BluetoothDevices> list;
    private ICallback callback;

    public DevicesAdapter(Context context, List<BluetoothDevices> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Must be set before any row is tapped, because the click listener calls it without a null
     * check.
     */
    public void setCallback(ICallback callback) {
        this.callback = callback;
    }

    public void updateList(List<BluetoothDevices> list) {
        this.list = list;
        // Redraws all rows; no per-item change notices are sent.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_device, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BluetoothDevices device = list.get(position);
        holder.bind(device);
        // An offline row shows the time since timeOff through CommonUtils.getTimeDelay. For
        // example, 185000 ms gives "3 minutes" per HistoryTest, so the row reads "Offline 3
        // minutes ago".
        holder.tvInfo.setText(device.isOnline() ? device.getRssi() + " dBm"
                : "Offline " + CommonUtils.getTimeDelay(System.currentTimeMillis() - device.getTimeOff()) + " ago");
        // Set again on every bind because recycled holders move between devices; the lambda
        // captures this position's entry.
        holder.itemView.setOnClickListener(v -> callback.onClickItem(device));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /** A row's name (the address when there is none), address and one more line. */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Package-visible so HistoryDevicesAdapter can fill tvInfo. Any layout used with this
         * holder needs tv_name, tv_address and tv_info.
         */
        final TextView tvName;
        final TextView tvAddress;
        final TextView tvInfo;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvAddress = itemView.findViewById(R.id.tv_address);
            tvInfo = itemView.findViewById(R.id.tv_info);
        }

        void bind(BluetoothDevices device) {
            tvName.setText(device.getName() == null ? device.getAddress() : device.getName());
            tvAddress.setText(device.getAddress());
        }
    }
}
