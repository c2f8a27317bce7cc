/*
 * Holds one DeviceLogHandler; on success it passes the UserDataBean straight to that handler's
 * flush, bypassing ConfigLoader, and onStart keeps the ConfigCallback default.
 */
package com.brabevel;

import com.brabevel.yysdk.bean.UserDataBean;

public final class FlushDeviceLogCallback implements ConfigCallback {
  public final DeviceLogHandler target;

  public FlushDeviceLogCallback(DeviceLogHandler target) {
    this.target = target;
  }

  @Override
  public void onStart() {
    ConfigCallback.super.onStart();
  }

  @Override
  public final void onSuccess(UserDataBean bean) {
    target.flush(bean);
  }
}
