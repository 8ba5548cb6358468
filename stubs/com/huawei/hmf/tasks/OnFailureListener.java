/* Stand-in for HMS Core's task listener (not available here). */
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
