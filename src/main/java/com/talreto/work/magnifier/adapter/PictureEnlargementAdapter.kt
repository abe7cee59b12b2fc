/*
 * Thumbnail strip whose images Glide loads from the path list; selectedPosition starts at 0, so
 * the first item shows as selected.
 */
package com.talreto.work.magnifier.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.seldato.basic.base.BaseViewHolder
import com.star.sky.magnifier.R

/**
 * 图片放大页底部的缩略图列表，选中项 itemView.isSelected 为 true。
 */
class PictureEnlargementAdapter(
    val context: Context,
    val list: List<String>,
    val layoutId: Int,
    val onClick: (Int) -> Unit
) : RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * Changing this from outside needs a notify call before rows redraw.
     */
    var selectedPosition = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        BaseViewHolder.create(context, parent, layoutId)

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        Glide.with(context).load(list[position]).into(holder.getView<ImageView>(R.id.ivPictureItem))
        holder.itemView.isSelected = position == selectedPosition
        // The click keeps the bound position, stores it, rebinds every row so the old item loses
        // its selected state, then reports the position to the caller.
        holder.itemView.setOnClickListener {
            selectedPosition = position
            notifyDataSetChanged()
            onClick(position)
        }
    }

    override fun getItemCount(): Int = list.size
}
