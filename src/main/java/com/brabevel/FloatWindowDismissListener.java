/*
 * Dialog listener holding one FloatWindowAdapter; confirming calls that adapter's dismiss, and
 * onStart keeps the CommonDialogListener default.
 */
package com.brabevel;

public final class FloatWindowDismissListener implements CommonDialogListener {
  public final FloatWindowAdapter target;

  public FloatWindowDismissListener(FloatWindowAdapter target) {
    this.target = target;
  }

  @Override
  public void onStart() {
    CommonDialogListener.super.onStart();
  }

  @Override
  public final void onConfirm() {
    target.dismiss();
  }
}
