package com.lorbemex.genericyoutuber;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import com.lorbemex.frasestop.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The README's start command: starts the stand-in server and the app from its launcher, waits for
 * the screen to load, prints its texts and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class StartApp {
    @Test
    public void start() throws Exception {
        Activity activity = AppRunner.launch();
        final View screen = activity.getWindow().getDecorView();
        AppRunner.settle(() -> {
            View loading = screen.findViewById(R.id.loadingText);
            ImageView thumbnail = screen.findViewById(R.id.ThumbnailImageLastVideo);
            // Done once the loading text exists but is hidden and the thumbnail has a picture; the
            // null check covers polls made before the layout is inflated.
            return loading != null && !loading.isShown() && thumbnail.getDrawable() != null;
        });
        // Lets Picasso's fade-in of the thumbnail finish before the picture is taken.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        AppRunner.idle();
        System.out.println("=== " + activity.getClass().getName() + " ===");
        System.out.print(AppRunner.texts(screen));
        // Sized from the decor view as laid out for the w360dp-h740dp qualifiers; ARGB_8888 keeps
        // transparency.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must already exist: FileOutputStream does not create it and throws
        // FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/screen.png");
    }
}
