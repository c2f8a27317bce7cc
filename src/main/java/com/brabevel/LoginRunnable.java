package com.brabevel;

public class LoginRunnable implements Runnable {

    public final FloatWindowAdapter adapter;

    public LoginRunnable(FloatWindowAdapter contract) {
        this.adapter = contract;
    }

    @Override
    public void run() {
        // The result goes to FloatWindowAdapter.getInstance(), not to the adapter field, and that
        // instance must be a PayCallback.
        FloatWindowAdapter.getApi(adapter).login(SdkRuntime.getContext(), FloatWindowAdapter.getLoginData(adapter), (PayCallback) FloatWindowAdapter.getInstance());
    }
}
