/*
 * Device reached over one TCP socket that is opened in the constructor and handed to a
 * CommandInvoker. Every command goes through that invoker. The constructor then registers the
 * storage, LCD, indicator light, PIN pad, security and card reader modules, each built around this
 * device so it can send its own commands. getDeviceInfo asks the terminal for its serial number on
 * every call rather than caching it.
 */
package com.newland.me;

import com.newland.me.command.GetSerialNumberCommand;
import com.newland.me.crypto.PinPadModule;
import com.newland.me.indicator.IndicatorLightModule;
import com.newland.me.lcd.LcdModule;
import com.newland.me.module.cardreader.CardReaderModule;
import com.newland.me.security.DefaultSecurityModule;
import com.newland.me.storage.StorageModule;
import com.newland.mtype.DeviceInfo;
import com.newland.mtypex.AbstractDevice;
import com.newland.mtypex.CommandInvoker;

import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.TimeUnit;

/**
 * 经TCP连接终端安全处理器的设备，创建并登记各模块
 */
public class TerminalDevice extends AbstractDevice {

    public TerminalDevice(String host, int port) throws IOException {
        // The socket is opened before any module exists, so a refused or unreachable host throws
        // IOException and no module is registered.
        super(new CommandInvoker(new Socket(host, port)));
        register(new StorageModule(this));
        register(new LcdModule(this));
        register(new IndicatorLightModule(this));
        register(new PinPadModule(this));
        register(new DefaultSecurityModule(this));
        register(new CardReaderModule(this));
    }

    @Override
    public DeviceInfo getDeviceInfo() {
        // Sends GetSerialNumberCommand with a 30-second timeout and casts the reply to its
        // Response type. Every call costs one round trip.
        return new DeviceInfo(((GetSerialNumberCommand.Response) invoke(new GetSerialNumberCommand(), 30, TimeUnit.SECONDS, null)).getSn());
    }
}
