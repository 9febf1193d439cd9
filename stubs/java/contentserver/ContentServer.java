package contentserver;

import com.bytedance.ttgame.module.emoticon.model.AlbumInfo;
import com.bytedance.ttgame.module.emoticon.model.AlbumsConfig;
import com.bytedance.ttgame.module.emoticon.model.EmoticonInfo;
import com.bytedance.ttgame.module.emoticon.model.EmoticonsList;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import g.optional.emoticon.j;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the emoticon content server, on loopback, over a data folder:
 * GET /emoticon/albums?role_id=&server_id= gives the albums of its albums.json (AlbumsConfig),
 * GET /emoticon/list?emoticon_ids=a,b the emoticons of those ids (EmoticonsList), and
 * GET /files/NAME the folder's files.
 */
public class ContentServer {
  private final HttpServer mServer;

  public ContentServer(File folder, int port) throws IOException {
    AlbumsConfig albums;
    try (Reader reader = new InputStreamReader(
            new FileInputStream(new File(folder, "albums.json")), StandardCharsets.UTF_8)) {
      albums = j.gson.fromJson(reader, AlbumsConfig.class);
    }
    // each emoticon carries the id of its album
    for (AlbumInfo album : albums.albums) {
      for (EmoticonInfo emoticon : album.albumEmoticons) {
        emoticon.albumId = album.albumId;
      }
    }
    mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    mServer.createContext("/emoticon/albums", exchange -> {
      Map<String, String> query = query(exchange);
      boolean known = !query.getOrDefault("role_id", "").isEmpty()
              && !query.getOrDefault("server_id", "").isEmpty();
      send(exchange, known ? 200 : 400, (known ? j.gson.toJson(albums) : "role_id and server_id wanted")
              .getBytes(StandardCharsets.UTF_8));
    });
    mServer.createContext("/emoticon/list", exchange -> {
      List<String> ids = Arrays.asList(query(exchange).getOrDefault("emoticon_ids", "").split(","));
      EmoticonsList list = new EmoticonsList();
      list.emoticonList = new ArrayList<>();
      for (AlbumInfo album : albums.albums) {
        for (EmoticonInfo emoticon : album.albumEmoticons) {
          if (ids.contains(emoticon.emoticonId)) {
            list.emoticonList.add(emoticon);
          }
        }
      }
      send(exchange, 200, j.gson.toJson(list).getBytes(StandardCharsets.UTF_8));
    });
    mServer.createContext("/files/", exchange -> {
      File file = new File(folder, new File(exchange.getRequestURI().getPath()).getName());
      if (file.isFile()) {
        send(exchange, 200, Files.readAllBytes(file.toPath()));
      } else {
        send(exchange, 404, new byte[0]);
      }
    });
    mServer.start();
  }

  public int getPort() {
    return mServer.getAddress().getPort();
  }

  public void stop() {
    mServer.stop(0);
  }

  private static Map<String, String> query(HttpExchange exchange) {
    Map<String, String> query = new HashMap<>();
    String raw = exchange.getRequestURI().getQuery();
    for (String pair : raw == null ? new String[0] : raw.split("&")) {
      String[] parts = pair.split("=", 2);
      query.put(parts[0], parts.length > 1 ? parts[1] : "");
    }
    return query;
  }

  private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
    exchange.sendResponseHeaders(status, body.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(body);
    }
  }
}
