package com.zalvoto.delivery;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
