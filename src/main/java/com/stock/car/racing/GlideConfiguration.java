/*
 * Glide module that makes decoding prefer 32-bit ARGB_8888 bitmaps and adds nothing to Glide's
 * registry.
 */
package com.stock.car.racing;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

public class GlideConfiguration implements com.bumptech.glide.module.GlideModule {

    @Override
    public final void applyOptions(Context context, GlideBuilder builder) {
        builder.setDecodeFormat(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888);
    }

    /**
     * Left empty, so Glide keeps only its default components.
     */
    @Override
    public final void registerComponents(Context context, Glide glide) {
    }
}
