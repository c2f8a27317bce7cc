/*
 * Drives the game's JsToJava bridge calls one at a time under Robolectric. Each test checks either
 * the effect on the Java side (orientation, clipboard, stored login, started intents, analytics
 * events, server logs) or the JS text the SDK evaluated back, which GameTests.js finds by its
 * prefix. Every test first starts the game through startGame. tearDown ends the activity so its
 * timers can't run on into the next test.
 */
package com.taltanix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.Run.until;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dallatro.h5game.GameActivity;
import com.dallatro.h5game.R;
import com.taltanix.lib.core.AppConstants;
import com.taltanix.lib.core.RequestHelper;
import com.taltanix.lib.ui.WebViewSimpleActivity;
import com.taltanix.sdk.tadata.TADataSdkManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import stubserver.ServerProcess;

/** The game's other JS calls, each with what JS gets back. */
@RunWith(RobolectricTestRunner.class)
public class GameLibraryTest {

    @After
    public void tearDown() {
        GameTests.end();
    }

    /**
     * Before returning, it waits for the evaluated text that begins with the distinct-id
     * expression. That holds the test until start-up has pushed the app info to JS, so the bridge
     * calls that follow run against a started SDK.
     */
    private static GameActivity startGame() {
        GameActivity activity = GameTests.start().get();
        GameTests.js("bp.platform.appInfo.distinctId");
        return activity;
    }

    @Test
    public void appInfoAndState() {
        GameActivity activity = startGame();
        // getAppInfo answers with a JSON string. Its distinctId must equal the analytics SDK's own
        // id, and its channel and package fields carry this build's values.
        JSONObject info = JSON.parseObject(JsToJava.getAppInfo());
        assertEquals(TADataSdkManager.getInstance().getDistinctId(), info.getString("distinctId"));
        assertEquals("com.dallatro.h5game.fusion", info.getString("appChannelName"));
        assertEquals("400001", info.getString("appChannel"));
        assertEquals("com.dallatro.h5game", info.getString("packageName"));
        // GameTests.start resets isSdkLoadFinish to 0, so a 1 here means this start set it again.
        assertEquals(1, JsToJava.isSdkLoadFinish());
        JsToJava.setOrientation("landscape");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        JsToJava.setOrientation("portrait");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        // setLoginInfo takes the login JSON, and RequestHelper then serves single fields of it by
        // key, as userId shows here.
        JsToJava.setLoginInfo("{\"accessToken\":\"t1\",\"userId\":\"42\"}");
        assertEquals("42", RequestHelper.getLoginInfoValue("userId"));
        // The version handed over by the game lands in the static AppConstants.Core.GAME_VERSION.
        JsToJava.onGameLoaded("2.0.1");
        assertEquals("2.0.1", AppConstants.Core.GAME_VERSION);
    }

    @Test
    public void clipboardAndGallery() {
        startGame();
        // The text holds a quote, a backslash and a newline, which are exactly the characters that
        // would break the single-quoted JS string that getClipText builds.
        JsToJava.copyText("it's C:\\game\nline");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("it's C:\\game\nline", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        JsToJava.getClipText();
        // escapeJs: quote, backslash and newline stay inside the JS string
        assertEquals("cc.Platform.onSuccess('getClipText','it\\'s C:\\\\game\\nline')", GameTests.js("cc.Platform.onSuccess('getClipText'"));

        // The path points to a file that doesn't exist in the cache directory, so the save is
        // answered through onFailure. GameTests.js waits for that exact text and would time out if
        // it never came.
        JsToJava.saveImageToLibrary(new File(RuntimeEnvironment.getApplication().getCacheDir(), "missing.png").getPath());
        GameTests.js("cc.Platform.onFailure('saveImageToLibrary','源图片路径错误')");
    }

    @Test
    public void editDialogGivesTheText() {
        startGame();
        // showEditDialog reads a title and the field's starting text from its JSON argument.
        JsToJava.showEditDialog("{\"title\":\"修改昵称\",\"text\":\"Hero\"}");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText field = (EditText) shadowOf(dialog).getView();
        assertEquals("Hero", field.getText().toString());
        // The typed newline comes back to JS as a br tag, so "Hero\nNo.1" is answered as
        // "Hero<br>No.1".
        field.setText("Hero\nNo.1");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("cc.Platform.onSuccess('showEditDialog','Hero<br>No.1')", GameTests.js("cc.Platform.onSuccess('showEditDialog'"));
    }

    @Test
    public void webPageOpensWithItsTitleAndOrientation() {
        GameActivity game = startGame();
        // openWebUrl reads url and orientation from the JSON and starts WebViewSimpleActivity.
        // Robolectric only records that start, so the test builds the page itself from the
        // recorded intent.
        JsToJava.openWebUrl("{\"url\":\"https://sdk-api.primary.example/notice\",\"orientation\":\"landscape\"}");
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(WebViewSimpleActivity.class.getName(), intent.getComponent().getClassName());
        WebViewSimpleActivity page = Robolectric.buildActivity(WebViewSimpleActivity.class, intent).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.getRequestedOrientation());
        // The WebView sits two levels inside the container: the container's first child group,
        // then that group's first child.
        WebView webView = (WebView) ((android.view.ViewGroup) ((android.view.ViewGroup) page.findViewById(R.id.container)).getChildAt(0)).getChildAt(0);
        assertEquals("https://sdk-api.primary.example/notice", shadowOf(webView).getLastLoadedUrl());
        // the https page loads no plain-http part
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());
        // a title longer than 10 characters is cut
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "公告：本周活动安排与奖励说明");
        // The received title has 14 characters, so the first 10 are kept and "..." is appended.
        assertEquals("公告：本周活动安排与...", ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString());
    }

    @Test
    public void adsAnswerNoAdAndAnalyticsRecord() {
        startGame();
        // With no ad available, banner and video calls answer onFailure with the no-ad text
        // followed by the ad id in parentheses.
        JsToJava.showAppBannerAd("banner1");
        assertEquals("cc.Platform.onFailure('showAppBannerAd','暂无广告(banner1)')", GameTests.js("cc.Platform.onFailure('showAppBannerAd'"));
        JsToJava.showAppVideoAd("video1");
        assertEquals("cc.Platform.onFailure('showAppVideoAd','暂无广告(video1)')", GameTests.js("cc.Platform.onFailure('showAppVideoAd'"));

        // TADataSdkManager.EVENTS records each event as its name, a space, then its properties, so
        // a prefix match finds it.
        JsToJava.trackTAData("pay_click", "{\"amount\":6}");
        assertTrue(TADataSdkManager.EVENTS.stream().anyMatch(e -> e.startsWith("pay_click {\"amount\":6}")));
        // The log post is asynchronous, so the test polls the server's /stub/logs control answer
        // until the event id shows up there.
        JsToJava.requestBurningPoint("https://log-center.example/am/log/v1/json", "{\"eventid\":\"game_start\"}");
        until("the log post", () -> ServerProcess.control("/stub/logs").contains("game_start"));
    }

    @Test
    public void shareOpensTheShareSheet() {
        GameActivity game = startGame();
        // share reports success to JS and starts a chooser wrapping an ACTION_SEND intent. That
        // intent carries the JSON's text field as EXTRA_TEXT.
        JsToJava.share("{\"title\":\"邀请好友\",\"text\":\"一起来玩\"}");
        GameTests.js("cc.Platform.onSuccess('share','分享成功')");
        Intent chooser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("一起来玩", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
