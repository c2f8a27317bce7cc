/*
 * Loads network images into ImageView widgets with Glide, but only when the URL passes isImgUrl, a
 * regex test on its ending. A null, blank or non-matching URL starts no load and leaves the view
 * as it was.
 */
package com.velvevex.utils;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImageUtils {
    /** 通过fragment加载网络图片 */
    public static void loadImage(Fragment fragment, ImageView view, String url) {
        if (isImgUrl(url))
            Glide.with(fragment).load(url).into(view);
    }

    /** 通过view加载网络图片 */
    public static void loadImage(final ImageView view, String url) {
        if (isImgUrl(url))
            Glide.with(view.getContext()).load(url).into(view);
    }

    /** 通过view加载网络图片，显示默认图 */
    public static void loadImage(final ImageView view, String url, int defImg) {
        if (isImgUrl(url))
            Glide.with(view.getContext()).load(url).asBitmap().placeholder(defImg).error(defImg).centerCrop().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    view.setImageBitmap(resource);
                }
            });
    }

    /** 验证是你否是图片url地址 */
    public static boolean isImgUrl(String url) {
        if (url == null || url.trim().length() == 0)
            return false;
        String reg = ".*?(gif|jpeg|png|jpg|bmp)";
        Pattern p = Pattern.compile(reg);
        Matcher m = p.matcher(url);
        return m.matches();
    }
}
