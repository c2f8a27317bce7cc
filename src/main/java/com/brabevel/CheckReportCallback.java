/*
 * Holds one ReportHandler; on success it hands that handler and the UserDataBean to
 * ConfigLoader.checkReport, and onStart keeps the ConfigCallback default.
 */
package com.brabevel;

import com.brabevel.yysdk.bean.UserDataBean;

public final class CheckReportCallback implements ConfigCallback {
  public final ReportHandler target;

  public CheckReportCallback(ReportHandler target) {
    this.target = target;
  }

  @Override
  public void onStart() {
    ConfigCallback.super.onStart();
  }

  @Override
  public final void onSuccess(UserDataBean bean) {
    ConfigLoader.checkReport(target, bean);
  }
}
