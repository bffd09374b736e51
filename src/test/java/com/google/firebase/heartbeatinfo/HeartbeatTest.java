/*
 * Checks that each getHeartBeatCode call records the times it reports, so later calls on the same
 * day report less, both for the same SDK and for a new one.
 */
package com.google.firebase.heartbeatinfo;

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
        // Resolves the heartbeat info from its default component, in a resolver built just for
        // this test on the Robolectric application.
        HeartBeatInfo heartbeat = new Resolver(RuntimeEnvironment.getApplication(), DefaultHeartBeatInfo.component()).get(HeartBeatInfo.class);

        assertEquals(3, heartbeat.getHeartBeatCode("fire-core").getCode()); // nothing stored: SDK and global are due
        assertEquals(0, heartbeat.getHeartBeatCode("fire-core").getCode()); // both stored today
        assertEquals(1, heartbeat.getHeartBeatCode("fire-x").getCode());    // global already stored today
    }
}
