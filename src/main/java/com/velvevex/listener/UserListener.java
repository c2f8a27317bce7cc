/*
 * Logout callback; VELVEVEX.logout calls it with the type "1".
 */
package com.velvevex.listener;

public interface UserListener {
    void onLogout(String type);
}
