/*
 * An empty serializable class with no fields, so only its type carries meaning.
 */
package com.dordeno.stroke.entity

import java.io.Serializable

class DeleteSuccessEvent : Serializable
