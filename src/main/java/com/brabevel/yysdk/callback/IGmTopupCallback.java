/*
 * Empty interface that declares no methods of its own.
 */
package com.brabevel.yysdk.callback;

public interface IGmTopupCallback {
}
