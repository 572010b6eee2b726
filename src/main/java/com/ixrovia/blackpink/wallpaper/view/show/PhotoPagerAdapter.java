/*
 * Feeds a ViewPager one fragment per photo, each showing its photo's path, loaded by Glide and
 * fitted to the screen.
 */
package com.ixrovia.blackpink.wallpaper.view.show;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.bumptech.glide.Glide;
import com.ixrovia.blackpink.wallpaper.core.model.Photo;

import java.util.ArrayList;

public class PhotoPagerAdapter extends FragmentStatePagerAdapter {
    private final ArrayList<Photo> mPhotoList;

    public PhotoPagerAdapter(FragmentManager fm, ArrayList<Photo> photoList) {
        // With this behaviour only the page on screen is resumed; neighbouring pages stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mPhotoList = photoList;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        PhotoFragment fragment = new PhotoFragment();
        Bundle args = new Bundle();
        // The path goes into the fragment's arguments, which survive when the state adapter drops
        // and rebuilds a page or the system recreates it.
        args.putString("path", mPhotoList.get(position).getPath());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        // getItem is asked only for positions below this count, so every index it gets is valid in
        // mPhotoList.
        return mPhotoList.size();
    }

    /** One page: the photo, fitted to the screen. */
    public static class PhotoFragment extends Fragment {
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            ImageView imageView = new ImageView(inflater.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Glide.with(this).load(requireArguments().getString("path")).into(imageView);
            return imageView;
        }
    }
}
