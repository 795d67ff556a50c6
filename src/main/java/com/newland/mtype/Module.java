/*
 * Module contract: whether it is standard, its standard type and an extended type string.
 */
package com.newland.mtype;

/**
 * 设备模块
 */
public interface Module {
    boolean isStandardModule();

    ModuleType getStandardModuleType();

    String getExModuleType();
}
