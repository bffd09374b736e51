/*
 * Checks that InternalTokenResult bases equals, hashCode and toString on its token string, and
 * that two results built with null tokens are equal.
 */
package com.google.firebase.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class TokenTest {

    @Test
    public void tokensCompareHashAndPrintByTheirValue() {
        InternalTokenResult token = new InternalTokenResult("tok");

        assertEquals(new InternalTokenResult("tok"), token);
        assertNotEquals(new InternalTokenResult("other"), token);
        assertEquals(new InternalTokenResult(null), new InternalTokenResult(null));
        assertEquals(new InternalTokenResult("tok").hashCode(), token.hashCode());
        // The printed form wraps the raw token in the class name.
        assertEquals("InternalTokenResult{token=tok}", token.toString());
    }
}
