package com.dordeno.intercity_order.entity

import java.io.Serializable

class OrderListEntity : Serializable {
    /**
     * Null rather than empty when unset; OrderListPresenter force-unwraps this list.
     */
    var passenger: List<PassengerBean>? = null

    /**
     * One order row: numeric flags default to 0 and most text fields to null, so an unset value
     * must be told apart from a real 0.
     */
    class PassengerBean : Serializable {
        /**
         * order_id : 52916
         * uid : 90927
         * departure : 广州市
         * travel_type : 2  1--随时发车  2--预约发车
         * appointment_time : 1541043960
         * user_count : 1
         * trip_id : 24217
         * thanks_fee : 40.00
         * status : 0   0待接单 1待付款 2待上车 5待评价 6已完成 7已取消 8/9待标记
         */

        var order_id: Int = 0
        var uid: Int = 0
        var paid: String? = null
        var app_remark: String? = null//用户补充的接载地点描述
        var assign: Int = 0
        /*是否自动匹配标记 1--正常 2--自动匹配中 */
        var assign_status: Int = 0
        var departure: String? = null
        var from_latitude: String? = null
        var from_longitude: String? = null
        var from_location: String? = null
        var from_id: Int = 0//城市ID
        var from_city: String? = null//城市名字
        var to_latitude: String? = null
        var to_longitude: String? = null
        var to_location: String? = null
        var to_city: String? = null
        var to_id: Int = 0//城市ID
        var travel_type: Int = 0
        var appointment_time: Int = 0
        var appointment_order: Int = 0//能否预约下单的标记
        var appointment_latest_time: Int = 0
        var user_count: Int = 0//乘客数量 仅仅做显示订单列表用
        var trip_id: Int = 0
        var thanks_fee: String? = null//小费
        var mobile: String? = null
        var username: String? = null
        var ctime: Int = 0//下单时间。用于列表时候的显示截单付款的时效标记
        var updatetime: Int = 0//更新时间。如果是等待付款的，他的操作时间就是这个。
        var is_carpool: Int = 0//是否拼车单
        var is_cash_pay: Int = 0//是否现金订单
        var driver_cancel_type: Int = 0//0未处理 1司机接单后取消超过X次 2司机接单后取消超过Y%
        var driver_cancel_limit: Int = 0//司机接单后取消次数限制，这里的0不代表用户不能再下单，只是不拦截用户
        var package_weight: Int = 0//包裹重量
        var package_type_name: String = "" //包裹类型中文
        var dolists: List<Int?> = ArrayList()//1:小价钱 （12:00前12美元，12:00后14美元）2:改价
        var pay_status: Int = 0  // 1--未支付  2--已支付定金  3--已支付尾款  4--已支付全款
        var driver_service_tel: String = ""//服务质量反馈电话
        var real_pay: String? = null//实付金额
        /**
         * Defaults to -1 so an unset value differs from 0, which means unpaid.
         */
        var pay_method: Int = -1//0 未支付 1 微信 2 支付宝
        var order_type: Int = 0//1为正常订单 7为取消订单
        /**
         * Null when the order carries no trip, so read it with a null check.
         */
        var trip: TripStrokeEntityBean? = null

        var isShowMore: Int = 0//0 不显示 1显示 menu 的右上角为订单管理 2是隐藏页面
        /**
         * Money is kept as a two-decimal string, like "0.00" here or thanks_fee's sample "40.00".
         */
        var payable: String = "0.00" // 未付尾款
        var order_tag: String = ""
        /**
         * Takes the codes listed in the header comment for this class.
         */
        var status: Int = 0

        var main_status: Int = 0
        var sub_status: Int = 0
        var avatar: String? = null

        var business_type: Int = 1 // 用于判断（1为货运2为包车3为专线4为工具前台）
        var is_prepayment: Int = 2 // 是否保证金支付模式1为开启0为关闭

        /**
         * Serializable together with StrokeEntityBean, its nested rule type.
         */
        class TripStrokeEntityBean : Serializable {
            var tid: Int = 0//路线ID
            var rule_id: Int = 0
            var trip_rule: StrokeEntityBean? = null

            // 下单中获取到的 实际支付(订单详情此字段为实际支付 加不加座这块在两块都计算)
            var price: String = ""

            class StrokeEntityBean : Serializable {
                var rule_id: Int = 0
                var from_area_id: Int = 0
                var to_area_id: Int = 0
                var from_area_name: String = ""
                var to_area_name: String = ""
                /**
                 * This is the rule's price; the trip's own price field holds the amount actually
                 * paid.
                 */
                var price: String = ""
                var departure_time: String = ""
                var share_trip_img_url: String = ""
                var line_id: Int = 0
                /**
                 * The default 0 is neither 1 nor 2, so an unset value reads as neither yes nor no;
                 * opened_delivery works the same way.
                 */
                var opened_travel: Int = 0 //是否支持人送1是2否
                var opened_delivery: Int = 0//是否开通快递功能 1是2否
                var car_type: Int = 0   //车型id
                var is_repeat: Int = 1    //是否支持往返1---不支持   2---支持
                var vehicle_number: String = "" //车牌号
                var vehicle_id: Int = 0 //车辆id
                var departure_time_format: String = "" //付定金时候 订单列表跟订单详情右上角显示 出发时间
                var business_types: String = ""
                var bus_ticket_format: String = ""  //订单列表显示的 出发日期
                var is_bargain: Int = 1  // 1--不能砍价  2--可以砍价
            }
        }
    }
}
