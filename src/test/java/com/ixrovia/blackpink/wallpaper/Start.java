package com.ixrovia.blackpink.wallpaper;

import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ixrovia.blackpink.wallpaper.core.model.Album;
import com.ixrovia.blackpink.wallpaper.view.show.PhotoViewActivity;

import java.io.File;

import org.junit.Test;

/**
 * The host's part of a start (README): puts the photos given with -Dphotos=a.jpg,b.jpg (files or
 * URLs) into the app's database as one album and opens the photo viewer on the first, as the
 * album list does when a photo is tapped. Surefire's plain run leaves it out by its name.
 */
public class Start extends AppTestCase {
    @Test
    public void start() {
        String[] photos = System.getProperty("photos", "").split(",");
        assertFalse("give the photos: -Dphotos=a.jpg,b.jpg", photos[0].isEmpty());
        for (int i = 0; i < photos.length; i++) {
            if (new File(photos[i]).exists()) {
                photos[i] = new File(photos[i]).getAbsolutePath();
            }
        }
        Album album = addAlbum("blackpink", photos);
        PhotoViewActivity screen = openPhotoView(album, photos[0]);
        ViewPager pager = screen.findViewById(R.id.photo_pager);
        System.out.println("Album: " + album.getName());
        System.out.println("Photos in the pager: " + pager.getAdapter().getCount());
        System.out.println("Current photo: " + photos[pager.getCurrentItem()]);
        System.out.println("Parallax label: " + ((TextView) screen.findViewById(R.id.tv_parallax)).getText());
    }
}
