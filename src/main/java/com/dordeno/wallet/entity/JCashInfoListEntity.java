/*
 * Groups withdrawal records under one time label and a year_month value for a list screen. The
 * constructor sets all three fields at once, and each setter can replace one later. The list
 * reference is stored as given, so this object and the caller share the same list.
 */
package com.dordeno.wallet.entity;

import java.io.Serializable;
import java.util.List;

public class JCashInfoListEntity implements Serializable {
   private String time;
   private List<JCashInfoEntity> list;
   private String year_month;

   public JCashInfoListEntity(String time, List<JCashInfoEntity> list,String year_month) {
      this.time = time;
      this.list = list;
      this.year_month = year_month;
   }

   public List<JCashInfoEntity> getList() {
      return list;
   }

   public String getTime() {
      return time;
   }

   public String getYear_month() {
      return year_month;
   }

   public void setList(List<JCashInfoEntity> list) {
      this.list = list;
   }

   public void setTime(String time) {
      this.time = time;
   }

   public void setYear_month(String year_month) {
      this.year_month = year_month;
   }
}
