/*
 * Two separate helpers. One decodes Base64 platform data into UTF-8 text. The other draws a new
 * account's name and password onto a bitmap, saves it as a PNG in the shared Pictures folder and
 * reports the outcome to the listener as a message.
 */
package com.brabevel;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;

import java.nio.charset.StandardCharsets;

public class AccountScreenshotHelper {

    /**
     * Undoes the protocol's encoding of a platform answer's data (Base64 of the JSON text).
     */
    public static String decryptData(String data) {
        return new String(Base64.decode(data, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    /**
     * Saves a picture of the new account and password to Pictures/<account>.png.
     */
    public static void captureAccount(Activity activity, String account, String password, ItemClickListener listener) {
        try {
            // Fixed 720 by 240 white canvas; the text is drawn at size 40 with baselines at y 100
            // and 170.
            Bitmap bitmap = Bitmap.createBitmap(720, 240, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(40);
            canvas.drawText("账号：" + account, 40, 100, paint);
            canvas.drawText("密码：" + password, 40, 170, paint);
            File dir = new File(Environment.getExternalStorageDirectory(), "Pictures");
            dir.mkdirs();
            // new File(account).getName() keeps only the last path segment, so an account such as
            // a/b is saved as b.png inside the folder.
            try (FileOutputStream out = new FileOutputStream(new File(dir, new File(account).getName() + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            listener.onResult("账号密码已截图保存到相册");
        } catch (Exception e) {
            e.printStackTrace();
            listener.onResult("截图失败，请牢记账号密码");
        }
    }
}
