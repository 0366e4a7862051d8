package com.dordeno.wallet.entity;

import java.io.Serializable;

/** One withdrawal in full: its number, amount, account (method as in JCashInfoEntity), state and times (seconds). */
public class JCashDetailEntity implements Serializable {
   private String withdraw_sn;
   private String price;
   private int method;
   private String account_name;
   private int status;
   private long create_time;

   public String getWithdraw_sn() { return withdraw_sn; }

   public String getPrice() { return price; }

   public int getMethod() { return method; }

   public String getAccount_name() { return account_name; }

   public int getStatus() { return status; }

   public long getCreate_time() { return create_time; }
}
