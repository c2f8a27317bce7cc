package com.brabevel;

import com.brabevel.yysdk.BrabeVelSDK;

public class LoginRunnable implements Runnable {

    public final BrabeVelSDK adapter;

    public LoginRunnable(BrabeVelSDK contract) {
        this.adapter = contract;
    }

    @Override
    public void run() {
        // The result goes to BrabeVelSDK.getInstance(), not to the adapter field.
        BrabeVelSDK.getApi(adapter).login(SdkRuntime.getContext(), BrabeVelSDK.getLoginData(adapter), BrabeVelSDK.getInstance());
    }
}
