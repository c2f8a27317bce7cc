package cn.lm.sdk.ui.weight;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts the get-code view down for 60 s ("59s", "58s", …), not clickable meanwhile, then gives back its text.
 */
public class CountDownTimerButton extends CountDownTimer {
    private final TextView view;
    private final CharSequence text;

    public CountDownTimerButton(TextView view) {
        super(60000, 1000);
        this.view = view;
        this.text = view.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        view.setEnabled(false);
        view.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        view.setEnabled(true);
        view.setText(text);
    }
}
