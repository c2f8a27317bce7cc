/*
 * Login screen that fills in a saved account, lets the user pick from saved accounts in a popup,
 * and posts the credentials to the login endpoint. Saved accounts come from preferences through
 * Seference first, or else from the UserInfo file. The file path also copies its valid entries
 * into preferences. A successful login stores the account in AccountManager and preferences, then
 * sends LOGIN_SUCCESS to the handler. The handler finishes this screen and, one second later, runs
 * the real-name check. Popup display goes Timer task, then handler message, then showAtLocation.
 */
package com.velvevex.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velvevex.VELVEVEX;
import com.velvevex.common.network.request.HttpRequestClient;
import com.velvevex.constants.AppConfig;
import com.velvevex.constants.AppConstants;
import com.velvevex.listener.ApiListenerInfo;
import com.velvevex.manager.AccountManager;
import com.velvevex.model.protocol.bean.LoginMessage;
import com.velvevex.model.protocol.params.LoginParams;
import com.velvevex.network.OnLineTimeRequest;
import com.velvevex.utils.Seference;
import com.velvevex.utils.UserInfo;
import com.velvevex.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

@SuppressWarnings({"SameParameterValue", "RedundantStringFormatCall"})
public class KLLoginActivity extends KLBaseActivity implements View.OnClickListener {
    private EditText mEdtuser, mEdiepassword;
    private Button mbutlogin;

    private TextView mTevdirectly, mTevregister, mTevforgetpassword;
    private ImageView mImvuserlist, mIvuserpwd;

    private Seference mSeference;
    private UserInfo mUserinfo;
    private Timer timer;
    // Static so toRealNameView, which runs after finish, can still pass an Activity; it is set in
    // onCreate after initView.
    private static Activity mActivity;

    private PopupWindow popupWindow;
    private Rect mRectSrc;

    private String user;
    private String password;

    // Codes for msg.what in the handler's switch.
    private final int FLAG_FAIL = 20;
    private final int LOGIN_SUCCESS = 21;
    @SuppressWarnings("unused")
    private final int REGISTER_SUCCESS = 22;
    private final int FLAG_SHOW_POPWINDOW = 23;

    // True while the password is masked, so the first tap on the eye icon reveals it.
    private boolean passwordVisible = true;

    // Parallel lists in which index i of each list is the same saved account. Both fill methods
    // clear all three before adding.
    List<String> moreCountList = new ArrayList<String>();
    List<String> morePwdList = new ArrayList<String>();
    List<String> moreUidList = new ArrayList<String>();
    List<HashMap<String, String>> contentList = new ArrayList<HashMap<String, String>>();

    private String ver_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppConfig.resourceId(this, "bk_rh_login", "layout"));
        initView();
        mActivity = this;
    }

    private void initView() {

        Utils.getSeferencegame(this);
        mEdtuser = findViewById(AppConfig.resourceId(this, "bk_edit_user", "id"));
        mEdiepassword = findViewById(AppConfig.resourceId(this, "bk_edit_pwd", "id"));
        mbutlogin = findViewById(AppConfig.resourceId(this, "bk_login", "id"));
        mTevdirectly = findViewById(AppConfig.resourceId(this, "bk_directly", "id"));
        mTevregister = findViewById(AppConfig.resourceId(this, "bk_register", "id"));
        mTevforgetpassword = findViewById(AppConfig.resourceId(this, "bk_forgetpassword", "id"));

        mImvuserlist = findViewById(AppConfig.resourceId(this, "userlist", "id"));
        mIvuserpwd = findViewById(AppConfig.resourceId(this, "userpwd", "id"));

        mTevdirectly.setText("联系客服QQ：" + AppConstants.customer_qq);

        mIvuserpwd.setOnClickListener(this);
        mbutlogin.setOnClickListener(this);
        mTevregister.setOnClickListener(this);
        mTevforgetpassword.setOnClickListener(this);
        mImvuserlist.setOnClickListener(this);

        ver_id = Utils.getAgent(this);

        timer = new Timer();

        mSeference = new Seference(this);

        mUserinfo = new UserInfo();

        // Preferences take precedence over the file. From preferences, the field is filled with
        // the entries stored under account_1 and password_1.
        if (mSeference.isExitData()) {
            String uname = mSeference.getPreferenceData("bk_account_file_name", "account_1");
            String pwd = mSeference.getContentPW("password_1");
            mSeference.getPreferenceData("bk_account_file_name", "uid_1");

            mEdtuser.setText(uname);
            mEdiepassword.setText(pwd);

        } else if (mUserinfo.isFile()) {
            // Fills the lists and also writes each valid entry into preferences through
            // saveAccount.
            insertDataFromFile();

            String account = "";
            String pwd = "";
            // If the file gave no valid entry, get(0) throws, the exception is caught, and both
            // fields are set to empty strings.
            try {
                account = moreCountList.get(0);
                pwd = morePwdList.get(0);
                moreUidList.get(0);
            } catch (Exception e) {
                e.printStackTrace();
            }

            mEdtuser.setText(account);
            mEdiepassword.setText(pwd);

        }

        // 下划线显示
        mTevforgetpassword.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTevdirectly.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTevregister.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops any pending popup task from running after the screen is gone.
        timer.cancel();
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name on each click and compared with the clicked view's id.
        if (v.getId() == AppConfig.resourceId(this, "bk_login", "id")) {
            user = mEdtuser.getText().toString();
            password = mEdiepassword.getText().toString();
            // An empty account is reported before an empty password, and login is sent only when
            // both are present.
            if (TextUtils.isEmpty(user)) {
                showMsg("账号不能为空！");
                return;
            }
            if (TextUtils.isEmpty(password)) {
                showMsg("密码不为空！");
                return;
            }
            login(user, password);

        } else if (v.getId() == AppConfig.resourceId(this, "bk_directly", "id")) {

            getRegister("", "", "", "1");

        } else if (v.getId() == AppConfig.resourceId(this, "bk_register", "id")) { // 注册

        } else if (v.getId() == AppConfig.resourceId(this, "bk_forgetpassword", "id")) {

            Intent forgetpwd = new Intent();
            forgetpwd.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        } else if (v.getId() == AppConfig.resourceId(this, "userlist", "id")) {

            // The popup opens only when either source has saved accounts; both branches do the
            // same thing.
            if (mSeference.isExitData()) {
                inipopWindow();
                // The task fires 5 ms later on the Timer thread and only posts a message, so
                // showAtLocation itself runs in the handler.
                timer.schedule(new myPopupWindow(), 5);

            } else if (mUserinfo.isFile()) {
                inipopWindow();
                timer.schedule(new myPopupWindow(), 5);

            } else {
                showMsg("亲,快点登陆吧!");
            }
        } else if (v.getId() == AppConfig.resourceId(this, "userpwd", "id")) {
            // Toggles between plain text and masked display and flips the flag to match.
            if (passwordVisible) {
                mEdiepassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                passwordVisible = false;
            } else {
                mEdiepassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                passwordVisible = true;
            }
        }
    }

    // Created during construction on the main thread, so with no looper given it delivers messages
    // on that thread.
    private Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {

                case FLAG_FAIL:
                    String out = (String) msg.obj;
                    showMsg(out);
                    break;
                case LOGIN_SUCCESS: {
                    final LoginMessage loginMessage = (LoginMessage) msg.obj;
                    AppConfig.isShow = true;
                    // finish comes first; the posted runnable still runs 1000 ms later on this
                    // handler and reaches the next screen through the static mActivity.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toRealNameView(loginMessage);
                        }
                    }, 1000);
                    finish();
                    break;
                }
                case FLAG_SHOW_POPWINDOW:
                    // mRectSrc is created in inipopWindow, so this case depends on that method
                    // having run first.
                    mEdtuser.getGlobalVisibleRect(mRectSrc);
                    // The left edge is centerX minus half the width, and the field's bottom is
                    // centerY plus half the height. For example, a rect at left 40, width 600, top
                    // 200 and height 100 gives 340 − 300 = 40 and 250 + 50 = 300, so the popup
                    // sits just under the field.
                    int outLocation = mRectSrc.centerX() - mRectSrc.width() / 2;
                    int editBelowLocation = mRectSrc.centerY() + mRectSrc.height() / 2;
                    popupWindow.showAtLocation((View) findViewById(AppConfig.resourceId(KLLoginActivity.this, "linear", "id")),
                            Gravity.NO_GRAVITY, outLocation, editBelowLocation);
                    break;
            }
        }

        ;
    };

    private void login(String name, String pwd) {

        LoginParams params = new LoginParams(name, pwd);


        // On success, the account is recorded and the result is handed to the handler through
        // sendData with LOGIN_SUCCESS, and the handler does the UI work.
        HttpRequestClient.sendPostRequest("/Api/Common/Login", params, LoginMessage.class, new HttpRequestClient.ResultHandler<LoginMessage>(this) {
           @Override
           public void onSuccess(final LoginMessage loginMessage) {
               AccountManager.setLoginMessage(loginMessage);
               AccountManager.getInstance(KLLoginActivity.this).setUserData(loginMessage);
               AccountManager.getInstance(KLLoginActivity.this).addHistoryUserData(loginMessage.getUid(), loginMessage.getUname(), loginMessage.getPsd(), "");
               // Saves the name and password the user typed, paired with the uid the server
               // returned.
               mSeference.saveAccount(name, pwd, loginMessage.getUid());
               Utils.saveSeferencegameuser(KLLoginActivity.this, loginMessage);
               sendData(LOGIN_SUCCESS, loginMessage, handler);

           }

           @Override
           public void onFailure(Throwable error) {
               // Failure is left to the ResultHandler's own onFailure.
               super.onFailure(error);
           }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    ;

    public void getRegister(String name, String pwd, String reg_version, String type) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }


    @SuppressWarnings("deprecation")
    private void inipopWindow() {
        // A fresh rect holds the account field's on-screen bounds and is reused later to place the
        // popup.
        mRectSrc = new Rect();
        mEdtuser.getGlobalVisibleRect(mRectSrc);
        View popupView = LayoutInflater.from(this).inflate(AppConfig.resourceId(this, "bk_popwindow", "layout"), null);
        // Any touch on the popup content dismisses it while it is showing. Returning false passes
        // the event on.
        popupView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                return false;
            }
        });
        // Uses the same source precedence as the prefill in initView.
        if (mSeference.isExitData()) {
            insertDataFromSerference();
        } else {
            insertDataFromFile();
        }
        ListView mPoplist = popupView.findViewById(AppConfig.resourceId(KLLoginActivity.this, "poplist", "id"));
        // Each row shows one account name, using the item layout and its TextView id.
        mPoplist.setAdapter(new ArrayAdapter<String>(KLLoginActivity.this, AppConfig.resourceId(KLLoginActivity.this,
                "bk_item_count_list", "layout"), AppConfig.resourceId(KLLoginActivity.this, "TextView", "id"),
                moreCountList));
        mPoplist.setOnItemClickListener(new ListView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mEdtuser.setText(moreCountList.get(position));
                mEdiepassword.setText(morePwdList.get(position));
                // Choosing a row fills both fields and sets the shared AppConstants.uid to that
                // account's uid.
                AppConstants.uid = moreUidList.get(position);
                popupWindow.dismiss();
            }
        });
        popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        // 设置点击窗口外边窗口消失
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(AppConfig.resourceId(KLLoginActivity.this, "bk_popwindow_anim_style", "style"));
        // Matches the popup width to the account field's visible width.
        popupWindow.setWidth(mRectSrc.width());
    }


    // Copies the account, password and uid keys of each stored map into the three lists. It
    // returns false and leaves them empty when preferences give no list.
    public boolean insertDataFromSerference() {
        moreCountList.clear();
        morePwdList.clear();
        moreUidList.clear();

        contentList = mSeference.getContentList();
        if (contentList == null) {
            return false;
        }
        for (int i = 0; i < contentList.size(); i++) {
            moreCountList.add(contentList.get(i).get("account"));
            morePwdList.add(contentList.get(i).get("password"));
            moreUidList.add(contentList.get(i).get("uid"));
        }
        return true;
    }

    // Reads map keys user0 to user(n−1), where n is the map size. Each value must split on ":"
    // into exactly three parts. For example, "abc:pw1:1001" gives account abc, password pw1 and
    // uid 1001. "abc:pw1:" splits into two parts and is skipped. Any part equal to "empty" is also
    // skipped, as is a missing key: with keys user0 and user2, only user0 and user1 are looked up.
    private void insertDataFromFile() {
        moreCountList.clear();
        morePwdList.clear();
        moreUidList.clear();

        Map<String, String> mUserMap = new HashMap<String, String>();
        mUserMap = mUserinfo.userMap();
        for (int i = 0; i < mUserMap.size(); i++) {

            String all = mUserMap.get("user" + i);
            String more = (all != null && all.split(":").length == 3) ? all.split(":")[0] : "empty";
            String password = (all != null && all.split(":").length == 3) ? all.split(":")[1] : "empty";
            String uid = (all != null && all.split(":").length == 3) ? all.split(":")[2] : "empty";

            if (!uid.equals("empty") && !more.equals("empty") && !password.equals("empty")){
                moreCountList.add(more);
                morePwdList.add(password);
                moreUidList.add(uid);
            }
        }
        // Saves the same valid entries into preferences in reverse order, so user0 is saved last.
        for (int i = mUserMap.size() - 1; i >= 0; i--) {

            String all = mUserMap.get("user" + i);
            String more = (all != null && all.split(":").length == 3) ? all.split(":")[0] : "empty";
            String password = (all != null && all.split(":").length == 3) ? all.split(":")[1] : "empty";
            String uid = (all != null && all.split(":").length == 3) ? all.split(":")[2] : "empty";

            if (!more.equals("empty") && !password.equals("empty") && !uid.equals("empty")){
                mSeference.saveAccount(more, password, uid);
            }
        }
    }



    // Runs on the Timer thread and only sends FLAG_SHOW_POPWINDOW to the handler.
    private class myPopupWindow extends TimerTask {
        @Override
        public void run() {
            Message message = new Message();
            message.what = FLAG_SHOW_POPWINDOW;
            handler.sendMessage(message);
        }
    }

    private void toRealNameView(final LoginMessage message) {
        // Real-name entry is shown only when isautonym is 0 and forceautonym is non-zero. The
        // login info is wrapped and online-time reporting starts after that step succeeds, or
        // right away in every other case.
        if (AppConstants.isautonym == 0 && AppConstants.forceautonym != 0) {
            RealNameActivity.startRealNameActivity(mActivity, AppConstants.forceautonym,
                    new ApiListenerInfo() {
                        @Override
                        public void onSuccess(Object data) {
                            VELVEVEX.getInstance().wrapLoginInfo();
                            OnLineTimeRequest.get().onLineTime(mActivity);
                        }
                    }, message);
        } else {
            VELVEVEX.getInstance().wrapLoginInfo();
            OnLineTimeRequest.get().onLineTime(mActivity);
        }
    }
}
