/*
 * Holds one UserRequestHandler; on success it hands that handler and the UserDataBean to
 * ConfigLoader.bindUserRequest, and onStart keeps the ConfigCallback default.
 */
package com.brabevel;

import com.brabevel.yysdk.bean.UserDataBean;

public final class BindUserRequestCallback implements ConfigCallback {
  public final UserRequestHandler target;

  public BindUserRequestCallback(UserRequestHandler target) {
    this.target = target;
  }

  @Override
  public void onStart() {
    ConfigCallback.super.onStart();
  }

  @Override
  public final void onSuccess(UserDataBean bean) {
    ConfigLoader.bindUserRequest(target, bean);
  }
}
