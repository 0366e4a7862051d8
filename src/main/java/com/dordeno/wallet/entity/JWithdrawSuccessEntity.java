/*
 * Carries the amount and payout channel of a finished withdrawal, and is passed to the success
 * screen as a Serializable Intent extra.
 */
package com.dordeno.wallet.entity;

import java.io.Serializable;

public class JWithdrawSuccessEntity implements Serializable {
    private double price;
    private int way;   //3 支付宝   2 微信

    /**
     * way uses the same codes as JCashActivity.payType, which are 3 and 2.
     */
    public JWithdrawSuccessEntity(double price, int way) {
        this.price = price;
        this.way = way;
    }

    public double getPrice() { return price; }

    public int getWay() { return way; }

    public void setPrice(double price) { this.price = price; }

    public void setWay(int way) { this.way = way; }
}
