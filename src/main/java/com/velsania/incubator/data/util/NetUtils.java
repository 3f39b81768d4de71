/*
 * Network helpers used by the data layer. getNetworkInfo returns the active network from the
 * application context's ConnectivityManager, or null for a null context, and isNetworkAvailable
 * treats null as offline. md5 produces the hex digests that ContentLoaderImpl uses as cache keys.
 */
package com.velsania.incubator.data.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class NetUtils {

    public static NetworkInfo getNetworkInfo(Context context) {
        if (context != null) {
            Context applicationContext = context.getApplicationContext();
            ConnectivityManager connectivity = (ConnectivityManager) applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            return connectivity.getActiveNetworkInfo();
        }
        return null;
    }

    /**
     * 计算字符串的MD5摘要
     *
     * @param str 字符串
     * @return MD5摘要的十六进制字符串，字符串为空时返回空串
     */
    public static String md5(String str) {
        String formStr;

        if (TextUtils.isEmpty(str)) formStr = "";
        else {
            try {
                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                // Encodes the string with the platform default charset.
                byte[] bytes = messageDigest.digest(str.getBytes());

                StringBuilder stringBuffer = new StringBuilder();
                for (byte aByte : bytes) {
                    // Masking maps the signed byte to 0..255, for example -1 becomes 255, which
                    // prints as "ff".
                    int bt = aByte & 0xff;
                    // Pads values below 16, so 10 becomes "0a" and the digest is always 32
                    // lowercase hex chars.
                    if (bt < 16) stringBuffer.append("0");
                    stringBuffer.append(Integer.toHexString(bt));
                }
                formStr = stringBuffer.toString();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                // If MD5 is unavailable the result is empty, the same as for empty input.
                formStr = "";
            }
        }
        return formStr;
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        return info != null && info.isAvailable();
    }
}
