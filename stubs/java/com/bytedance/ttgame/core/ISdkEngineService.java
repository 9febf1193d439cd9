package com.bytedance.ttgame.core;

/**
 * Stand-in for the host SDK: the engine component that tells the current language.
 */
public interface ISdkEngineService {
  String getLanguage();
}
