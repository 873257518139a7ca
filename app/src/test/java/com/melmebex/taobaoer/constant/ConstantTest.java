package com.melmebex.taobaoer.constant;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ConstantTest {

    @Test
    public void gtqServerReplacesOnlySchemeAndHost() {
        String before = System.getProperty("gtq.server");
        try {
            System.clearProperty("gtq.server");
            assertEquals("https://shop.example/mobile/index.php?v=", Constant.INSTANCE.host("https://shop.example/mobile/index.php?v="));
            System.setProperty("gtq.server", "http://127.0.0.1:4567");
            assertEquals("http://127.0.0.1:4567/mobile/index.php?v=", Constant.INSTANCE.host("https://shop.example/mobile/index.php?v="));
        } finally {
            if (before == null) System.clearProperty("gtq.server"); else System.setProperty("gtq.server", before);
        }
    }
}
