package com.velvevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dallatro.h5game.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DemoStartTest {

    /** D1 + D2: consent accepted, the demo's buttons shown, init answered by the server. */
    @Test
    public void startsThroughConsentAndInits() {
        MainActivity demo = Demo.start("");
        assertEquals("初始化", demo.mBtninit.getText().toString());
        assertEquals("充值", demo.mBtnpay.getText().toString());
        assertTrue(Demo.toast().startsWith("初始化成功"));
        assertTrue(Demo.log(demo).contains("appid: 1001"));
        assertTrue(Demo.log(demo).contains("渠道号: 10001"));
    }
}
