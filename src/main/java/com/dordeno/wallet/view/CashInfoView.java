/*
 * Callback contract for the withdrawal history screen: presenters call finishRefresh to end a
 * refresh, and call showCashInfoList with grouped records and a direction value.
 */
package com.dordeno.wallet.view;

import com.dordeno.base_library.base.IBaseView;
import com.dordeno.wallet.entity.JCashInfoListEntity;

import java.util.List;

public interface CashInfoView extends IBaseView {
    /**
     * 刷新完成
     */
    void finishRefresh();

    /**
     * 显示提现列表
     * @param list 列表数据
     */
    void showCashInfoList(List<JCashInfoListEntity> list, int direction);
}
