/*
 * Runs the withdrawal screen. It loads the balance and linked accounts, lets the driver choose
 * Alipay (way 3) or WeChat (way 2), checks the typed amount, and then withdraws after a
 * verification code. State lives in fields: presenter callbacks set balance and the bound flags,
 * the edit text drives amount, and the chosen row sets payType. An unlinked channel opens
 * BindAccountDialog, whose callbacks start WeChat or Alipay sign-in, and the returned auth code
 * reaches the presenter through handlerResultFromWx or onResult. Submitting requests a code and
 * opens CodeVerificationDialog, which sends amount, way and code.
 */
package com.dordeno.wallet.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alipay.sdk.app.OpenAuthTask;
import com.dordeno.base_library.base.BaseActivity;
import com.dordeno.base_library.base.BaseApplication;
import com.dordeno.base_library.model.Status;
import com.dordeno.base_library.util.DebouncedClickListener;
import com.dordeno.base_library.util.LogUtil;
import com.dordeno.base_library.util.UserPrefs;
import com.dordeno.base_library.view.DinAlternateBoldEditText;
import com.dordeno.wallet.R;
import com.dordeno.wallet.dialog.BindAccountDialog;
import com.dordeno.wallet.dialog.CodeVerificationDialog;
import com.dordeno.wallet.entity.JCashEntity;
import com.dordeno.wallet.entity.JWithdrawSuccessEntity;
import com.dordeno.wallet.presenter.CashPresenter;
import com.dordeno.wallet.view.CashView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 提现
 */
@Route(path = "/wallet/CashActivity")
public class JCashActivity extends BaseActivity implements CashView, OpenAuthTask.Callback, BindAccountDialog.BindClickListener {

    private CashPresenter presenter;

    private ImageButton backButton;
    private TextView cashDescText;
    private View aliLayout;
    private View wechatLayout;
    private TextView balanceText;
    private View aliCheck;
    private View wechatCheck;
    private Button submitButton;
    private TextView wechatNameText;
    private TextView aliNameText;
    private DinAlternateBoldEditText amountEdit;
    private Button withdrawButton;

    /**
     * Holds the selected channel, 3 for Alipay and 2 for WeChat, and starts at 3.
     */
    private int payType = 3;
    /**
     * Holds the cashable balance parsed in showBalance. It stays 0 until then, so a submit before
     * loading always fails the range check.
     */
    private double balance;
    /**
     * Kept in step with the amount field by the TextWatcher below.
     */
    private double amount = 0.00;
    /**
     * The bound flags are set by showTransferInfo and decide whether a channel goes to code entry
     * or to the link dialog.
     */
    private boolean wechatBound = false;
    private boolean aliBound = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_j_cash;
    }

    @Override
    public void initData() {
        // Only loads while the presenter still holds this view, and onAccountChanged reuses this
        // method to reload after a link.
        if (presenter.isViewAttached()) {
            presenter.loadCash();
        }
    }

    @Override
    public void initListener() {
        backButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSingleClick(View v) {
                onBackPressed();
            }
        });

        withdrawButton.setOnClickListener(new DebouncedClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            protected void onSingleClick(View v) {
                // Fills the field with the whole balance in two-decimal form, so 12.5 becomes
                // "12.50". Setting the text fires the watcher, which updates amount.
                if (balance == 0.00) {
                    amountEdit.setText("0.00");
                } else {
                    DecimalFormat df = new DecimalFormat("0.00");
                    amountEdit.setText( "" + df.format(balance));
                }
            }
        });

        cashDescText.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSingleClick(View v) {
                Intent intent = new Intent(JCashActivity.this, JCashInfoActivity.class);
                startActivity(intent);
            }
        });

        amountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field counts as 0, so submitting then shows the minimum-amount toast.
                if (s.toString().equals("")) {
                    amount = 0.00;
                } else {
                    // Text that does not parse as a double, such as a lone ".", counts as 0.
                    try {
                        amount = Double.parseDouble(s.toString());
                    } catch (NumberFormatException e) {
                        amount = 0.00;
                    }
                }
            }
        });

        aliLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // Moves the check mark to Alipay and offers to link it if it is unlinked. payType
                // stays 3 even if that dialog is dismissed.
                wechatCheck.setVisibility(View.INVISIBLE);
                aliCheck.setVisibility(View.VISIBLE);
                payType = 3;
                if (!aliBound) showAuthDialog(3);
            }
        });

        wechatLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // Mirrors the Alipay row for WeChat with way 2.
                wechatCheck.setVisibility(View.VISIBLE);
                aliCheck.setVisibility(View.INVISIBLE);
                payType = 2;
                if (!wechatBound) showAuthDialog(2);
            }
        });

        submitButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // Accepted amounts run from 1 to 3000 inclusive and must not exceed balance. The
                // checks run in the order shown: with balance 50, 0.5 gets the minimum toast, 3500
                // the daily-limit toast, 80 the over-balance toast, and 40 goes to
                // checkAuthThenPay.
                if (amount >= 1 && amount <= 3000 && amount <= balance) {
                    checkAuthThenPay(payType);
                } else  if (amount < 1) {
                    showToast("最少提现金额为1元以上");
                } else if (amount > 3000) {
                    showToast("已超过单日最高可提现限额");
                } else if (amount > balance) {
                    showToast("超过最高可提现金额");
                }
            }
        });
    }

    @Override
    public void initView() {
        // The presenter is created here because initData calls it.
        presenter = new CashPresenter(this);
        presenter.attachView(this);

        backButton = findViewById(R.id.ib_arrow);
        cashDescText = findViewById(R.id.tv_cash_d);
        aliLayout = findViewById(R.id.ll_ali);
        wechatLayout = findViewById(R.id.ll_wechat);
        balanceText = findViewById(R.id.tv_balance_all);
        aliCheck = findViewById(R.id.iv_ali);
        wechatCheck = findViewById(R.id.iv_wechat);
        submitButton = findViewById(R.id.btn_submit);
        wechatNameText = findViewById(R.id.tv_wechat_name);
        aliNameText = findViewById(R.id.tv_ali_name);
        amountEdit = findViewById(R.id.tv_wallet_balance);
        withdrawButton = findViewById(R.id.btn_withdraw);
    }


//==============================================================================

    private void checkAuthThenPay(int way) {
        // A linked channel goes on to code verification, and an unlinked one reopens the link
        // dialog. Values of way other than 2 and 3 do nothing.
        switch (way) {
            case 3:
                if (aliBound) {
                    showPayPasswordDialog(3);
                } else {
                    showAuthDialog(3);
                }
                break;
            case 2:
                if (wechatBound) {
                    showPayPasswordDialog(2);
                } else {
                    showAuthDialog(2);
                }
                break;
        }
    }

    private void showAuthDialog(int way) {
        // This activity is the BindClickListener, so the dialog's choice comes back to
        // onBindWechat or onBindAlipay.
        BindAccountDialog dialog = new BindAccountDialog(this,way);
        dialog.setListener(this);
        dialog.show();
    }

    private void showPayPasswordDialog(int way) {
        if (null!=presenter) {
            // The code request goes out before the dialog opens. With a null presenter no code is
            // sent, but the dialog still opens.
            presenter.requestWithdrawCode();
        }
        String mobile  = UserPrefs.Companion.getInstance().getMobile(this);
        CodeVerificationDialog dialog = new CodeVerificationDialog(this,mobile);
        dialog.setListener(new CodeVerificationDialog.OnCodeVerifyListener() {
            @Override
            public void onResendCode() {
                if (null!=presenter) {
                    presenter.requestWithdrawCode();
                }
            }

            @Override
            public void onCodeSubmitted(String code) {
                if (null!=presenter) {
                    // amount is read when the code is submitted, not when the dialog opened.
                    presenter.submitWithdraw(amount, way, code);
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onBindWechat() {
       // Starts WeChat authorization through the app-wide API held by BaseApplication, and
       // requireNonNull throws if that API is absent. handlerResultFromWx handles the outcome as a
       // Status event.
       SendAuth.Req req = new SendAuth.Req();
       req.scope = "snsapi_userinfo";
       req.state = "login_state";
       Objects.requireNonNull(BaseApplication.Companion.getApi()).sendReq(req);
    }

    @Override
    public void onBindAlipay() {
        Map<String, String> params = new HashMap<>();
        params.put("url", "https://authweb.alipay.com/auth?auth_type=PURE_OAUTH_SDK&app_id="
                + "YOUR_ALIPAY_APP_ID"
                + "&scope=auth_user&state=init");
        // This activity is passed as the callback, so Alipay's authorization result comes back to
        // onResult.
        OpenAuthTask task = new OpenAuthTask(this);
        task.execute("__shaodianbao_auth_back__", OpenAuthTask.BizType.AccountAuth, params, JCashActivity.this, false);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void showBalance(String balance) {
        // Throws NumberFormatException on non-numeric text. Zero shows fixed text, and any other
        // value is shown with two decimals, so "12.5" becomes "￥ 12.50元".
        this.balance = Double.parseDouble(balance);
        if (this.balance == 0.00) {
            balanceText.setText("￥ 0.00元");
        } else {
            double bl  = Double.parseDouble(balance);
            DecimalFormat df = new DecimalFormat("0.00");
            balanceText.setText("￥ " + "" + df.format(bl) + "元");
        }
    }

    @Override
    public void onAccountChanged(int payWay) {
        // Reloads the balance and linked accounts after an account change.
        initData();
    }

    @Override
    public void showWithdrawSuccess(JWithdrawSuccessEntity entity) {
        Intent intent = new Intent(JCashActivity.this, JWithdrawSuccessActivity.class);
        intent.putExtra("success", entity);
        startActivity(intent);
        // Finishing removes the form, so Back from the success screen does not return to it.
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerResultFromWx(Status event) {
        int code = event.getCode();
        // Code 0 carries the WeChat auth code in the message and links it as way 2. Codes -1 and
        // -2 show the message as a toast, which requires it to be non-null, and other codes are
        // ignored.
        switch (code) {
            case 0:
                if (null!=presenter) { presenter.requestWithdrawAuth(2,event.getMessage()); }
                break;
        case-1:case-2:
            showToast(Objects.requireNonNull(event.getMessage()));
            break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public void onResult(int resultCode, String resultMemo, Bundle extraData) {
        // Code 9000 carries auth_code in extraData and links it as way 3. Codes 4001, 5000 and
        // 4000 show toasts, and any other code is ignored.
        switch (resultCode) {
            case 9000:
                String authCode = extraData.getString("auth_code");
                if (null != presenter) {
                    presenter.requestWithdrawAuth(3, authCode);
                }
                LogUtil.log("xxx", "auth code received");
                break;
            case 4001:
                showToast("未安装支付宝App~");
                break;
            case 5000:
                showToast("太快了，请稍后重试~");
                break;
            case 4000:
                showToast("失败");
                break;
        }
    }

    @Override
    public void showTransferInfo(JCashEntity.Transfer transfer) {
        // A null transfer clears both flags, so every submit first offers linking. An empty id
        // string means unlinked, and a nickname is written only for a linked channel.
        if (null==transfer) {
            wechatBound = false;
            aliBound = false;
        } else {
            wechatBound =  ! transfer.getWx_openid().equals("");
            aliBound =  ! transfer.getAli_user_id().equals("");
            if (wechatBound) { wechatNameText.setText(transfer.getWx_nickname()); }
            if (aliBound) { aliNameText.setText(transfer.getAli_nick_name()); }
        }
    }
}
