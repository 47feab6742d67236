package com.jalrebex.pocketpoliticians;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
