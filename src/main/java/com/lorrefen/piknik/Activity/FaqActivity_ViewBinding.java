/*
 * Sets FaqActivity's back icon, title and list fields from the views with matching ids when bound,
 * and nulls all three in unbind.
 */
package com.lorrefen.piknik.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrefen.piknik.R;

public class FaqActivity_ViewBinding implements Unbinder {
    private FaqActivity target;

    @UiThread
    public FaqActivity_ViewBinding(FaqActivity target) {
        // Uses the window's decor view as the search root, so setContentView must already have
        // run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FaqActivity_ViewBinding(FaqActivity target, View source) {
        this.target = target;

        target.backIcon = Utils.findRequiredViewAsType(source, R.id.back, "field 'backIcon'", ImageView.class);
        target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
        // Throws an exception naming 'list_faq' if the layout has no ListView under that id.
        target.list_faq = Utils.findRequiredViewAsType(source, R.id.list_faq, "field 'list_faq'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FaqActivity target = this.target;
        // unbind works once; after target is cleared, a further call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backIcon = null;
        target.toolbar_title = null;
        target.list_faq = null;
    }
}
