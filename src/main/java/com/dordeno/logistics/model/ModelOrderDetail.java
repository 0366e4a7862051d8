/*
 * Serializable data holder with an int id, a remarks string, three lists of ImageHuoYunModel and
 * one list of nested OptionBean entries.
 */
package com.dordeno.logistics.model;

import java.io.Serializable;
import java.util.List;

public class ModelOrderDetail implements Serializable {

    private int order_id;

    private String freight_remarks;

    List<ImageHuoYunModel> load_pics_format;

    /**
     * option_id : 11
     * name : 东风平板拖拉机
     * type : 609
     * code : EW
     * is_show : 0
     * check : true
     */

    List<OptionBean> vehicle_type_ids_format;

    List<ImageHuoYunModel> unload_pics;


    /**
     * 回单照片列表
     */
    List<ImageHuoYunModel> receipt_pics;


    /**
     * Non-static inner class, so each instance is tied to an enclosing ModelOrderDetail; its
     * fields match the keys of the sample shown above vehicle_type_ids_format.
     */
    public class OptionBean implements Serializable {
        private int option_id;
        private String name;
        private int type;
        private String code;
        private int is_show;
        private boolean check;
    }


}
