package com.dordeno.auth.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dordeno.auth.R
import com.dordeno.base_library.entity.Area

import me.yokeyword.indexablerv.IndexableAdapter

class CityIndexAdapter(private var context:Context):IndexableAdapter<Area>() {

    private inner class IndexViewHolder(itemView:View):RecyclerView.ViewHolder(itemView){
        val indexView:TextView = itemView.findViewById<View>(R.id.tv_index) as TextView
    }

    private inner class CityViewHolder(itemView:View):RecyclerView.ViewHolder(itemView){
        val nameView:TextView = itemView.findViewById<View>(R.id.tv_name) as TextView
    }

    // Binds the index letter shown above a group of cities
    override fun onBindTitleViewHolder(holder: RecyclerView.ViewHolder?, indexTitle: String?) {
        // Assumes the holder came from onCreateTitleViewHolder; any other holder type throws ClassCastException.
        val indexViewHolder = holder as IndexViewHolder
        indexViewHolder.indexView.text = indexTitle

    }

    // Creates the holder for a city row
    override fun onCreateContentViewHolder(parent: ViewGroup?): RecyclerView.ViewHolder {
        // The parent only supplies layout params here; the row is not attached to it.
        val view =LayoutInflater.from(context).inflate(R.layout.item_city,parent,false)
        return CityViewHolder(view)

    }

    // Creates the holder for an index letter row
    override fun onCreateTitleViewHolder(parent: ViewGroup?): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_index_city,parent,false)
        return IndexViewHolder(view)
    }

    // Binds a city's name
    override fun onBindContentViewHolder(holder: RecyclerView.ViewHolder?, area: Area?) {
        // Assumes the holder came from onCreateContentViewHolder; a null area throws on the next line.
        val cityHolder = holder as CityViewHolder
        cityHolder.nameView.text = area!!.title
    }


}
