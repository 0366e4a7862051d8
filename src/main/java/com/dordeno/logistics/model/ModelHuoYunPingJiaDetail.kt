/*
 * Serializable holder for one evaluation: a score with its formatted text, written content and
 * four tag lists.
 */
package com.dordeno.logistics.model

import java.io.Serializable

class ModelHuoYunPingJiaDetail: Serializable {
    var tags_1_format:List<TagsBeanList>? = null
    var tags_2_format:List<TagsBeanList>? = null
    var tags_3_format:List<TagsBeanList>? = null
    var tags_4_format:List<TagsBeanList>? = null
    var eval_scores:Int? = 0
    var eval_scores_format:String? = ""
    var eval_content:String? = ""
    /**
     * Distinct from ModelHuoYunPingJia's tag item despite identical fields, so the two types are
     * not interchangeable.
     */
    class TagsBeanList : Serializable{
        var tag_id= 0
        var tag_name:String?=null
        var is_check:Boolean? =false
    }
}
