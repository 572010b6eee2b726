/*
 * Shows the photos of one album in a swipeable pager and lets the user set, save or share the
 * current photo, open it full screen, or turn it into a parallax live wallpaper. onCreate reads
 * the album from the intent, loads its photos from the database, and picks the start page by
 * matching a path passed as click_signature. Page changes update mPhoto, which the wallpaper,
 * share, save and parallax actions read. Those four actions fetch the image with Glide, write it
 * to a file, then hand it to another activity or an image saver, and the wallpaper and crop
 * results come back through onActivityResult. Parallax use is limited by a stored trial count
 * unless the stored vip flag is true, and many actions are wrapped in a popup ad.
 */
package com.ixrovia.blackpink.wallpaper.view.show;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.otaku.ad.waterfall.AdsManager;
import com.otaku.ad.waterfall.listener.PopupAdsListener;
import com.ixrovia.blackpink.wallpaper.R;
import com.ixrovia.blackpink.wallpaper.billing.BillingConstants;
import com.ixrovia.blackpink.wallpaper.billing.MyBillingCallback;
import com.ixrovia.blackpink.wallpaper.billing.MyBillingManager;
import com.ixrovia.blackpink.wallpaper.core.database.DBHelper;
import com.ixrovia.blackpink.wallpaper.core.model.Album;
import com.ixrovia.blackpink.wallpaper.core.model.Photo;
import com.ixrovia.blackpink.wallpaper.core.parallax.LiveWallpaperService;
import com.ixrovia.blackpink.wallpaper.core.task.CopyToCacheTask;
import com.ixrovia.blackpink.wallpaper.util.CopyFileAsynctask;
import com.ixrovia.blackpink.wallpaper.util.CopyType;
import com.ixrovia.blackpink.wallpaper.util.DisplayResolution;
import com.ixrovia.blackpink.wallpaper.util.ImageSaver;
import com.ixrovia.blackpink.wallpaper.util.LogDebug;
import com.ixrovia.blackpink.wallpaper.util.SensorUtil;
import com.ixrovia.blackpink.wallpaper.util.SharedPreferenceUtil;
import com.ixrovia.blackpink.wallpaper.view.dialog.CustomProgressDialog;
import com.ixrovia.blackpink.wallpaper.view.dialog.GoPremiumDialog;
import com.ixrovia.blackpink.wallpaper.view.dialog.ParallaxIntroDialog;
import com.ixrovia.blackpink.wallpaper.view.fullscreen.FullscreenPhotoActivity;
import com.ixrovia.blackpink.wallpaper.view.main.BaseActivity;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.model.AspectRatio;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class PhotoViewActivity extends BaseActivity
implements EasyPermissions.PermissionCallbacks,
MyBillingCallback {
   /**
    * Log tag taken from the runtime class, so a subclass logs under its own name.
    */
   private final String TAG = this.getClass().getSimpleName();
   /**
    * Request code given to EasyPermissions for the storage request; the answer comes back through
    * onRequestPermissionsResult.
    */
   private final int RC_WRITE_EXTERNAL_STORAGE_PERM = 1;
   /**
    * Request code for the set-as chooser; onActivityResult matches it to show the success toast
    * and revoke the read grants.
    */
   private final int CODE_REQUEST_SET_WALLPAPER = 3;
   /**
    * These view fields are filled by ButterKnife.bind in onCreate and are null before that call.
    */
   @BindView(R.id.toolbar) Toolbar mToolbar;
   @BindView(R.id.photo_pager) ViewPager mPhotoPager;
   @BindView(R.id.img_avatar) ImageView mImgAvatar;
   @BindView(R.id.btn_feature_parallax) LinearLayout mParallaxRow;
   @BindView(R.id.tv_parallax) TextView mTvParallax;
   /**
    * Replaced in onCreate by the album's database list. The same list is given to the pager
    * adapter, so a list index equals a pager position.
    */
   private ArrayList<Photo> mPhotoList = new ArrayList<>();
   private Context mContext;
   private Album mAlbum;
   private Photo mPhoto;
   /**
    * Kept after the chooser starts so onActivityResult can revoke the read permission granted on
    * this URI.
    */
   private Uri mWallpaperUri;
   /**
    * False until the first page-selected event. After that, every page change shows a popup before
    * mPhoto is updated.
    */
   private boolean showOnPageSelect = false;
   /**
    * Product details for the remove-ads product, set through OnQuerySkuDetail; null until they
    * arrive, which the buy handler checks.
    */
   private ProductDetails mSkuDetails;
   private CustomProgressDialog mProgressDialog;

   /**
    * Finishes in both the close and the fail callback, so the screen closes whether or not an ad
    * can be shown, but only after the ads manager reports back.
    */
   @OnClick(R.id.btn_back) public void back() {
      AdsManager.getInstance().showPopup(this, new PopupAdsListener() {
         @Override
         public void OnClose() {
            finish();
         }

         @Override
         public void OnShowFail() {
            finish();
         }
      });
   }

   @OnClick(R.id.btn_feature_favourite) public void onFeatureFavouriteClick() {
   }

   /**
    * Downloads the current photo's file with Glide, copies it to a temporary file, and offers it
    * to apps that accept ACTION_ATTACH_DATA, such as wallpaper setters. The progress dialog
    * appears only once the download is ready.
    */
   @OnClick(R.id.btn_feature_wallpaper) public void onFeatureWallpaperClick() {
      Glide.with(mContext)
              .downloadOnly()
              .load(mPhoto.getPath())
              .into(new SimpleTarget<File>() {
                 @Override
                 public void onResourceReady(@NonNull File resource,
                                             @Nullable Transition<? super File> transition) {
                    showProgressDialog();

                    new CopyFileAsynctask(mContext, resource, CopyType.COPY_TEMP_FILE, new CopyFileAsynctask.OnCopyFileListener() {
                       @Override
                       public void OnCopyFileSuccess(String outputPath) {
                          hideProgressDialog();

                          Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                          intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                          // set mimeType
                          MimeTypeMap myMime = MimeTypeMap.getSingleton();
                          // Takes the text after the last dot, for example "jpg" from "a/b.jpg",
                          // which MimeTypeMap maps to "image/jpeg". A path with no dot gives index
                          // 0, so the whole path is used as the extension.
                          String fileExtension =
                                  outputPath.substring(outputPath.lastIndexOf('.') + 1);
                          String mimeType = myMime.getMimeTypeFromExtension(fileExtension);
                          // grant temp read uri permission to all apps that can handle the intent
                          mWallpaperUri = FileProvider.getUriForFile(mContext,
                                  "com.ixrovia.blackpink.wallpaper", new File(outputPath));
                          intent.setDataAndType(mWallpaperUri, mimeType);
                          intent.putExtra("mimeType", mimeType);
                          // Each activity that can handle the intent gets read access to the
                          // content URI explicitly, because the chooser may start any one of them.
                          // The grants are revoked in onActivityResult only when the result is
                          // RESULT_OK.
                          for (ResolveInfo resolveInfo : getPackageManager().queryIntentActivities(
                                  intent,
                                  PackageManager.MATCH_DEFAULT_ONLY)) {
                             String packageName = resolveInfo.activityInfo.packageName;
                             grantUriPermission(packageName, mWallpaperUri,
                                     Intent.FLAG_GRANT_READ_URI_PERMISSION);
                          }
                          // Started for a result with CODE_REQUEST_SET_WALLPAPER so that success
                          // can be detected later.
                          startActivityForResult(Intent.createChooser(intent,
                                  getString(R.string.set_as)), CODE_REQUEST_SET_WALLPAPER);

                          // The popup is requested right after the chooser is launched, and its
                          // callbacks do nothing further.
                          AdsManager.getInstance().showPopup(PhotoViewActivity.this, new PopupAdsListener() {
                             @Override
                             public void OnClose() {

                             }

                             @Override
                             public void OnShowFail() {

                             }
                          });
                       }
                    }).execute();
                 }
              });
   }

   /**
    * Trial flow when vip is false: the count defaults to 5. At 5 an intro dialog is shown, and
    * accepting the trial stores 4 and starts the feature. At 0 the premium purchase dialog is
    * shown. Any other value, for example 3, is stored as 2 and the feature starts immediately.
    */
   @OnClick(R.id.btn_feature_parallax) public void onFeatureParallaxClick() {
      if (SharedPreferenceUtil.getInstance().getBoolean("vip", false)) {
         startParallaxFeature();
      } else {
         int trialCount =
                 SharedPreferenceUtil.getInstance().getInt("parallax_trial_count", 5);
         if (trialCount == 5) {
            new ParallaxIntroDialog(new ParallaxIntroDialog.Listener() {
               @Override
               public void OnTrial() {
                  // The count is read again when the user accepts, because the dialog can close
                  // long after the click.
                  int trialCount = SharedPreferenceUtil.getInstance()
                          .getInt("parallax_trial_count", 5);
                  SharedPreferenceUtil.getInstance()
                          .putInt("parallax_trial_count", trialCount - 1);
                  startParallaxFeature();
               }
            }).show(getSupportFragmentManager(), "parallax");
         } else if (trialCount == 0) {
            // With no trials left, the feature is blocked until a purchase sets vip through
            // OnPurchaseSuccess.
            new GoPremiumDialog(new GoPremiumDialog.Listener() {
               @Override
               public void OnBuy() {
                  try {
                     // mSkuDetails is null if the product query has not delivered details yet, in
                     // which case an error toast is shown instead of starting the purchase.
                     if (mSkuDetails != null) {
                        MyBillingManager.getInstance().purchaseProduct((Activity) mContext, mSkuDetails);
                     } else {
                        Toast.makeText(PhotoViewActivity.this,
                                getString(R.string.billing_unknown_error), Toast.LENGTH_SHORT)
                                .show();
                     }
                  } catch (Exception e) {
                     // Any exception from starting the purchase, including the cast of mContext,
                     // is logged and reported with a toast.
                     LogDebug.e(TAG, e.getMessage());
                     Toast.makeText(mContext, getString(R.string.unexpected_exception),
                             Toast.LENGTH_SHORT).show();
                  }
               }
            }).show(getSupportFragmentManager(), "go_premium");
         } else {
            SharedPreferenceUtil.getInstance()
                    .putInt("parallax_trial_count", trialCount - 1);
            startParallaxFeature();
         }
      }
   }

   @OnClick(R.id.btn_feature_save) public void onFeatureSaveClick() {
      // Saving always goes through the permission check, which calls savePhoto directly or after a
      // grant.
      requestStoragePermission();
   }

   @OnClick(R.id.btn_feature_share) public void onFeatureShareClick() {
      sharePhoto();
   }

   @OnClick(R.id.btn_feature_full_screen) public void onFeatureFullScreenClick() {
      AdsManager.getInstance().showPopup(this, new PopupAdsListener() {
         @Override
         public void OnClose() {
            // Uses the pager's current item rather than mPhoto, so the full-screen view opens on
            // the visible page even while a page-change popup has not yet updated mPhoto.
            Intent intent = new Intent(mContext, FullscreenPhotoActivity.class);
            intent.putExtra("album", mAlbum);
            int currentItem = mPhotoPager.getCurrentItem();
            try {
               // If the position is out of range, the path extra is left out and the full-screen
               // activity still starts with only the album.
               intent.putExtra("click_signature", mPhotoList.get(currentItem).getPath());
            } catch (IndexOutOfBoundsException e) {
               LogDebug.e(TAG, e.getMessage());
            }
            startActivity(intent);
            // This screen is finished, so leaving the full-screen view does not return here.
            finish();
         }

         @Override
         public void OnShowFail() {
            Intent intent = new Intent(mContext, FullscreenPhotoActivity.class);
            intent.putExtra("album", mAlbum);
            int currentItem = mPhotoPager.getCurrentItem();
            try {
               intent.putExtra("click_signature", mPhotoList.get(currentItem).getPath());
            } catch (IndexOutOfBoundsException e) {
               LogDebug.e(TAG, e.getMessage());
            }
            startActivity(intent);
            finish();
         }
      });
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      LogDebug.i(TAG, "onCreate()");
      // mContext is this activity; the buy handler casts it back to Activity for the purchase
      // call.
      mContext = this;
      // The fullscreen window flag is set before setContentView, so the layout is inflated in an
      // already-fullscreen window.
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
              WindowManager.LayoutParams.FLAG_FULLSCREEN);
      setContentView(R.layout.activity_view_photo);
      // Registers this activity for billing events, which arrive through OnPurchaseSuccess,
      // OnPurchaseFail and OnQuerySkuDetail.
      MyBillingManager.getInstance().addCallback(this);
      // Seeds mSkuDetails from results the billing manager already holds, in case the product
      // query finished before this activity was created.
      OnQuerySkuDetail(MyBillingManager.getInstance().getSkuResultMap().get(BillingConstants.SKU_REMOVE_ADS));
      // Must follow setContentView so the views exist, and must come before setSupportActionBar,
      // which needs mToolbar to be set.
      ButterKnife.bind(this);
      setSupportActionBar(mToolbar);
      getSupportActionBar().setTitle("");
      mProgressDialog = new CustomProgressDialog();

      mPhotoPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
         @Override
         public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

         }

         @Override
         public void onPageSelected(final int position) {
            LogDebug.i(TAG, "onPageSelected: " + position);
            // The first selection event updates mPhoto directly. Every later one shows a popup
            // first, and mPhoto changes only when it closes or fails to show, so until then the
            // actions still use the previous photo.
            if (showOnPageSelect) {
               AdsManager.getInstance().showPopup(PhotoViewActivity.this, new PopupAdsListener() {
                  @Override
                  public void OnClose() {
                     try {
                        // A position beyond the list is logged, and mPhoto keeps its previous
                        // value.
                        mPhoto = mPhotoList.get(position);
                     } catch (IndexOutOfBoundsException e1) {
                        LogDebug.i(TAG, e1.getMessage());
                     }
                  }

                  @Override
                  public void OnShowFail() {
                     try {
                        mPhoto = mPhotoList.get(position);
                     } catch (IndexOutOfBoundsException e1) {
                        LogDebug.i(TAG, e1.getMessage());
                     }
                  }
               });
            } else {
               try {
                  mPhoto = mPhotoList.get(position);
               } catch (IndexOutOfBoundsException e1) {
                  LogDebug.i(TAG, e1.getMessage());
               }
            }
            // Set after the first event, whichever branch ran, so only later swipes trigger
            // popups.
            showOnPageSelect = true;
         }

         @Override
         public void onPageScrollStateChanged(int state) {

         }
      });

      // get intent data
      Intent intent = getIntent();
      // The album is required: its featured photo URL fills the avatar with a centre crop, and its
      // name is used below to load the photo list.
      if (intent != null) {
         mAlbum = intent.getParcelableExtra("album");
         RequestOptions options = new RequestOptions().centerCrop();
         Glide.with(mContext)
                 .load(mAlbum.getFeaturedPhotoUrl())
                 .apply(options)
                 .into(mImgAvatar);
      }

      String signature = intent.getStringExtra("click_signature");
      LogDebug.i(TAG, "signature: " + signature);

      // Replaces the empty initial list with the photos stored for this album's name.
      mPhotoList = DBHelper.getInstance(mContext).getAlbumPhotoList(mAlbum.getName());

      int currentPosition = 0;
      try {
         // Picks the first photo whose path equals the signature; for example, a match at index 2
         // starts the pager on page 2. A null or unmatched signature leaves position 0.
         for (int i = 0; i < mPhotoList.size(); i++) {
            if (signature != null && signature.equals(mPhotoList.get(i).getPath())) {
               currentPosition = i;
               break;
            }
         }
         // With an empty list, get(0) throws, the exception is logged, and mPhoto stays null.
         mPhoto = mPhotoList.get(currentPosition);
      } catch (IndexOutOfBoundsException e) {
         LogDebug.i(TAG, e.getMessage());
      }
      PhotoPagerAdapter adapter = new PhotoPagerAdapter(getSupportFragmentManager(), mPhotoList);
      mPhotoPager.setAdapter(adapter);
      // Called after setAdapter so the position refers to pages that exist.
      mPhotoPager.setCurrentItem(currentPosition);
   }

   @Override
   protected void onResume() {
      super.onResume();
      LogDebug.i(TAG, "onResume()");
      // Runs on every resume, so the row and its trial count reflect changes made elsewhere, such
      // as a used trial or a purchase.
      setupParallaxItemView();
      // load ads
      AdsManager.getInstance().showBanner(this, findViewById(R.id.banner));
   }

   @Override
   protected void onPause() {
      super.onPause();
      // The dialog is dismissed whenever the activity pauses so it is not left showing over
      // another screen.
      hideProgressDialog();
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
   }

   protected void showProgressDialog() {
      mProgressDialog.show(getSupportFragmentManager(), "progress");
   }

   /**
    * Any exception from dismiss, for example when the dialog was never shown, is logged instead of
    * crashing the activity.
    */
   protected void hideProgressDialog() {
      if (mProgressDialog != null) {
         try {
            mProgressDialog.dismiss();
         } catch (Exception e) {
            LogDebug.e(TAG, e.getMessage());
         }
      }
   }

   /**
    * Same download and temporary-copy steps as the wallpaper action, but the progress dialog is
    * shown before the download starts.
    */
   private void sharePhoto() {
      showProgressDialog();

      Glide.with(mContext)
              .downloadOnly()
              .load(mPhoto.getPath())
              .into(new SimpleTarget<File>() {
                 @Override
                 public void onResourceReady(@NonNull File resource,
                                             @Nullable Transition<? super File> transition) {
                    new CopyFileAsynctask(mContext, resource, CopyType.COPY_TEMP_FILE, new CopyFileAsynctask.OnCopyFileListener() {
                       @Override
                       public void OnCopyFileSuccess(final String outputPath) {

                          Handler handler = new Handler();
                          // The share chooser starts 1000 ms after the copy finishes, and the
                          // progress dialog is hidden in the same delayed step.
                          handler.postDelayed(new Runnable() {
                             public void run() {
                                // start share intent
                                Intent intent = new Intent(Intent.ACTION_SEND);
                                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                // The temporary file is shared as a FileProvider content URI, and
                                // the read-permission flag on the intent lets the receiving app
                                // open it.
                                Uri tempImageUri = FileProvider.getUriForFile(mContext,
                                        "com.ixrovia.blackpink.wallpaper", new File(outputPath));
                                intent.setType("image/*");
                                intent.putExtra(Intent.EXTRA_STREAM, tempImageUri);
                                mContext.startActivity(Intent.createChooser(intent, ""));
                                hideProgressDialog();

                                AdsManager.getInstance().showPopup(PhotoViewActivity.this, new PopupAdsListener() {
                                   @Override
                                   public void OnClose() {

                                   }

                                   @Override
                                   public void OnShowFail() {

                                   }
                                });
                             }
                          }, 1000);
                       }
                    }).execute();

                 }
              });
   }

   /**
    * Decodes the current photo to a bitmap and saves it under a timestamp name, with the progress
    * dialog showing until the save succeeds or fails.
    */
   private void savePhoto() {
      showProgressDialog();

      Glide.with(mContext)
              .asBitmap()
              .load(mPhoto.getPath())
              .into(new SimpleTarget<Bitmap>() {
                 @Override
                 public void onResourceReady(@NonNull Bitmap resource,
                                             @Nullable Transition<? super Bitmap> transition) {
                    // The name follows the pattern day_month_year_hour_minute_second, so two saves
                    // within the same second get the same name.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss");
                    String photoName = dateFormat.format(new Date());
                    // The saver runs on the thread pool executor, so it does not wait behind other
                    // AsyncTasks queued on the default serial executor.
                    new ImageSaver(mContext, resource,
                            "Blackpink-Wallpaper", photoName,
                            new ImageSaver.ImageSaverListener() {
                               @Override
                               public void onSaveSuccess(final String fullname) {
                                  Handler handler = new Handler();
                                  // On success, the dialog stays up another 1000 ms before the
                                  // toast and popup appear; on failure, the dialog is hidden at
                                  // once.
                                  handler.postDelayed(new Runnable() {
                                     public void run() {
                                        hideProgressDialog();
                                        Toast.makeText(mContext,
                                                getString(R.string.save_success) + fullname,
                                                Toast.LENGTH_LONG).show();
                                        AdsManager.getInstance().showPopup(PhotoViewActivity.this, new PopupAdsListener() {
                                           @Override
                                           public void OnClose() {

                                           }

                                           @Override
                                           public void OnShowFail() {

                                           }
                                        });
                                     }
                                  }, 1000);
                               }

                               @Override
                               public void onSaveFail(String path, String message) {
                                  hideProgressDialog();
                                  Toast.makeText(mContext,
                                          getString(R.string.save_fail) + message,
                                          Toast.LENGTH_LONG).show();
                               }
                            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                 }
              });
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      LogDebug.i(TAG, "onActivityResult " + requestCode + " " + resultCode);

      // Only successful results are handled here. The two request-code checks are independent, and
      // a crop error is checked separately below.
      if (resultCode == RESULT_OK) {
         // after set wallpaper success
         if (requestCode == CODE_REQUEST_SET_WALLPAPER) {
            Toast.makeText(mContext,
                    getString(R.string.set_wallpaper_success),
                    Toast.LENGTH_SHORT).show();
            // Removes the read grants given to the chooser's handlers, using the URI stored when
            // the chooser was opened.
            revokeUriPermission(mWallpaperUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
         }

         // after uCrop crop success
         if (requestCode == UCrop.REQUEST_CROP) {
            // uCrop reports the cropped image as a URI, and its path becomes the file handed to
            // CopyToCacheTask.
            final Uri resultUri = UCrop.getOutput(data);
            File parallaxFile = new File(resultUri.getPath());
            new CopyToCacheTask(mContext, new CopyToCacheTask.CopyToCacheListener() {
               @Override
               public void OnCopySuccessful() {
                  try {
                     // After the copy, the live wallpaper preview for LiveWallpaperService is
                     // opened directly. If no activity handles that action, the general live
                     // wallpaper chooser is tried, and if that is also missing, a toast reports
                     // the failure.
                     Intent intent = new Intent(
                             WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
                             .putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                                     new ComponentName(mContext,
                                             LiveWallpaperService.class))
                             .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                     startActivity(intent);
                  } catch (ActivityNotFoundException e) {
                     try {
                        Intent i = new Intent(
                                WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                     } catch (ActivityNotFoundException e1) {
                        Toast.makeText(mContext,
                                R.string.toast_failed_launch_wallpaper_chooser, Toast.LENGTH_LONG)
                                .show();
                     }
                  }
               }
            }).execute(parallaxFile);
         }
      }
      // Checked regardless of request code, since uCrop returns RESULT_ERROR when cropping fails.
      if (resultCode == UCrop.RESULT_ERROR) {
         handleCropError(data);
      }
   }

   private void handleCropError(@NonNull Intent result) {
      // Shows uCrop's error message when it provides one; otherwise a generic failure toast is
      // shown.
      final Throwable cropError = UCrop.getError(result);
      if (cropError != null) {
         Toast.makeText(this, cropError.getMessage(), Toast.LENGTH_LONG).show();
      } else {
         Toast.makeText(PhotoViewActivity.this, getString(R.string.unexpected_exception),
                 Toast.LENGTH_SHORT).show();
      }
   }

   private UCrop advancedConfig(@NonNull UCrop uCrop) {
      UCrop.Options options = new UCrop.Options();

      int width = DisplayResolution.getWidth(mContext);
      int height = DisplayResolution.getHeight(mContext);
      // The first argument selects index 2, the device-resolution entry, as the starting ratio. On
      // a 1080x2340 screen, for example, that entry is 1080:2340, so the crop matches the screen
      // by default.
      options.setAspectRatioOptions(2,
              new AspectRatio("1:1", 1, 1),
              new AspectRatio("1:2", 1, 2),
              new AspectRatio(getResources().getString(R.string.ucrop_device_resolution),
                      width, height),
              new AspectRatio("3:4", 3, 4),
              new AspectRatio("9:16", 9, 16));
      return uCrop.withOptions(options);
   }

   private void requestStoragePermission() {
      // From API 33 onward WRITE_EXTERNAL_STORAGE no longer applies, so the save runs without
      // asking. Below that, it runs only after the permission is held or granted.
      if (Build.VERSION.SDK_INT < 33) {
         String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
         if (EasyPermissions.hasPermissions(this, perms)) {
            // Already have permission, do the thing
            savePhoto();
         } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this,
                    getString(R.string.rationale_storage),
                    RC_WRITE_EXTERNAL_STORAGE_PERM, perms);
         }
      } else {
         savePhoto();
      }
   }

   @Override
   public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                          int[] grantResults) {
      // Results are passed to EasyPermissions, which calls onPermissionsGranted or
      // onPermissionsDenied on this activity.
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);

      // Forward results to EasyPermissions
      EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
   }

   @Override
   public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
      // Granting storage access resumes the save that triggered the request; a denial does
      // nothing.
      savePhoto();
   }

   @Override
   public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
   }

   private void setupParallaxItemView() {
      // The parallax row is hidden on devices without a rotation sensor.
      if (SensorUtil.hasRotationSensor(this)) {
         mParallaxRow.setVisibility(View.VISIBLE);
      } else {
         mParallaxRow.setVisibility(View.GONE);
      }
      if (SharedPreferenceUtil.getInstance().getBoolean("vip", false)) {
         mTvParallax.setText(getString(R.string.parallax));
      } else {
         // Shows the remaining trials after the parallax label, for example " (x4)" once one trial
         // has been used.
         int trialCount = SharedPreferenceUtil.getInstance().getInt("parallax_trial_count", 5);
         mTvParallax.setText(getString(R.string.parallax) + " (x" + trialCount + ")");
      }
   }

   /**
    * Shows a popup, then runs the same steps whether it closes or fails to show: download the
    * current photo, copy it to a temporary file, and open the cropper on that copy.
    */
   private void startParallaxFeature() {
      AdsManager.getInstance().showPopup(this, new PopupAdsListener() {
         @Override
         public void OnClose() {
            Glide.with(mContext)
                    .downloadOnly()
                    .load(mPhoto.getPath())
                    .into(new SimpleTarget<File>() {
                       @Override
                       public void onResourceReady(@NonNull File resource,
                                                   @Nullable Transition<? super File> transition) {
                          showProgressDialog();
                          new CopyFileAsynctask(mContext, resource, CopyType.COPY_TEMP_FILE, new CopyFileAsynctask.OnCopyFileListener() {
                             @Override
                             public void OnCopyFileSuccess(String outputPath) {
                                LogDebug.d(TAG, "OnCopyFileSuccess");
                                // The copy is passed as a file URI, and the crop result comes back
                                // to onActivityResult with UCrop.REQUEST_CROP.
                                startCrop(Uri.parse("file://" + outputPath));
                                hideProgressDialog();
                             }
                          }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                       }
                    });
         }

         @Override
         public void OnShowFail() {
            Glide.with(mContext)
                    .downloadOnly()
                    .load(mPhoto.getPath())
                    .into(new SimpleTarget<File>() {
                       @Override
                       public void onResourceReady(@NonNull File resource,
                                                   @Nullable Transition<? super File> transition) {
                          showProgressDialog();
                          new CopyFileAsynctask(mContext, resource, CopyType.COPY_TEMP_FILE, new CopyFileAsynctask.OnCopyFileListener() {
                             @Override
                             public void OnCopyFileSuccess(String outputPath) {
                                LogDebug.d(TAG, "OnCopyFileSuccess");
                                startCrop(Uri.parse("file://" + outputPath));
                                hideProgressDialog();
                             }
                          }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                       }
                    });
         }
      });
   }

   private void startCrop(@NonNull Uri uri) {
      // Every crop writes to the same file in the app's files directory, so each new crop
      // overwrites the previous result.
      String destinationFileName = "photo_temp.jpg";
      UCrop uCrop = UCrop.of(uri,
              Uri.fromFile(new File(mContext.getFilesDir(), destinationFileName)));
      uCrop = advancedConfig(uCrop);

      // One TypedValue is reused for both attributes, so each data value must be read right after
      // its resolveAttribute call, before the next call overwrites it.
      TypedValue typedValue = new TypedValue();
      PhotoViewActivity.this.getTheme()
              .resolveAttribute(R.attr.bgColor, typedValue, true);

      UCrop.Options options = new UCrop.Options();
      options.setToolbarColor(typedValue.data);

      PhotoViewActivity.this.getTheme()
              .resolveAttribute(R.attr.primaryTextColor, typedValue, true);
      options.setToolbarWidgetColor(typedValue.data);
      options.setActiveWidgetColor(typedValue.data);

      uCrop.withOptions(options);
      // Starting the crop from this activity routes its result back to this activity's
      // onActivityResult.
      uCrop.start(PhotoViewActivity.this);
   }

   @Override
   public void OnPurchaseSuccess(Purchase purchase) {
      LogDebug.i(TAG, "onProductPurchased");
      // Storing vip true lifts the trial limit on the next parallax click, and the label loses its
      // count at the next onResume.
      SharedPreferenceUtil.getInstance().putBoolean("vip", true);
      Toast.makeText(this, getString(R.string.purchase_success),
              Toast.LENGTH_SHORT).show();
      // The banner is hidden immediately instead of waiting for the next screen.
      findViewById(R.id.banner).setVisibility(View.GONE);
   }

   @Override
   public void OnPurchaseFail() {
      LogDebug.i(TAG, "onBillingError");
   }

   @Override
   public void OnQuerySkuDetail(ProductDetails productDetails) {
      // Called once from onCreate with cached data and again whenever the billing manager reports
      // product details; the value may be null, which the buy handler checks.
      mSkuDetails = productDetails;
   }
}
