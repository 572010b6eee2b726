/*
 * The source is read with decodeFile on the URI path, so only file URIs load here, while uCrop
 * also opens content URIs.
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Part of the crop stand-in (see UCrop): shows the source image under a Crop button, which cuts
 * the largest centred part of the chosen aspect ratio out of it and writes it as a JPEG.
 */
public class UCropActivity extends Activity {
    private Bitmap mImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mImage = BitmapFactory.decodeFile(((Uri) intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI)).getPath());
        Button crop = new Button(this);
        crop.setText("Crop");
        crop.setBackgroundColor(intent.getIntExtra(UCrop.EXTRA_TOOLBAR_COLOR, Color.DKGRAY));
        crop.setTextColor(intent.getIntExtra(UCrop.EXTRA_WIDGET_COLOR, Color.WHITE));
        crop.setOnClickListener(view -> crop());
        ImageView image = new ImageView(this);
        image.setImageBitmap(mImage);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.BLACK);
        layout.addView(crop);
        layout.addView(image);
        setContentView(layout);
    }

    private void crop() {
        Intent intent = getIntent();
        Uri output = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try {
            if (mImage == null) {
                throw new IOException("Cannot read the image " + intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
            }
            int width = mImage.getWidth();
            int height = mImage.getHeight();
            float ratio = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, width)
                    / intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, height);
            if (width > height * ratio) {
                width = Math.round(height * ratio);
            } else {
                height = Math.round(width / ratio);
            }
            Bitmap cropped = Bitmap.createBitmap(mImage, (mImage.getWidth() - width) / 2,
                    (mImage.getHeight() - height) / 2, width, height);
            try (OutputStream out = new FileOutputStream(output.getPath())) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // The result carries only the output URI, not the image size and crop ratio extras
            // that uCrop adds.
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        } catch (IOException | RuntimeException e) {
            setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
        }
        finish();
    }
}
