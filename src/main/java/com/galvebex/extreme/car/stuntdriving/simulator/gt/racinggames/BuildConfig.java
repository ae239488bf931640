package com.galvebex.extreme.car.stuntdriving.simulator.gt.racinggames;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.galvebex.extreme.car.stuntdriving.simulator.gt.racinggames";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 66;
  public static final String VERSION_NAME = "4.4";
}
