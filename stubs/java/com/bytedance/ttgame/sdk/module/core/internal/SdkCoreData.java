package com.bytedance.ttgame.sdk.module.core.internal;

import android.content.Context;

/**
 * Stand-in for the host SDK: what the host sets up before the modules run.
 */
public class SdkCoreData {
  public static Context appContext;
  // base address of the content server, such as http://host:port/
  public static String contentServer;
}
