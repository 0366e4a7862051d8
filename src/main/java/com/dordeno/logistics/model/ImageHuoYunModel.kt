/*
 * The filename and url of a stored image, returned by the image uploads.
 */
package com.dordeno.logistics.model

import java.io.Serializable

class ImageHuoYunModel : Serializable {
    var filename: String? = null
    var url: String? = null
}
