/*
 * Enforces a play-time limit for users who are not verified adults. A one-shot Timer task waits
 * minutetime minutes, posts that minute count to the server, stores the verification flags from
 * the reply and re-arms itself through onLineTime. When the reply bans login, the timer thread
 * passes a message to a Handler, which shows a force-exit dialog and then logs out. State is
 * shared through AppConstants fields and a static activity reference, so minutetime must be set
 * before onLineTime is called, and cancle stops the pending check.
 */
package com.velvevex.network;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.velvevex.VELVEVEX;
import com.velvevex.common.network.request.HttpRequestClient;
import com.velvevex.constants.AppConstants;
import com.velvevex.model.protocol.bean.ResOnLineTime;
import com.velvevex.model.protocol.params.OnlineTimeParams;
import com.velvevex.view.ForceExitDialog;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Checks play time against the server: once minutetime minutes have passed it posts to onlinetime,
 * and each successful reply, or a request lost on the network, schedules the next check through onLineTime.
 */
public class OnLineTimeRequest {

    private static OnLineTimeRequest instance;

    public OnLineTimeRequest() {

    }

    /**
     * One Timer serves the whole object life; its tasks are cancelled but the timer itself never
     * is, so it can take new tasks on its single background thread.
     */
    private Timer onLineTimer = new Timer();

    private TimerTask onLineTimerTask;

    /**
     * Message code that sendData posts and handleMessage matches in its switch.
     */
    private final int ONLINE_TIME_LIMIT = 1;//用户超过在线时间，由服务器告知

    /**
     * Static so the callback inside the timer task can re-arm with the activity from the most
     * recent call.
     */
    private static Activity mActivity;//供递归使用


    public static OnLineTimeRequest get() {
        if (instance == null) {
            instance = new OnLineTimeRequest();
        }
        return instance;
    }

    public void onLineTime(Activity activity) {
        mActivity = activity;
        // A value of -1 means no interval is known, so nothing is scheduled and any earlier task
        // is left as it is.
        if (AppConstants.minutetime == -1) {//minutetime无值时，退出该方法
            return;
        } else {

            // Cancelling before scheduling keeps a single pending check even if this is called
            // again before the last one fired.
            if (onLineTimerTask != null) {
                onLineTimerTask.cancel();
            }

            // Both flags are refreshed from each reply, so once the server reports a verified
            // adult, the re-arming call returns here and polling ends.
            if (AppConstants.isautonym == 1 && AppConstants.isnonage == 0) {//已认证非未成年直接返回
                return;
            }

            onLineTimerTask = new TimerTask() {
                @Override
                public void run() {
                    HttpRequestClient.sendPostRequest("/Api/Member/onlinetime",
                            new OnlineTimeParams(AppConstants.minutetime),
                            ResOnLineTime.class,
                            new HttpRequestClient.ResultHandler<ResOnLineTime>(VELVEVEX.getInstance().getContext()) {
                                @Override
                                public void onSuccess(ResOnLineTime data) {

                                    // Stored before the recursive call so the check on isautonym
                                    // and isnonage sees the values from this reply.
                                    AppConstants.isautonym = data.getIsautonym();
                                    AppConstants.isnonage = data.getIsnonage();

                                    // The next check is scheduled before the ban test, so polling
                                    // goes on after the exit dialog. A refused request schedules
                                    // nothing, which ends polling; a lost one is checked again.
                                    onLineTime(mActivity);  //递归继续检测

                                    if (data.getIsbanlogin() == 1) {
                                        // 是否 1， 不是 0

                                        sendData(ONLINE_TIME_LIMIT,
                                                "根据国家规定，未实名和未成年人用户实行游戏时长上限策略，您已达游戏时长上限!",
                                                handler);

                                    }


                                }

                                @Override
                                public void onFailure(Throwable e) {
                                    // 网络错误或超时：按时继续检测
                                    if (e instanceof IOException) {
                                        // Only IOException re-arms the check; any other failure
                                        // schedules nothing and polling stops.
                                        onLineTime(mActivity);
                                    }
                                }

                            });
                }
            };

            // The delay is in milliseconds; for example, minutetime 30 gives 30 * 60000 =
            // 1,800,000 ms.
            onLineTimer.schedule(onLineTimerTask, AppConstants.minutetime * 60000);

        }
    }

    /**
     * Cancels only the pending task; a later onLineTime call can schedule again on the same timer.
     */
    public void cancle() {
        if (onLineTimerTask != null) {
            onLineTimerTask.cancel();
        }
    }


    /**
     * Built with the looper of the thread that creates this instance, so the dialog runs on that
     * thread rather than the timer thread; that thread must already have a Looper.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case ONLINE_TIME_LIMIT://用户超过在线时间限制
                    ForceExitDialog.showDialog(VELVEVEX.getInstance().getContext(),
                            "根据国家规定，未成年人或未实名用户实行游戏上限制度，您当前已达游戏时长上限! 系统即将退出登录状态",
                            10,
                            new ForceExitDialog.onTimesListener() {
                                @Override
                                public void OnSuccess() {
                                    // Logout runs only when the dialog reports success through
                                    // OnSuccess.
                                    VELVEVEX.getInstance().logout();
                                }
                            });


                    break;

            }


            return false;
        }
    });


    /**
     * Takes a Message from the handler's pool, sets the code and payload, and queues it to the
     * handler's thread, so the caller need not touch the UI.
     */
    private void sendData(int code, Object obj, Handler handler) {
        Message message = handler.obtainMessage();
        message.what = code;
        message.obj = obj;
        message.sendToTarget();
    }
}
