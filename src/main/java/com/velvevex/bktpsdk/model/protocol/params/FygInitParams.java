/*
 * Snapshot of four device values read from DeviceUtil once, at construction; later changes in
 * DeviceUtil do not reach an existing instance.
 */
package com.velvevex.bktpsdk.model.protocol.params;

import com.velvevex.utils.DeviceUtil;

public class FygInitParams {
    private String imei;
    private String oaid;
    private String model;
    private String osversion;

    public FygInitParams(DeviceUtil deviceUtil) {
        this.imei = deviceUtil.getImei();
        this.oaid = deviceUtil.getOaid();
        this.model = deviceUtil.getModel();
        this.osversion = deviceUtil.getOsVersion();
    }
}
