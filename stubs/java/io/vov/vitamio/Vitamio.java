// Stand-in for Vitamio (not served here): the player below needs no native libraries to load.
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {

    public static boolean isInitialized(Context context) {
        return true;
    }
}
