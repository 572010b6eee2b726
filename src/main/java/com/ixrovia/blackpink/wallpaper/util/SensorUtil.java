/*
 * Names the sensor the parallax wallpaper follows and checks whether the device has one.
 */
package com.ixrovia.blackpink.wallpaper.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

public class SensorUtil {
    /** The parallax wallpaper follows this sensor. */
    public static final int ROTATION_SENSOR = Sensor.TYPE_ROTATION_VECTOR;

    public static boolean hasRotationSensor(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // A missing SensorManager and a missing default sensor both count as no sensor.
        return sensorManager != null && sensorManager.getDefaultSensor(ROTATION_SENSOR) != null;
    }
}
