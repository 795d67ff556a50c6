/*
 * Exercises the PIN pad module against a scripted terminal: each test builds a fresh device whose
 * key presses come from the string passed to pinPad, loads a main key and two working keys, then
 * checks MACs, PIN blocks, key loading and deletion, keyboard layouts, random keys and TUSN data.
 * Expected PIN blocks and MACs are worked out independently inside the test.
 */
package com.newland.me.crypto;

import com.newland.me.StandInTestBase;
import com.newland.me.TerminalDevice;
import com.newland.me.module.cardreader.CardReaderModule;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.pin.*;
import com.newland.mtype.util.ISOUtils;
import com.newland.ndk.NdkApiManager;
import com.newland.ndk.SecN;
import org.junit.Test;

import javax.crypto.Cipher;
import java.io.File;
import java.io.IOException;
import java.security.*;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.*;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;
import static org.junit.Assume.assumeTrue;

public class PinPadModuleTest extends StandInTestBase {
    /**
     * Index 1, under which pinPad loads both the PIN and the MAC working key.
     */
    private static final WorkingKey KEY = new WorkingKey(1);
    private static final String PAN = "6222020200012345678";
    private static final byte[] KEY_DATA = ISOUtils.hex2byte("11223344556677881122334455667788");
    private TerminalDevice device;

    /** a PIN pad whose terminal holds main key 1 and the PIN and MAC working keys 1 */
    private PinPadModule pinPad(String keys) throws IOException {
        device = connect(keys);
        PinPadModule pinPad = (PinPadModule) device.getStandardModule(ModuleType.COMMON_PININPUT);
        // Main key 1 is loaded before the working keys, whose second argument names their main
        // key; a later test shows a load under absent main key 9 being refused.
        pinPad.loadMainKey(KekUsingType.ENCRYPT_TMK, 1, KEY_DATA, null, -1);
        pinPad.loadWorkingKey(WorkingKeyType.PININPUT, 1, 1, KEY_DATA, null);
        pinPad.loadWorkingKey(WorkingKeyType.MAC, 1, 1, KEY_DATA, null);
        return pinPad;
    }

    private static byte[] xorOfBlocks(byte[] data) {
        byte[] mac = new byte[8];
        for (int i = 0; i < data.length; i++) {
            // Folds the data into eight byte lanes by XOR: for ten bytes, lane 0 is d0^d8, lane 1
            // is d1^d9, and lanes 2 to 7 are d2 to d7.
            mac[i % 8] ^= data[i];
        }
        return mac;
    }

    @Test
    public void macCoversTheWholeDataInOneOrSeveralBlocks() throws IOException {
        PinPadModule pinPad = pinPad("");
        byte[] data = new byte[2500];
        new Random(1).nextBytes(data);
        byte[] small = Arrays.copyOf(data, 1000);
        // Both the 1000-byte prefix and the full 2500 bytes must match the unkeyed fold, so every
        // byte of the longer data has to reach the MAC.
        assertArrayEquals(xorOfBlocks(small), pinPad.calcMac(MacAlgorithm.X99, KeyManageType.MKSK, KEY, small, null).getMac());
        assertArrayEquals(xorOfBlocks(data), pinPad.calcMac(MacAlgorithm.X99, KeyManageType.MKSK, KEY, data, null).getMac());
    }

    private PinInputEvent blockingPin(PinPadModule pinPad, KeyManageType type, AccountInputType account) {
        // No listener is passed, so the call blocks and returns the result event, or null on
        // cancel, within five seconds.
        return pinPad.startStandardPinInput(KEY, type, account, PAN, 6, new byte[]{4, 6}, true, "PIN?", 5, SECONDS);
    }

    @Test
    public void blockingPinEntryReturnsThePinBlockOrNullOnCancel() throws IOException {
        // Each line of the script is one entry ended by Enter; the final c cancels the third
        // entry.
        PinPadModule pinPad = pinPad("1234\n5678\nc");
        PinInputEvent fixed = blockingPin(pinPad, KeyManageType.FIXED, AccountInputType.UNUSE_ACCOUNT);
        // Without the account the block is the PIN field itself: 0, the length 4, the digits 1234,
        // then F padding.
        assertEquals("041234FFFFFFFFFF", ISOUtils.hexString(fixed.getPinBlock()));
        assertEquals(4, fixed.getInputLength());
        PinInputEvent dukpt = blockingPin(pinPad, KeyManageType.DUKPT, AccountInputType.USE_ACCOUNT);
        // With the account, the PIN field 045678FFFFFFFFFF is XORed with 0000020001234567, four
        // zeros and the twelve PAN digits before the last: 78^02 gives 7A, FF^01 gives FE, and so
        // on.
        assertEquals("04567AFFFEDCBA98", ISOUtils.hexString(dukpt.getPinBlock()));
        assertEquals(10, dukpt.getKsn().length);
        assertNull(blockingPin(pinPad, KeyManageType.MKSK, AccountInputType.UNUSE_ACCOUNT));
    }

    @Test
    public void pinEntryWithAListenerReportsStepsThenTheResult() throws Exception {
        // The b in the script erases the 2, so the entered PIN is 13.
        PinPadModule pinPad = pinPad("12b3\nc");
        BlockingQueue<PinInputEvent> events = new LinkedBlockingQueue<>();
        pinPad.startStandardPinInput(KEY, KeyManageType.MKSK, AccountInputType.UNUSE_ACCOUNT, null, 6, null, true, "PIN?", 5, SECONDS, events::add);
        // Events reach the listener in order: one per key step, then the result.
        assertEquals(PinInputEvent.NotifyStep.BACKSPACE, events.poll(5, SECONDS).getNotifyStep());
        assertEquals(PinInputEvent.NotifyStep.ENTER, events.poll(5, SECONDS).getNotifyStep());
        assertEquals("0213FFFFFFFFFFFF", ISOUtils.hexString(events.poll(5, SECONDS).getPinBlock()));
        pinPad.startStandardPinInput(KEY, KeyManageType.FIXED, AccountInputType.UNUSE_ACCOUNT, null, 6, null, true, "PIN?", 5, SECONDS, events::add);
        // The script's c cancels; the cancel event has no PIN block and no exception.
        PinInputEvent cancel = events.poll(5, SECONDS);
        assertNull(cancel.getPinBlock());
        assertNull(cancel.getException());
    }

    private K21PininutEvent k21Pin(PinPadModule pinPad, KeyManageType type) throws InterruptedException {
        BlockingQueue<K21PininutEvent> events = new LinkedBlockingQueue<>();
        // Swiper and IC reader are watched, so an entry may end with a card event; the script has
        // no Enter after 1234, yet the first call still returns a PIN block.
        pinPad.startStandardPinInput("PIN?", KEY, type, AccountInputType.USE_ACCOUNT, PAN, 4, new byte[]{1}, null, PinConfirmType.DISABLE_ENTER, 5, SECONDS,
                new KeySoundParams(true), new PeripheralMonitor[]{PeripheralMonitor.SWIPER, PeripheralMonitor.ICCARD}, events::add);
        return events.poll(5, SECONDS);
    }

    @Test
    public void k21PinEntryGivesTheResultOrTheCardEvent() throws Exception {
        PinPadModule pinPad = pinPad("1234si");
        // The same XOR as before for PIN 1234: 041234FFFFFFFFFF with 0000020001234567 gives
        // 041236FFFEDCBA98.
        assertEquals("041236FFFEDCBA98", ISOUtils.hexString(k21Pin(pinPad, KeyManageType.MKSK).getPinBlock()));
        // The script's s and i come back as SWIPCARD and ICCARD states in place of a PIN block.
        assertEquals(K21PininutEvent.PinState.SWIPCARD, k21Pin(pinPad, KeyManageType.FIXED).getPinState());
        assertEquals(K21PininutEvent.PinState.ICCARD, k21Pin(pinPad, KeyManageType.MKSK).getPinState());
        // After the IC card event the card reader reports only the IC reader as active.
        assertArrayEquals(new ModuleType[]{ModuleType.COMMON_ICCARDREADER}, ((CardReaderModule) device.getStandardModule(ModuleType.COMMON_CARDREADER)).getActiveReaders());
        try {
            // USE_ACCOUNT with a null PAN must be refused with code -113 before any event, since
            // the listener fails the test if called.
            pinPad.startStandardPinInput("PIN?", KEY, KeyManageType.MKSK, AccountInputType.USE_ACCOUNT, null, 4, null, null, PinConfirmType.ENABLE_ENTER, 5, SECONDS, null, null, e -> fail());
            fail("no exception");
        } catch (DeviceRTException e) {
            assertEquals(-113, e.getCode());
        }
    }

    @Test
    public void loadsWorkingKeysAndRefusesOneWithoutItsMainKey() throws IOException {
        PinPadModule pinPad = pinPad("");
        // Both overloads return the same four bytes, which the test expects to equal the start of
        // KEY_DATA.
        assertEquals("11223344", ISOUtils.hexString(pinPad.loadWorkingKey(KeyWorkingMode.ENCRYPT, WorkingKeyType.DATAENCRYPT, 1, 2, KEY_DATA, null)));
        assertEquals("11223344", ISOUtils.hexString(pinPad.loadWorkingKey(WorkingKeyType.DATAENCRYPT, 1, 3, KEY_DATA, null)));
        try {
            // Main key 9 was never loaded, so this load must fail with code -103.
            pinPad.loadWorkingKey(WorkingKeyType.MAC, 9, 1, KEY_DATA, null);
            fail("no exception");
        } catch (DeviceRTException e) {
            assertEquals(-103, e.getCode());
        }
    }

    @Test
    public void deletesKeysAndReportsFalseWhenRefused() throws IOException {
        PinPadModule pinPad = pinPad("");
        assertTrue(pinPad.deleteWorkingKey(WorkingKeyType.MAC, 1));
        // A second delete reports false, for working keys, main keys and the key store alike.
        assertFalse(pinPad.deleteWorkingKey(WorkingKeyType.MAC, 1));
        assertTrue(pinPad.deleteMainKey(1));
        assertFalse(pinPad.deleteMainKey(1));
        // With main key 1 gone deleteIndexKey reports false; once main key 2 is loaded it reports
        // true.
        assertFalse(pinPad.deleteIndexKey());
        pinPad.loadMainKey(KekUsingType.ENCRYPT_TMK, 2, KEY_DATA, null, -1);
        assertTrue(pinPad.deleteIndexKey());
        assertTrue(pinPad.deleteKeyStore());
        assertFalse(pinPad.deleteKeyStore());
    }

    @Test
    public void randomKeyboardLayoutComesFromTheData() throws IOException {
        PinPadModule pinPad = pinPad("");
        byte[] layout = pinPad.loadRandomKeyboard(new byte[]{1, 2, 3});
        assertArrayEquals(layout, pinPad.loadRandomKeyboard(new KeyboardRandom(new byte[]{1, 2, 3})));
        byte[] sorted = layout.clone();
        Arrays.sort(sorted);
        // Sorting the layout must give the ten digit characters, so it is a permutation of 0 to 9.
        assertEquals("0123456789", new String(sorted));
    }

    @Test
    public void randomKeyIsEncryptedWithTheStoredRsaKey() throws Exception {
        PinPadModule pinPad = pinPad("");
        assertNull(pinPad.getRandomKey());
        KeyPair pair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        assertTrue(pinPad.storeRSAKey(pair.getPublic().getEncoded()));
        RandomKey randomKey = pinPad.getRandomKey();
        assertEquals(27, randomKey.getIndex());
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        byte[] random = rsa.doFinal(randomKey.getRandomKeyCipher());
        // The check value is the first four bytes of the decrypted random value encrypted with
        // triple DES under twenty-four ASCII '1' bytes.
        byte[] mainKey = CryptoUtil.encrypt(CryptoAlgorithm.DES3, random, "111111111111111111111111".getBytes());
        assertArrayEquals(Arrays.copyOf(mainKey, 4), randomKey.getCheckValue());
    }

    @Test
    public void tusnDataFallsBackWithoutTheFlagFileAndCarriesTheMacWithIt() throws Exception {
        PinPadModule pinPad = pinPad("");
        File flag = new File("/newland/factory/flag_sn_20");
        TusnData data = pinPad.getTusnData("123456");
        // A flag file left from an earlier run skips the fallback checks; otherwise the TUSN is
        // the plain serial from StandInTestBase and there is no MAC.
        if (!flag.exists()) {
            assertTrue(data.isFallback());
            assertEquals("N1000001", data.getTusn());
            assertNull(data.getMac());
        }
        boolean created = flag.getParentFile().mkdirs();
        // Skips the rest rather than failing when the flag directory cannot be written.
        assumeTrue("cannot write " + flag, flag.exists() || flag.getParentFile().canWrite());
        created |= flag.createNewFile();
        try {
            data = pinPad.getTusnData("123456");
            assertFalse(data.isFallback());
            // With the flag the TUSN gains a prefix ahead of the serial, and its MAC covers the
            // TUSN followed by the argument passed in.
            assertEquals("00000304N1000001", data.getTusn());
            assertEquals(expectedTusnMac("00000304N1000001123456"), data.getMac());
        } finally {
            // Only what this test created is removed; File.delete returns false on a directory
            // that still holds entries, so shared parents survive.
            if (created) {
                flag.delete();
                flag.getParentFile().delete();
                flag.getParentFile().getParentFile().delete();
            }
        }
    }

    /** the TUSN MAC: the 32-byte MAB folded to 16, as hex; its halves chained through the native cipher */
    private static String expectedTusnMac(String input) {
        // Pads or cuts the input to 32 bytes; the 22-byte input used above gets ten zero bytes.
        byte[] mab = Arrays.copyOf(input.getBytes(), 32);
        byte[] fold = new byte[16];
        for (int i = 0; i < 16; i++) {
            fold[i] = (byte) (mab[i] ^ mab[i + 16]);
        }
        // The folded bytes as 32 upper-case hex characters, used below as two 16-byte halves.
        byte[] hex = ISOUtils.hexString(fold).getBytes();
        SecN secN = NdkApiManager.getNdkApiManager().getSecN();
        secN.NDK_SecSetKeyOwner("_NL_TERM_MGR");
        byte[] block = new byte[16];
        // Chains the halves: each is XORed into the running block, starting from zeros, which is
        // then encrypted in place.
        for (int half = 0; half < 32; half += 16) {
            for (int i = 0; i < 16; i++) {
                block[i] ^= hex[half + i];
            }
            // The input is a clone because block is also the output buffer.
            secN.NDK_SecCalcDes((byte) 68, (byte) -1, block.clone(), 16, block, (byte) 16);
        }
        secN.NDK_SecSetKeyOwner("*");
        // The MAC is the first eight hex characters of the final block.
        return ISOUtils.hexString(block).substring(0, 8);
    }
}
