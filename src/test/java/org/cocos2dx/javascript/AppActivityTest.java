package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;

import com.android.billingclient.api.OwnedPurchases;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import app.pay.BillingManager;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Before
    public void start() {
        // Setup runs onCreate, which hands BillingManager this activity before each test.
        Robolectric.buildActivity(AppActivity.class).setup();
    }

    private static List<String> script() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge")) {
            lines.add(item.msg);
        }
        return lines;
    }

    @Test
    public void unpaidPurchaseReachesTheScript() {
        BillingManager.getInstance().startPurchase("gem_100", "order-1", "payload");
        assertEquals(List.of("cc.game.emit('order-1','0')"), script());
    }

    @Test
    public void restoreConsumesOwnedPurchaseOnce() {
        OwnedPurchases.add("gem_100", "GPA.1", "token-1");
        BillingManager.getInstance().startBilling("restore", "order-2");
        BillingManager.getInstance().startBilling("restore", "order-2");
        // Only one event is expected: the first restore consumes the token, so the second finds
        // nothing owned.
        assertEquals(List.of("cc.game.emit('Google_Pay_Event','gem_100,GPA.1,token-1')"), script());
    }
}
