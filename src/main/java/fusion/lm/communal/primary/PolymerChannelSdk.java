/*
 * Template for a channel module. A subclass supplies its id, name, version and the protected
 * channel steps, while callers use the public final wrappers, which forward unchanged and cannot
 * be overridden. Only onDestroy has a body here, so a subclass must implement the remaining
 * ActivityCallback events itself. The module name is the runtime class name of that subclass.
 */
package fusion.lm.communal.primary;

import android.app.Activity;

import fusion.lm.communal.primary.listenercallbacks.dialogListener;
import fusion.lm.communal.primary.listenercallbacks.initListener;
import fusion.lm.communal.primary.listenercallbacks.loginStateListener;
import fusion.lm.communal.primary.listenercallbacks.payListener;
import fusion.lm.means.callback.ActivityCallback;
import fusion.lm.means.module.CommonInterface;
import fusion.lm.means.proxy.FusionPayParams;
import fusion.lm.means.proxy.FusionUserExtraData;

/**
 * 渠道模块基类
 * A channel module overrides the protected channel methods; FusionCommonSdk reaches them through the
 * public final methods below.
 */
public abstract class PolymerChannelSdk implements CommonInterface, ActivityCallback {

    public abstract int getChannelId();

    public abstract String getChannelName();

    public abstract String getChannelVersion();

    protected abstract void changeLogo(String file);

    protected abstract void initChannel(Activity activity, initListener listener);

    protected abstract void loginChannel(Activity activity, loginStateListener listener);

    /**
     * isRelogin is handed on as given; FusionCommonSdk passes the game's value straight through.
     */
    protected abstract void logoutChannel(Activity activity, boolean isRelogin);

    protected abstract void payChannel(Activity activity, FusionPayParams params, payListener listener);

    protected abstract void submitChannelData(Activity activity, FusionUserExtraData data);

    /**
     * exit hands this boolean back, but FusionCommonSdk does not read it. The game's onExit waits
     * for clickConfirm instead.
     */
    protected abstract boolean exitChannel(Activity activity, dialogListener listener);

    public final void init(Activity activity, initListener listener) {
        initChannel(activity, listener);
    }

    public final void login(Activity activity, loginStateListener listener) {
        loginChannel(activity, listener);
    }

    public final void logout(Activity activity, boolean isRelogin) {
        logoutChannel(activity, isRelogin);
    }

    public final void pay(Activity activity, FusionPayParams params, payListener listener) {
        payChannel(activity, params, listener);
    }

    public final void submitData(Activity activity, FusionUserExtraData data) {
        submitChannelData(activity, data);
    }

    public final boolean exit(Activity activity, dialogListener listener) {
        return exitChannel(activity, listener);
    }

    @Override
    public String getModuleName() {
        // Gives the full name of the concrete subclass, for example the class named in
        // fusion_lm_channel.
        return getClass().getName();
    }

    @Override
    public void onDestroy(Activity activity) {
    }
}
