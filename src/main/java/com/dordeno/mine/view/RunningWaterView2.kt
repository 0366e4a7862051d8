/*
 * View contract fed by RunningWaterPresenter2: first the record list, then today's amount and the
 * record count.
 */
package com.dordeno.mine.view

import com.dordeno.base_library.base.IBaseView
import com.dordeno.mine.entity.RunningWaterEntity

interface RunningWaterView2 : IBaseView {
    fun showRunningWater(incomeList: MutableList<RunningWaterEntity>)
    fun showSummary(todayAmount: Double, recordCount: Int)
}
