/*
 * Shows picked image URLs as tiles, followed by one extra "add" tile at the end. getItemCount
 * returns the list size plus one, and onBindViewHolder shows an image with a delete button for
 * positions below the size and the add tile for the last one. Taps on add or delete go to the
 * listener with a text label and the bound position. The caller changes the list and passes it
 * back through setmUrl, which redraws every row.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.example.spiderrental.R
import com.example.spiderrental.Util.GlideHelper
import com.example.spiderrental.Util.ItemOnClickListenter

class SelectImageAdapter(private val mContext: Context, private var mUrl: ArrayList<String>) : RecyclerView.Adapter<SelectImageAdapter.MyViewHolder>() {
    private var listener: ItemOnClickListenter<String>? = null

    fun setOnItemClickListener(listener: ItemOnClickListenter<String>) {
        this.listener = listener
    }

    /**
     * Keeps the given list itself and redraws all rows, so the adapter shows whatever that list
     * holds.
     */
    fun setmUrl(mUrl: ArrayList<String>){
        this.mUrl = mUrl
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_house_selet, parent, false)
        return MyViewHolder(view)
    }

    // 末尾始终多出一个“添加”项
    override fun getItemCount(): Int {
        // For example, 3 URLs give 4 items: positions 0 to 2 are images and position 3 is the add
        // tile.
        return if (mUrl == null || mUrl?.size == 0) {
            1
        }else (mUrl?.size!! + 1)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // With an empty list, the single item at position 0 is the add tile.
        if (mUrl == null || mUrl?.size == 0) {
            holder.mIvAdd.visibility = View.VISIBLE
            holder.mIvShow.visibility = View.GONE
            holder.mIvDelete.visibility = View.GONE
        } else {
            // Positions below the list size map straight to URLs, and the one position left over
            // is the trailing add tile.
            if (position < mUrl?.size!!) {
                holder.mIvAdd.visibility = View.GONE
                holder.mIvShow.visibility = View.VISIBLE
                holder.mIvDelete.visibility = View.VISIBLE
                GlideHelper.setPsth(mUrl?.get(position),holder.mIvShow)
            } else {
                holder.mIvAdd.visibility = View.VISIBLE
                holder.mIvShow.visibility = View.GONE
                holder.mIvDelete.visibility = View.GONE
                GlideHelper.setPsth(R.mipmap.tianjiatupian,holder.mIvAdd)
            }
        }

        // The listener is checked when the tap happens, so one set after binding still gets the
        // click.
        holder.mIvAdd.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (listener!=null){
                    if (listener!=null){
                        listener!!.ItemOnClick(v,"添加",position)
                    }
                }
            }
        })
        holder.mIvDelete.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (listener!=null){
                    if (listener!=null){
                        listener!!.ItemOnClick(v,"删除",position)
                    }
                }
            }
        })
    }

    /**
     * The three image views are looked up once per holder and reused when it is rebound.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mIvShow : ImageView = itemView.findViewById(R.id.mIvShow)
        var mIvDelete : ImageView = itemView.findViewById(R.id.mIvDelete)
        var mIvAdd : ImageView = itemView.findViewById(R.id.mIvAdd);
    }

}
