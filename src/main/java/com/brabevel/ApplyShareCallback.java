/*
 * Holds one ShareHandler; on success it hands that handler and the UserDataBean to
 * ConfigLoader.applyShare, and onStart keeps the ConfigCallback default.
 */
package com.brabevel;

import com.brabevel.yysdk.bean.UserDataBean;

public final class ApplyShareCallback implements ConfigCallback {
  public final ShareHandler target;

  public ApplyShareCallback(ShareHandler target) {
    this.target = target;
  }

  @Override
  public void onStart() {
    ConfigCallback.super.onStart();
  }

  @Override
  public final void onSuccess(UserDataBean bean) {
    ConfigLoader.applyShare(target, bean);
  }
}
