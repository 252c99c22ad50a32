/*
 * Crops avatars to a circle by calling RoundedTransformation.round.
 */
package com.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide transformation for avatars: the largest centred circle of the image.
 */
public class AvatarCropTransform extends BitmapTransformation {

	public AvatarCropTransform(Context context) {
		super(context);
	}

	@Override
	protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
		// The square's side is the shorter target edge, and a radius of half of it turns the
		// rounded square into a circle. For example, 200 by 120 gives 120 by 120 with radius 60.
		int size = Math.min(outWidth, outHeight);
		return RoundedTransformation.round(pool, toTransform, size, size, size / 2f);
	}

	@Override
	public String getId() {
		// A fixed cache key, since the result depends on no parameter.
		return getClass().getName();
	}
}
