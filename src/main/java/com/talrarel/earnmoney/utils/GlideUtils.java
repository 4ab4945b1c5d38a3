/*
 * Loads URLs into ImageViews with Glide's ALL disk cache strategy. Glide.with(context) ties each
 * request to that context's lifecycle.
 */
package com.talrarel.earnmoney.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * 网络图片: 原图和缩放后的图都存到磁盘缓存
 */
public class GlideUtils {

    public static void setImageWithFileCache(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }

    /**
     * 加载完成前(和失败时)显示 placeholder
     */
    public static void setImagePlaWithFileCache(Context context, String url, ImageView imageView, int placeholder) {
        // The same resource serves as both the placeholder and the error image, so a failed load
        // keeps showing the placeholder.
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(placeholder).error(placeholder).into(imageView);
    }
}
