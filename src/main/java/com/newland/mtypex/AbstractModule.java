/*
 * Base for modules: sends a command through the shared DeviceController and waits for the final
 * response, with no listener for interim notifications.
 */
package com.newland.mtypex;

import com.newland.mtype.Module;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.command.CommandResponse;

import java.util.concurrent.TimeUnit;

/**
 * 模块基类
 */
public abstract class AbstractModule implements Module {
    private static final int DEFAULT_TIMEOUT = 30;
    private final DeviceController deviceController;

    public AbstractModule(DeviceController deviceController) { this.deviceController = deviceController; }
    protected CommandResponse execute(AbstractCommand command) { return execute(command, DEFAULT_TIMEOUT, TimeUnit.SECONDS); }
    /**
     * With null notifications the invoker reads and drops status-1 frames and keeps waiting; the
     * one-argument form waits 30 seconds per read.
     */
    protected CommandResponse execute(AbstractCommand command, int timeout, TimeUnit unit) { return deviceController.invoke(command, timeout, unit, null); }
}
