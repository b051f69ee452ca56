// Stand-in for SafeDK's file bridge (an SDK that can't be had here): opens the file for real.
package com.safedk.android.internal.partials;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class Cocos2DFilesBridge {
    public static FileInputStream fileInputStreamCtor(String name) throws FileNotFoundException {
        return new FileInputStream(name);
    }
}
