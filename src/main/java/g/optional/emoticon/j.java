package g.optional.emoticon;

import com.google.gson.Gson;

/**
 * Shared state of the module: a is its Gson, b whether debug was on at the last config.
 */
public class j {
  public static Gson a = new Gson();
  public static boolean b;
}
