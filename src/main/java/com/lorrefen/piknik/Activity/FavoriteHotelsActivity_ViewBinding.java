/*
 * Assigns FavoriteHotelsActivity's four annotated view fields from the views with matching ids
 * when ButterKnife.bind runs in onCreate, and sets them back to null in unbind.
 */
package com.lorrefen.piknik.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrefen.piknik.R;

public class FavoriteHotelsActivity_ViewBinding implements Unbinder {
    private FavoriteHotelsActivity target;

    @UiThread
    public FavoriteHotelsActivity_ViewBinding(FavoriteHotelsActivity target) {
        // The decor view covers the whole window, so the ids are found anywhere in the layout set
        // by setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FavoriteHotelsActivity_ViewBinding(FavoriteHotelsActivity target, View source) {
        this.target = target;

        target.backIcon = Utils.findRequiredViewAsType(source, R.id.back, "field 'backIcon'", ImageView.class);
        target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
        target.no_content = Utils.findRequiredViewAsType(source, R.id.no_content, "field 'no_content'", TextView.class);
        // The recycler must be a RecyclerView in the layout, or binding throws an exception naming
        // 'recycler_favorite'.
        target.recycler_favorite = Utils.findRequiredViewAsType(source, R.id.recycler_favorite, "field 'recycler_favorite'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FavoriteHotelsActivity target = this.target;
        // Guards against a second unbind: target is nulled on the first call, so the next one
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backIcon = null;
        target.toolbar_title = null;
        target.no_content = null;
        target.recycler_favorite = null;
    }
}
