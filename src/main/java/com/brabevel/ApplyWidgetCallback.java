/*
 * Holds one WidgetHandler; on success it hands that handler and the UserDataBean to
 * ConfigLoader.applyWidget, and onStart keeps the ConfigCallback default.
 */
package com.brabevel;

import com.brabevel.yysdk.bean.UserDataBean;

public final class ApplyWidgetCallback implements ConfigCallback {
  public final WidgetHandler target;

  public ApplyWidgetCallback(WidgetHandler target) {
    this.target = target;
  }

  @Override
  public void onStart() {
    ConfigCallback.super.onStart();
  }

  @Override
  public final void onSuccess(UserDataBean bean) {
    ConfigLoader.applyWidget(target, bean);
  }
}
