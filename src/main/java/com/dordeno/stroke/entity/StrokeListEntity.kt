/*
 * Wraps a list of strokes that stays null until something assigns it.
 */
package com.dordeno.stroke.entity

class StrokeListEntity{
    var list: ArrayList<StrokeEntity>? = null
}
