/*
 * Serializable holder pairing one ModelOrderDetail with a carrier name string, through plain
 * getters and setters; serializing it also serializes the nested detail, which is Serializable
 * too.
 */
package com.dordeno.logistics.model;

import java.io.Serializable;

public class ModelOrderAll implements Serializable {

    private ModelOrderDetail order_detail;
    private String carrier_name;

    public ModelOrderDetail getOrder_detail() {
        return order_detail;
    }

    public void setOrder_detail(ModelOrderDetail order_detail) {
        this.order_detail = order_detail;
    }

    public String getCarrier_name() {
        return carrier_name;
    }

    public void setCarrier_name(String carrier_name) {
        this.carrier_name = carrier_name;
    }


}
