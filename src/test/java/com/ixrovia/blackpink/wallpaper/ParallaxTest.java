/*
 * Drives parallax from the photo viewer: with premium set, the parallax button opens uCrop, its
 * Crop button is pressed and the result is fed back, after which the viewer should start the
 * live-wallpaper picker with the crop stored in the service's picture file. A crop that cannot be
 * written should end in a toast naming the file. The wallpaper engine is run on a fake surface and
 * fed rotation events to check where it draws the cached picture.
 */
package com.ixrovia.blackpink.wallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import com.ixrovia.blackpink.wallpaper.core.parallax.LiveWallpaperService;
import com.ixrovia.blackpink.wallpaper.util.SharedPreferenceUtil;
import com.ixrovia.blackpink.wallpaper.view.show.PhotoViewActivity;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

public class ParallaxTest extends AppTestCase {
    /**
     * Kept after cropOnScreen so that handBackCrop can give the same crop result to the viewer a
     * second time.
     */
    private Intent crop;
    private Activity cropScreen;

    /** Starts parallax on a photo, presses Crop on the crop screen that it opens and hands its result back. */
    private void cropOnScreen(PhotoViewActivity screen) {
        // With vip set, the click opens the crop screen straight away, with no trial or premium
        // dialog to answer.
        SharedPreferenceUtil.getInstance().putBoolean("vip", true);
        click(screen, R.id.btn_feature_parallax);
        // The crop screen may be started after the click returns, hence the wait.
        idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        crop = shadowOf(screen).getNextStartedActivity();
        cropScreen = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        ViewGroup content = cropScreen.findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(0).performClick();
        handBackCrop(screen);
    }

    private void handBackCrop(PhotoViewActivity screen) {
        // Robolectric finds the request code by the crop intent, so the viewer gets the result as
        // it would for its own request.
        shadowOf(screen).receiveResult(crop, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());
    }

    @Test
    public void croppedPhotoBecomesTheLiveWallpaper() throws Exception {
        String photo = photo("tall.jpg", 200, 400).getPath();
        PhotoViewActivity screen = openPhotoView(addAlbum("jisoo", photo), photo);
        cropOnScreen(screen);
        idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent live = shadowOf(screen).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, live.getAction());
        assertEquals(new ComponentName(app(), LiveWallpaperService.class),
                live.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        // cropped to the screen's shape: Robolectric's default screen is 320 x 470
        Bitmap picture = BitmapFactory.decodeFile(LiveWallpaperService.getPictureFile(app()).getPath());
        // Width stays 200; height is 200 × 470 / 320 = 293.75, stored as 294.
        assertEquals(200, picture.getWidth());
        assertEquals(294, picture.getHeight());

        // neither the live wallpaper screen nor the chooser is there
        shadowOf(app()).checkActivities(true);
        // Handed back again, the result makes the viewer try the picker once more; with activity
        // checks on, that start throws ActivityNotFoundException and must end in the failure
        // toast.
        handBackCrop(screen);
        String failed = screen.getString(R.string.toast_failed_launch_wallpaper_chooser);
        idleUntil(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void cropErrorIsToasted() throws Exception {
        String photo = photo("square.jpg", 100, 100).getPath();
        // a folder where the crop is to be written
        new File(app().getFilesDir(), "photo_temp.jpg").mkdir();
        cropOnScreen(openPhotoView(addAlbum("jennie", photo), photo));
        // The toast carries the write error's text, which names the destination file.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("photo_temp.jpg"));
    }

    @Test
    public void engineDrawsTheCachedPictureAndFollowsRotation() throws Exception {
        // A 100 × 200 picture is put straight where the service keeps its picture, so no crop is
        // needed.
        Files.copy(photo("cached.jpg", 100, 200).toPath(), LiveWallpaperService.getPictureFile(app()).toPath());
        Sensor rotation = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
        SensorManager sensors = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(rotation);
        List<float[]> drawn = new ArrayList<>();
        // Records width, height, left and top of each bitmap drawn, so the asserts read the last
        // draw.
        Canvas canvas = new Canvas() {
            @Override
            public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
                drawn.add(new float[]{bitmap.getWidth(), bitmap.getHeight(), left, top});
            }
        };
        // lockCanvas hands out the recording canvas and getSurfaceFrame a 100 × 100 frame; every
        // other call returns null.
        SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
                new Class<?>[]{SurfaceHolder.class}, (proxy, method, args) ->
                        method.getName().equals("lockCanvas") ? canvas
                                : method.getName().equals("getSurfaceFrame") ? new Rect(0, 0, 100, 100) : null);
        WallpaperService.Engine engine = Robolectric.setupService(LiveWallpaperService.class).onCreateEngine();
        engine.onSurfaceChanged(holder, 0, 100, 100);
        engine.onVisibilityChanged(true);
        // scaled to cover the screen and its margins, centred
        assertArrayEquals(new float[]{120, 240, -10, -70}, drawn.get(drawn.size() - 1), 0.5f);

        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(rotation)
                .setValues(new float[]{-0.25f, 0.25f, 0}).setTimestamp(1).build());
        // The tilt moves left from −10 to −20 and top from −70 to 0, each at an end of the 20 and
        // 140 pixels by which the 120 × 240 picture overhangs the frame.
        assertArrayEquals(new float[]{120, 240, -20, 0}, drawn.get(drawn.size() - 1), 0.5f);
    }
}
