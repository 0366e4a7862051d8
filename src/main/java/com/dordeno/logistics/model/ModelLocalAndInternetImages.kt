package com.dordeno.logistics.model

/** A picked image: its local path and, once uploaded, its url on the server. */
class ModelLocalAndInternetImages {
    var localName: String = ""
    var internetUrl: String = ""
}
