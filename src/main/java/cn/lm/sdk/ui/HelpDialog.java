package cn.lm.sdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import cn.lm.sdk.util.ResourceUtil;

/**
 * The help text of the account screens (how to register, log in, reach customer service), with a close button.
 */
public class HelpDialog extends Dialog {

    public HelpDialog(Activity activity) {
        super(activity);
        setContentView(ResourceUtil.getLayoutId(activity, "lmsdk_dialog_help"));
        findViewById(ResourceUtil.getId(activity, "pb_help_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
