/*
 * Wires a ConverterFragment's view fields to views found in a given layout, and later clears them.
 * The constructor looks up each id under the source view, checks its type and assigns it to the
 * matching fragment field. unbind nulls those same fields and drops the target. Each binding
 * object can be unbound only once.
 */
package com.lorrefen.piknik.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrefen.piknik.R;

public class ConverterFragment_ViewBinding implements Unbinder {
    private ConverterFragment target;

    /**
     * Must run on the UI thread; findRequiredViewAsType throws if an id is absent or the view has
     * a different type, with the quoted field name in the message.
     */
    @UiThread
    public ConverterFragment_ViewBinding(ConverterFragment target, View source) {
        this.target = target;

        target.edit_amount = Utils.findRequiredViewAsType(source, R.id.edit_amount, "field 'edit_amount'", EditText.class);
        target.currency_input = Utils.findRequiredViewAsType(source, R.id.currency_input, "field 'currency_input'", TextView.class);
        target.currency_output = Utils.findRequiredViewAsType(source, R.id.currency_output, "field 'currency_output'", TextView.class);
        target.currency_r1 = Utils.findRequiredViewAsType(source, R.id.currency_r1, "field 'currency_r1'", RelativeLayout.class);
        target.currency_r2 = Utils.findRequiredViewAsType(source, R.id.currency_r2, "field 'currency_r2'", RelativeLayout.class);
        target.btn_convert = Utils.findRequiredViewAsType(source, R.id.btn_convert, "field 'btn_convert'", TextView.class);
        target.current_data = Utils.findRequiredViewAsType(source, R.id.current_data, "field 'current_data'", TextView.class);
        target.input_to_output = Utils.findRequiredViewAsType(source, R.id.input_to_output, "field 'input_to_output'", TextView.class);
        target.output_to_input = Utils.findRequiredViewAsType(source, R.id.output_to_input, "field 'output_to_input'", TextView.class);
        target.reverse=Utils.findRequiredViewAsType(source, R.id.reverse, "field 'reverse'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copies target to a local and nulls the field before clearing views, so a second unbind
        // call hits the null check and throws.
        ConverterFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears every field the constructor set, so the fragment keeps no view references once
        // unbound.
        target.edit_amount = null;
        target.currency_input = null;
        target.currency_output = null;
        target.currency_r1 = null;
        target.currency_r2 = null;
        target.btn_convert = null;
        target.current_data = null;
        target.input_to_output = null;
        target.output_to_input = null;
        target.reverse=null;

    }
}
