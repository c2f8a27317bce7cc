/*
 * Loads the image at a URL into an ImageView with Glide, tied to the activity's lifecycle.
 */
package com.brabevel;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageLoader {
    public static void load(Activity activity, ImageView imageView, String url) {
        Glide.with(activity).load(url).into(imageView);
    }
}
