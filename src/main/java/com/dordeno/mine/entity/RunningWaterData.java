/*
 * Serializable holder for the running-water response that JMineServer.getSlip wraps in a
 * ResultObject. It carries the day's total amount, the record count and a list of entries.
 */
package com.dordeno.mine.entity;

import java.io.Serializable;
import java.util.List;

public class RunningWaterData implements Serializable {

    /**
     * today_amount	double	今日总计
     record_count	int	记录数
     */
    private double today_amount;
    private int record_count;

    /**
     * Entries for the list screen. The field stays null until setIncome_list or a parser fills it,
     * and it has package access, unlike the two fields above.
     */
    List<RunningWaterEntity> income_list;

    public List<RunningWaterEntity> getIncome_list() {
        return income_list;
    }

    public void setIncome_list(List<RunningWaterEntity> income_list) {
        this.income_list = income_list;
    }

    public int getRecord_count() {
        return record_count;
    }

    public void setRecord_count(int record_count) {
        this.record_count = record_count;
    }

    public double getToday_amount() {
        return today_amount;
    }

    public void setToday_amount(double today_amount) {
        this.today_amount = today_amount;
    }
}
