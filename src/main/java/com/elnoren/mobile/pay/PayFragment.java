/*
 * Hosts the checkout screen: it shows the amount, lets the user pick wallet, WeChat or Alipay, and
 * sends the order to the server for the chosen method. onAttach reads the order arguments and the
 * saved last pay type; onActivityCreated wires the row listeners, preselects a method and, unless
 * category is 2, hides the form until BalanceCallback reports the balance. Every network task goes
 * to one single-thread executor, so the balance, order, Alipay and verification requests run one
 * after another. The helper classes in this package read and change package-private fields such as
 * the checkboxes, loadingView, money and prizeSign. Outcomes reach showPayResult from those tasks
 * or from a PayResultEvent on EventBus.
 */
package com.elnoren.mobile.pay;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.AppBaseFragment;
import com.elnoren.mobile.pay.event.PayResultEvent;
import com.elnoren.mobile.util.PreferenceUtil;
import com.elnoren.mobile.yanchengshi.R;
import com.fanzhou.util.AppConfig;
import com.fanzhou.task.RequestTask;
import com.fanzhou.util.ActivityUtils;
import com.fanzhou.util.ToastUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class PayFragment extends AppBaseFragment{
    Activity activity; //所属Activity

    private Button leftButton;
    private TextView titleView;
    private Button rightButton;
    private TextView moneyView;

    View mainView;

    LinearLayout walletLayout;
    CheckBox walletCheck;
    TextView balanceView;
    View walletMask;

    private LinearLayout wxLayout;
    CheckBox wxCheck;

    private View spareView;
    private TextView spareText;
    private CheckBox spareCheck;

    private LinearLayout aliLayout;
    CheckBox aliCheck;

    Button okButton;

    View loadingView;
    TextView loadingText;

    String toUid;
    /**
     * Amount in cents: formatMoney divides it by 100, and BalanceCallback compares it with the
     * integer balance. A value of 0 makes onAttach close the screen.
     */
    int money; //支付金额
    /**
     * JSON text that PayRequestTask parses for params, chparams and their signatures.
     */
    String orderInfo; //支付参数
    private int category; //支付类别，3：发红包
    private String orderTitle; //订单的标题
    /**
     * When 1, the row listeners ignore taps, the WeChat and Alipay rows are greyed out and the
     * wallet is preselected; the value is also sent with the order.
     */
    int prizeSign;

    private IWXAPI wxApi;

    /**
     * Tasks queued here run strictly in submission order. onDestroy shuts it down, after which the
     * isShutdown checks skip any new task.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * PayRequestTask posts the delayed hiding of the loading view through this handler.
     */
    Handler handler = new Handler();

    /**
     * Overwritten in onAttach from preferences. It can be switched to WeChat when the wallet is
     * hidden or underfunded, and it holds one of the three PAY_TYPE constants.
     */
    int lastPayType = PAY_TYPE_WALLET;

    /**
     * These values go out as the type field of the pay request and are stored under last_pay_type,
     * so changing them affects both the server call and saved preferences.
     */
    static final int PAY_TYPE_WECHAT = 1;
    static final int PAY_TYPE_ALI = 2;
    static final int PAY_TYPE_WALLET = 3;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pay, null);
        initViews(view);
        return view;
    }

    /**
     * Caches the views used here and by the package helpers. Only static text and the back button
     * are set up here; the selection listeners are attached in onActivityCreated.
     */
    private void initViews(View view) {
        leftButton = (Button) view.findViewById(R.id.btnLeft);
        titleView = (TextView) view.findViewById(R.id.tvTitle);
        rightButton = (Button) view.findViewById(R.id.btnRight);
        moneyView = (TextView) view.findViewById(R.id.tvMoney);

        mainView = view.findViewById(R.id.vMain);

        walletLayout = (LinearLayout) view.findViewById(R.id.vg_wallet_pay);
        walletCheck = (CheckBox) view.findViewById(R.id.cb_wallet_selected);
        balanceView = (TextView) view.findViewById(R.id.tv_balances);
        walletMask = view.findViewById(R.id.vWalletMask);


        wxLayout = (LinearLayout) view.findViewById(R.id.vg_wx_pay);
        wxCheck = (CheckBox) wxLayout.findViewById(R.id.cb_wx_selected);

        aliLayout = (LinearLayout) view.findViewById(R.id.vg_ali_pay);
        aliCheck = (CheckBox) aliLayout.findViewById(R.id.cb_ali_selected);

        okButton = (Button) view.findViewById(R.id.btnOk);

        loadingView = view.findViewById(R.id.viewLoading);
        loadingText = (TextView) view.findViewById(R.id.tvLoading);

        titleView.setText("支付");
        leftButton.setVisibility(View.VISIBLE);

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

        //按配置隐藏微信支付
        if (AppConfig.HIDE_WECHAT_PAY) {
            wxLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        this.activity = getActivity();

        // Pairs with unregister in onDetach; while registered, onPayResult receives each posted
        // PayResultEvent.
        EventBus.getDefault().register(this);

        // The cast matches saveLastPayType, which stores the type as an int.
        lastPayType = (int) PreferenceUtil.get(this.activity, "last_pay_type", PAY_TYPE_WALLET);

        Bundle data = getArguments();
        if (data != null) {
            money = data.getInt("money");
            orderInfo = data.getString("orderInfo");
            category = data.getInt("category");
            orderTitle = data.getString("orderTitle");
            prizeSign = data.getInt("prize_sign");
            toUid = data.getString("toUid");
        }

        if (money == 0) {
            ToastUtil.show(this.activity, "支付参数错误！");
            this.activity.finish();
            return;
        }

        // checkWxAvailable and sendWxPay both go through this instance.
        wxApi = WXAPIFactory.createWXAPI(this.activity, null);
        wxApi.registerApp(AppConfig.WECHAT_APP_ID);
    }

    @Override
    public void onDetach() {
        EventBus.getDefault().unregister(this);

        super.onDetach();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Example: 123456 cents is shown as ¥1,234.56.
        String money = formatMoney(this.money);
        moneyView.setText(money);

        walletLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (prizeSign == 1) return;
                // isClickable turns false only when BalanceCallback finds the balance short. That
                // happens after this listener is set, because setOnClickListener itself makes the
                // view clickable again.
                if (!walletLayout.isClickable()) return;

                clearChecks();

                walletCheck.setChecked(true);

                saveLastPayType(PAY_TYPE_WALLET);
            }
        });

        wxLayout.setOnClickListener(new WxPayClickListener(this));

        aliLayout.setOnClickListener(new AliPayClickListener(this));

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPay();
            }
        });

        // Category 2 hides the wallet and skips the balance request, so the form stays visible at
        // once.
        if (category == 2) {
            walletLayout.setVisibility(View.GONE);

            if (lastPayType == PAY_TYPE_WALLET)
                lastPayType = PAY_TYPE_WECHAT;
            selectPayType(lastPayType);
        } else {
            // With prizeSign 1 the other rows are greyed out and the wallet is checked now, before
            // the balance arrives.
            if (prizeSign == 1) {
                wxLayout.setBackgroundColor(0xffDDDDDD);
                aliLayout.setBackgroundColor(0xffDDDDDD);

                selectPayType(PAY_TYPE_WALLET);
            } else {
                wxLayout.setBackgroundColor(0xffffffff);
                aliLayout.setBackgroundColor(0xffffffff);
            }

            // The form and OK button stay hidden until BalanceCallback shows them again.
            loadingView.setVisibility(View.VISIBLE);
            mainView.setVisibility(View.GONE);
            okButton.setVisibility(View.GONE);

            loadBalance();
        }

        // Category 3 takes its title ahead of any orderTitle.
        if (category == 3) {
            titleView.setText("发红包");
        } else if (!TextUtils.isEmpty(orderTitle)) {
            titleView.setText(orderTitle);
        }
    }

    /**
     * Writes to preferences only and leaves the lastPayType field as it is, so the choice takes
     * effect the next time the fragment attaches.
     */
    final void saveLastPayType(int type) {
        PreferenceUtil.put(activity, "last_pay_type", type);
    }

    /**
     * Divides cents by 100, groups thousands with commas and keeps at most two decimals, dropping
     * trailing zeros; for example 150 gives ¥1.5 and 100 gives ¥1.
     */
    public String formatMoney(int money) {
        double yuan = money / 100.0;
        DecimalFormat df = new DecimalFormat("¥,##0.##");

        return df.format(yuan);
    }

    /**
     * Row taps call this before checking one box, so after a tap only that box is checked.
     */
    final void clearChecks() {
        walletCheck.setChecked(false);
        wxCheck.setChecked(false);
        aliCheck.setChecked(false);
    }

    /**
     * The TMsg result of this request goes to BalanceCallback, which restores the form.
     */
    private void loadBalance() {
        String url = ApiUrls.getBalanceUrl(activity);
        BalanceCallback callback = new BalanceCallback(this);
        RequestTask task = new RequestTask(activity, url, String.class, callback);
        if (!executor.isShutdown())
            task.executeOnExecutor(executor);
    }

    /**
     * Checks one box without clearing the others, and any value other than 1 or 2 checks the
     * wallet. The parameter hides the field of the same name.
     */
    final void selectPayType(int lastPayType) {
        if (lastPayType == PAY_TYPE_WECHAT) {
            wxCheck.setChecked(true);
        } else if (lastPayType == PAY_TYPE_ALI) {
            aliCheck.setChecked(true);
        } else {
            walletCheck.setChecked(true);
        }
    }

    /**
     * At least one box must be checked. Alipay wins over wallet, and wallet wins over WeChat; for
     * example, with wallet and WeChat both checked, the wallet branch runs. The wallet path starts
     * payment only from the dialog's OK button and returns here without falling through.
     */
    public void submitPay() {
        if (!walletCheck.isChecked() && !wxCheck.isChecked() && !aliCheck.isChecked()) {
            ToastUtil.show(activity, "请选中支付方式");
            return;
        }

        int type = PAY_TYPE_WECHAT;
        if (aliCheck.isChecked()) type = PAY_TYPE_ALI;
        else if (walletCheck.isChecked()) {
            ConfirmDialog dialog = new ConfirmDialog(activity);
            dialog.setMessage("您确定要使用钱包进行支付吗？")
                    .setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            startPay(PAY_TYPE_WALLET);
                        }
                    })
                    .setNegativeButton(R.string.cancel, null).show();
            return;
        }

        startPay(type);
    }

    public void startPay(int type) {
        // The WeChat client is checked before showing the loading view.
        if (type == PAY_TYPE_WECHAT) {
            if (!checkWxAvailable()) return;
        }
        // The text is set each time because verifyPayResult reuses the same loading view with
        // other text.
        loadingText.setText("请稍等...");
        loadingView.setVisibility(View.VISIBLE);

        // The task sends the order and passes the response to its handleResponse.
        PayRequestTask task = new PayRequestTask(this, type);
        if (!executor.isShutdown())
            task.executeOnExecutor(executor);
    }

    /**
     * Shows a toast and returns false when WeChat is not installed or when the installed version
     * does not support the API.
     */
    public boolean checkWxAvailable() {
        if (!wxApi.isWXAppInstalled()) {
            ToastUtil.show(activity, "您还未安装微信");
            return false;
        }

        if (!wxApi.isWXAppSupportAPI()) {
            ToastUtil.show(activity, "微信版本过低，请升级微信客户端");
            return false;
        }

        return true;
    }

    /**
     * Copies the seven server-provided fields into a WeChat PayReq and sends it. A missing key
     * throws JSONException, which is only logged, so no request goes out.
     */
    public void sendWxPay(JSONObject json) {
        try {
            PayReq req = new PayReq();
            req.appId			= json.getString("appid");
            req.partnerId		= json.getString("partnerid");
            req.prepayId		= json.getString("prepayid");
            req.nonceStr		= json.getString("noncestr");
            req.timeStamp		= json.getString("timestamp");
            req.packageValue	= json.getString("package");
            req.sign			= json.getString("sign");
            req.extData	= "app data";

            wxApi.sendReq(req);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the same executor, so it waits behind any queued request.
     */
    public void payWithParams(Map<String, String> params) {
        AsyncTask<Void, Void, String> task = new AliPayTask(this, params);
        if (!executor.isShutdown())
            task.executeOnExecutor(executor);
    }

    /**
     * Sends the result string as the resultString field and shows the loading view;
     * VerifyResultCallback hides it and reports the outcome.
     */
    void verifyPayResult(String resultString) {
        String url = ApiUrls.getPayResultVerifyUrl();
        String[] fields = new String[] { "resultString" };
        String[] values = new String[] { resultString };
        ArrayList params = ApiUrls.buildParams(fields, values);
        loadingText.setText("正在验证支付结果...");
        loadingView.setVisibility(View.VISIBLE);

        RequestTask task = new RequestTask(activity, url, params, String.class, new VerifyResultCallback(this));
        if (!executor.isShutdown())
            task.executeOnExecutor(executor);
    }

    @Subscribe
    public void onPayResult(PayResultEvent event) {
        // No error text is passed, so a failure shows the generic message.
        showPayResult(event.isSuccess(), null);
    }

    /**
     * Does nothing once the activity is finishing. Success shows a toast, sets RESULT_OK and
     * finishes the activity; failure shows errorMsg, or a generic text when it is null or empty,
     * in a dialog whose button only closes it.
     */
    final void showPayResult(boolean success, String errorMsg) {
        if (!ActivityUtils.isFinishing(activity)) {
            ConfirmDialog dialog = new ConfirmDialog(activity);
            if (success) {
                ToastUtil.show(activity, "支付成功！");
                activity.setResult(Activity.RESULT_OK, null);
                activity.finish();
            } else {
                dialog.setMessage(TextUtils.isEmpty(errorMsg) ? "支付失败！" : errorMsg)
                        .setPositiveButton(R.string.i_know, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                dialog.show();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // shutdownNow interrupts a running task and drops queued ones; the isShutdown checks then
        // keep new tasks from being submitted.
        executor.shutdownNow();
    }
}
