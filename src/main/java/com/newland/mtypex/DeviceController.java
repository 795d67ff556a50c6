/*
 * Sends one command and blocks for its final response; CommandInvoker implements it over a socket
 * and AbstractDevice by delegating.
 */
package com.newland.mtypex;

import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.command.CommandResponse;

import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

/**
 * 设备控制器：向设备发送指令，返回最终应答；notifications不为空时接收过程通知
 */
public interface DeviceController {
    CommandResponse invoke(AbstractCommand command, long timeout, TimeUnit unit, Consumer<CommandResponse> notifications);
}
