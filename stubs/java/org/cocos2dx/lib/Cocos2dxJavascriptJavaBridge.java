// Stand-in for the Cocos2d-x engine's bridge to the game's script: there is no JavaScript engine here,
// so the script it is given goes to the Android log, tag Cocos2dxJavascriptJavaBridge, for a run to read.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String value) {
        Log.d("Cocos2dxJavascriptJavaBridge", value);
    }
}
