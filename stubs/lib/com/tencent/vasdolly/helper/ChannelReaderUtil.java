// Stand-in for the VasDolly helper (com.tencent.vasdolly:helper), which Maven Central does not
// serve. It has only the members this app calls.
package com.tencent.vasdolly.helper;

import android.content.Context;

/** Reads the market channel that packaging wrote into the APK. */
public final class ChannelReaderUtil {

    private ChannelReaderUtil() {
    }

    /**
     * The stand-in reads no channel block from the APK, so this returns null, which is what the
     * real helper returns for an APK that has no channel written into it.
     */
    public static String getChannel(Context context) {
        return null;
    }
}
