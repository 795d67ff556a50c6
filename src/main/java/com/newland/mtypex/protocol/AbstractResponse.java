package com.newland.mtypex.protocol;

import com.newland.mtypex.command.CommandResponse;

/**
 * 应答基类
 */
public abstract class AbstractResponse implements CommandResponse {
}
