/*
 * Shows a non-cancelable enforcement notice built from a heartbeat result held in a UserDataBean.
 * Code 1027 shows the real-name panel and closes the SDK's mandatory real-name dialog if it is
 * showing. Any other code shows the quit-game panel. The message text always comes from the bean.
 * The real-name button opens a RealNameWebDialog created in bindData and dismisses this notice
 * once verification succeeds. The quit button finishes the activity and ends the process.
 */
package com.brabevel;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabevel.yysdk.BrabeVelSDK;
import com.brabevel.yysdk.bean.UserDataBean;
import com.brabevel.yysdk.utils.MappingDerUtil;

public class HeartbeatEventDialog extends BaseDialog implements View.OnClickListener {

    public final Activity activity;
    public UserDataBean eventData;

    public HeartbeatEventDialog(Activity activity, int themeResId, UserDataBean userDataBean) {
        super(activity, themeResId);
        this.activity = activity;
        this.eventData = userDataBean;
    }

    public TextView messageView;
    public RelativeLayout realNameLayout;
    public RelativeLayout quitGameLayout;

    public RealNameWebDialog dialog;

    @Override
    public void dismiss() {
        super.dismiss();
    }

    //初始化视图控件
    public final void initViews() {
        messageView = findViewById(MappingDerUtil.getResource(activity, "id", "tv_heartbeat_event_message"));
        realNameLayout = findViewById(MappingDerUtil.getResource(activity, "id", "rl_heartbeat_event_real_name_layout"));
        quitGameLayout = findViewById(MappingDerUtil.getResource(activity, "id", "rl_heartbeat_event_quit_game_layout"));
        // Both buttons share this listener; onClick tells them apart by resolving the same
        // resource names again.
        findViewById(MappingDerUtil.getResource(activity, "id", "btn_heartbeat_event_real_name")).setOnClickListener(this);
        findViewById(MappingDerUtil.getResource(activity, "id", "btn_heartbeat_event_quit_game")).setOnClickListener(this);
    }

    public final void bindData() {

        if (eventData.getCode() == 1027) {
            realNameLayout.setVisibility(View.VISIBLE);
            quitGameLayout.setVisibility(View.GONE);
            //关闭实名窗口
            if (BrabeVelSDK.getInstance().mandatoryReaNameDialog.isShowing()) {
                BrabeVelSDK.getInstance().mandatoryReaNameDialog.dismiss();
            }
        } else {
            realNameLayout.setVisibility(View.GONE);
            quitGameLayout.setVisibility(View.VISIBLE);
        }
        messageView.setText(eventData.getMessage());
        // The web dialog is built here, after the views are bound, so onClick depends on onCreate
        // having run; the same activity serves as both constructor arguments.
        dialog = new RealNameWebDialog(activity, activity, MappingDerUtil.getResource(activity, "style", "common_dialog"));
    }

    //点击事件
    public void onClick(View view) {
        //处理的ID
        final int id = view.getId();
        if (id == MappingDerUtil.getResource(activity, "id", "btn_heartbeat_event_real_name")) {
            //显示实名窗口
            dialog.showDialog(0, "antiAddiction", new RealNameListener() {
                @Override
                public void onVerified() {
                    dismiss();
                }
            });

        } else if (id == MappingDerUtil.getResource(activity, "id", "btn_heartbeat_event_quit_game")) {

            //退出游戏
            //直接退出
            activity.finish();
            // finish only closes the activity, and System.exit(0) then ends the whole process.
            System.exit(0);

        }
    }


    //窗口创建
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MappingDerUtil.getResource(activity, "layout", "heartbeat_event_enforcement_layout"));//心跳事件布局
        setCancelable(false);  //不可取消
        initViews(); //初始化视图控件
        bindData();
    }

    //开始
    public void onStart() {
        super.onStart();
    }

    //取消
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
    }

    //显示
    public void show() {
        super.show();
    }
}
