/*
 * Stateless singleton config callback whose success handler passes the received UserDataBean to
 * ConfigLoader.applyBean; onStart keeps the ConfigCallback default.
 */
package com.brabevel;

import com.brabevel.yysdk.bean.UserDataBean;

public final class ApplyBeanCallback implements ConfigCallback {
  public static final ApplyBeanCallback INSTANCE = new ApplyBeanCallback();

  private ApplyBeanCallback() {
  }

  @Override
  public void onStart() {
    ConfigCallback.super.onStart();
  }

  @Override
  public final void onSuccess(UserDataBean bean) {
    ConfigLoader.applyBean(bean);
  }
}
