/*
 * Keeps a history of seen Bluetooth devices as one Gson JSON list under a single key in a private
 * preference file. Every save or delete reads the whole list, changes it in memory and writes it
 * all back. Devices are matched by address: a new one goes to the front with both timestamps set,
 * while a known one only has its last time refreshed. getInstance sets the shared context that
 * every other method uses, so it must be called first.
 */
package find.my.headphones.find.bluetooth.device.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import find.my.headphones.find.bluetooth.device.entity.BluetoothDevices;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class HistoryUtils {
    private static HistoryUtils instance;
    private static final String HISTORY_LIST = "HISTORY_LIST";
    private static final String HISTORY_KEY = "HISTORY_KEY";
    private static Context context;
    SharedPreferences.Editor edit;

    private HistoryUtils() {
    }

    public static HistoryUtils getInstance(Context context) {
        // The instance is created once, but the context is replaced on every call, so the latest
        // caller's context serves all later reads and writes.
        if (instance == null)
            instance = new HistoryUtils();
        HistoryUtils.context = context;
        return instance;
    }

    public void saveHistoryDevice(BluetoothDevices device) {
        List<BluetoothDevices> historyList = getHistoryList();
        // -1 means no stored entry has this address.
        int position = findDevicePosition(device, historyList);
        if (position == -1) {
            device.setFirstTime(System.currentTimeMillis());
            device.setLastTime(System.currentTimeMillis());
            // Inserting at index 0 keeps the list ordered newest-first by first sighting.
            historyList.add(0, device);
        } else {
            // Only the stored entry's last time changes; the passed-in object and its other fields
            // are not stored.
            historyList.get(position).setLastTime(System.currentTimeMillis());
        }
        saveHistoryList(historyList);
    }

    private void saveHistoryList(List<BluetoothDevices> historyList) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(HISTORY_LIST
                , Context.MODE_PRIVATE);
        edit = sharedPreferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(historyList);
        edit.putString(HISTORY_KEY, json);
        // apply() writes to disk in the background, but the in-memory preferences update at once,
        // so an immediate getHistoryList sees the new list.
        edit.apply();
    }

    private int findDevicePosition(BluetoothDevices checkingDevice, List<BluetoothDevices> listDevice) {
        int position = -1;
        for (int i = 0; i < listDevice.size(); i++) {
            if (listDevice.get(i).getAddress().equals(checkingDevice.getAddress())) {
                position = i;
                break;
            }
        }
        return position;
    }

    public List<BluetoothDevices> getHistoryList() {
        List<BluetoothDevices> historyList = null;
        SharedPreferences sharedPreferences = context.getSharedPreferences(HISTORY_LIST
                , Context.MODE_PRIVATE);
        String json = sharedPreferences.getString(HISTORY_KEY, "");
        // An empty string means nothing has been saved yet, so a fresh empty list is returned
        // instead of parsing.
        if (json.isEmpty()) {
            historyList = new ArrayList<>();
        } else {
            Gson gson = new Gson();
            // A TypeToken is needed because erasure hides the element type; without it Gson could
            // not build BluetoothDevices objects.
            Type type = new TypeToken<List<BluetoothDevices>>() {
            }.getType();
            historyList = gson.fromJson(json, type);
        }

        return historyList;
    }

    public void deleteDevice(BluetoothDevices device) {
        List<BluetoothDevices> list = getHistoryList();
        for (BluetoothDevices d :
                list) {
            if (device.getAddress().equals(d.getAddress())) {
                // Breaking right after remove stops the for-each iterator from advancing over a
                // modified list, which would throw; only the first matching entry is removed.
                list.remove(d);
                break;
            }
        }
        saveHistoryList(list);
    }
}
