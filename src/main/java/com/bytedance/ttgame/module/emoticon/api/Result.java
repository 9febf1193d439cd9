/*
 * Outcome passed to listeners. code starts at SUCCESS, message starts empty and data starts null.
 */
package com.bytedance.ttgame.module.emoticon.api;

public class Result<T> {
  public int code = EmoticonConstants.SUCCESS;
  public String message = "";
  public T data;
}
