/*
 * Connects HistoryFrag's device list view from the inflated layout and releases it on unbind. The
 * lookup fails if the layout has no rc_devices view, and unbind may run only once per binder.
 */
package find.my.headphones.find.bluetooth.device.view.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import find.my.headphones.find.bluetooth.device.R;

public class HistoryFrag_ViewBinding implements Unbinder {
  private HistoryFrag target;

  public HistoryFrag_ViewBinding(HistoryFrag target, View source) {
    this.target = target;

    target.rcDevices = Utils.findRequiredViewAsType(source, R.id.rc_devices, "field 'rcDevices'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HistoryFrag target = this.target;
    // A repeated unbind throws because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcDevices = null;
  }
}
