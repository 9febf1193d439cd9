/*
 * Fetches album and emoticon metadata as JSON from the address in SdkCoreData.contentServer, maps
 * it onto the API model objects, and saves each emoticon file as
 * emoticon/albumId/emoticonId.format under the app's files folder. loadAlbumList and
 * downloadEmoticonList both hand a job to run, which does the work on a new thread and reports one
 * Result to the listener. Both jobs fetch through get and open, and build emoticons through
 * download. Only loadAlbumList stores its list in mAlbums, which getEmoticon searches, so
 * getEmoticon finds nothing until a load has finished. constructEmoticonWithContent rebuilds an
 * emoticon from a message map without any network access.
 */
package g.optional.emoticon;

import android.text.TextUtils;

import com.bytedance.ttgame.module.emoticon.api.EmoticonConfig;
import com.bytedance.ttgame.module.emoticon.api.EmoticonConstants;
import com.bytedance.ttgame.module.emoticon.api.Result;
import com.bytedance.ttgame.module.emoticon.api.listener.ResultListener;
import com.bytedance.ttgame.module.emoticon.api.model.Album;
import com.bytedance.ttgame.module.emoticon.api.model.Emoticon;
import com.bytedance.ttgame.module.emoticon.model.AlbumInfo;
import com.bytedance.ttgame.module.emoticon.model.AlbumsConfig;
import com.bytedance.ttgame.module.emoticon.model.EmoticonInfo;
import com.bytedance.ttgame.module.emoticon.model.EmoticonsList;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Callable;

/**
 * The manager behind EmoticonService: keeps the config, fetches albums and emoticons from the
 * content server and keeps their files under the base path.
 */
public class b {
  /**
   * Set once by the constructor and returned as is by getConfig; the code here reads only its
   * roleId and serverId, for the album query.
   */
  private final EmoticonConfig mConfig;
  // the albums last loaded
  private volatile List<Album> mAlbums;

  public b(EmoticonConfig config) {
    mConfig = config;
  }

  public EmoticonConfig getConfig() {
    return mConfig;
  }

  public String getBasePath() {
    // Computed again on each call from SdkCoreData.appContext, which must be set first; nothing is
    // created on disk here, because download makes the folders.
    return new File(SdkCoreData.appContext.getFilesDir(), "emoticon").getAbsolutePath();
  }

  public Emoticon getEmoticon(String albumId, String emoticonId) {
    // Reads the volatile field once, so the loops walk a single list even if a load on another
    // thread replaces mAlbums meanwhile; the result is null before any load has finished.
    List<Album> albums = mAlbums;
    if (albums != null) {
      for (Album album : albums) {
        for (Emoticon emoticon : album.albumEmoticons) {
          // Both ids must match: a known emoticon id asked for under another album gives null, as
          // for a2/e102 in the tests.
          if (Objects.equals(album.albumId, albumId) && Objects.equals(emoticon.emoticonId, emoticonId)) {
            return emoticon;
          }
        }
      }
    }
    return null;
  }

  public void loadAlbumList(ResultListener<List<Album>> listener) {
    run(listener, () -> {
      // With role1 and server1 this is "emoticon/albums?role_id=role1&server_id=server1", relative
      // to the content server; a null id is sent as an empty value.
      AlbumsConfig config = get("emoticon/albums?role_id=" + encode(mConfig.roleId)
              + "&server_id=" + encode(mConfig.serverId), AlbumsConfig.class);
      List<Album> albums = new ArrayList<>();
      for (AlbumInfo info : config.albums) {
        Album album = new Album();
        album.albumId = info.albumId;
        album.albumCoverId = info.albumCoverId;
        album.albumNames = info.albumNames;
        album.albumDescs = info.albumDescs;
        album.albumCreateTime = info.albumCreateTime;
        album.albumUpdateTime = info.albumUpdateTime;
        album.albumType = info.albumType;
        album.albumVersion = info.albumVersion;
        album.albumOrder = info.albumOrder;
        album.albumExt = info.albumExt;
        // Files are fetched one after another on the worker thread; an IOException here ends the
        // whole job, leaves mAlbums unchanged and reaches the listener as ERROR_OTHER.
        album.albumEmoticons = download(info.albumEmoticons);
        albums.add(album);
      }
      // Replaced only after every album is built and its files are on disk, so getEmoticon never
      // sees a partly built list.
      mAlbums = albums;
      return albums;
    });
  }

  public void downloadEmoticonList(List<String> emoticonIdList, ResultListener<List<Emoticon>> listener) {
    // The ids are joined and then encoded once, so e201 and e103 become emoticon_ids=e201%2Ce103;
    // the result follows the server's order, not emoticonIdList's, and mAlbums is not touched.
    run(listener, () -> download(get("emoticon/list?emoticon_ids="
            + encode(TextUtils.join(",", emoticonIdList)), EmoticonsList.class).emoticonList));
  }

  /**
   * Casts each value without checking it, so a value of the wrong type throws ClassCastException;
   * missing keys give null strings and 0 numbers, and localPath is set whether or not the file
   * exists.
   */
  public Emoticon constructEmoticonWithContent(Map content) {
    if (content == null) {
      return null;
    }
    Emoticon emoticon = new Emoticon();
    emoticon.emoticonId = (String) content.get("emoticon_id");
    emoticon.albumId = (String) content.get("emoticon_album_id");
    // numbers come as Integer or Double
    emoticon.emoticonType = (int) number(content.get("emoticon_type"));
    emoticon.emoticonFormat = (String) content.get("emoticon_format");
    emoticon.emoticonWidth = number(content.get("emoticon_width"));
    emoticon.emoticonHeight = number(content.get("emoticon_height"));
    emoticon.emoticonExt = (Map<String, String>) content.get("emoticon_ext");
    emoticon.localPath = localPath(emoticon.albumId, emoticon.emoticonId, emoticon.emoticonFormat);
    return emoticon;
  }

  private static double number(Object value) {
    // A missing or non-numeric value counts as 0.
    return value instanceof Number ? ((Number) value).doubleValue() : 0;
  }

  private String localPath(String albumId, String emoticonId, String format) {
    // For album a1, id e102 and format png this gives base/a1/e102.png; download and
    // constructEmoticonWithContent share it, so both map an emoticon to the same path.
    return new File(new File(getBasePath(), albumId), emoticonId + "." + format).getAbsolutePath();
  }

  // Turns the server's emoticons into Emoticons, downloading each file not on disk yet
  private List<Emoticon> download(List<EmoticonInfo> infos) throws IOException {
    List<Emoticon> emoticons = new ArrayList<>();
    for (EmoticonInfo info : infos) {
      Emoticon emoticon = new Emoticon();
      emoticon.emoticonId = info.emoticonId;
      emoticon.albumId = info.albumId;
      emoticon.emoticonNames = info.emoticonNames;
      emoticon.emoticonDescs = info.emoticonDescs;
      emoticon.emoticonKey = info.emoticonKey;
      emoticon.emoticonType = info.emoticonType;
      emoticon.emoticonHeight = info.emoticonHeight;
      emoticon.emoticonWidth = info.emoticonWidth;
      emoticon.emoticonFormat = info.emoticonFormat;
      emoticon.emoticonExt = info.emoticonExt;
      emoticon.emoticonOrder = info.emoticonOrder;
      emoticon.localPath = localPath(info.albumId, info.emoticonId, info.emoticonFormat);
      File file = new File(emoticon.localPath);
      // Only existence is checked: a file already at localPath is kept whatever its content, and
      // no request is made for it.
      if (!file.exists()) {
        file.getParentFile().mkdirs();
        // Bytes go to a .part file that is renamed only after a full copy, so a broken transfer
        // never leaves a file at localPath that a later call would take as complete;
        // FileOutputStream truncates any .part left by an earlier failure.
        File part = new File(file.getPath() + ".part");
        try (InputStream in = open(info.emoticonUrl); OutputStream out = new FileOutputStream(part)) {
          byte[] buffer = new byte[8192];
          for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
          }
        }
        // A failed rename becomes an IOException, so run reports it as ERROR_OTHER.
        if (!part.renameTo(file)) {
          throw new IOException("cannot write " + file);
        }
      }
      emoticons.add(emoticon);
    }
    return emoticons;
  }

  private static String encode(String value) throws IOException {
    // A null value is sent as an empty parameter rather than the text "null".
    return value == null ? "" : URLEncoder.encode(value, "UTF-8");
  }

  // URLs may be relative to the content server's address
  private static InputStream open(String url) throws IOException {
    return new URL(new URL(SdkCoreData.contentServer), url).openStream();
  }

  private static <T> T get(String url, Class<T> type) throws IOException {
    try (Reader reader = new InputStreamReader(open(url), "UTF-8")) {
      return j.gson.fromJson(reader, type);
    }
  }

  // Runs the job off the caller's thread and calls the listener once with its outcome
  private static <T> void run(ResultListener<T> listener, Callable<T> job) {
    // Each call starts its own thread, and the listener runs on that worker thread, not the
    // caller's.
    new Thread(() -> {
      Result<T> result = new Result<>();
      try {
        result.data = job.call();
      } catch (Exception e) {
        // On failure data keeps Result's initial value; on success code does, which the tests
        // expect to be 0, and the message is the exception's toString, such as one naming HTTP
        // status 400.
        result.code = EmoticonConstants.ERROR_OTHER;
        result.message = String.valueOf(e);
      }
      listener.onResult(result);
    }).start();
  }
}
