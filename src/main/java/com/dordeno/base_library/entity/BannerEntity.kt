/*
 * Serializable banner record with nullable text fields, and with integer id, share_type and status
 * that default to 0; toString renders every field in one line.
 */
package com.dordeno.base_library.entity

import java.io.Serializable

class BannerEntity : Serializable {
    var id: Int = 0
    var url: String? = null
    var pic: String? = null
    var title: String? = null
    var slug: String? = null
    var small_pic: String? = null
    var share_type: Int = 0
    var share_img: String? = null
    var ctime: String? = null
    var status: Int = 0
    var device_num: String? = null

    /**
     * Builds text like BannerEntity{id=3, url='a', ...}; a null string field prints as 'null'
     * inside its quotes, since string concatenation turns null into the word null.
     */
    override fun toString(): String {
        return "BannerEntity{" +
                "id=" + id +
                ", url='" + url + '\''.toString() +
                ", pic='" + pic + '\''.toString() +
                ", title='" + title + '\''.toString() +
                ", slug='" + slug + '\''.toString() +
                ", small_pic='" + small_pic + '\''.toString() +
                ", share_type=" + share_type +
                ", share_img='" + share_img + '\''.toString() +
                ", ctime='" + ctime + '\''.toString() +
                ", status=" + status +
                ", device_num='" + device_num + '\''.toString() +
                '}'.toString()
    }
}
