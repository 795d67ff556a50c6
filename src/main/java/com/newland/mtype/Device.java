/*
 * Device contract giving its info and a standard module looked up by ModuleType.
 */
package com.newland.mtype;

/**
 * 设备
 */
public interface Device {
    DeviceInfo getDeviceInfo();

    Module getStandardModule(ModuleType type);
}
