/*
 * Checks that MD5Util.md5 returns a lowercase hex digest for a string and null for null.
 */
package com.selnoVio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class MD5UtilTest {
    @Test
    public void lowerCaseHexDigestAndNullForNull() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Util.md5("abc"));
        assertNull(MD5Util.md5(null));
    }
}
