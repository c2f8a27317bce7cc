/*
 * Dialog listener holding one FloatWindowAdapter; confirming calls that adapter's refresh, and
 * onStart keeps the CommonDialogListener default.
 */
package com.brabevel;

public final class FloatWindowRefreshListener implements CommonDialogListener {
  public final FloatWindowAdapter target;

  public FloatWindowRefreshListener(FloatWindowAdapter target) {
    this.target = target;
  }

  @Override
  public void onStart() {
    CommonDialogListener.super.onStart();
  }

  @Override
  public final void onConfirm() {
    target.refresh();
  }
}
