/*
 * Makes NumberPickerView lay out horizontally and offers a listener type that reports this
 * subclass rather than the base view.
 */
package com.dorlebex.hitfitpro.common.widget.horizontalnumberpicker;

import android.content.Context;
import android.util.AttributeSet;

import com.dorlebex.hitfitpro.common.widget.NumberPickerView;

/**
 * The number wheel laid out left to right.
 */
public class NumberPicker extends NumberPickerView {

    public interface OnValueChangedListener {
        void onValueChanged(NumberPicker picker, int oldVal, int newVal);
    }

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        horizontal = true;
    }

    public void setOnValueChangedListener(final OnValueChangedListener listener) {
        // Adapts the base listener by forwarding each change with this picker in place of the base
        // view; the given listener is called without a null check.
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                listener.onValueChanged(NumberPicker.this, oldVal, newVal);
            }
        });
    }
}
