/*
 * Shrinks images for storage and upload. loadBitmap reads only the bounds of an image file and
 * decodes it subsampled toward 480x800. compressAndSave then re-encodes it as JPEG at falling
 * quality until it is at most 31 whole kilobytes, decodes that back into a Bitmap and writes it to
 * XiQu.picImagePath. compressBitmap first encodes, then picks a downsample factor aimed at 320 px
 * wide or 240 px tall, and compressToLimit re-encodes the result under the same size cap.
 * saveBitmap writes any bitmap as a JPEG named by the current time.
 */
package com.ixsalor.database;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.ixsalor.XiQu;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class BitmapUtil
{
	private static int maxWidth = 720;

	private static int maxHeight = 1200;

	/**
	 * Returns the larger of the rounded height and width ratios, or 1 when the image already fits;
	 * e.g. 3264x2448 against 480x800 gives round(6.8)=7 and round(3.06)=3, so 7.
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight)
	{
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;

		if ((height > reqHeight) || (width > reqWidth))
		{
			float floatHeight = (float) height / reqHeight;
			float floatWidth = (float) width / reqWidth;

			int heightRatio = Math.round(floatHeight);
			int widthRatio = Math.round(floatWidth);

			if (heightRatio < widthRatio)
				inSampleSize = widthRatio;
			else
				inSampleSize = heightRatio;
		}
		return inSampleSize;
	}

	public static Bitmap loadBitmap(String bmpPath)
	{
		BitmapFactory.Options bmOption = new BitmapFactory.Options();
		// The first pass only fills outWidth and outHeight and allocates no pixels, which
		// calculateInSampleSize needs before the real decode.
		bmOption.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(bmpPath, bmOption);

		int reqHeight = 800;
		int reqWidth = 480;
		bmOption.inSampleSize = calculateInSampleSize(bmOption, reqWidth, reqHeight);
		// Must be cleared before the second decode, or it would again return no bitmap.
		bmOption.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(bmpPath, bmOption);
		// Returns the recompressed bitmap, and as a side effect overwrites the file at
		// XiQu.picImagePath.
		return compressAndSave(bitmap);
	}

	public static File saveBitmap(String path, Bitmap bmpObj)
	{
		File fileFolder = new File(path);
		if (!fileFolder.exists()) fileFolder.mkdirs();
		// The millisecond count is appended straight to path, so path needs a trailing separator
		// for the file to land inside the folder that was just created.
		String fileName = path + System.currentTimeMillis() + ".jpg";
		File file = new File(fileName);
		if (!file.exists())
		{
			try
			{
				file.createNewFile();
			}
			catch (Exception e)
			{
				Log.e("Exception", e.toString());
			}
		}
		try
		{
			FileOutputStream out = new FileOutputStream(file);
			// Write errors are only logged, and the returned File names the target path whether or
			// not the write succeeded.
			bmpObj.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.close();
		}
		catch (Exception e)
		{
			Log.e("Exception", e.toString());
		}
		return new File(fileName);
	}

	public static byte[] compressBitmap(Bitmap source)
	{
		int quality = 100;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		source.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// Integer division to whole kilobytes, so anything up to 32767 bytes counts as 31 and
		// passes.
		int size = baos.toByteArray().length / 1024;
		// Output over the cap at full quality is re-encoded once at quality 50 before it is
		// downsampled.
		if (size > 31)
		{
			baos.reset();
			source.compress(Bitmap.CompressFormat.JPEG, 50, baos);
		}
		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(baos.toByteArray());
		BitmapFactory.Options options = new BitmapFactory.Options();

		options.inJustDecodeBounds = true;
		// This bounds pass consumes the stream, which is why a fresh one is built from the same
		// bytes before the real decode.
		BitmapFactory.decodeStream(byteArrayInputStream, null, options);
		options.inJustDecodeBounds = false;
		int actualWidth = options.outWidth;
		int actualHeight = options.outHeight;
		int desiredWidth = 320, desiredHeight = 240;
		int inSampleSize = 1;
		// Landscape is judged by width against 320 and portrait by height against 240, e.g.
		// 1280x720 gives 4 and 720x1280 gives 1280/240=5; square images stay at 1.
		if (actualWidth > actualHeight)
		{
			if (actualWidth > desiredWidth)
			{
				inSampleSize = options.outWidth / desiredWidth;
			}
		}
		else if (actualWidth < actualHeight)
		{
			if (actualHeight > desiredHeight)
			{
				inSampleSize = options.outHeight / desiredHeight;
			}
		}
		options.inSampleSize = inSampleSize <= 0 ? 1 : inSampleSize;
		byteArrayInputStream = new ByteArrayInputStream(baos.toByteArray());
		Bitmap des = BitmapFactory.decodeStream(byteArrayInputStream, null, options);
		
		return compressToLimit(des);
	}

	/**
	 * Encodes at 100, then re-encodes at 100, 90, ... down to 0 until the size is 31 KB or less,
	 * and returns the last encoding even if quality ran out first.
	 */
	private static byte[] compressToLimit(Bitmap des)
	{
		int bytesLimit = 31;
		int quality = 100;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		des.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		int size = baos.toByteArray().length / 1024;
		while (size > bytesLimit && quality >= 0)
		{
			baos.reset();
			des.compress(Bitmap.CompressFormat.JPEG, quality, baos);
			quality -= 10;
			size = baos.toByteArray().length / 1024;
		}
		return baos.toByteArray();
	}
	/**
	 * Uses the same quality loop as compressToLimit, then decodes the chosen bytes so the returned
	 * Bitmap keeps its pixel size but carries the lower-quality JPEG detail.
	 */
	private static Bitmap compressAndSave(Bitmap des){
		
		int quality = 100;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		des.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		int size = baos.toByteArray().length / 1024;
		while (size > 31 && quality >= 0)
		{
			baos.reset();
			des.compress(Bitmap.CompressFormat.JPEG, quality, baos);
			quality -= 10;
			size = baos.toByteArray().length / 1024;
		}
		Bitmap bmpRet = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()),null,null);
		
		baos = new ByteArrayOutputStream();
		des.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		
		File file = new File(XiQu.picImagePath);
		try {
			FileOutputStream out = new FileOutputStream(file);
			// Any failure writing to XiQu.picImagePath is silently ignored and the bitmap is still
			// returned.
			if(bmpRet.compress(Bitmap.CompressFormat.JPEG, 100, out))
			{
				out.flush();
			}
			out.close();
		}catch (Exception e) {
		}
		
		return bmpRet;
	}
	
}
