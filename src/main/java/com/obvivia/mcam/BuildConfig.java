package com.obvivia.mcam;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
}
