/*
 * Holds one image URL, defaulting to empty. This type is not Serializable.
 */
package com.dordeno.stroke.entity

class PosterImgEntity {
    var share_trip_img_url = ""
}
