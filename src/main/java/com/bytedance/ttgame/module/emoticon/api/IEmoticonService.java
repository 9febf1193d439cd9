/*
 * Contract for the emoticon service, which the models fetch through the framework's
 * ServiceManager. config is expected to come before the other calls.
 */
package com.bytedance.ttgame.module.emoticon.api;

import android.support.annotation.NonNull;

import com.bytedance.ttgame.framework.module.spi.IService;
import com.bytedance.ttgame.module.emoticon.api.listener.ResultListener;
import com.bytedance.ttgame.module.emoticon.api.model.Album;
import com.bytedance.ttgame.module.emoticon.api.model.Emoticon;

import java.util.List;
import java.util.Map;

public interface IEmoticonService extends IService {

  /**
   * Sets the role and server. In the shown implementation, every other method except getConfig
   * depends on this call.
   */
  void config(@NonNull EmoticonConfig config);

  /**
   * @return 获取表情基础路径
   */
  String getBasePath();

  /**
   * 获取表情对象
   *
   * @param albumId    表情专辑id
   * @param emoticonId 表情id
   */
  Emoticon getEmoticon(String albumId, String emoticonId);

  /**
   * 获取表情专辑列表
   */
  void loadAlbumList(@NonNull ResultListener<List<Album>> listener);

  /**
   * 通过一个Map构建表情对象
   */
  Emoticon constructEmoticonWithContent(Map content);

  /**
   * Same as the Map overload, but it takes the content as text, which the implementation parses as
   * JSON into a Map.
   */
  Emoticon constructEmoticonWithContent(String content);

  /**
   * 下载指定表情ID的表情
   *
   * @param emoticonIdList 表情ID列表
   * @param listener       结果回调
   */
  void downloadEmoticonList(List<String> emoticonIdList, ResultListener<List<Emoticon>> listener);

  /**
   * Returns the config from the last config call, or null before any call.
   */
  EmoticonConfig getConfig();
}
