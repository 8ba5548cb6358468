/* Stand-in for HMS Core's service API handle (not available here): an API a client adds. */
package com.huawei.hms.api;

public class Api {
}
