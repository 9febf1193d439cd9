/*
 * Result codes. Result starts with SUCCESS, which is zero.
 */
package com.bytedance.ttgame.module.emoticon.api;

public class EmoticonConstants {
  public static final int SUCCESS = 0;
  public static final int ERROR_OTHER = -9999;
}
