/*
 * Holds one ConfigHandler; on success it hands that handler and the UserDataBean to
 * ConfigLoader.applyConfig, and onStart keeps the ConfigCallback default.
 */
package com.brabevel;

import com.brabevel.yysdk.bean.UserDataBean;

public final class ApplyConfigCallback implements ConfigCallback {
  public final ConfigHandler target;

  public ApplyConfigCallback(ConfigHandler target) {
    this.target = target;
  }

  @Override
  public void onStart() {
    ConfigCallback.super.onStart();
  }

  @Override
  public final void onSuccess(UserDataBean bean) {
    ConfigLoader.applyConfig(target, bean);
  }
}
