/*
 * A carrier-line list payload: a count plus the lines. Each line links a loading area to an
 * unloading area by id and name.
 */
package com.dordeno.logistics.model

import java.io.Serializable

class CarrierLineList : Serializable {
    var count = 0
    var list: MutableList<CarrierLineBean>? = null

    class CarrierLineBean : Serializable {

        var carrier_line_id = 0

        var load_area3_id = 0
        var unload_area3_id = 0

        var load_area3_name: String? = ""
        var unload_area3_name: String? = ""
    }
}
