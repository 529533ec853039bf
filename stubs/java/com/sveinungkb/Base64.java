// Stand-in for com.sveinungkb's Base64 (no published artifact to be had): hands on to
// android.util.Base64, whose flag values (e.g. 2 = NO_WRAP) it shares.
package com.sveinungkb;

public class Base64 {

    public static String encodeToString(byte[] input, int flags) {
        return android.util.Base64.encodeToString(input, flags);
    }
}
