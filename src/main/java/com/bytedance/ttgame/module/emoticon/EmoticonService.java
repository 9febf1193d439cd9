/*
 * Implements the emoticon service by passing every query and load to a manager object built in
 * config, so config must run first. Before that, each public method other than config and
 * getConfig calls checkIllegalState, which throws only when the static debug flag on j is set.
 * Otherwise those methods return null or simply return, and the listener is never called. config
 * also sets that debug flag from the app's shared preferences, read through
 * SdkCoreData.appContext.
 */
package com.bytedance.ttgame.module.emoticon;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.bytedance.ttgame.module.emoticon.api.EmoticonConfig;
import com.bytedance.ttgame.module.emoticon.api.IEmoticonService;
import com.bytedance.ttgame.module.emoticon.api.listener.ResultListener;
import com.bytedance.ttgame.module.emoticon.api.model.Album;
import com.bytedance.ttgame.module.emoticon.api.model.Emoticon;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;

import g.optional.emoticon.b;
import g.optional.emoticon.j;

import java.util.List;
import java.util.Map;

public class EmoticonService implements IEmoticonService {
  private static final String TAG = "EmoticonService";
  /**
   * Null until config runs, and every delegating method checks it before use.
   */
  b mManager;
  @Override
  public void config(@NonNull EmoticonConfig config) {
    // Each call replaces the manager with a new one built from the given config.
    mManager = new b(config);
    // The debug flag is static and global, so it is worked out again on every config call.
    j.debug = isDebug(SdkCoreData.appContext);
  }

  // Debug mode is on only when the debug module is present and its flag is set
  private boolean isDebug(Context context) {
    try {
      // When the debug API class is absent, Class.forName throws, and the catch returns false
      // before the preferences are read.
      Class.forName("com.bytedance.ttgame.module.debug.api.IDebugService");
      SharedPreferences preferences = context.getSharedPreferences(
              "shared_prefs_doraemon",
              Context.MODE_PRIVATE);
      return preferences.getBoolean("debug_flag_open", false);
    } catch (Exception e) {
      // Any failure, including a null context, means non-debug mode.
      return false;
    }
  }

  @Override
  public EmoticonConfig getConfig() {
    // getConfig does not call checkIllegalState, so before config it returns null even in debug
    // mode.
    if (mManager == null) {
      return null;
    }
    return mManager.getConfig();
  }

  private void checkIllegalState() {
    // In non-debug mode the unconfigured case is left to each caller's null check, which returns
    // null or does nothing. In debug mode it fails at once.
    if (mManager == null && j.debug) {
      throw new IllegalStateException("should call config method first.");
    }
  }

  @Override
  public String getBasePath() {
    checkIllegalState();
    if (mManager == null) {
      return null;
    }
    return mManager.getBasePath();
  }

  @Override
  public Emoticon getEmoticon(String albumId, String emoticonId) {
    checkIllegalState();
    if (mManager == null) {
      return null;
    }
    return mManager.getEmoticon(albumId, emoticonId);
  }

  @Override
  public void loadAlbumList(@NonNull ResultListener<List<Album>> listener) {
    checkIllegalState();
    if (mManager == null) {
      return;
    }
    mManager.loadAlbumList(listener);

  }

  @Override
  public Emoticon constructEmoticonWithContent(Map params) {
    checkIllegalState();
    if (mManager == null) {
      return null;
    }
    return mManager.constructEmoticonWithContent(params);
  }

  @Override
  public Emoticon constructEmoticonWithContent(String params) {
    checkIllegalState();
    if (mManager == null) {
      return null;
    }
    // The text goes through fromJson into a raw Map and then to the manager directly. The Map
    // overload is not called, so the state check is not run twice.
    return mManager.constructEmoticonWithContent(j.gson.fromJson(params, Map.class));
  }

  @Override
  public void downloadEmoticonList(List<String> emoticonIdList, ResultListener<List<Emoticon>> listener) {
    checkIllegalState();
    if (mManager == null) {
      return;
    }
    mManager.downloadEmoticonList(emoticonIdList, listener);
  }


}
