/*
 * Checks that the user-agent publisher joins each registered library name and version with a slash
 * and separates the pairs with spaces.
 */
package com.google.firebase.platforminfo;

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
        // The second version is computed from the context, which here gives the test application's
        // package name.
        Resolver container = new Resolver(RuntimeEnvironment.getApplication(),
                LibraryVersionComponent.create("fire-core", "20.1"), LibraryVersionComponent.fromContext("fire-app", context -> context.getPackageName()), DefaultUserAgentPublisher.component());

        assertEquals("fire-core/20.1 fire-app/com.ralrozo.swipedfruits2", container.get(UserAgentPublisher.class).getUserAgent());
    }
}
