package com.bytedance.ttgame.module.debug.api;

/**
 * Stand-in for the host's debug module; its presence lets the debug flag count.
 */
public interface IDebugService {
}
