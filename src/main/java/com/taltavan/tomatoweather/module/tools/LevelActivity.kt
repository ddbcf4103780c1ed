/*
 * Shows a level gauge driven by the accelerometer and magnetometer. initView gets the
 * SensorManager, which is lateinit and must be set before onResume registers the two listeners.
 * onPause removes them again. Each sensor event updates one of two reading buffers, and
 * updateOrientation then turns both buffers into pitch and roll for level_view.
 */
package com.taltavan.tomatoweather.module.tools

import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.util.Log
import com.dordenia.common.app.KiiBaseActivity
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.StringDecoder
import kotlinx.android.synthetic.main.activity_level.*

class LevelActivity : KiiBaseActivity(), SensorEventListener {

    companion object {

        fun start(context: Context) {
            context.startActivity(Intent(context, LevelActivity::class.java))
        }
    }

    override fun getLayoutResId(): Int = R.layout.activity_level

    private lateinit var sensorManager: SensorManager

    override fun initView() {
        sensorManager = getSystemService(StringDecoder.decode("QlNbQV9K")) as SensorManager
    }

    // getOrientation writes azimuth, pitch and roll in radians at indices 0, 1 and 2, so these
    // pick pitch and roll.
    private val pitchIndex = 1
    private val rollIndex = 2

    // These buffers are reused on every event. gravity and geomagnetic keep the latest three-axis
    // reading of each sensor, so each update mixes the newest value of one sensor with the last
    // known value of the other.
    private val gravity = FloatArray(3)
    private val geomagnetic = FloatArray(3)
    // getRotationMatrix accepts a 9-float, 3x3 matrix here.
    private val rotationMatrix = FloatArray(9)
    private val orientation = FloatArray(3)

    // Derives the device orientation from the latest accelerometer and magnetometer readings
    fun updateOrientation() {
        // The inclination matrix is passed as null because only the rotation matrix feeds
        // getOrientation.
        SensorManager.getRotationMatrix(rotationMatrix, null, gravity, geomagnetic)
        SensorManager.getOrientation(rotationMatrix, orientation)
        Log.e(StringDecoder.decode("ZXdyH39qfHB9ZXBifH1+"), StringDecoder.decode("cGxgf2VsfRU=") + orientation[0] + StringDecoder.decode("EUoVYnlsdn0T") + orientation[1] + StringDecoder.decode("EUoVYH90eRU=") + orientation[2])

        // Roll is negated and widened to Double, while pitch is passed unchanged. Both are in
        // radians.
        level_view.setAngle(-orientation[rollIndex].toDouble(), orientation[pitchIndex])
    }

    override fun onPause() {
        super.onPause()
        sensorManager.unregisterListener(this)
    }

    override fun onResume() {
        super.onResume()
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL)
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_NORMAL)
    }

    override fun onSensorChanged(event: SensorEvent?) {
        // A null event or any other sensor type leaves both buffers unchanged but still causes a
        // recompute. Only the first three values are copied.
        if (event?.sensor?.type == Sensor.TYPE_ACCELEROMETER) {
            System.arraycopy(event.values, 0, gravity, 0, gravity.size)
        } else if (event?.sensor?.type == Sensor.TYPE_MAGNETIC_FIELD) {
            System.arraycopy(event.values, 0, geomagnetic, 0, geomagnetic.size)
        }

        updateOrientation()
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

}
