/*
 * Tests the service end to end through ServiceManager against one loopback ContentServer over
 * stubs/data, shared by all tests in the class. setUp points SdkCoreData at the application and
 * the server and configures the singleton service before each test. tearDown resets the debug
 * preference, j.debug and the default Locale, because all of them are process-wide and would leak
 * into later tests. await turns the listener calls into blocking ones. The expected ids, names and
 * sizes come from the files in stubs/data.
 */
package com.bytedance.ttgame.module.emoticon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.bytedance.ttgame.framework.module.spi.ServiceManager;
import com.bytedance.ttgame.module.emoticon.api.EmoticonConfig;
import com.bytedance.ttgame.module.emoticon.api.EmoticonConstants;
import com.bytedance.ttgame.module.emoticon.api.IEmoticonService;
import com.bytedance.ttgame.module.emoticon.api.Result;
import com.bytedance.ttgame.module.emoticon.api.listener.ResultListener;
import com.bytedance.ttgame.module.emoticon.api.model.Album;
import com.bytedance.ttgame.module.emoticon.api.model.Emoticon;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;

import contentserver.ContentServer;
import g.optional.emoticon.j;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class EmoticonServiceTest {
  /**
   * The path is relative, so the tests must run from the folder that holds stubs/data.
   */
  private static final File DATA = new File("stubs/data");
  private static ContentServer sServer;
  private IEmoticonService mService;
  private EmoticonConfig mConfig;

  @BeforeClass
  public static void startServer() throws Exception {
    // Port 0 takes any free port; one server serves every test in the class.
    sServer = new ContentServer(DATA, 0);
  }

  @AfterClass
  public static void stopServer() {
    sServer.stop();
  }

  @Before
  public void setUp() {
    SdkCoreData.appContext = RuntimeEnvironment.getApplication();
    // Set again before each test because serverFailuresGiveErrorOther points it at port 1.
    SdkCoreData.contentServer = "http://127.0.0.1:" + sServer.getPort() + "/";
    mConfig = new EmoticonConfig();
    mConfig.roleId = "role1";
    mConfig.serverId = "server1";
    // ServiceManager keeps one instance per type, so every test configures the same object and its
    // earlier config is replaced.
    mService = ServiceManager.get().getService(IEmoticonService.class);
    mService.config(mConfig);
  }

  @After
  public void tearDown() {
    debugFlag(false);
    // The debug preference and this flag are cleared separately:
    // beforeConfigCallsReturnNullOrThrowWithDebugOn turns debug on, and later configs would
    // otherwise see it.
    j.debug = false;
    Locale.setDefault(Locale.US);
  }

  private static void debugFlag(boolean on) {
    // commit, unlike apply, writes before it returns, so the flag is in place for the config call
    // that follows.
    SdkCoreData.appContext.getSharedPreferences("shared_prefs_doraemon", Context.MODE_PRIVATE)
            .edit().putBoolean("debug_flag_open", on).commit();
  }

  static <T> Result<T> await(Consumer<ResultListener<T>> call) throws Exception {
    CompletableFuture<Result<T>> future = new CompletableFuture<>();
    // The listener completes the future with the first Result; get fails the test with a
    // TimeoutException if no Result comes within 20 seconds.
    call.accept(future::complete);
    return future.get(20, TimeUnit.SECONDS);
  }

  @Test
  public void configIsKeptAndReturned() {
    // A second getService call returns the cached instance that setUp configured.
    assertSame(mConfig, ServiceManager.get().getService(IEmoticonService.class).getConfig());
  }

  @Test
  public void beforeConfigCallsReturnNullOrThrowWithDebugOn() throws Exception {
    // Created directly rather than through ServiceManager, so it never receives a config.
    IEmoticonService fresh = new EmoticonService();
    assertNull(fresh.getConfig());
    assertNull(fresh.getBasePath());
    assertNull(fresh.constructEmoticonWithContent("{}"));
    CompletableFuture<Object> called = new CompletableFuture<>();
    fresh.loadAlbumList(called::complete);
    fresh.downloadEmoticonList(Arrays.asList("e101"), called::complete);
    // Gives any worker thread time to report; the check below expects that an unconfigured
    // instance never calls its listeners.
    Thread.sleep(300);
    assertTrue(!called.isDone());

    debugFlag(true);
    // Only the singleton is configured here, yet fresh now throws, which shows that the debug
    // state read at config time is static.
    mService.config(mConfig);
    assertNull(fresh.getConfig());
    try {
      fresh.getBasePath();
      fail();
    } catch (IllegalStateException expected) {
      // debug was on at config time
    }
  }

  @Test
  public void loadsAlbumsAndDownloadsTheirFiles() throws Exception {
    Result<List<Album>> result = await(mService::loadAlbumList);
    assertEquals(0, result.code);
    assertEquals(2, result.data.size());
    Album faces = result.data.get(0);
    assertEquals("e101", faces.albumCoverId);
    assertEquals(3, faces.albumEmoticons.size());
    Emoticon laugh = faces.albumEmoticons.get(1);
    assertEquals("a1", laugh.albumId);
    assertEquals("haha", laugh.emoticonExt.get("sound"));
    File file = new File(laugh.localPath);
    // localPath is base/album/file, so its grandparent is the base path.
    assertEquals(new File(mService.getBasePath()), file.getParentFile().getParentFile());
    assertArrayEquals(Files.readAllBytes(new File(DATA, "laugh.png").toPath()),
            Files.readAllBytes(file.toPath()));

    // a file on disk is kept, not fetched again
    Files.write(file.toPath(), new byte[] {1});
    assertEquals(0, await(mService::loadAlbumList).code);
    assertArrayEquals(new byte[] {1}, Files.readAllBytes(file.toPath()));
  }

  @Test
  public void getEmoticonFindsOnlyLoadedIds() throws Exception {
    // Nothing is cached before a load, so even a valid pair gives null.
    assertNull(mService.getEmoticon("a1", "e102"));
    await(mService::loadAlbumList);
    assertEquals("[laugh]", mService.getEmoticon("a1", "e102").emoticonKey);
    // The emoticon id is valid but the album is wrong, so the lookup gives null.
    assertNull(mService.getEmoticon("a2", "e102"));
    assertNull(mService.getEmoticon("a1", "nope"));
  }

  @Test
  public void downloadsEmoticonsById() throws Exception {
    Result<List<Emoticon>> result = await(listener ->
            mService.downloadEmoticonList(Arrays.asList("e201", "e103"), listener));
    assertEquals(0, result.code);
    assertEquals(2, result.data.size());
    Emoticon cry = result.data.get(0);
    assertEquals("e103", cry.emoticonId);
    assertEquals("a1", cry.albumId);
    assertTrue(new File(cry.localPath).isFile());
  }

  @Test
  public void serverFailuresGiveErrorOther() throws Exception {
    // the server wants the role and server ids of the config
    mConfig.roleId = null;
    Result<List<Album>> result = await(mService::loadAlbumList);
    assertEquals(EmoticonConstants.ERROR_OTHER, result.code);
    assertTrue(result.message.contains("400"));

    // Nothing listens on port 1, so the connection fails and data stays null.
    SdkCoreData.contentServer = "http://127.0.0.1:1/";
    Result<List<Emoticon>> unreachable = await(listener ->
            mService.downloadEmoticonList(Arrays.asList("e101"), listener));
    assertEquals(EmoticonConstants.ERROR_OTHER, unreachable.code);
    assertNull(unreachable.data);
  }

  @Test
  public void messageContentRoundTrips() throws Exception {
    Emoticon laugh = await(mService::loadAlbumList).data.get(0).albumEmoticons.get(1);
    Map content = laugh.generateMessageContent();
    // Covers both input forms; after the JSON round trip the numbers come back as Double, so the
    // width reads 16.0.
    for (Emoticon back : Arrays.asList(Emoticon.extractFromMessageContent(content),
            Emoticon.extractFromMessageContent(j.gson.toJson(content)))) {
      assertEquals("e102", back.emoticonId);
      assertEquals("a1", back.albumId);
      assertEquals(16.0, back.emoticonWidth, 0);
      assertEquals("haha", back.emoticonExt.get("sound"));
      assertEquals(laugh.localPath, back.localPath);
    }
    // An empty string gives null rather than an exception.
    assertNull(Emoticon.extractFromMessageContent(""));
  }

  @Test
  public void namesFollowTheCurrentLanguage() throws Exception {
    Album animals = await(mService::loadAlbumList).data.get(1);
    Emoticon cat = animals.albumEmoticons.get(0);
    // getCurrentName follows Locale.getDefault; for French the English name comes back.
    Locale.setDefault(Locale.ENGLISH);
    assertEquals("Animals", animals.getCurrentName());
    Locale.setDefault(Locale.CHINESE);
    assertEquals("动物", animals.getCurrentName());
    assertEquals("宠物", animals.getCurrentDesc());
    assertEquals("猫", cat.getCurrentName());
    assertEquals("一只猫", cat.getCurrentDesc());
    Locale.setDefault(Locale.FRENCH);
    assertEquals("Cat", cat.getCurrentName());
    // With no names at all the current name is null, not an exception.
    cat.emoticonNames = null;
    assertNull(cat.getCurrentName());
  }
}
