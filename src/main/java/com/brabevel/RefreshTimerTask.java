package com.brabevel;

import java.util.TimerTask;

public class RefreshTimerTask extends TimerTask {
    public final FloatWindowAdapter adapter;

    public RefreshTimerTask(FloatWindowAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        FloatWindowAdapter.increaseTicks(adapter);
        // 每第 10 次计时额外执行一次
        if (FloatWindowAdapter.getTicks(adapter) % 10 == 0) {
            FloatWindowAdapter.runPeriodicTask(adapter);
        }
        adapter.onTick();
    }
}
