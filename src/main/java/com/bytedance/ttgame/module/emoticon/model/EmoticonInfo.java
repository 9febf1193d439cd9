/*
 * Gson model for one emoticon entry, with snake_case JSON keys. Compared with Emoticon, it carries
 * a download URL rather than a local path.
 */
package com.bytedance.ttgame.module.emoticon.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

@Keep
public class EmoticonInfo {
  /**
   * 表情ID
   */
  @SerializedName("emoticon_id")
  public String emoticonId;
  /**
   * 表情展示顺序
   */
  @SerializedName("emoticon_order")
  public int emoticonOrder;

  /**
   * Source address of the emoticon file. Nothing in this model records where the file is stored
   * locally.
   */
  @SerializedName("emoticon_url")
  public String emoticonUrl;

  @SerializedName("emoticon_width")
  public double emoticonWidth;

  @SerializedName("emoticon_height")
  public double emoticonHeight;

  /**
   * 文件格式
   */
  @SerializedName("emoticon_format")
  public String emoticonFormat;

  /**
   * Extra string data, the same shape as the emoticon_ext entry that Emoticon writes into message
   * content.
   */
  @SerializedName("emoticon_ext")
  public Map<String, String> emoticonExt;
  /**
   * 表情名称，按语言区分
   */
  @SerializedName("emoticon_names")
  public Map<String, String> emoticonNames;
  /**
   * 表情描述，按语言区分
   */
  @SerializedName("emoticon_descs")
  public Map<String, String> emoticonDescs;
  /**
   * 表情文案
   */
  @SerializedName("emoticon_key")
  public String emoticonKey;
  /**
   * 所属表情包ID
   */
  @SerializedName("album_id")
  public String albumId;
  /**
   * 表情类型
   */
  @SerializedName("emoticon_type")
  public int emoticonType;

}
