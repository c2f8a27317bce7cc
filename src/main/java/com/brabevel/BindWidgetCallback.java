/*
 * Holds one WidgetHandler; on success it hands that handler and the UserDataBean to
 * ConfigLoader.bindWidget, and onStart keeps the ConfigCallback default.
 */
package com.brabevel;

import com.brabevel.yysdk.bean.UserDataBean;

public final class BindWidgetCallback implements ConfigCallback {
  public final WidgetHandler target;

  public BindWidgetCallback(WidgetHandler target) {
    this.target = target;
  }

  @Override
  public void onStart() {
    ConfigCallback.super.onStart();
  }

  @Override
  public final void onSuccess(UserDataBean bean) {
    ConfigLoader.bindWidget(target, bean);
  }
}
