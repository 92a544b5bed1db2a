package air.com.bbfriend.ddsz;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "air.com.bbfriend.ddsz";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "cps";
  public static final int VERSION_CODE = 7002002;
  public static final String VERSION_NAME = "7.2.2";
}
