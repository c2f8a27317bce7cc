package com.brabevel;

public interface PassCallBack {
    void onDismiss();

    void onHidden();
}
