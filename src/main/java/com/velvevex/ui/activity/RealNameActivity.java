/*
 * Real-name verification screen reached after login, configured by a static starter that stores
 * the listener and login data in static fields. The user enters a name and ID number, which get a
 * local format check and are then posted to the server. Every server outcome is turned into a
 * Message for rnhander, which shows text, sets AppConstants flags and, on success, hands the
 * stored login data to the listener before finishing. The mode extra decides whether a skip button
 * or a back-to-game button is offered; the exit button ends the process.
 */
package com.velvevex.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.velvevex.common.network.request.HttpRequestClient;
import com.velvevex.common.network.result.BaseBean;
import com.velvevex.constants.AppConfig;
import com.velvevex.constants.AppConstants;
import com.velvevex.listener.ApiListenerInfo;
import com.velvevex.model.data.LoginMessageInfo;
import com.velvevex.model.protocol.bean.LoginMessage;
import com.velvevex.model.protocol.bean.ResCertificate;
import com.velvevex.model.protocol.params.RealNameParams;
import com.velvevex.utils.GsonUtils;

import java.util.HashMap;

/**
 * 实名认证界面
 */
public class RealNameActivity extends KLBaseActivity implements View.OnClickListener
{

	private EditText				bk_edit_realname,bk_edit_idcard;
	private Button					bk_but_verify, bk_but_nextverify, bk_but_backgame,bk_but_exit;
	// ids
	private int						but_verify_id = 0,but_nextverify_id = 0,but_backgame_id = 0,but_exit_id = 0;
	private final int				REALNAME_RESULT	= 1;											// 实名认证
	private final int				NET_ERROR		= 0x000;										// 网络错误
	private static final int REALNAME_SUCCESS = 50;

	/**
	 * Static so the starter can hand them to the new instance; each call to startRealNameActivity
	 * overwrites both.
	 */
	private static ApiListenerInfo	loginListener;
	private static Object loginData;

	/**
	 * forceautonym picks the extra button: 2 shows skip, 3 shows back-to-game, any other value
	 * shows only verify and exit.
	 */
	public static void startRealNameActivity(Activity context, int forceautonym, ApiListenerInfo loginListenerinfo, Object loginMessageInfo) {
		loginListener = loginListenerinfo;
		loginData = loginMessageInfo;
 		Intent intent = new Intent(context, RealNameActivity.class);
		intent.putExtra("forceautonym", forceautonym);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(AppConfig.resourceId(RealNameActivity.this, "bk_real_name", "layout"));

		// A missing extra defaults to 1, which shows no optional button.
		int forceautonym = getIntent().getIntExtra("forceautonym",1);

		initView(forceautonym);

	}

	public void initView(int forceautonym)
	{

		bk_edit_realname = findViewById(AppConfig.resourceId(this, "bk_edit_realname", "id"));						// 真实姓名
		bk_edit_idcard = findViewById(AppConfig.resourceId(this, "bk_edit_idcard", "id"));

		// Ids are kept in fields because onClick compares v.getId() against them; they are 0 until
		// initView runs.
		but_verify_id = AppConfig.resourceId(RealNameActivity.this, "bk_but_verify", "id");
		but_nextverify_id = AppConfig.resourceId(RealNameActivity.this, "bk_but_nextverify", "id");
		but_backgame_id = AppConfig.resourceId(RealNameActivity.this, "bk_but_backgame", "id");
		but_exit_id = AppConfig.resourceId(RealNameActivity.this, "bk_but_exit", "id");
		bk_but_verify = findViewById(but_verify_id);
		bk_but_nextverify = findViewById(but_nextverify_id);
		bk_but_backgame = findViewById(but_backgame_id);
		bk_but_exit = findViewById(but_exit_id);
		//forceautonym 1强制实名认证  2可跳过 3游客登录实名认证
		if (forceautonym == 2) {
			bk_but_nextverify.setVisibility(View.VISIBLE);
			bk_but_nextverify.setOnClickListener(this);
		} else if (forceautonym == 3) {
			bk_but_backgame.setVisibility(View.VISIBLE);
			bk_but_backgame.setOnClickListener(this);
		}
		bk_but_verify.setOnClickListener(this);
		bk_but_exit.setOnClickListener(this);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { // 屏蔽所有按键
		// Returning true for every key swallows back, so the screen closes only through its
		// buttons or a successful verification.
		return true;
	}

	@Override
	public void onClick(View v)
	{
		if(v.getId() == but_verify_id) {
			if (!checkEditText()) {
				return;
			}
			// Disabled while the request is pending and re-enabled in each callback, which
			// prevents duplicate submissions.
			bk_but_verify.setClickable(false);
			HttpRequestClient.sendPostRequest("/Api/Member/certificateverify", new RealNameParams(bk_edit_realname.getText().toString(), bk_edit_idcard.getText().toString()), ResCertificate.class
					, new HttpRequestClient.ResultHandler<ResCertificate>(this) {

						@Override
						public void onSuccess(ResCertificate result) {
							Log.e("sendPostRequest","onSuccessonSuccess");
							// A false result here only re-enables the button and shows no message.
							if (result.isResult()) {
								AppConstants.isnonage = result.getIsnonage();
								sendToHander(REALNAME_SUCCESS, "");
							}
							bk_but_verify.setClickable(true);

						}

						// The data is parsed as a map, and a string "isnonage" such as "1" becomes
						// 1; parse errors are logged and success is still reported. A false result
						// posts the server message instead.
						@Override
						public void onResponse(BaseBean result) {
							if (result.isResult()){
								try {
									String str = result.getData().toString();
									if (str != null) {
										HashMap myHashMap = GsonUtils.createObj(str);
										if (myHashMap.size()>0){
											if (!TextUtils.isEmpty((String)myHashMap.get("isnonage"))){
												AppConstants.isnonage = Integer.parseInt((String)myHashMap.get("isnonage"));
											}
										}
									}
								} catch (Exception e) {
									Log.e("sendPostRequest","e="+e.getMessage());

								}
								sendToHander(REALNAME_SUCCESS, "");
							}else{
								sendToHander(REALNAME_RESULT,result.getMsg());
							}
							bk_but_verify.setClickable(true);
						}

						@Override
						public void onFailure(Throwable error) {
							bk_but_verify.setClickable(true);
						}
					});
		}else if (v.getId() == but_nextverify_id){
			// A LoginMessageInfo or LoginMessage payload is passed through, a String payload
			// becomes "error", any other type triggers no callback, and the screen finishes in
			// every case.
			if (loginListener != null) {
				if (loginData instanceof LoginMessageInfo) {
					loginListener.onSuccess(loginData);
				} else
				if (loginData instanceof LoginMessage) {
					loginListener.onSuccess(loginData);
				} else
				if (loginData instanceof String) {
					loginListener.onSuccess("error");
				}
			}
			finish();
		}else if (v.getId() == but_backgame_id){
			if (loginListener != null) {
				loginListener.onSuccess("backgame");
			}
			finish();
		}else if (v.getId() == but_exit_id){
			// Finishes, then calls System.exit(0) before killProcess.
			this.finish();
			System.exit(0);
			android.os.Process.killProcess(android.os.Process.myPid());
		}

	}

	/**
	 * 验证输入的姓名和身份证号
	 */
	public Boolean checkEditText()
	{
		// An empty name shows a message and returns false right away; otherwise the result of the
		// ID format check decides.
		Boolean b = true; // 返回的合法状态，默认为可以提交---true
		if (TextUtils.isEmpty(bk_edit_realname.getText().toString()))
		{
			showMsg("请输入真实姓名！");
			return false;
		}

		b = checkIdValidation(bk_edit_idcard.getText().toString());
		if (!b)
		{
			showMsg("请输入正确的身份证号！");
		}
		return b;

	}

	/**
	 * 验证身份证号
	 */
	public boolean checkIdValidation(String IDNumber)
	{
		boolean b = false;
		// Only the format is checked: 15 or 18 digits, or 17 digits followed by x or X, so
		// "12345678901234567X" passes and a 16-digit string fails.
		if (IDNumber.matches("[0-9]{17}x")
				|| IDNumber.matches("[0-9]{17}X")
				|| IDNumber.matches("[0-9]{15}")
				|| IDNumber.matches("[0-9]{18}"))
		{
			b = true;
		}
		return b;
	}

	/**
	 * Built during construction on the main thread, so messages are handled on the UI thread.
	 * Success sets isautonym to 1 and gives the stored login data to the listener before
	 * finishing.
	 */
	Handler rnhander = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			String result;
			switch (msg.what) {
			case NET_ERROR: // 网络错误
				showMsg("网络连接失败，请检查您的网络连接！");
				break;
			case REALNAME_SUCCESS:
				showMsg("实名成功！");
				AppConstants.isautonym = 1;
				if (loginListener != null) {
					loginListener.onSuccess(loginData);
				}
				finish();
				break;
			case REALNAME_RESULT: // 实名认证接口返回值

				result = (String) msg.obj;
				// An empty server message is replaced by a generic message about incorrect ID
				// details.
				if (TextUtils.isEmpty(result))
				{
					showMsg("身份证信息填写错误,请检查后重试！");
					
				}
				else
				{
					showMsg(result);
				}
				break;
			default:
				break;
			}
			return true;
		}
	});

	/**
	 * Takes a pooled Message and queues it on rnhander, so all result display goes through
	 * handleMessage.
	 */
	private void sendToHander(int what, Object obj)
	{
		Message msg = rnhander.obtainMessage();
		msg.what = what;
		msg.obj = obj;
		rnhander.sendMessage(msg);
	}

}
