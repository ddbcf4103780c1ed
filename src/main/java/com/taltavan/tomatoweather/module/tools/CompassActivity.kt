/*
 * Shows a compass image that turns opposite to the device heading reported by the orientation
 * sensor. onInitialize registers this activity as the listener and keeps the SensorManager so that
 * onDestroy can unregister it. Each sensor event animates the image over 200 ms from currentDegree
 * to the new angle, then stores that angle as the start of the next animation.
 */
package com.taltavan.tomatoweather.module.tools

import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.view.animation.Animation
import android.view.animation.RotateAnimation

import com.dordenia.common.app.KiiBaseActivity
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.StringDecoder
import kotlinx.android.synthetic.main.activity_compass.*

class CompassActivity : KiiBaseActivity(), SensorEventListener {

    // The angle where the last animation ended, so each rotation continues from there without a
    // jump.
    private var currentDegree: Float = 0f
    private var sensorManager: SensorManager? = null

    override fun onInitialize() {
        // The service name is decoded at runtime and the returned service is cast to
        // SensorManager.
        val sensorManager = getSystemService(StringDecoder.decode("QlNbQV9K")) as SensorManager
        this.sensorManager = sensorManager
        // The listener is unregistered in onDestroy; updates arrive at the fastest rate the sensor
        // offers.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_FASTEST)

    }

    override fun onDestroy() {
        sensorManager?.unregisterListener(this)
        super.onDestroy()
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, CompassActivity::class.java))
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    override fun onSensorChanged(event: SensorEvent?) {
        val sensor = event!!.sensor
        when (sensor.type) {
            Sensor.TYPE_ORIENTATION -> {
                // For TYPE_ORIENTATION, values[0] is the azimuth in degrees.
                val degree = event.values[0]
                // The image turns against the heading, so a heading of 90 rotates it to -90 and
                // its north mark stays on magnetic north.
                val targetDegree = -degree
                // Both pivots are at half the view's size, so the image spins about its centre.
                val rotateAnimation = RotateAnimation(currentDegree, targetDegree, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
                rotateAnimation.duration = 200
                iv_compass!!.startAnimation(rotateAnimation)
                currentDegree = targetDegree
            }
            else -> return
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_compass
    }

}
