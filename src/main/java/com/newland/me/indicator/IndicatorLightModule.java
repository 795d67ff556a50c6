/*
 * Maps the IndicatorLight operations onto device commands, sending each one through
 * AbstractModule.execute on the controller passed at construction. Timed operation uses
 * OperateLightCommand, while on, off and blink share LightStateCommand and differ only in a state
 * byte. Every operation reports its outcome as a boolean: any exception from building or running
 * the command becomes false, so callers cannot tell failure causes apart. Listing supported lights
 * always throws.
 */
package com.newland.me.indicator;

import com.newland.me.command.light.LightStateCommand;
import com.newland.me.command.light.OperateLightCommand;
import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.light.IndicatorLight;
import com.newland.mtype.module.common.light.LightType;
import com.newland.mtypex.AbstractModule;
import com.newland.mtypex.DeviceController;

/**
 * 指示灯模块的实现类
 */
public class IndicatorLightModule extends AbstractModule implements IndicatorLight {

    public IndicatorLightModule(
            DeviceController deviceController) {
        super(deviceController);
    }

    @Override
    public boolean isStandardModule() {
        // Reported as non-standard even though getStandardModuleType names the common
        // indicator-light type.
        return false;
    }

    @Override
    public ModuleType getStandardModuleType() {
        return ModuleType.COMMON_INDICATOR_LIGHT;
    }

    @Override
    public String getExModuleType() {
        return null;
    }

    @Override
    public String[] getSupportedLight() throws UnsupportedOperationException {
        throw new UnsupportedOperationException("not suppported this method yet!");
    }

    @Override
    public boolean operateLight(LightType light, int onTime, int offTime) {
        try {
            // onTime and offTime are passed through unchanged; their units are interpreted by
            // OperateLightCommand.
            execute(new OperateLightCommand(light, onTime, offTime));
        } catch (Exception e) {
            // Any exception, including a device or timeout error, is swallowed and reported only
            // as false.
            return false;
        }
        return true;
    }

    @Override
    public boolean operateLight(LightType[] light, int onTime, int offTime) {
        try {
            execute(new OperateLightCommand(light, onTime, offTime));
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    @Override
    public boolean turnOnLight(LightType[] light) {
        try {
            // State byte 1 means on here, 0 is used by turnOffLight and 2 by blinkLight.
            execute(new LightStateCommand((byte) 1, light));
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    @Override
    public boolean turnOffLight(LightType[] light) {
        try {
            execute(new LightStateCommand((byte) 0, light));
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    @Override
    public boolean blinkLight(LightType[] light) {
        try {
            execute(new LightStateCommand((byte) 2, light));
        } catch (Exception e) {
            return false;
        }
        return true;
    }
}
