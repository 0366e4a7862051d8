/*
 * Reports which adapter and row position the user clicked.
 */
package com.dordeno.auth.adapter

import androidx.recyclerview.widget.RecyclerView

interface OnItemSelectListener {
    fun onItemSelected(adapter: RecyclerView.Adapter<*>, position: Int)
}
