/*
 * Holds one DeviceLogHandler; on success it hands that handler and the UserDataBean to
 * ConfigLoader.deliverDeviceLog, and onStart keeps the ConfigCallback default.
 */
package com.brabevel;

import com.brabevel.yysdk.bean.UserDataBean;

public final class DeliverDeviceLogCallback implements ConfigCallback {
  public final DeviceLogHandler target;

  public DeliverDeviceLogCallback(DeviceLogHandler target) {
    this.target = target;
  }

  @Override
  public void onStart() {
    ConfigCallback.super.onStart();
  }

  @Override
  public final void onSuccess(UserDataBean bean) {
    ConfigLoader.deliverDeviceLog(target, bean);
  }
}
