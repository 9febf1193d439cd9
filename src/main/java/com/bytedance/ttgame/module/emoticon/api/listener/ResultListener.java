/*
 * Callback that receives a single Result carrying data of type T.
 */
package com.bytedance.ttgame.module.emoticon.api.listener;

import com.bytedance.ttgame.module.emoticon.api.Result;

public interface ResultListener<T> {
  void onResult(Result<T> result);
}
