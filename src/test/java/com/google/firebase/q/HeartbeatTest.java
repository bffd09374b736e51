package com.google.firebase.q;

import static org.junit.Assert.assertEquals;

import com.google.firebase.components.Resolver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HeartbeatTest {

    @Test
    public void heartbeatCodeComesFromTheStoredTimes() {
        d_2 heartbeat = new Resolver(RuntimeEnvironment.getApplication(), c_2.a()).a(d_2.class);

        assertEquals(3, heartbeat.a("fire-core").f()); // nothing stored: SDK and global are due
        assertEquals(0, heartbeat.a("fire-core").f()); // both stored today
        assertEquals(1, heartbeat.a("fire-x").f());    // global already stored today
    }
}
