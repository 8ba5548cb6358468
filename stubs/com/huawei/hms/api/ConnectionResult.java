/* Stand-in for HMS Core's connection failure (not available here); the stand-in client always
 * connects, so none is ever made. */
package com.huawei.hms.api;

public class ConnectionResult {
}
