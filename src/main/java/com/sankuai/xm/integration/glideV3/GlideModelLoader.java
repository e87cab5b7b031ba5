/*
 * Loads an image into an ImageView with Glide 3, building one request from an ImageModelInfo. The
 * request gets an optional size override and a bitmap transformation chosen by decoderType. It can
 * also get a circle or rounded-corner shape transformation. Drawables from placeholderResId and
 * errorResId are run through the same transformations, and encrypted uris get no disk cache and an
 * EncryptedGifDecoder. loadImage and loadAnimatedImage differ only in the isAnimatedImage flag,
 * which picks the final request call. The view is cast to ImageView without a check.
 */
package com.sankuai.xm.integration.glideV3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.sankuai.xm.base.util.CollectionUtils;
import com.sankuai.xm.integration.glideV3.transformation.CircleTransformation;
import com.sankuai.xm.integration.glideV3.transformation.RoundCornerTransformation;
import com.sankuai.xm.integration.imageloader.IImageModelLoader;
import com.sankuai.xm.integration.imageloader.ImageModelInfo;
import com.sankuai.xm.integration.imageloader.shape.CircleShape;
import com.sankuai.xm.integration.imageloader.utils.ImageUtils;
import com.sankuai.xm.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class GlideModelLoader implements IImageModelLoader {
	@Override
	public void loadImage(Context context, View view, ImageModelInfo modelInfo) {
		loadWithOptions(context, view, modelInfo, false);
	}

	@Override
	public void loadAnimatedImage(Context context, View view, ImageModelInfo modelInfo) {
		loadWithOptions(context, view, modelInfo, true);
	}

	private void loadWithOptions(Context context, View view,
			ImageModelInfo modelInfo, boolean isAnimatedImage) {
		// use the application context on API 20 and below
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
			context = context.getApplicationContext();
		}

		DrawableTypeRequest<Uri> draweTypeRequest = Glide.with(context).load(modelInfo.uri);
		// Both sizes must be positive. A zero or negative value in either one leaves the request
		// without an override.
		if (modelInfo.width > 0 && modelInfo.height > 0) {
			draweTypeRequest.override(modelInfo.width, modelInfo.height);
		}

		// Transformations are applied in the order collected: the decoderType one first, then the
		// shape one. The same order is used for the request and in getDrawable.
		List<Transformation<Bitmap>> transformList = new ArrayList<Transformation<Bitmap>>();
		if (modelInfo.decoderType != -1) {
			BitmapTransformation decoder = null;

			// A decoderType other than 0 or 1 leaves decoder null, so nothing is added.
			switch (modelInfo.decoderType) {
				case 0:
					decoder = new com.bumptech.glide.load.resource.bitmap.i(context);
					break;
				case 1:
					decoder = new com.bumptech.glide.load.resource.bitmap.e(context);
					break;
			}

			if (null != decoder) {
				transformList.add(decoder);
			}
		}

		if (null != modelInfo.shape) {
			Transformation<Bitmap> transform = null;

			switch (modelInfo.shape.type) {
				case 1:
					// Shape type 1 must be a CircleShape because of this cast. Its borderWidth is
					// used, and the last argument is fixed at 0.
					CircleShape circleShape = (CircleShape) modelInfo.shape;
					transform = new CircleTransformation(context, circleShape.borderWidth, 0);
					break;
				case 2:
					transform = new RoundCornerTransformation(context);
					break;
			}

			if (null != transform) {
				transformList.add(transform);
			}
		}

		if (transformList.size() > 0) {
			// Java does not allow generic array creation, so a raw Transformation array is made
			// and then filled from the list.
			Transformation<Bitmap>[] transformations = new Transformation[transformList.size()];
			transformList.toArray(transformations);
			draweTypeRequest.a(transformations);
		}

		if (modelInfo.placeholderResId != -1) {
			// getDrawable applies the same transformList to this resource that the request applies
			// to the loaded bitmap.
			draweTypeRequest.a(getDrawable(context, modelInfo.placeholderResId, transformList, modelInfo.width, modelInfo.height));
		}

		if (modelInfo.errorResId != -1) {
			draweTypeRequest.b(getDrawable(context, modelInfo.errorResId, transformList, modelInfo.width, modelInfo.height));
		}

		// Each encrypted load builds a new EncryptedGifDecoder, but its shared inner decoder is
		// built only once.
		if (ImageUtils.isEncrypted(modelInfo.uri)) {
			// 加密图片不做disk cache,需要解密后再做transform,所以这里重新decode
			draweTypeRequest.diskCacheStrategy(DiskCacheStrategy.NONE).decoder(new EncryptedGifDecoder(context));
		}

		if (isAnimatedImage) {
			if (modelInfo.useLoopCount) {
				// A negative loopCount becomes -1 before it reaches the target. For example, -5
				// becomes -1, while 0 or 3 pass through unchanged.
				draweTypeRequest.h().into(new GlideDrawableImageViewTarget((ImageView) view, modelInfo.loopCount < 0 ? -1 : modelInfo.loopCount));
			} else {
				draweTypeRequest.g().into((ImageView) view);
			}
		} else {
			draweTypeRequest.d().into((ImageView) view);
		}
	}

	/**
	 * Returns the raw drawable when it is null, the list is empty, or no positive size is found.
	 * Otherwise it draws the drawable to an ARGB_8888 bitmap and applies each transformation in
	 * turn.
	 */
	private Drawable getDrawable(Context context, int resid,
			List<Transformation<Bitmap>> transForms, int outWidth, int outHeight) {
		Drawable drawableResource = ContextCompat.getDrawable(context, resid);
		if (drawableResource == null || CollectionUtils.isEmpty(transForms)) {
			return drawableResource;
		}

		// A positive out size takes priority over the intrinsic size. For example, outWidth 0 with
		// an intrinsic width of 48 gives 48, and outWidth 100 gives 100. Drawables with no
		// intrinsic size report -1 and end in the warning branch.
		int width = outWidth > 0 ? outWidth : drawableResource.getIntrinsicWidth();
		int height = outHeight > 0 ? outHeight : drawableResource.getIntrinsicHeight();

		if (width > 0 && height > 0) {
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			drawableResource.setBounds(0, 0, width, height);
			drawableResource.draw(canvas);
			Resource<Bitmap> glideBitmapResource = BitmapResource.obtain(
					bitmap, Glide.get(context).getBitmapPool());

			for (Transformation<Bitmap> transfom : transForms) {
				Resource<Bitmap> result = transfom.transform(glideBitmapResource, width, height);
				// When a transformation returns a new resource, the previous one is recycled. When
				// it returns the same one, that resource is kept so it is not recycled while in
				// use.
				if (!glideBitmapResource.equals(result)) {
					glideBitmapResource.recycle();
				}
				glideBitmapResource = result;
			}
			// The final resource is not recycled, because the returned drawable still uses its
			// bitmap.
			return new BitmapDrawable(context.getResources(), glideBitmapResource.get());
		} else {
			Logger.warn("GlideModelLoader",
					"getDrawable both width(%d) and height(%d) should be great than 0.",
					width, height);
			return drawableResource;
		}
	}
}
