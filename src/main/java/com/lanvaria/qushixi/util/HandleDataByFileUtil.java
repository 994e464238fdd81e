/*
 * Writes raw byte arrays to a file path and reads single keys from a properties file loaded as a
 * classpath resource; both methods catch and print any exception instead of throwing it.
 */
package com.lanvaria.qushixi.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Properties;

public class HandleDataByFileUtil {

	/**
	 * 将byte[]数据图片存入缓存文件中
	 * 
	 * @param pictureTemp  数据数据
	 * @param filePath  文件路径
	 */
	public void writePictureToCacheFile(byte[] pictureTemp, String filePath) {
		// 将传入的图片数据直接写入指定文件
		try {
			File file = new File(filePath);
			FileOutputStream fos = new FileOutputStream(file);
			// The finally closes the stream even when the write fails; any existing content of the
			// file is replaced, not appended to.
			try {
				fos.write(pictureTemp, 0, pictureTemp.length);
			} finally {
				fos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	/**
	 * 获取资源文件中的key的值
	 * 
	 * @param key_name
	 * @return
	 */
	public static String getDatafromProperties(String key_name, Context context) {
		String key_value = null;
		try {
			// Loaded through the class loader of the context's class; a missing resource or key
			// leaves the returned value null.
			InputStream inputStream = context.getClass().getClassLoader().getResourceAsStream("assets/config.properties");
			Properties properties = new Properties();

			properties.load(inputStream);
			key_value = properties.getProperty(key_name);

			inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return key_value;

	}

}
