package com.dordeno.wallet.entity;

import java.io.Serializable;

/**
 * One withdrawal record. method: 1 bank card, 2 WeChat, 3 Alipay; status: -1 failed, 0 deleted, 1 in review,
 * 2 done; create_time in seconds; year_month like "202406", the month it is grouped under.
 */
public class JCashInfoEntity implements Serializable {
   private int id;
   private String price;
   private int method;
   private int status;
   private long create_time;
   private String year_month;

   public int getId() { return id; }

   public String getPrice() { return price; }

   public int getMethod() { return method; }

   public int getStatus() { return status; }

   public long getCreate_time() { return create_time; }

   public String getYear_month() { return year_month; }
}
