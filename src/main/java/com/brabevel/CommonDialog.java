/*
 * Shows an order's payment details in a non-cancelable dialog, lets the user pick a payment type,
 * and starts the payment through a PaymentHandler. showPayDialog shows the dialog, which inflates
 * the views, then merges the order's three payment-type lists into payTypes. It then calls
 * bindData, which fills the list and labels, preselects the first entry and switches the API host
 * to the order's pay domain. The current choice lives in the action, type, name and referer
 * fields. The pay button sends a request chosen by type, passing this dialog as the
 * OrderPayListener, and the handler answers through the add*Payment or orderFailed callbacks.
 */
package com.brabevel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brabevel.sdk.utils.LogUtil;
import com.brabevel.yysdk.BrabeVelSDK;
import com.brabevel.yysdk.activity.PayActivity;
import com.brabevel.yysdk.bean.PayTypeBean;
import com.brabevel.yysdk.bean.UserDataBean;
import com.brabevel.yysdk.callback.PayStatusCallBack;
import com.brabevel.yysdk.utils.MappingDerUtil;
import com.brabevel.yysdk.view.customize.PayRadioButton;

import java.util.ArrayList;

public class CommonDialog extends BaseDialog implements View.OnClickListener, OrderPayListener {

    public TextView goodsNameText;
    public TextView amountText;
    public TextView discountText;
    public RecyclerView payTypeList;
    public ImageView returnButton;
    public Button payButton;
    public Context context;
    public Activity activity;
    public PayStatusCallBack payStatusCallBack;
    public QRCodePayDialog qrCodePayDialog;
    /**
     * showPayDialog replaces this list with the order's pay_type list and then appends to it, so
     * its index order is both the display order and the adapter position used by the item click.
     */
    public ArrayList<PayTypeBean> payTypes = new ArrayList<>();
    public PaymentHandler paymentHandler;
    public LinearLayoutManager layoutManager;
    /**
     * These four fields hold the payment type currently chosen; they start as the first list entry
     * and change on each item click, type picks the request in onClick and referer feeds
     * addPullUpPayment.
     */
    public String action;
    public String type;
    public String name;
    public String orderId;
    public String referer;

    public CommonDialog(Context context, Activity activity, int themeResId) {
        super(activity, themeResId);
        this.context = context;
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout follows the orientation reported by the SDK, and resources are looked up by
        // name at runtime, so both named layouts must exist in the host app's resources.
        if (BrabeVelSDK.getInstance().getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            setContentView(MappingDerUtil.getResource(activity, "layout", "pay_details_landscape_layout"));
        } else {
            setContentView(MappingDerUtil.getResource(activity, "layout", "pay_details_portrait_layout"));
        }
        // Back presses cannot close the dialog, so closing goes through the return button, which
        // also tells the callback and restores the API hosts.
        setCancelable(false);
        initViews();
        initPaymentHandler();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // View ids are resolved by resource name at runtime rather than compared with generated
        // constants, so the same names used in initViews must match here.
        if (id == MappingDerUtil.getResource(activity, "id", "iv_pay_return")) {
            dismiss();
            // After dismissing, the caller learns the payment was closed, and the hosts switched
            // to the pay domain in bindData are reset.
            payStatusCallBack.closePay();
            ApiConfig.getInstance().resetHosts();
        } else if (id == MappingDerUtil.getResource(activity, "id", "btn_pay_detail_immediately")) {
            // The loading dialog is shown before the request; orderFailed and addPullUpPayment
            // hide it again.
            BrabeVelSDK.getInstance().loadDialog.show();
            // A type other than "url", "qrcode" or "integral" sends no request.
            if ("url".equals(type)) {
                paymentHandler.payByUrl(AccountPreferences.getToken(), orderId, action, this);
            } else if ("qrcode".equals(type)) {
                paymentHandler.payByQrCode(AccountPreferences.getToken(), orderId, action, this);
            } else if ("integral".equals(type)) {
                paymentHandler.payByIntegral(AccountPreferences.getToken(), orderId, action, this);
            }
        }
    }

    /**
     * 绑定视图
     */
    public final void initViews() {
        returnButton = findViewById(MappingDerUtil.getResource(activity, "id", "iv_pay_return"));
        returnButton.setOnClickListener(this);
        goodsNameText = findViewById(MappingDerUtil.getResource(activity, "id", "tv_pay_details_goods_name"));
        amountText = findViewById(MappingDerUtil.getResource(activity, "id", "tv_pay_details_amount"));
        discountText = findViewById(MappingDerUtil.getResource(activity, "id", "tv_pay_discount"));
        payButton = findViewById(MappingDerUtil.getResource(activity, "id", "btn_pay_detail_immediately"));
        payButton.setOnClickListener(this);
        payTypeList = findViewById(MappingDerUtil.getResource(activity, "id", "rv_pay_details_list"));
        payTypeList.addOnScrollListener(new RecyclerView.OnScrollListener() {
        });


    }

    /**
     * 初始化支付处理器
     */
    public final void initPaymentHandler() {
        // The handler is built once per onCreate and is used by the pay button for every request.
        paymentHandler = new DefaultPaymentHandler(activity);
    }

    /**
     * 绑定数据
     */
    public void bindData(UserDataBean userData) {
        // The layout manager is kept in a field so the item click can find the row view at the
        // tapped position.
        layoutManager = new LinearLayoutManager(context);
        payTypeList.setLayoutManager(layoutManager);
        PayTypeAdapter adapter = new PayTypeAdapter(activity, payTypes, new ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                //获取点击的子项
                View view = layoutManager.findViewByPosition(position);
                PayRadioButton payRadioButton = view.findViewById(MappingDerUtil.getResource(activity, "id", "rbtn_pay_details_icon_optional_box"));
                payRadioButton.setChecked(true);
                // The SDK-wide pay channel is set to the display name, which for integral entries
                // already carries the balance suffix added in showPayDialog.
                BrabeVelSDK.getInstance().payChannel = payTypes.get(position).getName();
                action = payTypes.get(position).getAction();
                type = payTypes.get(position).getType();
                name = payTypes.get(position).getName();
                referer = payTypes.get(position).getHost();
            }
        });
        payTypeList.setAdapter(adapter);
        orderId = userData.getOrder_id();
        // The first entry is the default choice, so pressing pay without tapping a row pays with
        // index 0; payTypes must hold at least one entry here.
        action = payTypes.get(0).getAction();
        type = payTypes.get(0).getType();
        name = payTypes.get(0).getName();
        referer = payTypes.get(0).getHost();
        LogUtil.i("切换支付域名");
        // Later API calls go to the order's pay domain until the return button calls resetHosts.
        ApiConfig.getInstance().setHost(userData.getPay_domain());
        goodsNameText.setText("商品：" + userData.getGoods_name());
        // The amount is shown as received with the unit appended, for example "6.00" becomes
        // "6.00元".
        amountText.setText(userData.getPay_amount() + "元");
        discountText.setText("折扣：" + userData.getDiscount());
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
    }

    public void showPayDialog(UserDataBean userData, PayStatusCallBack payStatusCallBack) {
        // show() must come first: the first show runs onCreate, which inflates the layout and
        // finds the views that bindData fills.
        super.show();
        this.payStatusCallBack = payStatusCallBack;
        // The order's pay_type list is used directly and extended, giving the order pay_type, then
        // pay_code_type, then integral_type.
        payTypes = userData.getPay_type();
        payTypes.addAll(userData.getPay_code_type());
        ArrayList<PayTypeBean> integralPayTypes = new ArrayList<>();
        for (PayTypeBean payTypeBean : userData.getIntegral_type()) {
            // Each integral entry's name gets its balance appended, for example "Points" with
            // integral 100 becomes "Points(余额：100)".
            payTypeBean.setName(payTypeBean.getName() + "(余额：" + payTypeBean.getIntegral() + ")");
            integralPayTypes.add(payTypeBean);
        }
        payTypes.addAll(integralPayTypes);
        bindData(userData);
    }

    @Override
    public void addQRCodePullUpPayment(UserDataBean userData) {
        // The QR dialog is built with a style looked up by name and shows the chosen type's name
        // with the URL returned for the order; this dialog then closes.
        qrCodePayDialog = new QRCodePayDialog(context, activity, MappingDerUtil.getResource(activity, "style", "common_dialog"));
        qrCodePayDialog.show(name, userData.getUrl());
        dismiss();
    }

    @Override
    public void addPlatformCurrencyPayment(UserDataBean userData) {
        // For platform-currency payment the SDK checks the order with no callback, and this dialog
        // closes.
        BrabeVelSDK.getInstance().checkingOrder(null);
        dismiss();
    }

    @Override
    public void addPullUpPayment(UserDataBean userData) {
        BrabeVelSDK.getInstance().loadDialog.dismiss();
        // The returned URL is opened in PayActivity together with a referer header value.
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra("url", userData.getUrl());
        // The chosen type's host is used only when longer than three characters; null, "" or "abc"
        // fall back to the API main URL.
        if (referer != null && referer.length() > 3) {
            intent.putExtra("referer", referer);
        } else {
            intent.putExtra("referer", ApiConfig.getInstance().mainUrl);
        }
        activity.startActivity(intent);
        dismiss();
    }

    @Override
    public void orderFailed() {
        // Only the loading dialog is hidden, so the payment dialog stays open and the user can
        // press pay again.
        BrabeVelSDK.getInstance().loadDialog.dismiss();
    }

}
