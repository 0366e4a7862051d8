/*
 * Plain data holder for an order list entry: a boxed id, an order id string, an integer type, a
 * boxed creation time, optional sound text and an isShow flag. Each constructor fills a different
 * subset of these fields. A field that a constructor skips keeps its Java default: null for the
 * boxed and String fields and 0 for type. isShow is the exception, since its initializer sets it
 * to 0.
 */
package com.dordeno.base_library.entity;

public class OrderListItem {
    private Long id;
    private String order_id;
    private int type;
    /**
     * Only the six-argument constructor sets this. Every other constructor leaves it at 0.
     */
    private int isShow = 0;
    private Long ctime;
    private String soundText;

    public OrderListItem(Long id, String order_id, int type, Long ctime, String soundText, int isShow) {
        this.id = id;
        this.order_id = order_id;
        this.type = type;
        this.ctime = ctime;
        this.soundText = soundText;
        this.isShow = isShow;
    }

    /**
     * Same as the six-argument form, except that isShow stays 0.
     */
    public OrderListItem(Long id, String order_id, int type, Long ctime, String soundText) {
        this.id = id;
        this.order_id = order_id;
        this.type = type;
        this.ctime = ctime;
        this.soundText = soundText;
    }

    public OrderListItem(Long id, String order_id, int type, Long ctime) {
        this.id = id;
        this.order_id = order_id;
        this.type = type;
        this.ctime = ctime;
    }

    /**
     * Leaves order_id and soundText null.
     */
    public OrderListItem(Long id, int type, Long ctime) {
        this.id = id;
        this.type = type;
        this.ctime = ctime;
    }

    /**
     * Leaves order_id null.
     */
    public OrderListItem(Long id, int type, Long ctime, String soundText) {
        this.id = id;
        this.type = type;
        this.ctime = ctime;
        this.soundText = soundText;
    }

    /**
     * Sets only order_id. id and ctime stay null and type stays 0.
     */
    public OrderListItem(String order_id) {
        this.order_id = order_id;
    }

    public OrderListItem() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns null when the constructor used did not set ctime, and unboxing that null to a long
     * throws NullPointerException.
     */
    public Long getCtime() {
        return ctime;
    }

    public void setCtime(Long ctime) {
        this.ctime = ctime;
    }

    public String getSoundText() {
        return soundText;
    }

    public void setSoundText(String soundText) {
        this.soundText = soundText;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getOrder_id() {
        return this.order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }
}
