package cn.lm.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A picture of the screen (e.g. the new account's name and password), saved as a PNG.
 */
public class ScreenShotUtils {

    public static Bitmap captureScreenWindow(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decorView.getWidth(), decorView.getHeight(), Bitmap.Config.ARGB_8888);
        decorView.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Saves the bitmap as name.png in the app's pictures folder on external storage; returns the file. */
    public static File saveBitmapForSdCard(Context context, String name, Bitmap bitmap) throws IOException {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
