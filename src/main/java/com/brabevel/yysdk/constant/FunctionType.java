package com.brabevel.yysdk.constant;

/**
 * Function a GM store is opened for (MWChannels.openGMStore).
 */
public enum FunctionType {
}
