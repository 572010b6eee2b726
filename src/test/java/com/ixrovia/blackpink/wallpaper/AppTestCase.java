/*
 * Shared Robolectric base for the app's tests: it resets static singletons after each test, writes
 * photos, stores an album, opens the photo viewer, runs the main looper, and supplies a local
 * billing client. photo writes an image file, addAlbum stores paths as one album, openPhotoView
 * starts the viewer on it, and click and idleUntil run the work that follows. Billing tests build
 * purchases with purchase and hand an OwnClient to connect.
 */
package com.ixrovia.blackpink.wallpaper;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import androidx.core.content.FileProvider;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.bumptech.glide.Glide;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ixrovia.blackpink.wallpaper.billing.MyBillingManager;
import com.ixrovia.blackpink.wallpaper.core.database.DBHelper;
import com.ixrovia.blackpink.wallpaper.core.model.Album;
import com.ixrovia.blackpink.wallpaper.view.show.PhotoViewActivity;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.json.JSONException;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The host's part that the tests share: photos, an album in the database, the photo viewer opened on it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    @After
    public void forgetSingletons() {
        // Robolectric keeps static fields from one test to the next, while each test gets a new app
        ReflectionHelpers.setStaticField(DBHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(MyBillingManager.class, "instance", null);
        ReflectionHelpers.setStaticField(FirebaseMessaging.class, "instance", null);
        // Glide also keeps a process-wide instance; tearDown drops it so the next test builds one
        // for its own app.
        Glide.tearDown();
        // FileProvider's static sCache map holds entries built from an earlier app's context;
        // clearing it makes the next test build them afresh.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    protected static App app() {
        return (App) RuntimeEnvironment.getApplication();
    }

    /**
     * Writes a solid pink JPEG of the given size into the app's files directory with desktop
     * ImageIO, which works because Robolectric tests run on the JVM.
     */
    protected static File photo(String name, int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.PINK);
        graphics.fillRect(0, 0, width, height);
        graphics.dispose();
        File file = new File(app().getFilesDir(), name);
        ImageIO.write(image, "jpg", file);
        return file;
    }

    /** Puts the photos into the app's database as one album. */
    protected static Album addAlbum(String name, String... paths) {
        SQLiteDatabase db = DBHelper.getInstance(app()).getWritableDatabase();
        for (String path : paths) {
            // Rows are inserted in argument order, so getAlbumPhotoList, which orders by _id,
            // returns the paths in that same order.
            db.execSQL("INSERT INTO photo (album, path) VALUES (?, ?)", new Object[]{name, path});
        }
        // The first path becomes the featured photo, so at least one path must be given or
        // paths[0] throws.
        return new Album(name, paths[0]);
    }

    /** Opens the photo viewer as the album list does when a photo is tapped. */
    protected static PhotoViewActivity openPhotoView(Album album, String tapped) {
        Intent intent = new Intent(app(), PhotoViewActivity.class)
                .putExtra("album", album)
                .putExtra("click_signature", tapped);
        // setup drives the activity through create, start, resume and visible, so it is ready for
        // clicks when returned.
        return Robolectric.buildActivity(PhotoViewActivity.class, intent).setup().get();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs the tasks the click posted to the main looper before returning, so the test can
        // assert on their effects.
        shadowOf(getMainLooper()).idle();
    }

    /** Runs the main looper, its clock too, until the condition holds, for at most ten seconds. */
    protected static void idleUntil(BooleanSupplier condition) {
        // Each round advances the looper clock by 100 ms, covering up to 20 s of posted delays,
        // and sleeps 50 ms of real time so work on background threads such as AsyncTask can
        // finish.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Checked once more after the last round, so a condition that never held fails the test
        // here.
        assertTrue(condition.getAsBoolean());
    }

    protected static Purchase purchase(boolean acknowledged) throws JSONException {
        // The JSON gives the purchase one product, remove_ads, a token, and the acknowledged flag
        // from the argument.
        return new Purchase("{\"productIds\": [\"remove_ads\"], \"purchaseState\": 1,"
                + " \"purchaseToken\": \"token\", \"acknowledged\": " + acknowledged + "}", "");
    }

    protected static BillingResult result(int responseCode) {
        return BillingResult.newBuilder().setResponseCode(responseCode).build();
    }

    /** Puts a client in place of the one that MyBillingManager built, and connects it. */
    protected static void connect(BillingClient client) {
        // Both members are private, so reflection swaps in the client and calls the connect
        // method, which runs the manager's setup against this client.
        ReflectionHelpers.setField(MyBillingManager.getInstance(), "mBillingClient", client);
        ReflectionHelpers.callInstanceMethod(MyBillingManager.getInstance(), "connectGooglePlayBillingService");
    }

    /** A billing client of the tests' own, which owns the purchases it is given. */
    protected static class OwnClient extends BillingClient {
        /**
         * A fixed-size list from Arrays.asList, given unchanged to every purchase query.
         */
        final List<Purchase> owned;
        /**
         * A test can set ready to false so the manager sees a client that is not connected.
         */
        boolean ready = true;
        /**
         * Counts startConnection calls, so a test can check how often the manager connected.
         */
        int connections;

        OwnClient(Purchase... owned) {
            this.owned = Arrays.asList(owned);
        }

        @Override
        public boolean isReady() {
            return ready;
        }

        @Override
        public void startConnection(BillingClientStateListener listener) {
            connections++;
            // Each reply in this client is given at once on the calling thread, before the method
            // returns, so no looper run is needed for it.
            listener.onBillingSetupFinished(result(BillingResponseCode.OK));
        }

        @Override
        public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
            return result(BillingResponseCode.OK);
        }

        @Override
        public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
            listener.onQueryPurchasesResponse(result(BillingResponseCode.OK), owned);
        }

        @Override
        public void queryProductDetailsAsync(QueryProductDetailsParams params,
                                             ProductDetailsResponseListener listener) {
            // Product details always come back as an empty list.
            listener.onProductDetailsResponse(result(BillingResponseCode.OK), new ArrayList<>());
        }

        @Override
        public void acknowledgePurchase(AcknowledgePurchaseParams params,
                                        AcknowledgePurchaseResponseListener listener) {
            listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK));
        }
    }
}
