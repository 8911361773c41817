/*
 * Hashes an installed package's signing certificate with a named digest algorithm and returns it
 * as hex. It logs and returns "" whenever the lookup, the algorithm name or the hashing throws.
 */
package com.evrovex.TransportTycoon;

import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.bytedance.android.UnionApplication;
import com.evrovex.LogUtil;

import java.security.MessageDigest;

public class AppInfoUtils {

    /**
     * 签名证书的摘要（type 如 SHA1），十六进制；取不到时返回 ""
     */
    public static String getSignInfo(String packageName, String type) {
        try {
            Signature[] signatures = UnionApplication.Instance.getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            StringBuilder builder = new StringBuilder();
            // Only signatures[0] is hashed; a null or empty array throws here, and the catch turns
            // that into "".
            for (byte bt : MessageDigest.getInstance(type).digest(signatures[0].toByteArray())) {
                // %02X gives two uppercase hex digits per byte, and Formatter treats a negative
                // Byte as unsigned, so -1 becomes "FF" and a 20-byte SHA1 digest becomes 40
                // characters.
                builder.append(String.format("%02X", bt));
            }
            return builder.toString();
        } catch (Exception e) {
            LogUtil.e("getSignInfo: " + e);
            return "";
        }
    }
}
