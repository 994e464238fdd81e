/*
 * Converts between byte arrays and bitmaps, downloads images on background threads, downsamples
 * large images from a file path or a content Uri, and writes bitmaps to files as PNG. The two
 * download methods each start a new thread, decode the HTTP response, save it through
 * savePictureToFile and then report to the listener set by setOnObtainBitmapByWebListener, passing
 * a null bitmap when the download fails. compressBitmapByPath and compressBitmapByUri decode
 * twice, first for bounds only and then with an inSampleSize from getCompressRatio, and both save
 * the result before returning it.
 */
package com.lanvaria.qushixi.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.lanvaria.qushixi.listener.ObtainBitmapByWebListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 处理图片变换的工具类
 */
public class BitmapUtil {
	/**
	 * Invoked from the download threads, so it must be set before a download starts, and its
	 * callback runs off the main thread.
	 */
	private ObtainBitmapByWebListener obtainBitmapByWebListener;// 通过网络获取图片成功监听
	private static final String TAG = "BitmapUtil";

	/**
	 * 
	 * @param bytePicture  将byte[]图片转化为Bitmap图片
	 * @return
	 */
	public static Bitmap byte2Bitmap(byte[] bytePicture) {
		// byte[]->Bitmap
		Bitmap bitmap = BitmapFactory.decodeByteArray(bytePicture, 0, bytePicture.length);
		return bitmap;
	}

	/**
	 * 将Bitmap图片转化为byte[]
	 * 
	 * @param bitmap
	 * @return
	 */
	public static byte[] bitmap2Byte(Bitmap bitmap) {
		// PNG is lossless, so the quality argument does not change the output; the bytes decode
		// back through byte2Bitmap.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] bitmapByte = baos.toByteArray();

		return bitmapByte;
	}

	/**
	 * 从网络获取bitmap,并将从网络中获取到的图片存到本地SD卡
	 * 
	 * @param webPath
	 * @param filePath
	 */
	public void obtainBitmapByWeb(final String webPath, final String filePath) {
		// Each call starts its own thread and returns at once; the result arrives only through the
		// listener.
		new Thread(new Runnable() {
			@Override
			public void run() {
				InputStream inputStream = null;
				Bitmap bitmap = null;
				try {
					URL realUrl = new URL(webPath);
					HttpURLConnection uc = (HttpURLConnection) realUrl.openConnection();
					uc.connect();
					int statusCode = uc.getResponseCode();
					// Status codes 200, 201 and 202 count as success; any other code leaves bitmap
					// null, and that null is still delivered to the listener.
					if (statusCode != HttpURLConnection.HTTP_OK && statusCode != HttpURLConnection.HTTP_CREATED && statusCode != HttpURLConnection.HTTP_ACCEPTED) {
						Log.e(TAG, "obtainBitmapByWeb: ------------------- 获取图片失败");
					} else {
						inputStream = uc.getInputStream();
						bitmap = BitmapFactory.decodeStream(inputStream);
						// Saving is skipped when filePath is null, but the decoded bitmap is still
						// passed to the listener.
						if (filePath != null) {
							// 将获取的网络图片存到本地
							BitmapUtil.savePictureToFile(filePath, bitmap);
						}
					}
					// 不管在任何情况下Http链接使用完后必须把它关掉，否则会造成资源的极大浪费
					uc.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						if (inputStream != null) {
							inputStream.close();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// 图片从网络获取成功后的监听
				obtainBitmapByWebListener.ObtainBitmapByWebFinish(bitmap, null);
			}
		}).start();
	}

	/**
	 * 从网络获取学生头像,并将从网络中获取到的图片存到本地SD卡
	 * 
	 * @param webPath
	 * @param filePath
	 * @param width
	 * @param studentNo
	 */
	public void obtainUserPortraitByWeb(final String webPath, final String filePath, final int width, final String studentNo) {
		// The order of steps matters: the raw download is written to filePath, that same file is
		// read back downsampled toward width by width and overwritten, and the result is
		// re-encoded in memory.
		new Thread(new Runnable() {
			@Override
			public void run() {

				InputStream inputStream = null;
				// Stays null on any failure; studentNo goes back to the listener unchanged, so the
				// listener can tell which portrait the bitmap belongs to.
				Bitmap bitmap = null;
				ByteArrayOutputStream bos = null;
				try {
					URL realUrl = new URL(webPath);
					HttpURLConnection uc = (HttpURLConnection) realUrl.openConnection();
					uc.connect();
					int statusCode = uc.getResponseCode();
					if (statusCode != HttpURLConnection.HTTP_OK && statusCode != HttpURLConnection.HTTP_CREATED && statusCode != HttpURLConnection.HTTP_ACCEPTED) {
						Log.e(TAG, "obtainBitmapByWeb: ------------------- 获取图片失败");
					} else {
						inputStream = uc.getInputStream();
						// compressBitmapByPath reads from filePath, so the raw image must already
						// have been written there.
						if (filePath != null) {
							Bitmap bitmap1 = BitmapFactory.decodeStream(inputStream);
							BitmapUtil.savePictureToFile(filePath, bitmap1);
						}
						// 对获取的网络图片进行压缩
						bitmap = compressBitmapByPath(filePath, width, width, filePath);
						// The scaled bitmap is encoded to PNG in memory and decoded again, so the
						// listener receives a new bitmap decoded from those bytes.
						bos = new ByteArrayOutputStream();
						bitmap.compress(Bitmap.CompressFormat.PNG, 5, bos);// 质量压缩方法
						bitmap = BitmapFactory.decodeByteArray(bos.toByteArray(), 0, bos.toByteArray().length);// 解码
					}
					// 不管在任何情况下Http链接使用完后必须把它关掉，否则会造成资源的极大浪费
					uc.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						if (inputStream != null) {
							inputStream.close();
						}
						if (bos != null) {
							bos.close();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// 图片从网络获取成功后的监听
				obtainBitmapByWebListener.ObtainBitmapByWebFinish(bitmap, studentNo);
			}
		}).start();
	}

	/**
	 * 将从本地或者网络获取到的高分辨率图片压缩成指定高度和宽度的图片，并将压缩后的图片存进指定文件里
	 * 
	 * @param oldPicturePath  高分辨率图片路径
	 * @param targetHeight  压缩后的目标高度
	 * @param targerWidth   压缩后的目标宽度
	 * @param compressedPath  需要压缩到的文件位置
	 */
	public static Bitmap compressBitmapByPath(String oldPicturePath, int targetHeight, int targerWidth, String compressedPath) {
		// Get the dimensions of the bitmap
		BitmapFactory.Options bmpFacOpt = new BitmapFactory.Options();
		// RGB_565 stores 2 bytes per pixel, half of ARGB_8888; it stays set for the second, real
		// decode.
		bmpFacOpt.inPreferredConfig = Bitmap.Config.RGB_565;
		bmpFacOpt.inJustDecodeBounds = true;// 不真正读取bitmap的内容

		// With inJustDecodeBounds set, decodeFile returns null and only fills outHeight and
		// outWidth, so no pixel memory is allocated for the full-size image.
		Bitmap bmp = BitmapFactory.decodeFile(oldPicturePath, bmpFacOpt);
		int orignalHeight = bmpFacOpt.outHeight;
		int orignalWidth = bmpFacOpt.outWidth;

		// Determine how much to scale down the image
		bmpFacOpt.inSampleSize = getCompressRatio(orignalHeight, orignalWidth, targetHeight, targerWidth);

		// Decode the image file into a Bitmap sized to fill the view
		bmpFacOpt.inJustDecodeBounds = false;
		// The second pass keeps one pixel in inSampleSize per dimension; for example, a file 4000
		// high by 3000 wide with target 1000 gets ratio 4 and decodes to 1000 by 750.
		bmp = BitmapFactory.decodeFile(oldPicturePath, bmpFacOpt);
		// 将压缩后的图片存到指定文件里
		savePictureToFile(compressedPath, bmp);
		return bmp;
	}

	/**
	 * 将从本地或者网络获取到的高分辨率图片压缩成指定高度和宽度的图片，并将压缩后的图片存进指定文件里
	 * 
	 * @param bitmapUri  高分辨率图片的Uri
	 * @param targetHeight  压缩后的目标高度
	 * @param targerWidth   压缩后的目标宽度
	 * @param compressedPath  需要压缩到的文件位置
	 * @param context  上下文环境
	 */
	public static Bitmap compressBitmapByUri(Uri bitmapUri, int targetHeight, int targerWidth, String compressedPath, Context context) {
		// Get the dimensions of the bitmap
		BitmapFactory.Options bmpFacOpt = new BitmapFactory.Options();
		// If the Uri cannot be opened the stream stays null; the failure is only logged and the
		// method goes on.
		InputStream bitmapIs = null;
		try {
			bitmapIs = context.getContentResolver().openInputStream(bitmapUri);
		} catch (FileNotFoundException e2) {
			e2.printStackTrace();
			Log.e(TAG, "compressBitmapByPath: ----------------无法通过Uri获取Bitmap输出流");
		}
		bmpFacOpt.inPreferredConfig = Bitmap.Config.RGB_565;
		bmpFacOpt.inJustDecodeBounds = true;// 不真正读取bitmap的内容

		BitmapFactory.decodeStream(bitmapIs, null, bmpFacOpt);
		int orignalHeight = bmpFacOpt.outHeight;
		int orignalWidth = bmpFacOpt.outWidth;

		// Determine how much to scale down the image
		bmpFacOpt.inSampleSize = getCompressRatio(orignalHeight, orignalWidth, targetHeight, targerWidth);

		// Decode the image file into a Bitmap sized to fill the view
		bmpFacOpt.inJustDecodeBounds = false;

		Bitmap bmp = null;
		try {
			if (bitmapIs != null) {
				bitmapIs.close();
			}
			// The bounds pass has already read the first stream, so it is closed and a fresh
			// stream is opened from the same Uri for the full decode.
			bitmapIs = context.getContentResolver().openInputStream(bitmapUri);
			bmp = BitmapFactory.decodeStream(bitmapIs, null, bmpFacOpt);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		// 将压缩后的图片存到指定文件里
		savePictureToFile(compressedPath, bmp);
		// Closes the second stream; the first one was closed inside the try above.
		if (bitmapIs != null) {
			try {
				bitmapIs.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bmp;
	}

	/**
	 * 将Uri对应的图片原样解码后存进指定文件里
	 * 
	 * @param bitmapUri  图片的Uri
	 * @param compressedPath  需要存储到的文件位置
	 * @param context  上下文环境
	 */
	public static void copyBitmapByUri(Uri bitmapUri, String compressedPath, Context context) {
		// Decodes once at full resolution with no bounds pass and saves through savePictureToFile,
		// so the file is a fresh PNG encoding of the image rather than a byte copy.
		BitmapFactory.Options bmpFacOpt = new BitmapFactory.Options();
		InputStream bitmapIs = null;
		try {
			bitmapIs = context.getContentResolver().openInputStream(bitmapUri);
		} catch (FileNotFoundException e2) {
			e2.printStackTrace();
		}
		bmpFacOpt.inPreferredConfig = Bitmap.Config.RGB_565;
		bmpFacOpt.inJustDecodeBounds = false;
		Bitmap bmp = BitmapFactory.decodeStream(bitmapIs, null, bmpFacOpt);
		// 将图片存到指定文件里
		savePictureToFile(compressedPath, bmp);
		if (bitmapIs != null) {
			try {
				bitmapIs.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 按源图片和目标图片的高宽计算压缩比例
	 * 
	 * @param oldPictureHeight  源图片的高度
	 * @param oldPictureWidth  源图片的宽度
	 * @param newPictureHeight  目标图片的高度
	 * @param newPictureWidth   目标图片的宽度
	 */
	private static int getCompressRatio(int oldPictureHeight, int oldPictureWidth, int newPictureHeight, int newPictureWidth) {
		int ratio = -1;

		// Only the longer side decides the ratio. For example, 3000 high by 2000 wide against a
		// target height of 800 gives 3000 / 800 = 3 in integer division before Math.round.
		if (oldPictureHeight > newPictureHeight && oldPictureHeight >= oldPictureWidth) {
			ratio = Math.round(oldPictureHeight / newPictureHeight);
		}
		if (oldPictureWidth > newPictureWidth && oldPictureWidth > oldPictureHeight) {
			ratio = Math.round(oldPictureWidth / newPictureWidth);
		}
		// A source whose longer side does not exceed the target keeps ratio 1, meaning no
		// downsampling; a square one is scaled by its height.
		if (1 > ratio) {
			ratio = 1;
		}
		return ratio;
	}

	/**
	 * 将压缩后的图片存到指定文件路径下
	 * 
	 * @param compressedPath  需要存储的文件路径
	 * @param bitmap  需要存储的编译后的图片
	 */
	public static void savePictureToFile(String compressedPath, Bitmap bitmap) {
		// Any file already at the path is deleted and replaced, so the destination may be the
		// source path, as obtainUserPortraitByWeb passes it.
		File compressPicture = new File(compressedPath);
		// 如果该文件已存在,则删除该文件
		if (compressPicture.exists()) {
			compressPicture.delete();
		}
		FileOutputStream compressedPictureFos = null;
		try {
			compressPicture.createNewFile(); // 创建一张新的图片
			compressedPictureFos = new FileOutputStream(compressPicture);
			// Always written as lossless PNG, whatever the source format or the file's extension.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, compressedPictureFos);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "compressBitmap: 创建压缩后图片文件失败");
		} finally {
			if (compressedPictureFos != null) {
				try {
					compressedPictureFos.flush();
					compressedPictureFos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Logged from finally, so this message appears even when creating or writing the file
			// failed.
			Log.w(TAG, "savePictureToFile: ------------ 压缩成功");
		}
	}

	/**
	 * 判断本地文件缓存中Bitmap是否存在
	 */
	public static boolean judgeBitmapExit(String filePath) {
		// True for any existing path, a directory included; the content is not checked.
		File compressPicture = new File(filePath);
		return compressPicture.exists();
	}

	/**
	 * 注册从网络中获取到图片监听
	 * 
	 * @param obtainBitmapByWebListener
	 */
	public void setOnObtainBitmapByWebListener(ObtainBitmapByWebListener obtainBitmapByWebListener) {
		this.obtainBitmapByWebListener = obtainBitmapByWebListener;
	}

	// 将资源库获取的Uri转化为实际的文件名
	public static String getRealFilePath(final Context context, final Uri uri) {
		// A null uri gives null; a missing or file scheme gives the Uri's path; a content scheme
		// gives the DATA column of the first query row; any other scheme gives null.
		if (null == uri) {
			return null;
		}
		final String scheme = uri.getScheme();
		String data = null;
		if (scheme == null) {
			data = uri.getPath();
		} else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
			data = uri.getPath();
		} else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);
			if (null != cursor) {
				if (cursor.moveToFirst()) {
					int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
					// getColumnIndex returns -1 when the provider has no DATA column, which leaves
					// data null.
					if (index > -1) {
						data = cursor.getString(index);
					}
				}
				cursor.close();
			}
		}
		return data;
	}
}
