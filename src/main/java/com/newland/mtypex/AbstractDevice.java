/*
 * Base for devices: modules register themselves under their standard type, callers look them up by
 * that type, and every command is handed to the DeviceController given at construction.
 */
package com.newland.mtypex;

import com.newland.mtype.Device;
import com.newland.mtype.Module;
import com.newland.mtype.ModuleType;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.command.CommandResponse;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

/**
 * 设备基类：持有设备控制器及按类型登记的模块
 */
public abstract class AbstractDevice implements Device, DeviceController {
    private final DeviceController controller;
    private final Map<ModuleType, Module> modules = new EnumMap<>(ModuleType.class);

    protected AbstractDevice(DeviceController controller) { this.controller = controller; }

    protected void register(Module module) {
        // EnumMap keeps one module per type, so registering a second module of the same type
        // replaces the first.
        modules.put(module.getStandardModuleType(), module);
    }

    /**
     * Returns null for a type no module was registered under.
     */
    @Override
    public Module getStandardModule(ModuleType type) { return modules.get(type); }

    @Override
    public CommandResponse invoke(AbstractCommand command, long timeout, TimeUnit unit, Consumer<CommandResponse> notifications) { return controller.invoke(command, timeout, unit, notifications); }
}
