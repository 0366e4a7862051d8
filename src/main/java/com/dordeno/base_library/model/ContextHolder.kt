/*
 * Holds one Android Context, set at construction and exposed read-only.
 */
package com.dordeno.base_library.model

import android.content.Context

class ContextHolder(val context: Context)
