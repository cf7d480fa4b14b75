// Stand-in for Tencent's MMKV, which Maven Central serves only as an AAR of Android native
// libraries that the JVM cannot load. It holds the one call the app makes.
package com.tencent.mmkv;

import android.content.Context;

import java.io.File;

public class MMKV {

    /**
     * Makes the storage root under the app's files dir and returns its path.
     */
    public static String initialize(Context context) {
        File root = new File(context.getFilesDir(), "mmkv");
        root.mkdirs();
        return root.getAbsolutePath();
    }
}
