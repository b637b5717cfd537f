/*
 * Robolectric tests that the payment and sign-in calls offered to Lua reach SkyPay, IpayHandler
 * and SFPlatform with each argument in its place, and that no order gets paid. The TdActivity test
 * also follows the lifecycle forwarding, the sign-in result handed to a Lua callback, and the exit
 * path that kills the process.
 */
package org.cocos2dx.lua;

import static org.cocos2dx.lua.LuaFuncCallActivityTest.logged;
import static org.junit.Assert.*;

import android.os.Process;

import java.util.List;

import org.cocos2dx.lua.td.TdActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class PaymentChannelTest {

    @Test
    public void defaultPaymentsReachTheirStandInsWithEveryValueInPlaceAndStayUnpaid() {
        Robolectric.buildActivity(DefaultPayActivity.class).setup();
        // The arguments are reordered on the way to SkyPay: the third and fourth values must land
        // as orderId and transferData, and the fifth as notifyUrl, as the log check below
        // requires.
        DefaultPayActivity.on_click_skypay("point", "600", "order-s", "data-s", "http://notify");
        // The user id is the third argument here but must come first in IpayHandler's log.
        DefaultPayActivity.on_click_ipaypay("wares", "800", "user", "order-i", "data-i", "http://url");
        assertTrue(logged("SkyPay", "payPoint=point payPrice=600 notifyUrl=http://notify"
                + " transferData=data-s orderId=order-s: unpaid"));
        assertTrue(logged("IpayHandler", "userId=user transferData=data-i waresId=wares price=800"
                + " orderId=order-i url=http://url: unpaid"));
    }

    @Test
    public void tdLoginNeedsAppKeyAndHandsLuaUserAndTokenThenPayStaysUnpaidAndExitEndsProcess() {
        // Pausing and then resuming must forward exactly these callbacks to SFPlatform, once each.
        // There is no onRestart, because the activity was never stopped.
        Robolectric.buildActivity(TdActivity.class).setup().pause().resume();
        assertEquals(List.of("onCreate", "onStart", "onResume", "onPause", "onResume"),
                ShadowLog.getLogsForTag("SFPlatform").stream().map(l -> l.msg).toList());
        TdActivity.setTdLoginCallback(7);
        // An empty app key makes SFPlatform.init fail, so tdLogin must log init=false and a login
        // failure and call no Lua function.
        TdActivity.initTd("1001", "");
        TdActivity.tdLogin();
        assertTrue(logged("sfgame", "sdk init=false") && logged("sfgame", "登录失败"));
        assertFalse(logged("Cocos2dxLuaJavaBridge", "lua function"));

        TdActivity.initTd("1001", "key");
        TdActivity.tdLogin();
        // With a key, sign-in yields user guest1001. Lua callback 7 must receive the user id and
        // the token joined by ">o<", the token being a 36-character UUID.
        assertTrue(logged("sfgame", "sdk init=true"));
        assertTrue(ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge").stream()
                .anyMatch(l -> l.msg.matches("lua function 7 <- guest1001>o<[-0-9a-f]{36}")));

        // The price string "600" must reach PayParams as the int 600. The order is logged unpaid,
        // and the failure event must produce the pay-failure log.
        TdActivity.on_click_td("600", "order-1", "x");
        assertTrue(logged("SFPlatform", "price=600 orderId=order-1 ext1=x") && logged("sfgame", "支付失败"));
        // exitGame must end with the process killed.
        TdActivity.exitGame();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
