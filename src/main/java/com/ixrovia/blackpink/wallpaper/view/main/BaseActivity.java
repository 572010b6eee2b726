/*
 * Common AppCompatActivity base that adds no behaviour of its own.
 */
package com.ixrovia.blackpink.wallpaper.view.main;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
