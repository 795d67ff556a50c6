/*
 * Creates a DeviceLogger named after the class's fully qualified name, with a new wrapper on each
 * call.
 */
package com.newland.mtype.log;

import java.util.logging.Logger;

/**
 * 设备日志工厂
 */
public class DeviceLoggerFactory {
    public static DeviceLogger getLogger(Class<?> clazz) { return new DeviceLogger(Logger.getLogger(clazz.getName())); }
}
