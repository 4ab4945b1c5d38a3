/*
 * Applies bundled asset fonts to text views through one shared instance, which creates each
 * Typeface once and caches it by FontType. The first call for a type loads the file through the
 * AssetManager of that call's first view. Later calls reuse the cached object.
 */
package com.raldeto.redorchard.utils;

import android.graphics.Typeface;
import android.widget.TextView;

import java.util.EnumMap;
import java.util.Map;

/**
 * 自定义字体, 字体文件在 assets/fonts/ 下, 加载一次后复用
 */
public class FontUtil {

    public enum FontType {
        PingFangBold("fonts/PingFangBold.ttf"),
        PingFangSimple("fonts/PingFangSimple.ttf");

        private final String path;

        FontType(String path) {
            this.path = path;
        }
    }

    private static final FontUtil INSTANCE = new FontUtil();

    private final Map<FontType, Typeface> mTypefaces = new EnumMap<>(FontType.class);

    public static FontUtil getInstance() {
        return INSTANCE;
    }

    public void setTypeface(FontType type, TextView... views) {
        for (TextView view : views) {
            Typeface typeface = mTypefaces.get(type);
            // Loading happens inside the loop and only on a cache miss, so an empty views array
            // loads nothing.
            if (typeface == null) {
                typeface = Typeface.createFromAsset(view.getContext().getAssets(), type.path);
                mTypefaces.put(type, typeface);
            }
            view.setTypeface(typeface);
        }
    }
}
