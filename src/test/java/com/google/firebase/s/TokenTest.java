package com.google.firebase.s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class TokenTest {

    @Test
    public void tokensCompareHashAndPrintByTheirValue() {
        b_2 token = new b_2("tok");

        assertEquals(new b_2("tok"), token);
        assertNotEquals(new b_2("other"), token);
        assertEquals(new b_2(null), new b_2(null));
        assertEquals(new b_2("tok").hashCode(), token.hashCode());
        assertEquals("b_2{token=tok}", token.toString());
    }
}
