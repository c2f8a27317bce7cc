package com.brabevel;

/**
 * Logs a saved account in with its platform token.
 */
public interface LoginPresenter {
    void login(String token, LoginListener listener);
}
