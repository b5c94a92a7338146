/*
 * Shows picked media as a grid of thumbnails followed by an add tile, backed by a LocalMedia list
 * that the delete buttons edit in place. Item count and view type both compare the list size with
 * selectMax, and that decides whether the last position is the add tile. Binding picks the newest
 * local file for each item and loads it with Glide, or shows an audio placeholder. Add-tile clicks
 * go to the constructor's listener, and item clicks go to a listener that is set separately.
 */
package com.st.shengtuo.adapter

import android.content.Context
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnItemClickListener
import com.luck.picture.lib.utils.DateUtils
import com.st.shengtuo.R
import java.io.File

/**
 * reId is the drawable shown on the add tile. It is a public property, so it can change later and
 * takes effect on the next bind.
 */
class GridImageAdapter(context: Context, reId:Int, private val mOnAddPicClickListener: onAddPicClickListener) :
    RecyclerView.Adapter<GridImageAdapter.ViewHolder>() {
    private var list: ArrayList<LocalMedia> = ArrayList()
    private val mInflater: LayoutInflater
    private var mItemClickListener: OnItemClickListener? = null
    /**
     * Upper limit on picked items. Once the list holds this many, the add tile disappears.
     */
    private var selectMax = 9
    var reId=reId


    /**
     * Removes the item, notifies RecyclerView, then rebinds every row from that position onward so
     * their positions refresh. Out-of-range or NO_POSITION values are ignored.
     */
    fun delete(position: Int) {
        try {
            if (position != RecyclerView.NO_POSITION && list.size > position) {
                list.removeAt(position)
                notifyItemRemoved(position)
                notifyItemRangeChanged(position, list.size)
            }
        } catch (ignored: Exception) {
            ignored.printStackTrace()
        }
    }

    fun setSelectMax(selectMax: Int) {
        this.selectMax = selectMax
    }

    /**
     * Replaces the backing list by reference without any notification, so the caller must refresh
     * the adapter afterwards.
     */
    fun setList(list: ArrayList<LocalMedia>) {
        this.list = list
    }

    val data: ArrayList<LocalMedia> get() {
        return list ?: ArrayList()
    }

    /**
     * Unlike delete, drops the item with no notification, leaving the refresh to the caller.
     */
    fun remove(position: Int) {
        if (list != null && position < list.size) {
            list!!.removeAt(position)
        }
    }

    /**
     * Adds one row for the add tile while there is room. With selectMax 9 and 3 items there are 4
     * rows and the add tile sits at position 3; with 9 items there are 9 rows and no add tile.
     */
    override fun getItemCount(): Int {
        return if (list.size < selectMax) {
            list.size + 1
        } else {
            list.size
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (isShowAddItem(position)) {
            TYPE_CAMERA
        } else {
            TYPE_PICTURE
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view = mInflater.inflate(R.layout.item_select_image, viewGroup, false)
        return ViewHolder(view)
    }

    private fun isShowAddItem(position: Int): Boolean {
        return position == list.size
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        if (viewType == TYPE_CAMERA) {
            viewHolder.mImg.setImageResource(reId)
            viewHolder.mImg.setOnClickListener { mOnAddPicClickListener.onAddPicClick() }
            viewHolder.mIvDel.visibility = View.INVISIBLE
        } else {
            viewHolder.mIvDel.visibility = View.VISIBLE
            viewHolder.mIvDel.setOnClickListener {
                // The position is read at click time rather than taken from bind, because earlier
                // deletions shift the rows.
                val index = viewHolder.absoluteAdapterPosition
                if (index != RecyclerView.NO_POSITION && list!!.size > index) {
                    list!!.removeAt(index)
                    notifyItemRemoved(index)
                    notifyItemRangeChanged(index, list!!.size)
                }
            }
            val media = list!![position]
            val mimeType = media.chooseModel
            val path: String
            // Chooses the latest processed file: crop only gives cutPath, no processing gives
            // path, and any compression, with or without crop, gives compressPath.
            if (media.isCut && !media.isCompressed) {
                // 裁剪过
                path = media.cutPath
            } else if (!media.isCut && !media.isCompressed) {
                // 原图
                path = media.path
            } else {
                // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                path = media.compressPath
            }
            Log.i(TAG, "原图地址::" + media.path)
            if (media.isCut) {
                Log.i(TAG, "裁剪地址::" + media.cutPath)
            }
            if (media.isCompressed) {
                Log.i(TAG, "压缩地址::" + media.compressPath)
                Log.i(TAG, "压缩后文件大小::" + File(media.compressPath).length() / 1024 + "k")
            }
            if (media.isOriginal) {
                Log.i(TAG, "是否开启原图功能::true")
                Log.i(TAG, "开启原图功能后地址::" + media.originalPath)
            }
            val duration = media.duration
            // The duration label shows for video types. Audio then forces it visible with an audio
            // icon, while other types get the video icon even when the label is hidden.
            viewHolder.tvDuration.visibility =
                if (PictureMimeType.isHasVideo(media.mimeType)) View.VISIBLE else View.GONE
            if (mimeType == SelectMimeType.ofAudio()) {
                viewHolder.tvDuration.visibility = View.VISIBLE
                viewHolder.tvDuration.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.ps_ic_audio_placeholder,
                    0,
                    0,
                    0
                )
            } else {
                viewHolder.tvDuration.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ps_ic_video, 0, 0, 0)
            }
            viewHolder.tvDuration.text = DateUtils.formatDurationTime(duration)
            if (mimeType == SelectMimeType.ofAudio()) {
                viewHolder.mImg.setImageResource(R.drawable.ps_ic_audio_placeholder)
            } else {
                // The path is parsed to a Uri only when it is a content path and the media is
                // neither cropped nor compressed. Otherwise the string goes to Glide as it is.
                Glide.with(viewHolder.itemView.context)
                    .load(
                        if (PictureMimeType.isContent(path) && !media.isCut && !media.isCompressed) Uri.parse(
                            path
                        ) else path
                    )
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(viewHolder.mImg)
            }
            // 点击事件
            if (mItemClickListener != null) {
                // The handler is attached only if a listener was set before this bind, so
                // setOnItemClickListener has to come before the rows are bound.
                viewHolder.itemView.setOnClickListener { v: View? ->
                    val index = viewHolder.absoluteAdapterPosition
                    mItemClickListener!!.onItemClick(v, index)
                }
            }
        }
    }

    fun setOnItemClickListener(l: OnItemClickListener?) {
        mItemClickListener = l
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var mImg: ImageView = view.findViewById(R.id.fiv)
        var mIvDel: ImageView = view.findViewById(R.id.iv_del)
        var tvDuration: TextView = view.findViewById(R.id.tv_duration)

    }

    interface onAddPicClickListener {
        fun onAddPicClick()
    }

    companion object {
        const val TYPE_CAMERA = 1
        const val TYPE_PICTURE = 2
        const val TAG: String = "PictureSelector"
    }

    /**
     * Runs after the property initializers and creates the inflater that onCreateViewHolder uses.
     */
    init {
        mInflater = LayoutInflater.from(context)
    }
}
