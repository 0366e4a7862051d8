/*
 * Lists integer identifiers for the module's raw resources, one constant per file, in the same
 * packed layout as the mipmap identifiers but with type byte 0x0E, so 2131623936 is 0x7F0E0000.
 */
package com.dordeno.mine;

public final class R$raw {
    /**
     * The values run without gaps from 2131623936 to 2131623969, so the 34 fields take entries 0
     * through 33 in the order listed.
     */
    public static final int arrival_at_pick_up_point = 2131623936;
    public static final int arrive = 2131623937;
    public static final int audio_init = 2131623938;
    public static final int back_re = 2131623939;
    public static final int car_out = 2131623940;
    public static final int close_car = 2131623941;
    public static final int departure_to_pick_up = 2131623942;
    public static final int driver_go_passenger = 2131623943;
    public static final int end_of_delivery = 2131623944;
    public static final int end_of_trip = 2131623945;
    public static final int get_order = 2131623946;
    public static final int have_received = 2131623947;
    /**
     * n0 through n9 hold the consecutive values 2131623948 to 2131623957, so for k from 0 to 9 the
     * value of nk equals n0 plus k. That arithmetic holds only while no raw resource is inserted
     * between them.
     */
    public static final int n0 = 2131623948;
    public static final int n1 = 2131623949;
    public static final int n2 = 2131623950;
    public static final int n3 = 2131623951;
    public static final int n4 = 2131623952;
    public static final int n5 = 2131623953;
    public static final int n6 = 2131623954;
    public static final int n7 = 2131623955;
    public static final int n8 = 2131623956;
    public static final int n9 = 2131623957;
    public static final int order_cancel = 2131623958;
    public static final int order_paid = 2131623959;
    public static final int order_passenger_cancel = 2131623960;
    public static final int payment_received = 2131623961;
    public static final int receive_monet = 2131623962;
    public static final int received_new_flah_order = 2131623963;
    public static final int received_new_order = 2131623964;
    public static final int received_reservation_order = 2131623965;
    public static final int reservation = 2131623966;
    public static final int tip1 = 2131623967;
    public static final int tip2 = 2131623968;
    public static final int wait_passenger = 2131623969;

    /**
     * The constructor is private, which blocks instances, so these fields are read only as
     * statics.
     */
    private R$raw() {
    }
}
