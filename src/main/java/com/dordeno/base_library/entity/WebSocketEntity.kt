/*
 * Carries a types string and fourteen numbered extra string parameters, all defaulting to empty
 * strings, and serializable as a whole.
 */
package com.dordeno.base_library.entity

import java.io.Serializable

class WebSocketEntity : Serializable {
    var types: String = ""
    var extraParams0: String = ""
    var extraParams1: String = ""
    var extraParams2: String = ""
    var extraParams3: String = ""
    var extraParams4: String = ""
    var extraParams5: String = ""
    var extraParams6: String = ""
    var extraParams7: String = ""
    var extraParams8: String = ""
    var extraParams9: String = ""
    var extraParams10: String = ""
    var extraParams11: String = ""
    var extraParams12: String = ""
    var extraParams13: String = ""

    override fun toString(): String {
        // Prints types bare and every extra parameter in double quotes, so an empty slot still
        // appears, e.g. as extraParams5="", instead of vanishing from the output.
        return "types=$types ,extraParams0=\"$extraParams0\" ,extraParams1=\"$extraParams1\",extraParams2=\"$extraParams2\" ,extraParams3=\"$extraParams3\" " +
                ",extraParams4=\"$extraParams4\" ,extraParams5=\"$extraParams5\" ,extraParams6=\"$extraParams6\" " +
                ",extraParams7=\"$extraParams7\" ,extraParams8=\"$extraParams8\" ,extraParams9=\"$extraParams9\" " +
                ",extraParams10=\"$extraParams10\" ,extraParams11=\"$extraParams11\" ,extraParams12=\"$extraParams12\" " +
                ",extraParams13=\"$extraParams13\""
    }
}
