package com.calsarix.bpdigitized;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.calsarix.bpdigitized";

  public static final String BUILD_TYPE = "release";

  public static final int VERSION_CODE = 26;

  public static final String VERSION_NAME = "1.5.2";

  public static final boolean CLINICAL_MODE = true;
}
