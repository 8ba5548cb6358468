/* Stand-in for the Huawei update SDK's update info (not available here); no update is ever found. */
package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

public class ApkUpgradeInfo implements Serializable {
}
