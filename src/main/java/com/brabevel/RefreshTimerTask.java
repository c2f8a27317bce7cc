/*
 * Timer task that counts ticks on the SDK object and calls onTick on every run.
 */
package com.brabevel;

import com.brabevel.yysdk.BrabeVelSDK;

import java.util.TimerTask;

public class RefreshTimerTask extends TimerTask {
    public final BrabeVelSDK adapter;

    public RefreshTimerTask(BrabeVelSDK adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        // The counter is incremented before the check: a count of 10 or 20 runs the periodic task,
        // while 11 to 19 do not.
        BrabeVelSDK.increaseTicks(adapter);
        // 每第 10 次计时额外执行一次
        if (BrabeVelSDK.getTicks(adapter) % 10 == 0) {
            BrabeVelSDK.runPeriodicTask(adapter);
        }
        adapter.onTick();
    }
}
