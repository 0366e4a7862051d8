/*
 * Callbacks a screen implements to show entries and the day's total; JMineSlipActivity implements
 * it.
 */
package com.dordeno.mine.view;

import com.dordeno.base_library.base.IBaseView;
import com.dordeno.mine.entity.RunningWaterEntity;

import java.util.List;

public interface RunningWaterView extends IBaseView {

    void showIncomeList(List<RunningWaterEntity> list);
    void showTotal(double amount,int count);
}
