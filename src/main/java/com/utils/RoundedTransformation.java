package com.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

/**
 * Glide transformation: crops the image to the target size around its centre and rounds its
 * corners by a radius given in dp.
 */
public class RoundedTransformation extends BitmapTransformation {

	final float radius;

	public RoundedTransformation(Context context, int radiusDp) {
		super(context);
		radius = radiusDp * context.getResources().getDisplayMetrics().density;
	}

	@Override
	protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
		return round(pool, toTransform, outWidth, outHeight, radius);
	}

	/** The centre of source at width x height, inside a rectangle with corners of radius px. */
	static Bitmap round(BitmapPool pool, Bitmap source, int width, int height, float radius) {
		Bitmap cropped = TransformationUtils.centerCrop(null, source, width, height);
		Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
		if (result == null)
			result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(cropped, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		new Canvas(result).drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
		if (cropped != source && !pool.put(cropped))
			cropped.recycle();
		return result;
	}

	@Override
	public String getId() {
		return getClass().getName() + radius;
	}
}
