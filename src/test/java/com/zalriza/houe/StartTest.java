package com.zalriza.houe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalriza.houe.utils.AccountUtil;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends HoueTestCase {

    @Test
    public void applicationStartsAndLoadsTheRoleTable() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof EApplication);
        waitFor("role table", () -> {
            Map map = AccountUtil.getIdentityMap(RuntimeEnvironment.getApplication());
            return map != null && !map.isEmpty();
        });
        Map map = AccountUtil.getIdentityMap(RuntimeEnvironment.getApplication());
        assertEquals(String.valueOf(map), true, map.containsKey("my_groups"));
    }
}
