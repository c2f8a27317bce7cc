/*
 * Checks the demo's start: through the consent dialog to an initialized MainActivity, a failing
 * init for an app id the server doesn't know, and a later MHPerActivity going straight to
 * MainActivity. A second test stays on the consent dialog. Its first link opens the agreement
 * page, sure without the checkbox is refused, and cancel shows a tip whose button brings the
 * agreement back. Finally, a TextTipDialog with a title and content shows both and calls its
 * listener.
 */
package com.velvevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;
import static support.Run.until;

import android.app.Activity;
import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.dallatro.h5game.MainActivity;
import com.velvevex.constants.AppConstants;
import com.velvevex.ui.activity.FullWebActivity;
import com.velvevex.ui.activity.MHPerActivity;
import com.velvevex.view.TextTipDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ServerProcess;

@RunWith(RobolectricTestRunner.class)
public class DemoStartTest {

    /** Consent accepted, the demo's buttons shown, init answered by the server. */
    @Test
    public void startsThroughConsentAndInits() {
        MainActivity demo = Demo.start("");
        assertEquals("初始化", demo.mBtninit.getText().toString());
        assertEquals("充值", demo.mBtnpay.getText().toString());
        assertTrue(Demo.toast().startsWith("初始化成功"));
        assertTrue(Demo.log(demo).contains("appid: 1001"));
        assertTrue(Demo.log(demo).contains("渠道号: 10001"));

        // an app the server doesn't know fails init
        AppConstants.appId = 9999;
        Demo.click(demo.mBtninit);
        until("init failure", () -> Demo.log(demo).contains("初始化失败"));
        assertEquals("初始化失败！ msg=应用不存在", Demo.toast());
        AppConstants.appId = 1001;

        // later starts go straight on
        Activity per = Robolectric.buildActivity(MHPerActivity.class).setup().get();
        Demo.started(per, MainActivity.class);
    }

    /** A declined agreement leads to the tip and back to the agreement; its links open the web page. */
    @Test
    public void declinedAgreementAndItsPages() {
        ServerProcess.ensureRunning();
        Activity per = Robolectric.buildActivity(MHPerActivity.class).setup().get();
        until("consent dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog consent = ShadowDialog.getLatestDialog();
        TextView protocol = (TextView) Demo.view(per, consent, "dialog_protocol");
        ((Spanned) protocol.getText()).getSpans(0, protocol.length(), ClickableSpan.class)[0].onClick(protocol);
        FullWebActivity page = Demo.started(per, FullWebActivity.class);
        WebView web = page.findViewById(Demo.id(page, "fullweb_webview"));
        assertEquals("https://api.velvevex.example/agreement/user", shadowOf(web).getLastLoadedUrl());

        // The checkbox is still unticked, so sure only shows the toast.
        Demo.click(Demo.view(per, consent, "dialog_per_sure"));
        assertEquals("请确认已阅读隐私协议", Demo.toast());
        Demo.click(Demo.view(per, consent, "dialog_per_cancel"));
        Dialog tip = ShadowDialog.getLatestDialog();
        Demo.click(Demo.view(per, tip, "dialog_tip_sure"));
        // The tip's button leaves a new dialog showing, the agreement again, and no activity has
        // been started.
        assertTrue(ShadowDialog.getLatestDialog() != tip && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shadowOf(per).peekNextStartedActivity() == null);

        // the title-and-content tip shows them in its own layout, and its button reaches the listener
        boolean[] sure = {false};
        // The listener is passed as the second argument. After the click, the tip is still showing
        // and the flag is set.
        TextTipDialog titled = new TextTipDialog(per, () -> sure[0] = true, "标题", "内容");
        titled.show();
        assertEquals("标题", ((TextView) Demo.view(per, titled, "dialog_tip_title")).getText().toString());
        assertEquals("内容", ((TextView) Demo.view(per, titled, "dialog_tip_content")).getText().toString());
        Demo.click(Demo.view(per, titled, "dialog_tip_sure"));
        assertTrue(titled.isShowing() && sure[0]);
    }
}
