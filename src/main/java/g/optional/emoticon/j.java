/*
 * Shared static state; the single Gson does all JSON reading and writing here.
 */
package g.optional.emoticon;

import com.google.gson.Gson;

/**
 * Shared state of the module: its Gson, and whether debug was on at the last config.
 */
public class j {
  public static Gson gson = new Gson();
  public static boolean debug;
}
