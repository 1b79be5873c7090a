/*
 * Binds the single txt_sort_by view of a SortAdapter.SortViewHolder and clears it on unbind. The
 * constructor finds the view by id and stores it in the holder. unbind sets it back to null and
 * refuses a second call.
 */
package com.lorrefen.piknik.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrefen.piknik.R;

public class SortAdapter$SortViewHolder_ViewBinding implements Unbinder {
  private SortAdapter.SortViewHolder target;

  @UiThread
  public SortAdapter$SortViewHolder_ViewBinding(SortAdapter.SortViewHolder target, View source) {
    this.target = target;

    // Throws if txt_sort_by is absent or not a TextView, and the message names the field.
    target.txt_sort_by = Utils.findRequiredViewAsType(source, R.id.txt_sort_by, "field 'txt_sort_by'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SortAdapter.SortViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field, so any later unbind fails the check above.
    this.target = null;

    target.txt_sort_by = null;
  }
}
