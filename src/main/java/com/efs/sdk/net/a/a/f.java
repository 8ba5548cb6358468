/*
 * Declares a contract whose implementations accept objects of the nested types c and a, return an
 * InputStream from a tag, URL, method and original stream, and expose two no-argument methods.
 */
package com.efs.sdk.net.a.a;

import java.io.IOException;
import java.io.InputStream;

import unnamed.e0;

public interface f {

    interface b {
        String a();
    }

    interface d {
        String a();

        int b();
    }

    interface c extends d {
    }

    interface a extends b {
        String b();

        String c();

        /**
         * Reading these bytes may throw IOException, so any caller must handle that failure.
         */
        @e0
        byte[] d() throws IOException;
    }

    void a(c identity);

    void a(a request);

    @e0
    InputStream a(String tag, @e0 String url, @e0 String method, @e0 InputStream original);

    void a();

    String b();
}
