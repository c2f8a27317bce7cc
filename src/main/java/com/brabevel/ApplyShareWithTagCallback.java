/*
 * Holds one ShareHandler and a tag string; on success it hands both, with the UserDataBean, to
 * ConfigLoader.applyShareWithTag, and onStart keeps the ConfigCallback default.
 */
package com.brabevel;

import com.brabevel.yysdk.bean.UserDataBean;

public final class ApplyShareWithTagCallback implements ConfigCallback {
  public final ShareHandler target;
  public final String tag;

  public ApplyShareWithTagCallback(ShareHandler target, String tag) {
    this.target = target;
    this.tag = tag;
  }

  @Override
  public void onStart() {
    ConfigCallback.super.onStart();
  }

  @Override
  public final void onSuccess(UserDataBean bean) {
    ConfigLoader.applyShareWithTag(target, tag, bean);
  }
}
