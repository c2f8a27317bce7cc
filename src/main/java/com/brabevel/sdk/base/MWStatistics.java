package com.brabevel.sdk.base;

/**
 * Contract for statistics plugins; they only take the MWPlugin hooks.
 */
public interface MWStatistics extends MWPlugin {
}
