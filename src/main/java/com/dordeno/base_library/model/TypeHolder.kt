/*
 * Holds one type string, fixed at construction and read-only.
 */
package com.dordeno.base_library.model

class TypeHolder(val type: String)
