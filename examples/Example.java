/*
 * Runs one session against a terminal reached over TCP, with the port taken from the first
 * argument. It prints the serial number, then writes a small file, reads it back and deletes it.
 * Next it clears the screen, draws a greeting and lights the green indicator. Last it loads a main
 * key and a MAC working key and prints a MAC computed with them. Each module is fetched from the
 * device by its ModuleType and cast to the interface it is used through.
 */
import com.newland.me.TerminalDevice;
import com.newland.me.crypto.PinPadModule;
import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.lcd.LCD;
import com.newland.mtype.module.common.light.IndicatorLight;
import com.newland.mtype.module.common.light.LightType;
import com.newland.mtype.module.common.pin.*;
import com.newland.mtype.module.common.storage.Storage;
import com.newland.mtype.util.ISOUtils;

/**
 * Drives the terminal at 127.0.0.1:PORT (the stand-in, for one): writes a file, reads it back, deletes it;
 * shows a greeting, turns the green light on and computes a MAC.
 */
public class Example {
    public static void main(String[] args) throws Exception {
        // Opening the device opens the socket, so a missing or non-numeric argument fails here
        // before anything is sent.
        TerminalDevice device = new TerminalDevice("127.0.0.1", Integer.parseInt(args[0]));
        System.out.println("serial number: " + device.getDeviceInfo().getSN());
        Storage storage = (Storage) device.getStandardModule(ModuleType.COMMON_STORAGE);
        storage.writeFile("hello", 0, "hello terminal".getBytes());
        // The read asks for up to 64 bytes from offset 0, which covers the 14 bytes just written.
        System.out.println("read back: " + new String(storage.readFile("hello", 0, 64).getContent()));
        System.out.println("delete: " + storage.deleteFile("hello"));
        LCD lcd = (LCD) device.getStandardModule(ModuleType.COMMON_LCD);
        lcd.clearScreen();
        lcd.draw("Welcome");
        ((IndicatorLight) device.getStandardModule(ModuleType.COMMON_INDICATOR_LIGHT)).turnOnLight(new LightType[]{LightType.GREEN_LIGHT});
        PinPadModule pinPad = (PinPadModule) device.getStandardModule(ModuleType.COMMON_PININPUT);
        // Loads a 16-byte main key into index 1 with no check value and -1 as the last argument,
        // which the main-key command sends as the KEK index.
        pinPad.loadMainKey(KekUsingType.ENCRYPT_TMK, 1, new byte[16], null, -1);
        // The MAC working key goes into index 1 under main key 1, matching the WorkingKey(1) used
        // for the MAC below.
        pinPad.loadWorkingKey(WorkingKeyType.MAC, 1, 1, new byte[16], null);
        // Uses X99 under the master/session scheme over the bytes of "hello", and prints the
        // returned MAC as hex.
        System.out.println("MAC: " + ISOUtils.hexString(pinPad.calcMac(MacAlgorithm.X99, KeyManageType.MKSK, new WorkingKey(1), "hello".getBytes(), null).getMac()));
        // Exits explicitly with status 0; the device and its socket are not closed first.
        System.exit(0);
    }
}
