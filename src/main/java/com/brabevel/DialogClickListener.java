/*
 * Click listener for one option in a BaseDialog: it closes the dialog first, then reports the
 * index fixed at construction to the dialog's item listener.
 */
package com.brabevel;

import android.view.View;

public class DialogClickListener implements View.OnClickListener {
    public final BaseDialog dialog;
    public final int index;

    public DialogClickListener(BaseDialog baseDialog, int index) {
        this.dialog = baseDialog;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        BaseDialog.close(dialog);
        BaseDialog.getClickListener(dialog).onItemSelected(index);
    }
}
