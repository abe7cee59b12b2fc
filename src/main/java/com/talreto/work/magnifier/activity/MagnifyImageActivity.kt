/*
 * Lets the user pick one image with the ISNav picker, shows it with Glide, and lays an
 * ImageMagnifier over it whose zoom follows a SeekBar. initData registers Glide as the picker's
 * thumbnail loader, builds the magnifier once, builds the picker config and only then wires the
 * menu button to open the picker. The picker returns under requestCode 999. onActivityResult then
 * loads the first returned path into the image view and calls the magnifier's refresh once Glide
 * reports the drawable ready.
 */
package com.talreto.work.magnifier.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.seldato.basic.base.BaseListActivity
import com.star.sky.magnifier.R
import com.talreto.work.magnifier.widget.ImageMagnifier
import com.talreto.work.magnifier.presenter.MagnifyImagePresenter
import com.yuyh.library.imgsel.ISNav
import com.yuyh.library.imgsel.config.ISListConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MagnifyImageActivity : BaseListActivity<MagnifyImageActivity, MagnifyImagePresenter>() {
    /**
     * The same code is sent with the picker launch in onMenuClick and checked in onActivityResult,
     * so both must agree.
     */
    val requestCode = 999

    lateinit var imagePickerConfig: ISListConfig
        private set

    var magnifier: ImageMagnifier? = null
        private set

    override fun getLayoutId(): Int {
        return R.layout.activity_magnify_image
    }

    override fun onActivityResult(reqCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(reqCode, resultCode, data)
        if (reqCode == requestCode && resultCode == Activity.RESULT_OK && data != null) {
            // The "result" extra must be present, or !! throws. Only index 0 is used because the
            // config disables multi-select.
            val paths = data.getStringArrayListExtra("result")!!
            Glide.with(this).load(paths[0]).listener(object : RequestListener<Drawable?> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable?>?,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false lets Glide carry on with its normal failure handling. The
                    // magnifier is not refreshed.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable?>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    // Launching on Dispatchers.Main posts the refresh to run after this callback
                    // returns. Because false is returned, Glide first puts the drawable into the
                    // view.
                    GlobalScope.launch(Dispatchers.Main) {
                        magnifier?.refresh()
                    }
                    return false
                }
            }).into(findViewById<ImageView>(R.id.ivMagnifyImage))
        }
    }

    /**
     * 初始化数据
     */
    override fun initData() {
        super.initData()
        // The picker draws its thumbnails through this hook, so it must be registered before the
        // picker is opened.
        ISNav.getInstance().init { context, path, imageView ->
            loadImage(
                context,
                path,
                imageView
            )
        }
        findViewById<TextView>(R.id.tvTopBarTitle).text = "放大图片"
        findViewById<ImageView>(R.id.ivTopBarMenu).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.ivTopBarBack).setOnClickListener { onBackClick(it) }

        // Built only while the field is still null, so a repeated initData call does not stack a
        // second magnifier or listener.
        if (magnifier == null) {
            val size = Point()
            // Real size includes system bars. On a 1080x2400 display the magnifier starts at (360,
            // 1200) and is a 540x540 square.
            windowManager.defaultDisplay.getRealSize(size)
            magnifier = ImageMagnifier.ImageMagnifierBuilder(this)
                .setInitialPosition(size.x / 3, size.y / 2)
                .setRootView(findViewById<RelativeLayout>(R.id.flMagnifyImage))
                .setViewSize(size.x / 2, size.x / 2)
                .setScale(2.1f)
                .setAlpha(200)
                .setColor("#ffffff")
                .build()
            magnifier?.show()
            findViewById<SeekBar>(R.id.sbMagnifyImage)
                .setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                        // Zoom is 1.1 + progress / 30. Progress 0 gives 1.1, 30 gives 2.1 (the
                        // initial scale) and 60 gives 3.1.
                        magnifier?.setScale(1.1f + progress / 30f)
                    }

                    override fun onStartTrackingTouch(seekBar: SeekBar?) {

                    }

                    override fun onStopTrackingTouch(seekBar: SeekBar?) {

                    }

                })
        }
        // 自由配置选项
        imagePickerConfig = ISListConfig.Builder()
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
            .build() // 构建完成

        // Set only after imagePickerConfig is assigned, so onMenuClick never reads the lateinit
        // config before it exists.
        findViewById<ImageView>(R.id.ivTopBarMenu).setOnClickListener { onMenuClick(it) }
    }

    /**
     * 创建对应的Presenter
     */
    override fun createPresenter(): MagnifyImagePresenter {
        return MagnifyImagePresenter()
    }

    /**
     *点击返回键
     */
    private fun onBackClick(view: View) {
        finish()
    }

    private fun loadImage(context: Context?, path: String?, imageView: ImageView) {
        // A null context throws here instead of reaching Glide.
        Glide.with(context!!).load(path).into(imageView)
    }

    private fun onMenuClick(view: View) {
        ISNav.getInstance().toListActivity(
            this,
            imagePickerConfig,
            requestCode
        )
    }
}
