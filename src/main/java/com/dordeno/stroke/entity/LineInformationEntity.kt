/*
 * A serializable description of one line between two areas, with integer status and flags that
 * default to 0. It holds a list of nested PriceInfo entries that starts empty.
 */
package com.dordeno.stroke.entity

import java.io.Serializable

class LineInformationEntity: Serializable {
     var opened_delivery: Int = 0
     var opened_travel: Int = 0
     var status: Int = 0
     var from_area_id: Int = 0
     var to_area_id: Int = 0
     var fromto_id: Int = 0

     var from_city = ""
     var to_city = ""
     var statusMsg = ""

     var priceInfo: List<PriceInfo> = ArrayList()

     /**
      * Pairs an integer order type with a price that is kept as a string.
      */
     class PriceInfo : Serializable {
          var order_type: Int = 0
          var price = ""
     }
}
