/*
 * Sends the game-configuration and device-log requests through a PlatformApi, each guarded by its
 * own attempt counter capped at MAX_ATTEMPTS. The loader never raises those counters itself; they
 * rise only through the static add methods, so the cap takes effect only when some caller counts
 * attempts there. The many static relays each forward a bean to one method of a config,
 * device-log, report, share, widget or user-request handler. applyBean instead writes the bean
 * into the SDK's cache.
 */
package com.brabevel;

import com.brabevel.yysdk.BrabeVelSDK;
import com.brabevel.yysdk.bean.UserDataBean;

/**
 * Loads the game configuration and sends the device log; a failed request is tried again until
 * MAX_ATTEMPTS requests failed. The statics hand an answer on to its handler.
 */
public class ConfigLoader {
    public static final int MAX_ATTEMPTS = 3;

    private final PlatformApi api;
    /**
     * Both counters start at 0 and belong to this instance, so a new loader starts counting again
     * from zero.
     */
    private int configAttempts;
    private int deviceLogAttempts;

    public ConfigLoader(PlatformApi api) {
        this.api = api;
    }

    /**
     * Each call counts one configuration attempt; once the count reaches 3, this loader sends no
     * more gameConfig requests.
     */
    public static void addConfigAttempt(ConfigLoader loader) {
        loader.configAttempts++;
    }

    public static void addDeviceLogAttempt(ConfigLoader loader) {
        loader.deviceLogAttempts++;
    }

    public void loadGameConfiguration(UserRequestHandler handler) {
        // With MAX_ATTEMPTS at 3, a request goes out while the count is 0, 1 or 2; at 3 the call
        // returns silently and the handler is never told.
        if (configAttempts < MAX_ATTEMPTS) {
            // The callback is built with this loader and the handler, so it can reach both the
            // attempt counter and the receiver of the answer.
            api.gameConfig(BrabeVelSDK.getOrderParams(BrabeVelSDK.getInstance()), new ConfigLoadCallback(this, handler));
        }
    }

    public void loadDeviceLog(DeviceLogHandler handler) {
        if (deviceLogAttempts < MAX_ATTEMPTS) {
            // Device-log requests carry the SDK's device parameters rather than the order
            // parameters used for the configuration.
            api.deviceLog(BrabeVelSDK.getInstance().deviceParams(), new DeviceLogCallback(this, handler));
        }
    }

    /**
     * Passes the bean straight to the SDK instance's cache update; no handler is involved.
     */
    public static void applyBean(UserDataBean bean) {
        BrabeVelSDK.getInstance().modifyCacheInformation(bean);
    }

    /**
     * The only share relay that passes a tag; the other share relays pass null as the tag.
     */
    public static void applyShareWithTag(ShareHandler target, String tag, UserDataBean bean) {
        target.onShare(tag, bean);
    }

    public static void applyConfig(ConfigHandler target, UserDataBean bean) {
        target.onConfigResult(bean);
    }

    /**
     * applyConfig, bindConfig, checkConfig, deliverConfig and emitConfig all make the same single
     * forward, so any of them gives the same result.
     */
    public static void bindConfig(ConfigHandler target, UserDataBean bean) {
        target.onConfigResult(bean);
    }

    public static void checkConfig(ConfigHandler target, UserDataBean bean) {
        target.onConfigResult(bean);
    }

    public static void deliverConfig(ConfigHandler target, UserDataBean bean) {
        target.onConfigResult(bean);
    }

    public static void emitConfig(ConfigHandler target, UserDataBean bean) {
        target.onConfigResult(bean);
    }

    /**
     * The four device-log relays, apply, bind, check and deliver, are identical forwards to
     * onDeviceLog.
     */
    public static void applyDeviceLog(DeviceLogHandler target, UserDataBean bean) {
        target.onDeviceLog(bean);
    }

    public static void bindDeviceLog(DeviceLogHandler target, UserDataBean bean) {
        target.onDeviceLog(bean);
    }

    public static void checkDeviceLog(DeviceLogHandler target, UserDataBean bean) {
        target.onDeviceLog(bean);
    }

    public static void deliverDeviceLog(DeviceLogHandler target, UserDataBean bean) {
        target.onDeviceLog(bean);
    }

    /**
     * The eleven report relays from applyReport to kickReport are identical forwards to onReport.
     */
    public static void applyReport(ReportHandler target, UserDataBean bean) {
        target.onReport(bean);
    }

    public static void bindReport(ReportHandler target, UserDataBean bean) {
        target.onReport(bean);
    }

    public static void checkReport(ReportHandler target, UserDataBean bean) {
        target.onReport(bean);
    }

    public static void deliverReport(ReportHandler target, UserDataBean bean) {
        target.onReport(bean);
    }

    public static void emitReport(ReportHandler target, UserDataBean bean) {
        target.onReport(bean);
    }

    public static void fetchReport(ReportHandler target, UserDataBean bean) {
        target.onReport(bean);
    }

    public static void generateReport(ReportHandler target, UserDataBean bean) {
        target.onReport(bean);
    }

    public static void handleReport(ReportHandler target, UserDataBean bean) {
        target.onReport(bean);
    }

    public static void initReport(ReportHandler target, UserDataBean bean) {
        target.onReport(bean);
    }

    public static void joinReport(ReportHandler target, UserDataBean bean) {
        target.onReport(bean);
    }

    public static void kickReport(ReportHandler target, UserDataBean bean) {
        target.onReport(bean);
    }

    public static void applyShare(ShareHandler target, UserDataBean bean) {
        target.onShare(null, bean);
    }

    public static void bindShare(ShareHandler target, UserDataBean bean) {
        target.onShare(null, bean);
    }

    public static void checkShare(ShareHandler target, UserDataBean bean) {
        target.onShare(null, bean);
    }

    public static void deliverShare(ShareHandler target, UserDataBean bean) {
        target.onShare(null, bean);
    }

    public static void emitShare(ShareHandler target, UserDataBean bean) {
        target.onShare(null, bean);
    }

    /**
     * Both widget relays make the same forward to onWidget.
     */
    public static void applyWidget(WidgetHandler target, UserDataBean bean) {
        target.onWidget(bean);
    }

    public static void bindWidget(WidgetHandler target, UserDataBean bean) {
        target.onWidget(bean);
    }

    /**
     * Both user-request relays deliver to onGameConfiguration, on the same handler type that
     * loadGameConfiguration takes.
     */
    public static void applyUserRequest(UserRequestHandler target, UserDataBean bean) {
        target.onGameConfiguration(bean);
    }

    public static void bindUserRequest(UserRequestHandler target, UserDataBean bean) {
        target.onGameConfiguration(bean);
    }
}
