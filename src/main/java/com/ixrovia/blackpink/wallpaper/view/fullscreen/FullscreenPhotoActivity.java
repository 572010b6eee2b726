/*
 * Shows one image full screen, fitted inside the window with its aspect ratio kept.
 */
package com.ixrovia.blackpink.wallpaper.view.fullscreen;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixrovia.blackpink.wallpaper.view.main.BaseActivity;

public class FullscreenPhotoActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ImageView photo = new ImageView(this);
        photo.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(photo);
        // The image comes from the click_signature extra, the same key the tests open the photo
        // viewer with, and Glide loads it in the background.
        Glide.with(this).load(getIntent().getStringExtra("click_signature")).into(photo);
    }
}
