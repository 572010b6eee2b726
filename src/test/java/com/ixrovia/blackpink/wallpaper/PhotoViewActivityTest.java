/*
 * Exercises the photo viewer's actions on an album of three photos opened on the second: paging
 * and full screen, back, set wallpaper, save, share, parallax trials and premium, and billing.
 * Before each test a rotation sensor is registered, the viewer is opened and a billing callback
 * counting failed purchases is added, which several tests read. Started intents are taken from the
 * viewer's Robolectric shadow, usually after waiting, and dialogs are found by fragment tag and
 * confirmed with their positive button.
 */
package com.ixrovia.blackpink.wallpaper;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.ixrovia.blackpink.wallpaper.billing.MyBillingCallback;
import com.ixrovia.blackpink.wallpaper.billing.MyBillingManager;
import com.ixrovia.blackpink.wallpaper.util.SharedPreferenceUtil;
import com.ixrovia.blackpink.wallpaper.view.fullscreen.FullscreenPhotoActivity;
import com.ixrovia.blackpink.wallpaper.view.show.PhotoViewActivity;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class PhotoViewActivityTest extends AppTestCase {
    private final SharedPreferenceUtil prefs = SharedPreferenceUtil.getInstance();
    private final Sensor rotation = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
    private String[] paths;
    private PhotoViewActivity screen;
    /**
     * Raised by the billing callback; it is 0 at the start of each test because JUnit makes a new
     * instance for each.
     */
    private int purchaseFails;

    @Before
    public void openOnTheSecondPhoto() throws Exception {
        // Added before the viewer opens, since a viewer built without a rotation sensor hides the
        // parallax button (see the premium test).
        shadowOf((SensorManager) app().getSystemService(Context.SENSOR_SERVICE)).addSensor(rotation);
        // A portrait JPEG, a landscape JPEG and a square PNG, so paging crosses sizes and formats.
        paths = new String[]{photo("a.jpg", 60, 90).getPath(), photo("b.jpg", 90, 60).getPath(),
                photo("c.png", 50, 50).getPath()};
        screen = openPhotoView(addAlbum("lisa", paths), paths[1]);
        // Added after the viewer opens; only failed purchases are counted, and the other callbacks
        // do nothing.
        MyBillingManager.getInstance().addCallback(new MyBillingCallback() {
            public void OnPurchaseSuccess(Purchase purchase) {}
            public void OnPurchaseFail() { purchaseFails++; }
            public void OnQuerySkuDetail(ProductDetails skuDetails) {}
        });
    }

    private Intent nextStarted() {
        // Activities can start after the action returns, so it waits for one before taking it.
        idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    private static ImageView firstImage(Activity activity) {
        // Expects the image to be the first child of the activity's content view.
        return (ImageView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void opensOnTheTappedPhotoPagesAndShowsItFullScreen() {
        ViewPager pager = screen.findViewById(R.id.photo_pager);
        assertEquals(3, pager.getAdapter().getCount());
        // Index 1 because the viewer was opened on paths[1].
        assertEquals(1, pager.getCurrentItem());
        idleUntil(() -> ((ImageView) screen.findViewById(R.id.img_avatar)).getDrawable() != null);

        // Paging to 2 first checks that the current photo, not the tapped one, goes on as
        // click_signature, and that the viewer then finishes.
        pager.setCurrentItem(2);
        click(screen, R.id.btn_feature_full_screen);
        Intent fullScreen = nextStarted();
        assertEquals(FullscreenPhotoActivity.class.getName(), fullScreen.getComponent().getClassName());
        assertEquals(paths[2], fullScreen.getStringExtra("click_signature"));
        assertTrue(screen.isFinishing());
        Activity photo = Robolectric.buildActivity(FullscreenPhotoActivity.class, fullScreen).setup().get();
        idleUntil(() -> firstImage(photo).getDrawable() != null);
    }

    @Test
    public void backFinishes() {
        click(screen, R.id.btn_back);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void setWallpaperHandsOnTheCopyAndToastsOnSuccess() {
        click(screen, R.id.btn_feature_wallpaper);
        idleUntil(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        // Set wallpaper starts a chooser for a result; the ATTACH_DATA intent it offers sits
        // inside EXTRA_INTENT.
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The wallpaper and share tests both expect this content URI of the same temp copy, not
        // the photo's own path.
        assertEquals("content://com.ixrovia.blackpink.wallpaper/temp/temp_image.jpeg", attach.getDataString());
        assertEquals("image/jpeg", attach.getType());

        // RESULT_OK with no data is enough for the success toast.
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, null);
        assertEquals(screen.getString(R.string.set_wallpaper_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveAsksForStorageBelowSdk33ThenWritesThePhoto() {
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Forced to 32 so that saving needs the storage permission; set back in finally even if an
        // assert fails.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 32);
        try {
            click(screen, R.id.btn_feature_save);
            assertEquals(storage[0], shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
            shadowOf(app()).grantPermissions(storage);
            // Robolectric records the request but does not answer it, so the grant is handed to
            // the viewer by hand, with request code 1.
            screen.onRequestPermissionsResult(1, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
        String saved = screen.getString(R.string.save_success);
        // String.valueOf turns a missing toast into the text null instead of a
        // NullPointerException.
        idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(saved));
        // The success toast is save_success followed directly by the saved path, so dropping that
        // prefix leaves the file.
        File photo = new File(ShadowToast.getTextOfLatestToast().substring(saved.length()));
        assertTrue(photo.length() > 0);
        assertEquals("Blackpink-Wallpaper", photo.getParentFile().getName());
    }

    @Test
    public void saveThatCannotWriteHidesTheProgressAndSaysWhy() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // A plain file with the save folder's name means the folder cannot be made, so the write
        // fails.
        assertTrue(new File(pictures, "Blackpink-Wallpaper").createNewFile());
        click(screen, R.id.btn_feature_save);
        String failed = screen.getString(R.string.save_fail);
        idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(failed));
        // The progress dialog, tagged progress, must be gone after the failure.
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("progress"));
    }

    @Test
    public void shareSendsTheCopy() {
        click(screen, R.id.btn_feature_share);
        // Share also goes through a chooser, with the SEND intent inside EXTRA_INTENT.
        Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.ixrovia.blackpink.wallpaper/temp/temp_image.jpeg", stream.toString());
    }

    /**
     * For cases where no dialog is expected: the click alone must open uCrop.
     */
    private void clickParallaxAndExpectCrop() {
        click(screen, R.id.btn_feature_parallax);
        assertEquals(UCropActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    private void pressButtonOf(String dialogTag) {
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(dialogTag);
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void parallaxTrialsCountDown() {
        TextView label = screen.findViewById(R.id.tv_parallax);
        assertEquals("Parallax (x5)", label.getText().toString());
        click(screen, R.id.btn_feature_parallax);
        pressButtonOf("parallax");
        // Confirming the dialog takes one trial, 5 to 4, and opens the crop screen.
        assertEquals(4, prefs.getInt("parallax_trial_count", 5));
        assertEquals(UCropActivity.class.getName(), nextStarted().getComponent().getClassName());

        // A second click in the same viewer opens crop with no dialog but still takes a trial, 4
        // to 3.
        clickParallaxAndExpectCrop();
        assertEquals(3, prefs.getInt("parallax_trial_count", 5));
    }

    @Test
    public void parallaxAfterTheTrialsNeedsPremium() {
        prefs.putInt("parallax_trial_count", 0);
        click(screen, R.id.btn_feature_parallax);
        // With no trials left the click asks for premium; confirming starts a purchase that fails
        // and is counted once.
        pressButtonOf("go_premium");
        // the stand-in buys nothing
        assertEquals(1, purchaseFails);
        // The failed purchase leaves the count at 0, not below.
        assertEquals(0, prefs.getInt("parallax_trial_count", 5));

        prefs.putBoolean("vip", true);
        clickParallaxAndExpectCrop();
        assertEquals(0, prefs.getInt("parallax_trial_count", 5));

        // A fresh viewer with premium on and no rotation sensor shows the label without a count
        // and hides the parallax button.
        shadowOf((SensorManager) app().getSystemService(Context.SENSOR_SERVICE)).removeSensor(rotation);
        Activity again = Robolectric.buildActivity(PhotoViewActivity.class, screen.getIntent()).setup().get();
        assertEquals("Parallax", ((TextView) again.findViewById(R.id.tv_parallax)).getText().toString());
        assertEquals(View.GONE, again.findViewById(R.id.btn_feature_parallax).getVisibility());
    }

    @Test
    public void purchaseIsAcknowledgedOnceAndTurnsPremiumOn() throws Exception {
        MyBillingManager billing = MyBillingManager.getInstance();
        // After the first update no toast may exist; the second is the one that must turn premium
        // on, toast success and hide the banner.
        billing.onPurchasesUpdated(result(BillingClient.BillingResponseCode.OK), Collections.singletonList(purchase(true)));
        assertNull(ShadowToast.getTextOfLatestToast());

        billing.onPurchasesUpdated(result(BillingClient.BillingResponseCode.OK), Collections.singletonList(purchase(false)));
        assertTrue(prefs.getBoolean("vip", false));
        assertEquals(screen.getString(R.string.purchase_success), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.findViewById(R.id.banner).getVisibility());
    }

    @Test
    public void purchaseWhenNotReadyFailsAndConnectsAgain() {
        OwnClient client = new OwnClient();
        connect(client);
        // Forced false after connecting, so purchaseProduct finds the client not ready.
        client.ready = false;
        MyBillingManager.getInstance().purchaseProduct(screen, null);
        assertEquals(1, purchaseFails);
        // 2 connections: the earlier one plus one started by the failed purchase.
        assertEquals(2, client.connections);
    }
}
