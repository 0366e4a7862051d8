/*
 * Groups a Config with a nullable list of TripRule entries.
 */
package com.dordeno.base_library.entity

import java.io.Serializable
import java.util.ArrayList

class TripRuleInfo : Serializable {
    var config: Config? = null
    var trip_rules: ArrayList<TripRule>? = null

}
