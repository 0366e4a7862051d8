package com.dordeno.base_library.model

/** An EventBus message with no content: the certification was submitted. */
class EmptyHolder
