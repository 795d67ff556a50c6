package com.newland.me.indicator;

import com.newland.me.StandInTestBase;
import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.light.IndicatorLight;
import com.newland.mtype.module.common.light.LightType;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class IndicatorLightModuleTest extends StandInTestBase {
    /**
     * The order of this array is the order in which the two lights' lines are expected in the log.
     */
    private static final LightType[] RED_AND_GREEN = {LightType.RED_LIGHT, LightType.GREEN_LIGHT};
    private IndicatorLight lights;

    @Before
    public void setUp() throws Exception {
        lights = (IndicatorLight) connect("").getStandardModule(ModuleType.COMMON_INDICATOR_LIGHT);
    }

    @Test
    public void turnsLightsOnOffAndBlinking() {
        assertTrue(lights.turnOnLight(RED_AND_GREEN));
        // Both lights from the one call are expected as consecutive lines, red first, as in
        // RED_AND_GREEN.
        assertTrue(shown().contains("light RED_LIGHT: on\nlight GREEN_LIGHT: on\n"));
        assertTrue(lights.turnOffLight(new LightType[]{LightType.RED_LIGHT}));
        assertTrue(lights.blinkLight(new LightType[]{LightType.BLUE_LIGHT}));
        // The off line for red is expected directly before the blinking line for blue, since each
        // call logs only the lights it names.
        assertTrue(shown().contains("light RED_LIGHT: off\nlight BLUE_LIGHT: blinking\n"));
    }

    @Test
    public void operatesLightsWithOnAndOffTimes() {
        assertTrue(lights.operateLight(LightType.YELLOW_LIGHT, 200, 300));
        assertTrue(lights.operateLight(RED_AND_GREEN, 100, 50));
        // The single-light overload is expected to log the same flashing line as the array form,
        // with both times in milliseconds.
        assertTrue(shown().contains("light YELLOW_LIGHT: flashing, on 200 ms, off 300 ms\n"));
        // Only green is checked from the two-light call, because red's identical line comes before
        // it and the check looks for any match.
        assertTrue(shown().contains("light GREEN_LIGHT: flashing, on 100 ms, off 50 ms\n"));
    }

    @Test
    public void refusedCallReturnsFalse() {
        assertFalse(lights.turnOnLight(new LightType[0]));
        assertFalse(lights.operateLight(new LightType[0], 100, 100));
    }
}
