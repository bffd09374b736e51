package com.google.firebase.t;

import static org.junit.Assert.assertEquals;

import com.google.firebase.components.Resolver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserAgentTest {

    @Test
    public void userAgentJoinsTheRegisteredLibraryVersions() {
        Resolver container = new Resolver(RuntimeEnvironment.getApplication(),
                h.a("fire-core", "20.1"), h.a("fire-app", context -> context.getPackageName()), c_2.b());

        assertEquals("fire-core/20.1 fire-app/com.ralrozo.swipedfruits2", container.a(i.class).a());
    }
}
