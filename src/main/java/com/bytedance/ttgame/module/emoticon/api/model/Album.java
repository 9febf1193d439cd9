/*
 * Album as exposed to callers, holding its emoticons and per-language name and description maps.
 * The getters resolve those maps against the SDK engine's current language.
 */
package com.bytedance.ttgame.module.emoticon.api.model;

import android.support.annotation.Nullable;

import com.bytedance.ttgame.core.ISdkEngineService;
import com.bytedance.ttgame.core.SdkEngine;

import java.util.List;
import java.util.Map;

public class Album {
  public String albumId;
  public String albumCoverId;
  // language code -> value
  public Map<String, String> albumNames;
  // language code -> value
  public Map<String, String> albumDescs;
  public long albumCreateTime;
  public long albumUpdateTime;
  public int albumType;
  public int albumVersion;
  public List<Emoticon> albumEmoticons;

  public int albumOrder;

  public Map<String, String> albumExt;


  /**
   * 根据当前语言获取相应的表情包名称
   */
  @Nullable
  public String getCurrentName() {
    if (albumNames != null) {
      String language = SdkEngine.getInstance().getComponent(ISdkEngineService.class)
              .getLanguage();
      // Lookup order is the exact language, then zh-Hans when the language is plain zh, then the
      // default key. For example, language zh with only zh-Hans and default keys returns the
      // zh-Hans value. An unmatched language with no default key returns null.
      if (albumNames.containsKey(language)) {
        return albumNames.get(language);
      } else if ("zh".equals(language) && albumNames.containsKey("zh-Hans")) {
        return albumNames.get("zh-Hans");
      } else {
        return albumNames.get("default");
      }
    }

    return null;
  }

  /**
   * 根据当前语言获取相应的表情包描述
   */
  @Nullable
  public String getCurrentDesc() {
    if (albumDescs != null) {
      String language = SdkEngine.getInstance().getComponent(ISdkEngineService.class)
              .getLanguage();
      // Uses the same fallback order as getCurrentName, applied to the description map.
      if (albumDescs.containsKey(language)) {
        return albumDescs.get(language);
      } else if ("zh".equals(language) && albumDescs.containsKey("zh-Hans")) {
        return albumDescs.get("zh-Hans");
      } else {
        return albumDescs.get("default");
      }
    }

    return null;
  }
}
