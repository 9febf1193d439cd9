package com.bytedance.ttgame.framework.module.spi;

import java.util.HashMap;
import java.util.Map;
import java.util.ServiceLoader;

/**
 * Stand-in for the host SDK: finds the implementation that a module declares under
 * META-INF/services and keeps one instance a type.
 */
public class ServiceManager {
  private static final ServiceManager INSTANCE = new ServiceManager();
  private final Map<Class<?>, IService> mServices = new HashMap<>();

  public static ServiceManager get() {
    return INSTANCE;
  }

  public synchronized <T extends IService> T getService(Class<T> type) {
    IService service = mServices.get(type);
    if (service == null) {
      service = ServiceLoader.load(type).iterator().next();
      mServices.put(type, service);
    }
    return type.cast(service);
  }
}
