/*
 * Connects a PhotoViewActivity's layout to its view fields and click handlers. bind looks up each
 * required view by id through the finder, casts it into the matching target field, and, for
 * clickable views, installs a debounced listener that calls the target's handler method. The views
 * that received listeners are stored on an InnerUnbinder, which bind returns. Calling unbind on
 * that object once nulls the target's view fields and removes those listeners, and a second call
 * throws.
 */
package com.ixrovia.blackpink.wallpaper.view.show;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixrovia.blackpink.wallpaper.R;

@SuppressWarnings("unchecked")
public class PhotoViewActivity$$ViewBinder<T extends PhotoViewActivity>
        implements ViewBinder<T> {

    /**
     * The views are looked up in the order listed and the results are written straight into the
     * target's package-visible fields, so every id must be present in the layout the target
     * inflated. The source argument is the object the finder searches, which for an activity is
     * the activity itself.
     */
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // findRequiredView fails rather than returning null when the id is missing. The quoted
        // description names the field or method that needed the view, so the error message points
        // at the binding that failed.
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.photo_pager, "field 'mPhotoPager'");
        target.mPhotoPager = finder.castView(view, R.id.photo_pager, "field 'mPhotoPager'");
        view = finder.findRequiredView(source, R.id.img_avatar, "field 'mImgAvatar'");
        target.mImgAvatar = finder.castView(view, R.id.img_avatar, "field 'mImgAvatar'");
        // This view is both stored in a field and given a click handler, so its description names
        // both uses.
        view = finder.findRequiredView(source, R.id.btn_feature_parallax, "field 'mParallaxRow' and method 'onFeatureParallaxClick'");
        target.mParallaxRow = finder.castView(view, R.id.btn_feature_parallax, "field 'mParallaxRow'");
	    // The unbinder keeps its own reference because unbind nulls the target field before or
	    // after clearing listeners and must still reach the view to remove its listener.
	    unbinder.btnFeatureParallaxView = view;
        // The debouncing listener drops a click that arrives while a previous click is still being
        // handled, so a quick double tap triggers the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onFeatureParallaxClick();
                }
            });
        view = finder.findRequiredView(source, R.id.tv_parallax, "field 'mTvParallax'");
        target.mTvParallax = finder.castView(view, R.id.tv_parallax, "field 'mTvParallax'");
        // The back button has a click handler but no field, so the unbinder's reference is the
        // only way to reach it later.
        view = finder.findRequiredView(source, R.id.btn_back, "method 'back'");
	    unbinder.btnBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.back();
                }
            });
        view = finder.findRequiredView(source, R.id.btn_feature_favourite, "method 'onFeatureFavouriteClick'");
	    unbinder.btnFeatureFavouriteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onFeatureFavouriteClick();
                }
            });
        view = finder.findRequiredView(source, R.id.btn_feature_wallpaper, "method 'onFeatureWallpaperClick'");
	    unbinder.btnFeatureWallpaperView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onFeatureWallpaperClick();
                }
            });
        view = finder.findRequiredView(source, R.id.btn_feature_save, "method 'onFeatureSaveClick'");
	    unbinder.btnFeatureSaveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onFeatureSaveClick();
                }
            });
        view = finder.findRequiredView(source, R.id.btn_feature_share, "method 'onFeatureShareClick'");
	    unbinder.btnFeatureShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onFeatureShareClick();
                }
            });
        view = finder.findRequiredView(source, R.id.btn_feature_full_screen, "method 'onFeatureFullScreenClick'");
	    unbinder.btnFeatureFullScreenView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onFeatureFullScreenClick();
                }
            });
        return unbinder;
    }

    /** Creates the unbinder for the target. */
    protected InnerUnbinder<T> createUnbinder(T target) {
        // Protected so a subclass binder can supply its own unbinder type that clears extra
        // bindings.
        return new InnerUnbinder<T>(target);
    }

    /** Unbinder that clears the bound fields and click listeners of the target. */
    protected static class InnerUnbinder<T extends PhotoViewActivity> implements Unbinder {
        /**
         * Non-null until the first unbind; null afterwards marks the bindings as already cleared.
         */
        private T target;

	    View btnFeatureParallaxView;
	    View btnBackView;
	    View btnFeatureFavouriteView;
	    View btnFeatureWallpaperView;
	    View btnFeatureSaveView;
	    View btnFeatureShareView;
	    View btnFeatureFullScreenView;
        /** Create a new unbinder. */
        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind call fails here instead of touching views that have already been
            // cleared.
            if (target == null) {
      	      throw new IllegalStateException("Bindings already cleared.");
      	    }
            unbind(target);
            // Cleared only after unbind(target) finishes, so a failure inside it leaves the
            // unbinder able to retry.
            target = null;
        }

        /** Resets all of the bound fields to null and removes the click listeners. */
        protected void unbind(T target) {
      	  target.mToolbar = null;
      	  target.mPhotoPager = null;
      	  target.mImgAvatar = null;
	      // The listener is removed through the stored view, which still works after the matching
	      // target field has been nulled.
	      btnFeatureParallaxView.setOnClickListener(null);
      	  target.mParallaxRow = null;
      	  target.mTvParallax = null;
	      btnBackView.setOnClickListener(null);
	      btnFeatureFavouriteView.setOnClickListener(null);
	      btnFeatureWallpaperView.setOnClickListener(null);
	      btnFeatureSaveView.setOnClickListener(null);
	      btnFeatureShareView.setOnClickListener(null);
	      btnFeatureFullScreenView.setOnClickListener(null);
        }
    }
}
