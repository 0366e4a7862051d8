/*
 * Serializable brand data with two nullable lists: named color numbers, and brand groups that each
 * hold a pinyin prefix, subclass name and string list.
 */
package com.dordeno.auth.entity

import java.io.Serializable

class BrandEntity: Serializable{
    var color: MutableList<BrandEntity.ColorBean>? = null
    var list: MutableList<BrandEntity.BrandBean>? = null
    class ColorBean : Serializable {
        var name: String? = null
        var colorNumber: String? = null
    }

    class BrandBean : Serializable {
        var brand_prefix_pinyin: String? = null
        var list: MutableList<String>? = null
        var brand_subclass_name: String? = null
    }
}
