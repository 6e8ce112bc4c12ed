/*
 * Wires the frame container from an inflated layout into a DetectorFrag field and clears it on
 * unbind, so the constructor must have run before unbind.
 */
package find.my.headphones.find.bluetooth.device.view.fragment;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import find.my.headphones.find.bluetooth.device.R;

public class DetectorFrag_ViewBinding implements Unbinder {
  private DetectorFrag target;

  public DetectorFrag_ViewBinding(DetectorFrag target, View source) {
    this.target = target;

    target.frContent = Utils.findRequiredViewAsType(source, R.id.fr_content, "field 'frContent'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    DetectorFrag target = this.target;
    // Clearing target before the fields makes this binder one-shot: a second unbind fails here
    // instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frContent = null;
  }
}
