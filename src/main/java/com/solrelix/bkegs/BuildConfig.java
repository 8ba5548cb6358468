package com.solrelix.bkegs;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.qzf.bkegs.huawei";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "out_huawei_pay_4W_ad";
  public static final int VERSION_CODE = 4220;
  public static final String VERSION_NAME = "4.2.2";
}
