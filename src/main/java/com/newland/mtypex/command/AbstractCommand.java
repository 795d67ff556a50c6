package com.newland.mtypex.command;

/**
 * 指令基类，字段由 {@code @}ProtocolField 描述
 */
public abstract class AbstractCommand {
}
