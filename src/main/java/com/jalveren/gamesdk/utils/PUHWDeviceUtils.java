/*
 * Reads facts about the running app and device: manifest meta-data flags, the version name, the
 * current process name and the network type, plus a device id kept in a private file. The four
 * is3rd methods all go through getMetaData and isTrue, which look the bundle up again on every
 * call. getDeviceID relies on read, which turns a missing file into an empty string and so
 * triggers creating the id the first time.
 */
package com.jalveren.gamesdk.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.jalveren.gamesdk.constants.ManifestHolder;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class PUHWDeviceUtils {
    private static final String DEVICE_ID_FILE = "device_id.txt";

    //AndroidManifest 中 application 的 meta-data，没有时为 null
    public static Object getMetaData(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // An app with no meta-data at all has a null bundle, which gives null here too.
            return metaData == null ? null : metaData.get(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean isTrue(Context context, String key) {
        // A missing key becomes the text null and so false; only a value whose text is true, in
        // any letter case, gives true.
        return Boolean.parseBoolean(String.valueOf(getMetaData(context, key)));
    }

    public static boolean is3rdLogin(Context context) {
        return isTrue(context, ManifestHolder.HOLDER_JALVEREN_IS_3RD_LOGIN_KEY);
    }

    public static boolean is3rdExit(Context context) {
        return isTrue(context, ManifestHolder.HOLDER_JALVEREN_IS_3RD_EXIT_KEY);
    }

    public static boolean is3rdPay(Context context) {
        return isTrue(context, ManifestHolder.HOLDER_JALVEREN_IS_3RD_PAY_KEY);
    }

    public static boolean is3rdLogout(Context context) {
        return isTrue(context, ManifestHolder.HOLDER_JALVEREN_IS_3RD_LOGOUT_KEY);
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    //设备id：第一次生成后保存在应用私有文件中
    public static synchronized String getDeviceID(Context context) {
        // Synchronized so that two first calls cannot each create and write a different id. If the
        // write fails, the new id is still returned and the next call creates another one.
        String id = read(DEVICE_ID_FILE, context);
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            try (FileOutputStream out = context.openFileOutput(DEVICE_ID_FILE, Context.MODE_PRIVATE)) {
                out.write(id.getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return id;
    }

    public static String read(String fileName, Context context) {
        try (InputStream in = context.openFileInput(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Bytes are collected first and decoded once, so a multi-byte UTF-8 character split
            // across two 1024-byte reads stays whole.
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    public static String getAppProcessName(Context context) {
        // The context is not used; Application.getProcessName needs API level 28 or higher.
        return Application.getProcessName();
    }

    //网络类型：1 wifi，2 移动网络，0 其他或无网络
    public static int getNetworktype(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        // Any other connected type, such as ethernet, also gives 0.
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? 2 : 0;
    }
}
