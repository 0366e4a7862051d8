/*
 * Serializable class with no members, so its instances carry no data.
 */
package com.dordeno.base_library.model

import java.io.Serializable

class Marker2 : Serializable
