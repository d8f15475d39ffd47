package org.cocos2d.NewProject;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.pubjzj.plane";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "bjzj60505";
  public static final int VERSION_CODE = 10020001;
  public static final String VERSION_NAME = "1.2.1";
}
