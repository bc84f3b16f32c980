/*
 * Static helpers that read device and app details from Android system services: storage path,
 * foreground check, network kind, version name, app label, screen size class, telephony presence
 * and device identifiers. The methods are independent except getDeviceUniqueId, which combines
 * getAndroidId, getImei and getSerialNumber into one UUID string. Several lookups catch exceptions
 * and return a fixed fallback string instead of failing.
 */
package com.dorsaza.iou.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.dorsaza.iou.R;

import java.util.List;
import java.util.UUID;

/**
 * 设备与应用信息工具类
 */
public class DeviceInfo
{

    public static String getSdCardPath() {
        // Returns null when external storage is not mounted, so callers must handle a missing
        // path.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                ? Environment.getExternalStorageDirectory().toString() : null;
    }


	public static boolean isAppInForeground(Context context) {
		boolean foreground = false;
		if (context != null) {
			ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			// Only the top task is requested; the app counts as foreground when that task's top
			// activity belongs to this package.
			List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
			String topActivityClassName = tasks.get(0).topActivity.getPackageName();
			foreground = !TextUtils.isEmpty(topActivityClassName) && topActivityClassName.equals(context.getPackageName());
		}
		return foreground;
	}

	public static int getNetworkType(Activity ctx) {
		// The result is one of the common_network_type resource ids used as a code. It stays the
		// "not" id when there is no active network or the type is neither mobile nor Wi-Fi.
		int netType = R.id.common_network_type_not;
		ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo != null) {
			int nType = networkInfo.getType();
			if (nType == ConnectivityManager.TYPE_MOBILE) {
				String extraInfo = networkInfo.getExtraInfo();
				// A mobile network with no extra info keeps the "not" id. Otherwise, extra info
				// equal to cmnet in any letter case gives cm_net, and anything else gives cm_wap.
				if (extraInfo != null && !extraInfo.isEmpty()) {
					if (extraInfo.toLowerCase().equals("cmnet")) {
						netType = R.id.common_network_type_cm_net;
					} else {
						netType = R.id.common_network_type_cm_wap;
					}
				}
			} else if (nType == ConnectivityManager.TYPE_WIFI) {
				netType = R.id.common_network_type_wifi;
			}
		}
		return netType;
	}

	/**
	 * Same lookup as the Activity overload, usable with any Context.
	 */
	public static int getNetworkType(Context ctx) {
		int netType = R.id.common_network_type_not;
		ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo != null) {
			int nType = networkInfo.getType();
			if (nType == ConnectivityManager.TYPE_MOBILE) {
				String extraInfo = networkInfo.getExtraInfo();
				if (extraInfo != null && !extraInfo.isEmpty()) {
					if (extraInfo.toLowerCase().equals("cmnet")) {
						netType = R.id.common_network_type_cm_net;
					} else {
						netType = R.id.common_network_type_cm_wap;
					}
				}
			} else if (nType == ConnectivityManager.TYPE_WIFI) {
				netType = R.id.common_network_type_wifi;
			}
		}
		return netType;
	}

	public static String getVersionName(Activity activity) {
		// Fixed text returned when the package lookup throws.
		String version = "获取失败";
		try {
			PackageInfo info = activity.getPackageManager()
					.getPackageInfo(activity.getPackageName(), 0);
			version = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * Same as the Activity overload, usable with any Context.
	 */
	public static String getVersionName(Context context) {
		String version = "获取失败";
		try {
			PackageInfo info = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			version = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

    public static String getAppLabel(Activity activity) {
        PackageManager pm = null;
        ApplicationInfo info = null;
        try {
            pm = activity.getApplicationContext().getPackageManager();
            info = pm.getApplicationInfo(activity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return (String) pm.getApplicationLabel(info);
    }

    /**
     * Same label lookup as the Activity overload, for any Context.
     */
    public static String getAppLabel(Context context) {
        PackageManager pm = null;
        ApplicationInfo info = null;
        try {
            pm = context.getApplicationContext().getPackageManager();
            info = pm.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return (String) pm.getApplicationLabel(info);
    }


	public static String getScreenSizeLevel(Activity activity) {
		WindowManager wm = (WindowManager) activity
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		float screenWidth = display.getWidth();
		float screenHeight = display.getHeight();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		// Physical width in inches, squared; pixels divided by dots per inch is a float division.
		double w = Math.pow(dm.widthPixels / dm.xdpi, 2);
		double h = Math.pow(dm.heightPixels / dm.ydpi, 2);
		// Diagonal in inches. Example: 1080 by 1920 pixels at 400 dpi on both axes gives 2.7 and
		// 4.8 inches, a diagonal of about 5.5, so the level is "1".
		double sc = Math.sqrt(w + h);

		// A diagonal of 14 or more gives "4" and 7 to under 14 gives "2". From 6 to under 7, the
		// result is "2" only on devices without telephony and "1" otherwise. Smaller screens give
		// "1".
		if (sc >= 14) {
			return "4";
		} else if (sc >= 7) {
			return "2";
		} else if (sc >= 6) {
			if (isNoTelephony(activity)) {
				return "2";
			} else {
				return "1";
			}
		} else {
			return "1";
		}
	}

	public static boolean isNoTelephony(Activity activity) {
		TelephonyManager manager = (TelephonyManager) activity
				.getSystemService(Activity.TELEPHONY_SERVICE);
		// True when the device reports no phone radio type.
		return manager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE;
	}

	public static String getAppName(Activity activity) {
		// Stays empty if the label lookup throws.
		String appName = "";
		try {
			PackageManager packageManager = activity.getApplicationContext()
					.getPackageManager();
			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(
					activity.getPackageName(), 0);
			appName = (String) packageManager
					.getApplicationLabel(applicationInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return appName;
	}

	public static String getImei(Activity activity) {
		// Fixed default returned if the telephony lookup throws; otherwise whatever getDeviceId
		// returns is passed back.
		String imei = "000000000000000";
		try {
			TelephonyManager telephonyManager = (TelephonyManager) activity
					.getSystemService(Context.TELEPHONY_SERVICE);
			imei = telephonyManager.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imei;
	}

    public static String getAndroidId(Activity activity) {
        String android_id = Settings.Secure.getString(activity.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
        return android_id;
    }

    public static String getSerialNumber() {
        return android.os.Build.SERIAL;
    }

    public static String getSimSerialNumber2(Activity activity ){
        // Failure text returned if the lookup throws; the exception is dropped without logging.
        String sm = "getSmSerialNumber fail";
        try {
            TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
             sm = tm.getSimSerialNumber();

        }catch (Exception e){

        }
        return sm;
    }

	public static String getDeviceUniqueId(Activity activity) {
        // The most significant half is the Android ID hash. The least significant half holds the
        // IMEI hash in its upper 32 bits, OR'd with the serial number hash.
        UUID deviceUuid = new UUID(getAndroidId(activity).hashCode(), ((long) getImei(activity).hashCode() << 32) | getSerialNumber().hashCode());
        String deviceUniqueId = deviceUuid.toString();

        if(deviceUniqueId.isEmpty()){
            deviceUniqueId = getImei(activity) + getSimSerialNumber2(activity) + getAndroidId(activity) + getSerialNumber();
        }
        return deviceUniqueId;
	}
}
