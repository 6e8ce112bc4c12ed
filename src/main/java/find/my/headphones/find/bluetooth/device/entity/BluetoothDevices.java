/*
 * Holds one Bluetooth device's scan state and history data as plain fields with getters and
 * setters. The shown code passes a single instance between the scan list, the row adapters, the
 * detector and the history save.
 */
package find.my.headphones.find.bluetooth.device.entity;

/**
 * A device seen by scanning, stored by HistoryUtils as JSON with Gson.
 */
public class BluetoothDevices {
    /**
     * Gson writes and reads fields by their names, so renaming any of these fields changes the
     * JSON keys, and values stored under the old names are not read back.
     */
    private String name;
    private String address;
    /**
     * Signal strength in dBm from the last discovery broadcast, or Short.MIN_VALUE when the
     * broadcast carried none.
     */
    private int rssi;
    private boolean online;
    /**
     * Wall-clock millis when the device went offline; DevicesAdapter shows the current time minus
     * this value.
     */
    private long timeOff;
    /**
     * HistoryTest expects the first save to set both times and a later save of the same address to
     * change only lastTime, which HistoryDevicesAdapter shows as Last seen.
     */
    private long firstTime;
    private long lastTime;
    /**
     * These stay 0 until MainActivity.onClickItem copies a last known location into them.
     */
    private double latitude;
    private double longitude;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public long getTimeOff() {
        return timeOff;
    }

    public void setTimeOff(long timeOff) {
        this.timeOff = timeOff;
    }

    public long getFirstTime() {
        return firstTime;
    }

    public void setFirstTime(long firstTime) {
        this.firstTime = firstTime;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
