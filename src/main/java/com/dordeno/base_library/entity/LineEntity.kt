/*
 * A titled route whose origin and destination each carry an ID and a name.
 */
package com.dordeno.base_library.entity

import java.io.Serializable

class LineEntity : Serializable {

    var title: String = ""

    var from_id: Int = 0
    var from_name: String = ""

    var to_id: Int = 0
    var to_name: String = ""
}
