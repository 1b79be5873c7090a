/*
 * Binds the icon and name views of one amenity row to an AmnietyAdapter view holder and sets those
 * fields back to null on unbind, which throws if called a second time.
 */
package com.lorrefen.piknik.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrefen.piknik.R;

@SuppressWarnings("unchecked")
public class AmnietyAdapter$AmnietyViewHolder_ViewBinding implements Unbinder {
  private AmnietyAdapter.AmnietyViewHolder target;

  @UiThread
  public AmnietyAdapter$AmnietyViewHolder_ViewBinding(AmnietyAdapter.AmnietyViewHolder target, View source) {
    this.target = target;

    // Each view must exist in source with the stated type, otherwise the lookup fails and reports
    // the quoted field name.
    target.img_aminety = Utils.findRequiredViewAsType(source, R.id.img_aminety, "field 'img_aminety'", ImageView.class);
    target.txt_aminety = Utils.findRequiredViewAsType(source, R.id.txt_aminety, "field 'txt_aminety'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AmnietyAdapter.AmnietyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_aminety = null;
    target.txt_aminety = null;
  }
}
