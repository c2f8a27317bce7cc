package com.brabevel.sdk.base;

/**
 * Report settings handed to each plugin's init.
 */
public class ReportData {
}
