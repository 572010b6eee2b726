/*
 * Runs a live wallpaper that draws the photo stored at getPictureFile, scaled past the screen's
 * edges and slid by the device's rotation vector sensor. Each engine listens to the sensor only
 * while visible, turns each reading into two shifts between -1 and 1, and redraws. draw loads and
 * scales the picture once per surface size and places it by the current shifts.
 */
package com.ixrovia.blackpink.wallpaper.core.parallax;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.ixrovia.blackpink.wallpaper.util.SensorUtil;

import java.io.File;

/** Shows the cropped photo as a live wallpaper that shifts as the device turns. */
public class LiveWallpaperService extends WallpaperService {
    /** How far the picture reaches past each edge of the screen, as a part of the screen. */
    private static final float MARGIN = 0.1f;
    /** Rotation vector values are sines of half the angle: a small tilt already moves far. */
    private static final float GAIN = 4f;

    public static File getPictureFile(Context context) {
        // CopyToCacheTask writes the chosen photo to this same path, and loadPicture decodes it
        // from here.
        return new File(context.getCacheDir(), "parallax.jpg");
    }

    @Override
    public Engine onCreateEngine() {
        return new ParallaxEngine();
    }

    class ParallaxEngine extends Engine implements SensorEventListener {
        private final SensorManager mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        private SurfaceHolder mHolder;
        private Bitmap mPicture;
        /**
         * Both start at 0, which centres the picture, and stay there on a device without the
         * sensor.
         */
        private float mShiftX, mShiftY;

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (visible) {
                Sensor sensor = mSensorManager.getDefaultSensor(SensorUtil.ROTATION_SENSOR);
                if (sensor != null) {
                    mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
                }
                draw();
            } else {
                mSensorManager.unregisterListener(this);
            }
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            mHolder = holder;
            // Dropping the picture makes the next draw rescale it to the new surface size.
            mPicture = null;
            draw();
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            mHolder = null;
            mSensorManager.unregisterListener(this);
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            // Each reading is scaled by GAIN and clamped to [-1, 1]: a value of 0.1 gives a shift
            // of 0.4, and 0.25 or more gives the full shift of 1.
            mShiftX = Math.max(-1f, Math.min(1f, event.values[1] * GAIN));
            mShiftY = Math.max(-1f, Math.min(1f, event.values[0] * GAIN));
            draw();
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        void draw() {
            if (mHolder == null) {
                return;
            }
            Rect frame = mHolder.getSurfaceFrame();
            // With a missing file or a zero-sized surface, loadPicture gives null, so only black
            // is drawn and the load is tried again on the next draw.
            if (mPicture == null) {
                mPicture = loadPicture(frame.width(), frame.height());
            }
            Canvas canvas = mHolder.lockCanvas();
            if (canvas == null) {
                return;
            }
            canvas.drawColor(Color.BLACK);
            if (mPicture != null) {
                float extraX = mPicture.getWidth() - frame.width();
                float extraY = mPicture.getHeight() - frame.height();
                // A shift of -1 lines up the left or top edge, 0 centres the picture and 1 lines
                // up the right or bottom edge; with extraX = 2304 - 1080 = 1224 and a shift of 0,
                // x = -612.
                canvas.drawBitmap(mPicture, -extraX / 2 * (1 + mShiftX), -extraY / 2 * (1 + mShiftY), null);
            }
            mHolder.unlockCanvasAndPost(canvas);
        }

        /** The picture scaled to cover the screen and its margins. */
        private Bitmap loadPicture(int width, int height) {
            Bitmap picture = BitmapFactory.decodeFile(getPictureFile(LiveWallpaperService.this).getPath());
            if (picture == null || width == 0 || height == 0) {
                return null;
            }
            // The larger ratio makes the picture cover both sides, then the margins enlarge it: a
            // 1000 by 1000 photo on a 1080 by 1920 screen gets scale 1.2 * 1.92 = 2.304 and
            // becomes 2304 by 2304.
            float scale = (1 + 2 * MARGIN) * Math.max((float) width / picture.getWidth(),
                    (float) height / picture.getHeight());
            return Bitmap.createScaledBitmap(picture, Math.round(picture.getWidth() * scale),
                    Math.round(picture.getHeight() * scale), true);
        }
    }
}
