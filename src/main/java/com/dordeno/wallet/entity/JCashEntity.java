/*
 * Holds the withdrawal-screen payload, made of a Transfer that describes the linked WeChat and
 * Alipay accounts and a Driver that carries the cashable balance. Transfer and Driver are
 * non-static inner classes, so each instance keeps a reference to an enclosing JCashEntity.
 * Because the outer class is also Serializable, serializing either inner object writes that outer
 * object too. The accessors only read and write fields and check nothing.
 */
package com.dordeno.wallet.entity;

import java.io.Serializable;

public class JCashEntity implements Serializable {
   private Transfer transfer;
   private Driver driver;

   public Driver getDriver() {
      return driver;
   }

   public Transfer getTransfer() {
      return transfer;
   }

   public void setDriver(Driver driver) {
      this.driver = driver;
   }

   public void setTransfer(Transfer transfer) {
      this.transfer = transfer;
   }

   /**
    * An empty string in an id field means that channel is not linked.
    * JCashActivity.showTransferInfo tests this with equals, so when a Transfer is present its
    * wx_openid and ali_user_id must not be null.
    */
   public class Transfer implements Serializable {
      private String wx_headimgurl; //微信头像
      private String wx_nickname;//昵称
      private String wx_openid;
      private String ali_user_id;
      private String ali_avatar;
      private String ali_nick_name;
      /**
       * Plain int with no nullable form, so an id that was never set reads as 0.
       */
      private int driver_id;

      public int getDriver_id() { return driver_id; }

      public String getAli_avatar() { return ali_avatar; }

      public String getAli_nick_name() {
         return ali_nick_name;
      }

      public String getAli_user_id() {
         return ali_user_id;
      }

      public String getWx_headimgurl() {
         return wx_headimgurl;
      }

      public String getWx_nickname() {
         return wx_nickname;
      }

      public String getWx_openid() {
         return wx_openid;
      }

      public void setAli_avatar(String ali_avatar) {
         this.ali_avatar = ali_avatar;
      }

      public void setAli_nick_name(String ali_nick_name) {
         this.ali_nick_name = ali_nick_name;
      }

      public void setAli_user_id(String ali_user_id) {
         this.ali_user_id = ali_user_id;
      }

      public void setDriver_id(int driver_id) { this.driver_id = driver_id; }

      public void setWx_headimgurl(String wx_headimgurl) {
         this.wx_headimgurl = wx_headimgurl;
      }

      public void setWx_nickname(String wx_nickname) {
         this.wx_nickname = wx_nickname;
      }

      public void setWx_openid(String wx_openid) {
         this.wx_openid = wx_openid;
      }
   }

   /**
    * The cashable balance is stored as text, so any caller must parse it before doing arithmetic
    * with it.
    */
   public class Driver implements Serializable {
      //可提现金额
      private String cashable_balance;

      private int id;
      private String mobile;

      public String getCashable_balance() {
         return cashable_balance;
      }

      public int getId() {
         return id;
      }

      public String getMobile() {
         return mobile;
      }

      public void setCashable_balance(String cashable_balance) {
         this.cashable_balance = cashable_balance;
      }

      public void setId(int id) {
         this.id = id;
      }

      public void setMobile(String mobile) {
         this.mobile = mobile;
      }
   }
}
