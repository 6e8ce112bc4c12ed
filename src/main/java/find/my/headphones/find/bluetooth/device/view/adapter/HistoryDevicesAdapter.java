/*
 * Binds stored history devices to item_history rows, reusing DevicesAdapter.ViewHolder for the
 * name and address lines and adding a last-seen line. Each row's Share and Delete buttons, and the
 * row itself, pass their device to the ICallback, which decides what happens.
 */
package find.my.headphones.find.bluetooth.device.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import find.my.headphones.find.bluetooth.device.R;
import find.my.headphones.find.bluetooth.device.entity.BluetoothDevices;
import find.my.headphones.find.bluetooth.device.utils.CommonUtils;

import java.util.List;

/**
 * Rows of the stored history: when each device was last seen, with Share and Delete buttons.
 */
public class HistoryDevicesAdapter extends RecyclerView.Adapter<DevicesAdapter.ViewHolder> {

    public interface ICallback {
        void shareLocation(BluetoothDevices device);

        void deleteDevice(BluetoothDevices device);

        void onClickItem(BluetoothDevices device);
    }

    private final Context context;
    private List<BluetoothDevices> list;
    private ICallback callback;

    public HistoryDevicesAdapter(Context context, List<BluetoothDevices> list) {
        this.context = context;
        this.list = list;
    }

    public void setCallback(ICallback callback) {
        this.callback = callback;
    }

    public void updateList(List<BluetoothDevices> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public DevicesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // item_history must contain the holder's three text views as well as btn_share and
        // btn_delete, or binding fails on a null view.
        return new DevicesAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_history, parent, false));
    }

    @Override
    public void onBindViewHolder(DevicesAdapter.ViewHolder holder, int position) {
        BluetoothDevices device = list.get(position);
        holder.bind(device);
        // Counts from lastTime; for example, HistoryTest shows a device saved moments ago as "Last
        // seen 0 seconds ago".
        holder.tvInfo.setText("Last seen " + CommonUtils.getTimeDelay(System.currentTimeMillis() - device.getLastTime()) + " ago");
        // Listeners are set again on every bind because holders are recycled, and the callback
        // must be set before any tap.
        holder.itemView.findViewById(R.id.btn_share).setOnClickListener(v -> callback.shareLocation(device));
        holder.itemView.findViewById(R.id.btn_delete).setOnClickListener(v -> callback.deleteDevice(device));
        holder.itemView.setOnClickListener(v -> callback.onClickItem(device));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
