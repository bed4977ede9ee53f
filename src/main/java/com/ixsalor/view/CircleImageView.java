/*
 * ImageView that draws a bitmap drawable as a filled circle. The bitmap is scaled to cover the
 * view, centered through a shader matrix, and painted into a circle of half the shorter side.
 * Other drawables are drawn normally.
 */
package com.ixsalor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：把图片裁成圆形绘制
 */
public class CircleImageView extends ImageView {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix matrix = new Matrix();

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Only a BitmapDrawable exposes a bitmap for the shader. Anything else, including no
		// drawable, gets ImageView's usual drawing.
		if (!(getDrawable() instanceof BitmapDrawable)) {
			super.onDraw(canvas);
			return;
		}
		Bitmap bitmap = ((BitmapDrawable) getDrawable()).getBitmap();
		int width = getWidth();
		int height = getHeight();
		// 居中裁剪，填满圆
		float scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		matrix.setScale(scale, scale);
		matrix.postTranslate((width - bitmap.getWidth() * scale) / 2f, (height - bitmap.getHeight() * scale) / 2f);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(matrix);
		paint.setShader(shader);
		// The radius is half the shorter side, so a non-square view gets a centered circle.
		canvas.drawCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, paint);
	}
}
