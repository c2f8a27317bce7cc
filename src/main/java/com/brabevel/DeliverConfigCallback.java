/*
 * Holds one ConfigHandler; on success it hands that handler and the UserDataBean to
 * ConfigLoader.deliverConfig, and onStart keeps the ConfigCallback default.
 */
package com.brabevel;

import com.brabevel.yysdk.bean.UserDataBean;

public final class DeliverConfigCallback implements ConfigCallback {
  public final ConfigHandler target;

  public DeliverConfigCallback(ConfigHandler target) {
    this.target = target;
  }

  @Override
  public void onStart() {
    ConfigCallback.super.onStart();
  }

  @Override
  public final void onSuccess(UserDataBean bean) {
    ConfigLoader.deliverConfig(target, bean);
  }
}
