package com.dordeno.wallet.view;

import com.dordeno.base_library.base.IBaseView;
import com.dordeno.wallet.entity.BalanceListEntity;

import java.util.List;

/** View of the balance detail screen: records grouped by month. */
public interface BalanceListView extends IBaseView {

    void showBalanceList(List<BalanceListEntity> list);

    /** A load ended. */
    void onBalanceRefresh();
}
