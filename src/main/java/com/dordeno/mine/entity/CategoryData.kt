/*
 * Paging counters plus a nullable list of Category items, as returned by getCategory.
 */
package com.dordeno.mine.entity

class CategoryData {
    var total : Int = 0
    var per_page : Int = 0
    var current_page : Int = 0
    var last_page : Int = 0
    var data : MutableList<Category>? = null
}
