/*
 * Drives the service end to end under Robolectric against a loopback ContentServer and prints each
 * result instead of asserting it. The order matters: appContext and contentServer must be set
 * before the service is first used, and config before any load. It loads the albums, looks one
 * emoticon up, round-trips message content, then downloads a list of ids. The system properties
 * emoticon.data and emoticon.ids point the run at another data folder or other ids.
 */
package com.bytedance.ttgame.module.emoticon;

import com.bytedance.ttgame.framework.module.spi.ServiceManager;
import com.bytedance.ttgame.module.emoticon.api.EmoticonConfig;
import com.bytedance.ttgame.module.emoticon.api.IEmoticonService;
import com.bytedance.ttgame.module.emoticon.api.Result;
import com.bytedance.ttgame.module.emoticon.api.model.Album;
import com.bytedance.ttgame.module.emoticon.api.model.Emoticon;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;

import contentserver.ContentServer;
import g.optional.emoticon.j;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * The start: plays the host under Robolectric, runs every job and prints what comes back.
 * Not part of the default test run; README.md has the command.
 */
@RunWith(RobolectricTestRunner.class)
public class EmoticonExample {
  @Test
  public void run() throws Exception {
    SdkCoreData.appContext = RuntimeEnvironment.getApplication();
    ContentServer server = new ContentServer(
            new File(System.getProperty("emoticon.data", "stubs/data")), 0);
    SdkCoreData.contentServer = "http://127.0.0.1:" + server.getPort() + "/";
    IEmoticonService service = ServiceManager.get().getService(IEmoticonService.class);
    EmoticonConfig config = new EmoticonConfig();
    config.roleId = "role1";
    config.serverId = "server1";
    service.config(config);

    // Blocks up to 20 seconds for the Result that the worker thread hands to the listener.
    Result<List<Album>> albums = EmoticonServiceTest.await(service::loadAlbumList);
    // The code and message are printed before data is used, so a failed load shows its cause
    // first.
    System.out.println("loadAlbumList: code " + albums.code + " " + albums.message);
    for (Album album : albums.data) {
      System.out.println("album " + album.albumId + ": " + album.getCurrentName()
              + " - " + album.getCurrentDesc());
      for (Emoticon emoticon : album.albumEmoticons) {
        System.out.println("  " + emoticon.emoticonId + " " + emoticon.getCurrentName() + " "
                + emoticon.localPath + " on disk: " + new File(emoticon.localPath).isFile());
      }
    }
    System.out.println("getBasePath: " + service.getBasePath());
    Album first = albums.data.get(0);
    // This finds the emoticon only because the loadAlbumList above has filled the cached album
    // list.
    Emoticon emoticon = service.getEmoticon(first.albumId, first.albumEmoticons.get(0).emoticonId);
    System.out.println("getEmoticon: " + emoticon.emoticonId + " " + emoticon.getCurrentName());
    String content = j.gson.toJson(emoticon.generateMessageContent());
    System.out.println("message content: " + content);
    System.out.println("extracted: " + j.gson.toJson(Emoticon.extractFromMessageContent(content)));

    StringBuilder firstIds = new StringBuilder();
    for (Emoticon each : first.albumEmoticons) {
      // Ids x and y give "x,y,"; split drops the trailing empty string, so no empty id is sent.
      firstIds.append(each.emoticonId).append(',');
    }
    List<String> ids = Arrays.asList(
            System.getProperty("emoticon.ids", firstIds.toString()).split(","));
    Result<List<Emoticon>> result = EmoticonServiceTest.await(
            listener -> service.downloadEmoticonList(ids, listener));
    System.out.println("downloadEmoticonList " + ids + ": code " + result.code + " " + result.message);
    for (Emoticon each : result.data) {
      System.out.println("  " + each.emoticonId + " " + each.localPath);
    }
    server.stop();
  }
}
