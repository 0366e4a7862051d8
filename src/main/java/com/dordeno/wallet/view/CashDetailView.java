/*
 * Callback contract for a withdrawal-detail screen, where a presenter delivers one
 * JCashDetailEntity through showCashDetail.
 */
package com.dordeno.wallet.view;

import com.dordeno.base_library.base.IBaseView;
import com.dordeno.wallet.entity.JCashDetailEntity;

public interface CashDetailView extends IBaseView {

    /**
     * 展示提现详情
     * @param detail 提现详情信息
     */
    void showCashDetail(JCashDetailEntity detail);
}
