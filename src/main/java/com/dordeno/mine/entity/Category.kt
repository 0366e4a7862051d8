/*
 * Serializable help category; HelpFirstActivity reads its title and cate_id when the user opens a
 * category.
 */
package com.dordeno.mine.entity

import java.io.Serializable

class Category: Serializable {
    var is_leaf:Int=0
    var status:Int=0
    var cate_id:String=""
    var parent_id:String=""
    var title:String=""
    var icon_url:String=""
}
