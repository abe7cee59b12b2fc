// Stand-in for Kotlin Android Extensions' synthetic views of activity_camera (the plugin can't run under Maven).
package kotlinx.android.synthetic.main.activity_camera

import android.app.Activity
import android.view.TextureView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import com.star.sky.magnifier.R

/**
 * Unlike the plugin, which caches views once found, each getter here calls findViewById on every
 * access.
 */
val Activity.textureView: TextureView get() = findViewById(R.id.textureView)
val Activity.ivCamera: ImageView get() = findViewById(R.id.ivCamera)
val Activity.ivCameraImage: ImageView get() = findViewById(R.id.ivCameraImage)
val Activity.ivCameraFlashLight: ImageView get() = findViewById(R.id.ivCameraFlashLight)
val Activity.llCameraBack: LinearLayout get() = findViewById(R.id.llCameraBack)
val Activity.llCameraFlip: LinearLayout get() = findViewById(R.id.llCameraFlip)
val Activity.sbCameraBrightness: SeekBar get() = findViewById(R.id.sbCameraBrightness)
val Activity.sbCameraDistance: SeekBar get() = findViewById(R.id.sbCameraDistance)
