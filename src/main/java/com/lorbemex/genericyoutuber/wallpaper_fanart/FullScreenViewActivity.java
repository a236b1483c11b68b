/*
 * Shows one image, loaded by Picasso from the URL in EXTRA_IMAGE_URL, across the screen. The save
 * item hands control to StoragePermissionHelper2, and the permission answer the system returns is
 * forwarded to it as well. onStoragePermissionGranted writes the shown bitmap as a PNG into the
 * public pictures folder and reports the path, or reports failure. The denied and never-ask-again
 * methods only show a message.
 */
package com.lorbemex.genericyoutuber.wallpaper_fanart;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Toast;

import com.lorbemex.frasestop.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.StoragePermissionHelper2;

/**
 * One fan-art image on the whole screen; "Guardar" saves it as PNG to the pictures folder once the
 * storage permission is granted.
 */
public class FullScreenViewActivity extends AppCompatActivity {

    /** The URL of the image to show. */
    public static final String EXTRA_IMAGE_URL = "imageUrl";

    /**
     * Read again when saving, to take the bitmap Picasso placed in it.
     */
    private ImageView image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_full_screen_view);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        image = findViewById(R.id.full_image);
        // Loading runs in the background, so the image may still be empty when the user taps save.
        Picasso.with(this).load(getIntent().getStringExtra(EXTRA_IMAGE_URL)).into(image);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the save action next to the up arrow.
        getMenuInflater().inflate(R.menu.screen_full_screen_view, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_save:
                // Saving is not done here; it waits for the helper and the permission flow.
                StoragePermissionHelper2.checkStoragePermission(this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the request code and results on so the helper can pick the granted, denied or
        // never-ask outcome.
        StoragePermissionHelper2.onPermissionResult(this, requestCode, grantResults);
    }

    /** Saves the shown image as PNG into the public pictures folder; an image not yet loaded fails. */
    public void onStoragePermissionGranted() {
        // Null or any non-bitmap drawable, such as an image still loading, fails the instanceof
        // test and ends the save with a message.
        Drawable drawable = image.getDrawable();
        if (!(drawable instanceof BitmapDrawable)) {
            Toast.makeText(this, R.string.screen_fan_art_save_failed, Toast.LENGTH_LONG).show();
            return;
        }
        // mkdirs returns false for a folder that already exists, so its result is not checked.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // The current time in milliseconds keeps names apart, so a later save adds a new file
        // instead of overwriting.
        File file = new File(dir, "fanart_" + System.currentTimeMillis() + ".png");
        boolean saved;
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect; try-with-resources closes the
            // stream on success and on error.
            saved = ((BitmapDrawable) drawable).getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            // An I/O error is treated like a failed compress, so one message covers both.
            saved = false;
        }
        // The saved message includes the absolute path of the new file.
        if (saved) {
            Toast.makeText(this, getString(R.string.screen_fan_art_saved, file.getAbsolutePath()), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, R.string.screen_fan_art_save_failed, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows a message only; the user can tap save again to be asked again.
     */
    public void onStoragePermissionDenied() {
        Toast.makeText(this, R.string.screen_fan_art_permission_denied, Toast.LENGTH_LONG).show();
    }

    /**
     * Shows a message only; nothing further is requested.
     */
    public void onStoragePermissionNeverAskAgain() {
        Toast.makeText(this, R.string.screen_fan_art_permission_never_ask, Toast.LENGTH_LONG).show();
    }
}
