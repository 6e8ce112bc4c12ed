/*
 * Connects ScanerFrag's five view fields to the inflated scanner layout and routes taps on the
 * detector image to onViewClicked. The detector view is kept in its own field so that unbind can
 * remove its listener. unbind then nulls every target field and the binder itself, and a second
 * call throws.
 */
package find.my.headphones.find.bluetooth.device.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import find.my.headphones.find.bluetooth.device.R;

public class ScanerFrag_ViewBinding implements Unbinder {
  private ScanerFrag target;

  private View viewIvDetector;

  public ScanerFrag_ViewBinding(final ScanerFrag target, View source) {
    this.target = target;

    View view;
    // Looked up once and reused for both the field cast and the click listener, so both refer to
    // the same view.
    view = Utils.findRequiredView(source, R.id.iv_detector, "field 'ivDetector' and method 'onViewClicked'");
    target.ivDetector = Utils.castView(view, R.id.iv_detector, "field 'ivDetector'", ImageView.class);
    viewIvDetector = view;
    // ButterKnife's debouncing listener filters rapid repeat taps before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.llScan = Utils.findRequiredViewAsType(source, R.id.ll_scan, "field 'llScan'", LinearLayout.class);
    target.rcDevices = Utils.findRequiredViewAsType(source, R.id.rc_devices, "field 'rcDevices'", RecyclerView.class);
    target.rlHeader = Utils.findRequiredViewAsType(source, R.id.rl_header, "field 'rlHeader'", RelativeLayout.class);
    target.tvNumDevice = Utils.findRequiredViewAsType(source, R.id.tv_num_device, "field 'tvNumDevice'", TextView.class);
  }

  @Override
  public void unbind() {
    ScanerFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDetector = null;
    target.llScan = null;
    target.rcDevices = null;
    target.rlHeader = null;
    target.tvNumDevice = null;

    // Removing the listener stops the view from calling into a fragment whose fields are now null.
    viewIvDetector.setOnClickListener(null);
    viewIvDetector = null;
  }
}
