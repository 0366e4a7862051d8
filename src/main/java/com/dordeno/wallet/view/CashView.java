/*
 * Callback contract that JCashActivity implements. The presenter pushes the balance as text, the
 * linked WeChat and Alipay details or null, a reload signal after an account change, and the final
 * withdrawal result.
 */
package com.dordeno.wallet.view;

import com.dordeno.base_library.base.IBaseView;
import com.dordeno.wallet.entity.JCashEntity;
import com.dordeno.wallet.entity.JWithdrawSuccessEntity;

public interface CashView extends IBaseView {

    /**
     * 展示余额
     * @param balance 余额
     */
    void showBalance(String balance);

    /**
     * 账号发生变化
     */
    void onAccountChanged(int payWay);

    /**
     * 展示提现成功
     */
    void showWithdrawSuccess(JWithdrawSuccessEntity entity);

    /**
     * 展示微信支付宝信息（未绑定为null）
     */
    void showTransferInfo(JCashEntity.Transfer transfer);
}
