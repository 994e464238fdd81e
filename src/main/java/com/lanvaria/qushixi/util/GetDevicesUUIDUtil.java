/*
 * Builds a device identifier by joining several hardware and system identifiers in a fixed order
 * and hashing the joined string with EncryptStringUtil.getMd5. A shared instance holds the
 * application context. Null identifiers are skipped, and an exception part way keeps the ones
 * already gathered, so the result depends on which sources were available and permitted.
 */
package com.lanvaria.qushixi.util;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 同时采取多种方式生成一个最可靠的UUID
 * 
 *
 */

public class GetDevicesUUIDUtil {

	private static GetDevicesUUIDUtil getDevicesUUIDUtil = null;

	private Context context;

	private GetDevicesUUIDUtil(Context context) {
		this.context = context.getApplicationContext();
	}

	public static GetDevicesUUIDUtil getInstance(Context context) {
		synchronized (GetDevicesUUIDUtil.class) {
			// The stored context is the application context, so a call with any other context
			// replaces the instance.
			if (getDevicesUUIDUtil == null
					|| !context.equals(getDevicesUUIDUtil.context)) {
				getDevicesUUIDUtil = new GetDevicesUUIDUtil(context);
			}
		}
		return getDevicesUUIDUtil;

	}

	/**
	 * 用MD5加密，生成UUID
	 * 
	 * @return
	 */
	public String getDevicesUUIDByMD5() {

		List<String> resultList = new ArrayList<String>();

		StringBuffer center_id = new StringBuffer(); // MD5加密码

		try {
			// 形式一：Imei
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				resultList.add(tm.getDeviceId());
			}

			// 形式二：由设备信息各字段长度的个位数拼接而成
			String androidId = "707" + Build.BOARD.length() % 10
					+ Build.BRAND.length() % 10
					+ Build.DEVICE.length() % 10
					+ Build.BOOTLOADER.length() % 10
					+ Build.DISPLAY.length() % 10 + Build.HOST.length()
					% 10
					+ Build.MANUFACTURER.length()
					% 10 + Build.USER.length() % 10
					+ Build.TAGS.length() % 10 + Build.TYPE.length() % 10
					+ Build.PRODUCT.length() % 10
					+ Build.MODEL.length() % 10;
			// Because the expression starts with a string, each length % 10 is appended as its own
			// digit, giving the prefix followed by twelve digits; for example, a brand name of
			// length 7 contributes "7".
			resultList.add(androidId);

			// 形式三：ANDROID_ID
			resultList.add(Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID));

			// 形式四：得到蓝牙MAC
			BluetoothAdapter bluetoothAdapter = BluetoothAdapter
					.getDefaultAdapter();
			if (bluetoothAdapter != null) {
				resultList.add(bluetoothAdapter.getAddress());
			}

			// 形式五：得到WLan MAC地址
			WifiManager wm = (WifiManager) context.getSystemService(
					Context.WIFI_SERVICE);
			if (wm != null) {
				resultList.add(wm.getConnectionInfo().getMacAddress());

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs in finally, so the identifiers gathered before an exception still go into the
			// hash.
			for (String param : resultList) {
				if (param != null) {
					center_id.append(param);
				}
			}
		}
		String unitResult = center_id.toString();
		String md5Result = EncryptStringUtil.getMd5(unitResult);
		return md5Result;
	}
}
