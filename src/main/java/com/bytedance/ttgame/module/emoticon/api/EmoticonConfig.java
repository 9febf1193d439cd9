/*
 * Identifies the role and server the emoticon service is configured for.
 */
package com.bytedance.ttgame.module.emoticon.api;

public class EmoticonConfig {
  public String roleId;
  public String serverId;
}
