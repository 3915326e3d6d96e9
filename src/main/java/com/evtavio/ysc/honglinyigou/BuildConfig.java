package com.evtavio.ysc.honglinyigou;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
