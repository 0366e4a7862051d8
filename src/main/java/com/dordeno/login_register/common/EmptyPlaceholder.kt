/*
 * Declares a class with no members, state or behaviour of its own.
 */
package com.dordeno.login_register.common

class EmptyPlaceholder
