package com.bytedance.ttgame.framework.module.spi;

/**
 * Stand-in for the host SDK: the marker type of every module service.
 */
public interface IService {
}
