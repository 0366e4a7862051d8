/*
 * Serializable holder for a message and a day string, both empty by default.
 */
package com.dordeno.auth.entity

import java.io.Serializable

class AuthBackEntity:Serializable{
    var msg:String = ""
    var day:String=""
}
