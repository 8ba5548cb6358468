/* Stand-in for HMS Core's result callback (not available here). */
package com.huawei.hms.support.api.client;

public interface ResultCallback<R> {
    void onResult(R result);
}
