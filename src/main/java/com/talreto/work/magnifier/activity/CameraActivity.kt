/*
 * Runs a full-screen camera2 preview on a TextureView, with digital zoom, torch, screen-brightness
 * control, camera switching and still capture. When the texture is ready, openCamera calls
 * configureOutputs to size a JPEG ImageReader and pick a preview size, then opens the device.
 * cameraStateCallback then starts a single session that feeds both the texture and the reader.
 * Zoom and torch change the shared previewBuilder and rebuild previewRequest, so every later
 * restart of the repeating preview keeps them. A still capture pauses the preview, and the
 * reader's listener writes the JPEG to DCIM/Camera and sets it as the activity result.
 */
package com.talreto.work.magnifier.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.ImageFormat
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureFailure
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.TotalCaptureResult
import android.media.ImageReader
import android.os.Build
import android.os.Environment
import android.provider.Settings
import android.util.Log
import android.util.Size
import android.util.SparseIntArray
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.WindowManager
import android.widget.SeekBar
import android.widget.Toast

import androidx.annotation.RequiresApi
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.seldato.basic.base.BaseListActivity
import com.seldato.basic.prefs.ImageUtils
import com.seldato.basic.prefs.ToastUtils
import com.talreto.work.magnifier.ads.AdManager
import com.talreto.work.magnifier.ads.EmptyAdListener
import com.talreto.work.magnifier.presenter.CameraPresenter
import com.luck.picture.lib.tools.SPUtils
import com.star.sky.magnifier.R
import kotlinx.android.synthetic.main.activity_camera.*

import java.util.Arrays
import java.util.Collections
import java.util.Comparator
import kotlin.math.abs

/**
 * 照相机
 */
class CameraActivity : BaseListActivity<CameraActivity, CameraPresenter>(), View.OnClickListener {

    /**
     * Request code for the storage-permission prompt in initData, matched in
     * onRequestPermissionsResult.
     */
    private val REQUEST_PERMISSION_CODE_STORAGE = 96
    lateinit var cameraManager: CameraManager
    val adLoader: AdManager = AdManager()
    private var maxZoom: Float? = 0f
    /**
     * Camera2 id of the open camera; the flip button toggles it between "0" and "1", and every
     * characteristics lookup uses it.
     */
    private var cameraId: String = "0"

    /**
     * Maps the display rotation to the JPEG_ORIENTATION degrees that takePicture sets, so a phone
     * held upright (ROTATION_0) gets 90.
     */
    private val ORIENTATIONS: SparseIntArray = SparseIntArray()

    init {
        ORIENTATIONS.append(Surface.ROTATION_0, 90)
        ORIENTATIONS.append(Surface.ROTATION_90, 0)
        ORIENTATIONS.append(Surface.ROTATION_180, 270)
        ORIENTATIONS.append(Surface.ROTATION_270, 180)
    }

    override fun createPresenter(): CameraPresenter {
        return CameraPresenter()
    }

    /**
     * The key is each option's width/height minus the view's height/width, and the map keeps one
     * entry at most, the option with the smallest absolute key, so Collections.min just returns
     * it. Example: view 1080x1920 gives 1920/1080 ≈ 1.778; option 1920x1080 gives key 0 and beats
     * 1280x960 (key ≈ -0.444). On a tie the earlier option stays.
     */
    private fun chooseOptimalSize(choices: Array<Size>, width: Int, height: Int, aspectRatio: Size): Size {
        // Keep only the size whose aspect ratio is closest to the preview's

        val map = HashMap<Float, Size>()
        for (option in choices) {
            val key = option.width * 1.0f / option.height - 1f * height / width
            if (map.size == 0) {
                map[key] = option
            } else {
                val first = map.keys.elementAt(0)
                if (abs(first) > abs(key)) {
                    map.remove(map.keys.elementAt(0))
                    map[key] = option
                }
            }
        }

        // Pick the smallest of those, assuming we found any
        return if (map.size > 0) {
            Collections.min(map.values, CompareSizesByArea())
        } else {
            choices[0]
        }
    }

    /**
     * Uses the open session from createPreviewSession and the reader from configureOutputs; does
     * nothing until onOpened has stored a device.
     */
    private fun takePicture() {
        if (null == cameraDevice) {
            return
        }
        try {
            // This is the CaptureRequest.Builder that we use to take a picture.
            stillBuilder = cameraDevice?.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE)
            stillBuilder?.set(
                CaptureRequest.CONTROL_AF_MODE,
                CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE
            )
            // Copies the crop rectangle from setZoom so the still is framed like the zoomed
            // preview.
            if (cropRegion != null) {
                stillBuilder?.set(CaptureRequest.SCALER_CROP_REGION, cropRegion)
            }

            stillBuilder?.addTarget(imageReader!!.surface)

            // Orientation
            val rotation = windowManager.defaultDisplay.rotation
            stillBuilder?.set(CaptureRequest.JPEG_ORIENTATION, ORIENTATIONS[rotation])

            // Pauses the repeating preview for the single still; captureCallback restarts it when
            // the capture completes.
            captureSession?.stopRepeating()
            stillBuilder?.build()?.let { captureSession?.capture(it, captureCallback, null) }

        } catch (e: CameraAccessException) {
            e.printStackTrace()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    /**
     * After a still completes, this shows a toast and sets the preview's repeating request again,
     * using previewRequest, which still holds the latest zoom and torch settings.
     */
    private val captureCallback = object : CameraCaptureSession.CaptureCallback() {
        override fun onCaptureCompleted(
            session: CameraCaptureSession,
            request: CaptureRequest,
            result: TotalCaptureResult
        ) {
            ToastUtils.show("已拍照")
            stillBuilder!!.set(
                CaptureRequest.CONTROL_AF_TRIGGER,
                CameraMetadata.CONTROL_AF_TRIGGER_CANCEL
            )
            stillBuilder!!.set(
                CaptureRequest.CONTROL_AE_MODE,
                CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH
            )
            try {
                captureSession!!.setRepeatingRequest(previewRequest!!, null, null)
            } catch (e: CameraAccessException) {
                e.printStackTrace()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        }

        override fun onCaptureFailed(
            session: CameraCaptureSession,
            request: CaptureRequest,
            failure: CaptureFailure
        ) {
            super.onCaptureFailed(session, request, failure)
        }
    }

    /**
     * Orders sizes by pixel area; the product is taken in Long so large sensor sizes cannot
     * overflow Int before the sign is taken.
     */
    internal class CompareSizesByArea : Comparator<Size> {
        override fun compare(o1: Size?, o2: Size?): Int {
            return java.lang.Long.signum(o1!!.width.toLong() * o1.height - o2!!.width.toLong() * o2.height)
        }
    }

    /**
     * Last zoom crop from setZoom, or null until zoom is first set; takePicture applies it to
     * stills.
     */
    private var cropRegion: Rect? = null
    /**
     * Shared preview request builder; setZoom, flashOn and flashOff change it and rebuild
     * previewRequest from it.
     */
    private var previewBuilder: CaptureRequest.Builder? = null
    private var captureSession: CameraCaptureSession? = null
    private var previewRequest: CaptureRequest? = null
    private var stillBuilder: CaptureRequest.Builder? = null
    private var previewSize: Size? = null

    /**
     * The texture size it stores feeds chooseOptimalSize and the result intent, so it is saved
     * before openCamera runs.
     */
    private val surfaceTextureListener = object : TextureView.SurfaceTextureListener {
        override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
            this@CameraActivity.width = width
            this@CameraActivity.height = height
            openCamera()
        }

        override fun onSurfaceTextureSizeChanged(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
            // Required, even if empty.
        }

        override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean {
            closeCamera()
            // Returning true lets the TextureView release the SurfaceTexture itself once the
            // camera is closed.
            return true // Caller should release the surface texture.
        }

        override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) {
            // Ignored, Camera does all the work for us
        }
    }

    private var cameraDevice: CameraDevice? = null
    private val cameraStateCallback = object : CameraDevice.StateCallback() {
        // The device must be stored before createPreviewSession, which reads cameraDevice with !!.
        override fun onOpened(device: CameraDevice) {
            cameraDevice = device
            createPreviewSession()
        }

        override fun onDisconnected(cameraDevice: CameraDevice) {
            closeCamera()
        }

        override fun onError(cameraDevice: CameraDevice, i: Int) {
            closeCamera()
        }
    }

    /**
     * Needs previewSize and imageReader from configureOutputs. Both surfaces go into one session
     * so takePicture can target the reader without reconfiguring.
     */
    private fun createPreviewSession() {
        val surfaceTexture = textureView.surfaceTexture!!
        surfaceTexture.setDefaultBufferSize(previewSize!!.width, previewSize!!.height)
        val surface = Surface(surfaceTexture)

        try {
            previewBuilder = cameraDevice!!.createCaptureRequest(
                CameraDevice.TEMPLATE_PREVIEW
            )
            previewBuilder?.set(
                CaptureRequest.CONTROL_AF_MODE,
                CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE
            )
            previewBuilder?.addTarget(surface)
            cameraDevice!!.createCaptureSession(
                listOf(surface, imageReader!!.surface),
                object : CameraCaptureSession.StateCallback() {
                    override fun onConfigured(session: CameraCaptureSession) {
                        try {
                            // The request is built here, when the session is ready, so a crop that
                            // setZoom put on previewBuilder after createCaptureSession returned is
                            // still included.
                            previewRequest = previewBuilder?.build()
                            captureSession = session
                            captureSession?.setRepeatingRequest(previewRequest!!, null, null)
                        } catch (e: CameraAccessException) {
                            e.printStackTrace()
                        } catch (e: java.lang.IllegalStateException) {
                            Log.e(tag, "Failed to start camera preview.", e)
                        }

                    }

                    override fun onConfigureFailed(session: CameraCaptureSession) {}
                },
                null
            )

        } catch (e: CameraAccessException) {
            e.printStackTrace()
        } catch (e: java.lang.IllegalStateException) {
            e.printStackTrace()
        }
        // Reapplies the zoom chosen before the camera was (re)opened. The session is usually not
        // configured yet, so updatePreview returns early, but the crop is already on
        // previewBuilder for onConfigured.
        if (pendingZoom != 0) {
            setZoom(pendingZoom)
        }
    }

    /**
     * Last zoom progress, kept so a reopened camera, for example after a flip, gets the same zoom
     * back.
     */
    private var pendingZoom: Int = 0

    /**
     * Saves the progress even when no camera is open, then crops the sensor's active array evenly
     * from every side. Each step trims (size - size/maxZoom)/200 pixels per side. Example: a
     * 4000x3000 array with max zoom 4 gives 15 and 11 pixels per step; at progress 100 it trims
     * 1500 and 1100 from each side, leaving 1000x800, about the 4x limit.
     */
    fun setZoom(progress: Int) {
        pendingZoom = progress
        val characteristics = cameraManager.getCameraCharacteristics(cameraId)
        maxZoom = characteristics.get(
            CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM
        )
        if (cameraDevice == null || previewBuilder == null) {
            return
        }
        val maxzoom = characteristics.get(
            CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM
        )
        val m =
            characteristics.get(
                CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE
            )!!
        val minW: Int = ((m.width() - (m.width() / maxzoom!!)) / 200f).toInt()
        val minH: Int = ((m.height() - (m.height() / maxzoom)) / 200f).toInt()
        val cropLeft: Int = minW * progress
        val cropTop: Int = minH * progress
        val cropRight: Int = m.right - cropLeft
        val cropBottom: Int = m.bottom - cropTop
        val zoom = Rect(m.left + cropLeft, m.top + cropTop, cropRight, cropBottom)
        cropRegion = zoom

        previewBuilder?.set(CaptureRequest.SCALER_CROP_REGION, zoom)
        previewRequest = previewBuilder?.build()
        updatePreview()
    }

    /**
     * TextureView size from onSurfaceTextureAvailable, used for preview sizing and returned as
     * PIC_WIDTH/PIC_HEIGHT.
     */
    var height = 0
    var width = 0

    /**
     * Sends the current previewRequest again as the repeating request, and only once both a
     * session and a builder exist.
     */
    fun updatePreview() {
        if (null == captureSession || null == previewBuilder) {
            return
        }
        try {
            captureSession!!.setRepeatingRequest(previewRequest!!, null, null)
        } catch (e: CameraAccessException) {
            e.printStackTrace()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    /**
     * Registered with a null handler, so it runs on the looper of the thread that called
     * configureOutputs. It copies plane 0, which holds the whole JPEG, names the file after the
     * current milliseconds and returns the path through setResult.
     */
    private val imageAvailableListener = ImageReader.OnImageAvailableListener { reader ->
        if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED) {
            Toast.makeText(
                applicationContext, "你的sd卡不可用。", Toast.LENGTH_SHORT
            ).show()
            return@OnImageAvailableListener
        }
        val image = reader.acquireNextImage()
        val mImageBuffer = image.planes[0].buffer
        val mImageBytes = ByteArray(mImageBuffer.remaining())
        mImageBuffer.get(mImageBytes)
        val mCameraFile = Environment.getExternalStorageDirectory().path + "/DCIM/Camera/" + System.currentTimeMillis() + ".jpg"
        // The camera's JPEG is saved as it came, with its orientation, and not decoded on main.
        ImageUtils.saveJpeg(applicationContext, mImageBytes, mCameraFile)
        val result = Intent()
        result.putExtra("IMG_PATH", mCameraFile)
        result.putExtra("PIC_WIDTH", width)
        result.putExtra("PIC_HEIGHT", height)
        setResult(Activity.RESULT_OK, result)
        // Closing the image frees a slot in the reader, which holds at most 2 images; without it
        // later captures would stall.
        image.close()
    }

    private var imageReader: ImageReader? = null

    /**
     * Prepares the outputs for the current cameraId before it opens: the reader gets the largest
     * JPEG size by area, and the preview gets the SurfaceTexture size nearest the view's aspect.
     * The old reader is closed first because a flip calls this again for the other camera.
     */
    private fun configureOutputs(manager: CameraManager) {
        try {
            val characteristics = manager.getCameraCharacteristics(cameraId)
            val map = characteristics.get(
                CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP
            )!!

            // 从摄像头配置map中获取JPEG输出尺寸
            val choices = map.getOutputSizes(ImageFormat.JPEG)
            val largest: Size =
                Collections.max(Arrays.asList(*choices), CompareSizesByArea())
            imageReader?.close()
            imageReader = ImageReader.newInstance(
                largest.width,
                largest.height,
                ImageFormat.JPEG,
                2
            )
            if (imageReader != null) {
                imageReader!!.setOnImageAvailableListener(imageAvailableListener, null)
            }
            previewSize = chooseOptimalSize(
                map.getOutputSizes(SurfaceTexture::class.java),
                width,
                height,
                largest
            )

        } catch (e: CameraAccessException) {
            e.printStackTrace()
        } catch (e: NullPointerException) {
            // Ignored: no stream configuration map
        } catch (e: java.lang.IllegalStateException) {
            e.printStackTrace()
        }

    }


    /**
     * Opens at once if the texture already exists and no device is open. Otherwise
     * onSurfaceTextureAvailable opens the camera later.
     */
    private fun openCameraWhenReady() {
        if (textureView.isAvailable) {
            if (cameraDevice == null) {
                openCamera()
            }
        } else {
            textureView.surfaceTextureListener = surfaceTextureListener
        }
    }

    /**
     * Clearing cameraDevice lets openCameraWhenReady open the camera again after a pause or a
     * flip.
     */
    private fun closeCamera() {
        if (cameraDevice != null) {
            cameraDevice?.close()
            cameraDevice = null
        }
    }

    //系统亮度
    fun getSystemBrightness(context: Context): Int {
        var brightness = 0
        try {
            val contentResolver = context.contentResolver
            brightness = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return brightness
    }

    /**
     * Turns the torch on in the preview builder and rebuilds previewRequest, so later preview
     * restarts keep the torch lit.
     */
    private fun flashOn() {
        if (previewBuilder != null) previewBuilder?.set(
            CaptureRequest.FLASH_MODE,
            CaptureRequest.FLASH_MODE_TORCH
        )
        if (captureSession != null) {
            captureSession?.setRepeatingRequest(previewBuilder!!.build().also { previewRequest = it }, null, null)
        }
    }

    /**
     * Same as flashOn with the torch off; previewRequest is rebuilt so restarts after a capture or
     * zoom change keep it off.
     */
    private fun flashOff() {
        if (previewBuilder != null) previewBuilder?.set(
            CaptureRequest.FLASH_MODE,
            CaptureRequest.FLASH_MODE_OFF
        )
        if (captureSession != null) {
            captureSession?.setRepeatingRequest(previewBuilder!!.build().also { previewRequest = it }, null, null)
        }
    }

    /**
     * Reopens the camera closed in onPause, or waits for the texture if it is not ready yet.
     */
    @RequiresApi(21)
    override fun onResume() {
        super.onResume()
        openCameraWhenReady()
    }

    private fun initAd() {
        // Shows the interstitial as soon as it loads, from inside the load callback.
        adLoader.initInterstitial(this, "YOUR_INTERSTITIAL_PLACEMENT_ID")
        adLoader.loadInterstitial(object : EmptyAdListener() {
            override fun load() {
                adLoader.showInterstitial(this@CameraActivity)
            }
        })
    }

    /**
     * Whatever the grant results, the shutter button is only wired once the storage prompt comes
     * back, so no capture can start before that.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_PERMISSION_CODE_STORAGE) {
            ivCamera.setOnClickListener(this@CameraActivity)
        }
    }

    override fun initData() {
        super.initData()
        initAd()
        requestPermissions(
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ), REQUEST_PERMISSION_CODE_STORAGE
        )
        cameraManager = getSystemService(Context.CAMERA_SERVICE) as CameraManager
        // Resets the stored flashlight flag on each start, matching the torch button, which begins
        // unselected.
        SPUtils.getInstance().put("isFlashLight", false)
        textureView.surfaceTextureListener = surfaceTextureListener
        llCameraBack.setOnClickListener(this)
        llCameraFlip.setOnClickListener(this)
        ivCameraImage.setOnClickListener(this)
        ivCameraFlashLight.setOnClickListener(this)
        // The brightness bar's top is 165 for this one device model and 255 for every other;
        // setScreenBrightness divides by 255 either way.
        if (Build.MODEL == "ALP-AL00") {
            sbCameraBrightness.max = 165
            initBrightnessBar()
        } else {
            sbCameraBrightness.max = 255
            initBrightnessBar()
        }

        // Fails with CameraAccessException here if the id is unknown, since this call is not
        // wrapped in try.
        val characteristics = cameraManager.getCameraCharacteristics(cameraId)
        maxZoom = characteristics.get(
            CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM
        )

        // Each move of the distance bar goes straight to setZoom, whether it came from the user or
        // from code.
        sbCameraDistance.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, i: Int, fromUser: Boolean) {
                setZoom(i)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }

        })
    }


     /**
      * Starts the bar at the current system brightness, so the first change continues from what
      * the user sees.
      */
     private fun initBrightnessBar() {
        val brightness = getSystemBrightness(applicationContext)
        sbCameraBrightness.progress = brightness
        sbCameraBrightness.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seek: SeekBar) {

            }

            override fun onProgressChanged(seek: SeekBar, progress: Int, fromUser: Boolean) {
                setScreenBrightness(this@CameraActivity, progress)
            }

            override fun onStopTrackingTouch(seek: SeekBar) {

            }
        })
    }

    /**
     * Sets brightness for this window only. The value is scaled from 0..255 into the window's 0..1
     * range, so 128 gives about 0.502 and 165 about 0.647.
     */
    fun setScreenBrightness(act: Activity, value: Int) {
        val params: WindowManager.LayoutParams = act.window.attributes
        params.screenBrightness = value * (1.0f / 255.0f)
        act.window.attributes = params
    }

    /**
     * Outputs are configured before the permission check, so sizes are ready whenever the open
     * succeeds. Without CAMERA permission it only requests it, and the camera opens on a later
     * call, such as from onResume.
     */
    private fun openCamera() {
        val manager = getSystemService(Context.CAMERA_SERVICE) as CameraManager
        configureOutputs(manager)
        try {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.CAMERA
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.CAMERA),
                    cameraPermissionRequest
                )
            } else {
                manager.openCamera(
                    cameraId,
                    cameraStateCallback,
                    null
                )
            }
        } catch (e: CameraAccessException) {
            e.printStackTrace()
        } catch (e: java.lang.IllegalStateException) {
            e.printStackTrace()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_camera
    }

    override fun onClick(view: View?) {
        if (view == ivCameraImage) {
            startActivity(Intent(this, PictureEnlargementActivity::class.java))
        } else if (view == ivCamera) {
            takePicture()
        } else if (view == llCameraBack) {
            finish()
        } else if (view == llCameraFlip) {
            // Ids other than "0" and "1" leave the camera as it is. After a flip, closeCamera
            // clears the device, so openCameraWhenReady opens the new id on the texture that
            // already exists.
            val characteristics = cameraManager.getCameraCharacteristics(cameraId)
            maxZoom = characteristics.get(
                CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM
            )
            if (cameraId == "0") {
                cameraId = "1"
            } else if (cameraId == "1") {
                cameraId = "0"
            } else return
            closeCamera()
            openCameraWhenReady()
        } else if (view == ivCameraFlashLight) {
            // The button's selected state is the only record of the torch, so it flips before the
            // request changes.
            if (ivCameraFlashLight.isSelected) {
                ivCameraFlashLight.isSelected = false
                flashOff()
            } else {
                ivCameraFlashLight.isSelected = true
                flashOn()
            }
        }
    }

    /**
     * Request code sent with the CAMERA permission prompt from openCamera.
     */
    private val cameraPermissionRequest = 1

    /**
     * Releases the device while in the background; onResume opens it again through
     * openCameraWhenReady.
     */
    override fun onPause() {
        super.onPause()
        if (cameraDevice != null) {
            closeCamera()
        }
    }

}
