package com.brabevel.yysdk.view.customize;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * The check mark of a cashier row; the row, not the button, takes the tap.
 */
public class PayRadioButton extends RadioButton {
    public PayRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(false);
    }
}
