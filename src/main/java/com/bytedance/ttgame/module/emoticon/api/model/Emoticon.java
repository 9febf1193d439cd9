/*
 * Emoticon as exposed to callers, with a local file path, size, format and per-language texts.
 * generateMessageContent flattens it into a chat message map. extractFromMessageContent goes the
 * other way: it looks up the registered emoticon service and lets it rebuild the object, so that
 * service must already be configured.
 */
package com.bytedance.ttgame.module.emoticon.api.model;

import android.support.annotation.Nullable;

import com.bytedance.ttgame.core.ISdkEngineService;
import com.bytedance.ttgame.core.SdkEngine;
import com.bytedance.ttgame.framework.module.spi.ServiceManager;
import com.bytedance.ttgame.module.emoticon.api.IEmoticonService;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class Emoticon {
  public String emoticonId;
  @SerializedName("emoticonPath")
  public String localPath;
  public String albumId;
  // language code -> value
  public Map<String, String> emoticonNames;
  // language code -> value
  public Map<String, String> emoticonDescs;
  public String emoticonKey;
  public int emoticonType;
  // 高
  public double emoticonHeight;
  // 宽
  public double emoticonWidth;
  public String emoticonFormat;
  public Map<String, String> emoticonExt;

  public int emoticonOrder;

  /**
   * 根据当前语言获取相应的表情名称
   */
  @Nullable
  public String getCurrentName() {
    if (emoticonNames != null) {
      String language = SdkEngine.getInstance().getComponent(ISdkEngineService.class)
              .getLanguage();
      // Fallback order is the exact language, then zh-Hans for plain zh, then default. The result
      // is null when the map has no default key.
      if (emoticonNames.containsKey(language)) {
        return emoticonNames.get(language);
      } else if ("zh".equals(language) && emoticonNames.containsKey("zh-Hans")) {
        return emoticonNames.get("zh-Hans");
      } else {
        return emoticonNames.get("default");
      }
    }

    return null;
  }

  /**
   * 根据当前语言获取相应的表情描述
   */
  @Nullable
  public String getCurrentDesc() {
    if (emoticonDescs != null) {
      String language = SdkEngine.getInstance().getComponent(ISdkEngineService.class)
              .getLanguage();
      // Uses the same fallback as getCurrentName, applied to the description map.
      if (emoticonDescs.containsKey(language)) {
        return emoticonDescs.get(language);
      } else if ("zh".equals(language) && emoticonDescs.containsKey("zh-Hans")) {
        return emoticonDescs.get("zh-Hans");
      } else {
        return emoticonDescs.get("default");
      }
    }

    return null;
  }

  /**
   * 根据该表情对象生成消息对象
   */
  public Map generateMessageContent() {
    // The map is raw, so the numeric fields are boxed. Type becomes an Integer, and width and
    // height become Doubles. Names, descriptions, key and local path are not written into the
    // message.
    Map emoticonMessageContent = new HashMap();
    emoticonMessageContent.put("emoticon_id", emoticonId);
    emoticonMessageContent.put("emoticon_album_id", albumId);
    emoticonMessageContent.put("emoticon_type", emoticonType);
    emoticonMessageContent.put("emoticon_format", emoticonFormat);
    emoticonMessageContent.put("emoticon_width", emoticonWidth);
    emoticonMessageContent.put("emoticon_height", emoticonHeight);
    // When there is no ext map, the emoticon_ext key is left out rather than set to null.
    if (emoticonExt != null) {
      emoticonMessageContent.put("emoticon_ext", emoticonExt);
    }

    return emoticonMessageContent;
  }

  /**
   * 根据Chat消息对象提取Emoticon对象
   */
  public static Emoticon extractFromMessageContent(Map msgContent) {
    // With the shown service implementation, this returns null before config unless debug mode is
    // on, in which case it throws.
    return ServiceManager.get().getService(IEmoticonService.class)
            .constructEmoticonWithContent(msgContent);
  }

  public static Emoticon extractFromMessageContent(String msgContent) {
    return ServiceManager.get().getService(IEmoticonService.class)
            .constructEmoticonWithContent(msgContent);
  }
}
