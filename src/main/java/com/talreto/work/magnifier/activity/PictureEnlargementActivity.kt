/*
 * Shows one picked image full size above a horizontal strip of all picked images, and keeps the
 * list of file paths across launches. initView restores the paths from SPUtils, loads the first
 * path into the large view, builds the strip adapter over imageList, and prepares the picker
 * configuration. Adding opens the picker with requestCode, and onActivityResult appends the
 * returned paths, refreshes the strip and saves the list. Deleting removes the adapter's selected
 * entry, saves again and reloads the large view from an index that is still valid.
 */
package com.talreto.work.magnifier.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.seldato.basic.base.BaseListActivity
import com.seldato.basic.widget.ScaleImageView
import com.star.sky.magnifier.R
import com.talreto.work.magnifier.adapter.PictureEnlargementAdapter
import com.talreto.work.magnifier.presenter.PictureEnlargementPresenter
import com.luck.picture.lib.tools.SPUtils
import com.luck.picture.lib.tools.ToastUtils
import com.yuyh.library.imgsel.ISNav
import com.yuyh.library.imgsel.config.ISListConfig

import java.util.ArrayList
import java.util.HashSet

class PictureEnlargementActivity : BaseListActivity<PictureEnlargementActivity, PictureEnlargementPresenter>() {
    var imgSelConfig: ISListConfig? = null
    var adapter: PictureEnlargementAdapter? = null
    var imageList = ArrayList<String>()
    /**
     * Identifies picker results in onActivityResult; the parameter there shadows this field, hence
     * this.requestCode.
     */
    val requestCode = 999

    /**
     * Loader handed to the picker library so it draws its images through Glide; a null context
     * throws at the !!.
     */
    private fun loadImage(context: Context?, path: String, imageView: ImageView) {
        Glide.with(context!!)
            .load(path)
            .into(imageView)
    }

    private fun onMoreClick() {
        // Caps the list at 20 paths; at 20 or more a toast is shown instead of opening the picker.
        if (imageList.size < 20) {
            ISNav.getInstance().toListActivity(this, imgSelConfig, requestCode)
        } else {
            ToastUtils.s(this, "图片列表已满，请先删除图片")
        }
    }

    private fun onBackClick() {
        finish()
    }

    private fun onDeleteClick() {
        // Nothing can be deleted before initView has built the adapter.
        if (adapter == null) {
            return
        }

        if (imageList.isNotEmpty()) {
            // Removes the entry at the adapter's selected index, then saves the remaining paths as
            // a HashSet, which keeps no order and holds each path only once.
            imageList.removeAt(adapter?.selectedPosition!!)
            val imgSet = HashSet<String?>()
            imgSet.addAll(imageList)
            SPUtils.getInstance().put("imgList", imgSet)
            adapter?.notifyDataSetChanged()

            // If the removed entry was the last one, the old index now equals size, so selection
            // moves to the new last item. For example, removing index 2 from 3 paths leaves size 2
            // and moves selection to 1. Otherwise the path that slid into the same index is shown.
            if (imageList.isNotEmpty()) {
                if (adapter?.selectedPosition!! >= imageList.size) {
                    Glide.with(this).load(imageList[imageList.size - 1])
                        .into(findViewById<ScaleImageView>(R.id.ivPictureEnlargement))
                    adapter!!.selectedPosition = imageList.size - 1
                    adapter?.notifyDataSetChanged()
                } else {
                    Glide.with(this).load(imageList[adapter?.selectedPosition!!])
                        .into(findViewById<ScaleImageView>(R.id.ivPictureEnlargement))
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_picture_enlargement
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == this.requestCode) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // The picker returns its paths under the "result" key.
                val pathList = data.getStringArrayListExtra("result")!!
                // The large view is filled with the first new path only when the list was empty;
                // otherwise the current picture stays.
                if (imageList.size == 0) {
                    Glide.with(this).load(pathList[0])
                        .into(findViewById<ScaleImageView>(R.id.ivPictureEnlargement))
                }
                imageList.addAll(pathList)
                adapter?.notifyDataSetChanged()

                // Saved with the same set rule as in onDeleteClick.
                val imgSet = HashSet<String?>()
                imgSet.addAll(imageList)
                SPUtils.getInstance().put("imgList", imgSet)
            }
        }
    }

    override fun initView() {
        super.initView()

        // Registered in initView, before onMoreClick can open the picker.
        ISNav.getInstance().init { context, path, imageView ->
            loadImage(context, path, imageView)
        }

        findViewById<TextView>(R.id.tvTopBarTitle).text = "图片放大"

        findViewById<ImageView>(R.id.ivTopBarBack).setOnClickListener {
            onBackClick()
        }

        findViewById<TextView>(R.id.tvTopBarMenu).setOnClickListener {
            onDeleteClick()
        }

        // 恢复图片列表数据
        val imgSet = SPUtils.getInstance().getStringSet("imgList")
        // Copies the stored set into a list, so the restored order is the set's iteration order;
        // only an ArrayList result is adopted, and its first path is shown.
        val list: List<String?> = imgSet.toMutableList()
        if (list.isNotEmpty()) {
            if (list is ArrayList) {
                imageList = list as ArrayList<String>
                Glide.with(this).load(imageList[0])
                    .into(findViewById<ScaleImageView>(R.id.ivPictureEnlargement))
            }
        }

        findViewById<RecyclerView>(R.id.rvPictureEnlargement).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // imageList is replaced above before this point, so the adapter is created with the
        // restored paths; the callback reads imageList at click time to show the tapped position.
        adapter =
            PictureEnlargementAdapter(
                this, imageList, R.layout.item_picture_enlargement
            ) { position ->
                Glide.with(this@PictureEnlargementActivity).load(imageList[position])
                    .into(findViewById<ScaleImageView>(R.id.ivPictureEnlargement))
            }
        findViewById<RecyclerView>(R.id.rvPictureEnlargement).adapter = adapter

        // 图片选择器设置
        imgSelConfig = ISListConfig.Builder()
            .multiSelect(false)
            .rememberSelected(false)
            .btnBgColor(resources.getColor(R.color.main_blue))
            .btnTextColor(resources.getColor(R.color.white))
            .statusBarColor(resources.getColor(R.color.transparent))
            .backResId(R.mipmap.back)
            .title("图片")
            .titleColor(resources.getColor(R.color.white))
            .titleBgColor(resources.getColor(R.color.main_blue))
            .needCrop(false)
            .needCamera(false)
            .build()

        // The configuration above selects one image at a time, with no camera or crop step.
        findViewById<TextView>(R.id.tvPictureMore).setOnClickListener {
            onMoreClick()
        }
    }

    override fun createPresenter(): PictureEnlargementPresenter {
        return PictureEnlargementPresenter()
    }
}
