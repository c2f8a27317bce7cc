package com.brabevel;

/**
 * Buttons of the SDK's dialogs; a listener overrides the ones it needs.
 */
public interface CommonDialogListener {
    default void onStart() {
    }

    default void onConfirm() {
    }

    default void onCancel() {
    }

    default void onSuccess() {
    }
}
