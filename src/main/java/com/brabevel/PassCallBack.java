/*
 * Empty marker interface; it declares no methods to implement.
 */
package com.brabevel;

public interface PassCallBack {
}
