/*
 * Holds one integer amount, fixed at construction and read-only.
 */
package com.dordeno.base_library.model

class Amount(val amount: Int)
