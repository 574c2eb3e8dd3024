/*
 * Hosts the game, registers itself with BillingManager on creation, and lets Java signal the
 * game's script through RunJS, which emits the named event on the GL thread.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

import app.pay.BillingManager;

public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BillingManager.getInstance().setActivity(this);
    }

    public void RunJS(final String name, final String value) {
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // For example, name order-1 and value 0 give cc.game.emit('order-1','0').
                Cocos2dxJavascriptJavaBridge.evalString("cc.game.emit('" + name + "','" + value + "')");
            }
        });
    }
}
