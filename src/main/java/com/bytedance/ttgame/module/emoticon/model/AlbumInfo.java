/*
 * Gson model for one album, with snake_case JSON keys and its emoticons held as EmoticonInfo
 * entries. @Keep stops code shrinking from removing or renaming the fields the JSON mapping
 * depends on.
 */
package com.bytedance.ttgame.module.emoticon.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

@Keep
public class AlbumInfo {

  /**
   * 表情包ID
   */
  @SerializedName("album_id")
  public String albumId;
  /**
   * 表情包封面
   */
  @SerializedName("album_cover")
  public String albumCoverId;

  /**
   * 表情包名称，按语言区分
   */
  @SerializedName("album_names")
  public Map<String, String> albumNames;

  /**
   * 表情包描述，按语言区分
   */
  @SerializedName("album_descs")
  public Map<String, String> albumDescs;

  /**
   * 表情包创建时间
   */
  @SerializedName("album_create_time")
  public long albumCreateTime;

  /**
   * 表情包更新时间
   */
  @SerializedName("album_update_time")
  public long albumUpdateTime;

  /**
   * 表情包类型
   */
  @SerializedName("album_type")
  public int albumType;
  /**
   * 表情包版本号
   */
  @SerializedName("album_version")
  public int albumVersion;

  /**
   * Extra data, stored as string keys and string values.
   */
  @SerializedName("album_ext")
  public Map<String, String> albumExt;

  /**
   * 该表情包内的表情列表
   */
  @SerializedName("album_emoticons")
  public List<EmoticonInfo> albumEmoticons;

  /**
   * Album URL. The caller-facing Album model has no field for it.
   */
  @SerializedName("album_url")
  public String albumUrl;

  /**
   * Order value, carried over to Album.albumOrder.
   */
  @SerializedName("album_order")
  public int albumOrder;

}
