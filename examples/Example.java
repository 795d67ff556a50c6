import com.newland.me.TerminalDevice;
import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.lcd.LCD;
import com.newland.mtype.module.common.light.IndicatorLight;
import com.newland.mtype.module.common.light.LightType;
import com.newland.mtype.module.common.storage.Storage;

/**
 * Drives the terminal at 127.0.0.1:PORT (the stand-in, for one): writes a file, reads it back, deletes it;
 * shows a greeting and turns the green light on.
 */
public class Example {
    public static void main(String[] args) throws Exception {
        TerminalDevice device = new TerminalDevice("127.0.0.1", Integer.parseInt(args[0]));
        System.out.println("serial number: " + device.getDeviceInfo().getSN());
        Storage storage = (Storage) device.getStandardModule(ModuleType.COMMON_STORAGE);
        storage.writeFile("hello", 0, "hello terminal".getBytes());
        System.out.println("read back: " + new String(storage.readFile("hello", 0, 64).getContent()));
        System.out.println("delete: " + storage.deleteFile("hello"));
        LCD lcd = (LCD) device.getStandardModule(ModuleType.COMMON_LCD);
        lcd.clearScreen();
        lcd.draw("Welcome");
        ((IndicatorLight) device.getStandardModule(ModuleType.COMMON_INDICATOR_LIGHT)).turnOnLight(new LightType[]{LightType.GREEN_LIGHT});
        System.exit(0);
    }
}
