/*
 * Holds one ReportHandler; on success it hands that handler and the UserDataBean to
 * ConfigLoader.handleReport, and onStart keeps the ConfigCallback default.
 */
package com.brabevel;

import com.brabevel.yysdk.bean.UserDataBean;

public final class HandleReportCallback implements ConfigCallback {
  public final ReportHandler target;

  public HandleReportCallback(ReportHandler target) {
    this.target = target;
  }

  @Override
  public void onStart() {
    ConfigCallback.super.onStart();
  }

  @Override
  public final void onSuccess(UserDataBean bean) {
    ConfigLoader.handleReport(target, bean);
  }
}
