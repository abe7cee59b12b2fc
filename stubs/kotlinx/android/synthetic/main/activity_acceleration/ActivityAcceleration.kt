// Stand-in for Kotlin Android Extensions' synthetic views of activity_acceleration (the plugin can't run under Maven).
package kotlinx.android.synthetic.main.activity_acceleration

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.star.sky.magnifier.R

/**
 * The plugin's synthetic properties cache each view after its first lookup, but these getters call
 * findViewById again on every access.
 */
val Activity.flAccelerationApp: FrameLayout get() = findViewById(R.id.flAccelerationApp)
val Activity.ivAccelerationApp: ImageView get() = findViewById(R.id.ivAccelerationApp)
val Activity.ivAccelerationArrow: ImageView get() = findViewById(R.id.ivAccelerationArrow)
val Activity.ivAccelerationCloud: ImageView get() = findViewById(R.id.ivAccelerationCloud)
val Activity.ivAccelerationGasColumn: ImageView get() = findViewById(R.id.ivAccelerationGasColumn)
val Activity.ivAccelerationRain1: ImageView get() = findViewById(R.id.ivAccelerationRain1)
val Activity.ivAccelerationRain2: ImageView get() = findViewById(R.id.ivAccelerationRain2)
val Activity.ivAccelerationRain3: ImageView get() = findViewById(R.id.ivAccelerationRain3)
val Activity.ivAccelerationStar: ImageView get() = findViewById(R.id.ivAccelerationStar)
val Activity.ivWave1: ImageView get() = findViewById(R.id.ivWave1)
val Activity.ivWave2: ImageView get() = findViewById(R.id.ivWave2)
val Activity.ivWave3: ImageView get() = findViewById(R.id.ivWave3)
val Activity.ivWave4: ImageView get() = findViewById(R.id.ivWave4)
val Activity.ivWave5: ImageView get() = findViewById(R.id.ivWave5)
val Activity.llAcceleration: LinearLayout get() = findViewById(R.id.llAcceleration)
val Activity.rlAccelerationRocket: RelativeLayout get() = findViewById(R.id.rlAccelerationRocket)
val Activity.rlAccelerationRocketContent: RelativeLayout get() = findViewById(R.id.rlAccelerationRocketContent)
val Activity.rlAccelerationTrophy: RelativeLayout get() = findViewById(R.id.rlAccelerationTrophy)
val Activity.rlAccelerationTrophy2: RelativeLayout get() = findViewById(R.id.rlAccelerationTrophy2)
val Activity.tvAccelerationContent: TextView get() = findViewById(R.id.tvAccelerationContent)
val Activity.tvAccelerationTitle: TextView get() = findViewById(R.id.tvAccelerationTitle)
val Activity.tvAccelerationTrophy: TextView get() = findViewById(R.id.tvAccelerationTrophy)
