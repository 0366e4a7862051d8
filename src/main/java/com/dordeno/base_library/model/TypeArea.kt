/*
 * Read-only pairing of a type string with an Area entity.
 */
package com.dordeno.base_library.model

import com.dordeno.base_library.entity.Area

class TypeArea(val type: String, val area: Area)
