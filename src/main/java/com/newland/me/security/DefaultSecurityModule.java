/*
 * Security module that fetches random bytes from the terminal. It sends a GetRandomCommand and
 * returns the bytes of its reply.
 */
package com.newland.me.security;

import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.security.SecurityModule;
import com.newland.mtypex.AbstractModule;
import com.newland.mtypex.DeviceController;

/**
 * 安全模块：终端产生的随机数
 */
public class DefaultSecurityModule extends AbstractModule implements SecurityModule {

    public DefaultSecurityModule(DeviceController deviceController) { super(deviceController); }

    @Override
    public boolean isStandardModule() { return true; }
    @Override
    public ModuleType getStandardModuleType() { return ModuleType.COMMON_SECURITY; }
    @Override
    public String getExModuleType() { return null; }

    @Override
    public byte[] getSecurityRandomWithLen(int len) {
        // len goes into a two-byte length field, and the reply field is declared to hold at most
        // 256 bytes.
        return ((GetRandomCommand.Response) execute(new GetRandomCommand(len))).getRandom();
    }
}
