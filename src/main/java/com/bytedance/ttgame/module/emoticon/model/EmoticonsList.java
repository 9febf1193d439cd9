/*
 * Gson model whose emoticon_list key holds a list of EmoticonInfo entries.
 */
package com.bytedance.ttgame.module.emoticon.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class EmoticonsList {

  @SerializedName("emoticon_list")
  public List<EmoticonInfo> emoticonList;

}
