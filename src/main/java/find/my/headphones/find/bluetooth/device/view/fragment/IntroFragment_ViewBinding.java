/*
 * Binds IntroFragment's ImageView from the intro layout and clears the reference on unbind. A
 * missing R.id.image view makes the lookup fail, and calling unbind twice throws.
 */
package find.my.headphones.find.bluetooth.device.view.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import find.my.headphones.find.bluetooth.device.R;

public class IntroFragment_ViewBinding implements Unbinder {
  private IntroFragment target;

  public IntroFragment_ViewBinding(IntroFragment target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    IntroFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the field lets the fragment drop its view reference once the view is gone.
    target.imageView = null;
  }
}
