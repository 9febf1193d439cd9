/*
 * Gson model for the album configuration: a mode value and the album list.
 */
package com.bytedance.ttgame.module.emoticon.model;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class AlbumsConfig {
  public int mode;
  public List<AlbumInfo> albums;
}
