/*
 * Empty class with no members, state or behaviour of its own.
 */
package com.dordeno.base_library.model

class Blank
