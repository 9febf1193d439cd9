package com.bytedance.ttgame.core;

import java.util.Locale;

/**
 * Stand-in for the host SDK: its one component is the language of the current Locale.
 */
public class SdkEngine {
  private static final SdkEngine INSTANCE = new SdkEngine();

  public static SdkEngine getInstance() {
    return INSTANCE;
  }

  public <T> T getComponent(Class<T> type) {
    return type.cast((ISdkEngineService) () -> Locale.getDefault().getLanguage());
  }
}
