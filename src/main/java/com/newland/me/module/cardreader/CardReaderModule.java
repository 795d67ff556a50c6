/*
 * Standard card-reader module that only records which reader types are active; it sends nothing to
 * the device itself.
 */
package com.newland.me.module.cardreader;

import com.newland.mtype.ModuleType;
import com.newland.mtypex.AbstractModule;
import com.newland.mtypex.DeviceController;

/**
 * 读卡器模块：记录当前启用的读卡器
 */
public class CardReaderModule extends AbstractModule {
    /**
     * Starts as an empty array, so getActiveReaders returns no readers rather than null before the
     * first set.
     */
    private ModuleType[] activeReaders = new ModuleType[0];

    public CardReaderModule(DeviceController deviceController) { super(deviceController); }

    @Override
    public boolean isStandardModule() { return true; }
    @Override
    public ModuleType getStandardModuleType() { return ModuleType.COMMON_CARDREADER; }
    @Override
    public String getExModuleType() { return null; }

    /**
     * Keeps the caller's array as given, so later changes to that array show through
     * getActiveReaders.
     */
    public void setActiveReaders(ModuleType[] activeReaders) { this.activeReaders = activeReaders; }
    public ModuleType[] getActiveReaders() { return activeReaders; }
}
