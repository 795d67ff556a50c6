/*
 * PIN-pad module contract. It groups MAC calculation, PIN entry, loading and deleting keys, random
 * keyboards, RSA key storage, random keys and TUSN data. PIN entry comes in a blocking form and
 * two listener forms.
 */
package com.newland.mtype.module.common.pin;

import com.newland.mtype.Module;
import com.newland.mtype.event.DeviceEventListener;

import java.util.concurrent.TimeUnit;

/**
 * 密码键盘：MAC、密码输入、密钥装载与删除、随机键盘、RSA密钥、随机密钥及TUSN
 */
public interface K21Pininput extends Module {
    MacResult calcMac(MacAlgorithm algorithm, KeyManageType keyManageType, WorkingKey workingKey, byte[] data, byte[] extraData);

    /**
     * Blocking form that returns the PinInputEvent itself.
     */
    PinInputEvent startStandardPinInput(WorkingKey workingKey, KeyManageType keyManageType, AccountInputType accountInputType, String acctSymbol, int inputMaxLen, byte[] pinLengthRange, boolean isEnterEnabled, String displayContent, long timeout, TimeUnit timeUnit);

    /**
     * Same parameters as the blocking form, but the result goes to the listener instead of a
     * return value.
     */
    void startStandardPinInput(WorkingKey workingKey, KeyManageType keyManageType, AccountInputType accountInputType, String acctSymbol, int inputMaxLen, byte[] pinLengthRange, boolean isEnterEnabled, String displayContent, long timeout, TimeUnit timeUnit, DeviceEventListener<PinInputEvent> listener);

    /**
     * Wider form with extra data, a confirm type, key sound and peripheral monitors. Its listener
     * receives K21PininutEvent, which can also report a swiped or inserted card.
     */
    void startStandardPinInput(String displayContent, WorkingKey workingKey, KeyManageType keyManageType, AccountInputType accountInputType, String acctSymbol, int inputMaxLen, byte[] extraData, byte[] pinLengthRange, PinConfirmType confirmType, long timeout, TimeUnit timeUnit, KeySoundParams soundParams, PeripheralMonitor[] monitors, DeviceEventListener<K21PininutEvent> listener);

    /**
     * Overload that takes an explicit KeyWorkingMode; the next one omits it.
     */
    byte[] loadWorkingKey(KeyWorkingMode mode, WorkingKeyType type, int mainKeyIndex, int workingKeyIndex, byte[] keyData, byte[] checkValue);

    byte[] loadWorkingKey(WorkingKeyType type, int mainKeyIndex, int workingKeyIndex, byte[] keyData, byte[] checkValue);

    LoadPKResultCode loadPublicKey(LoadPKType type, int index, String keyId, byte[] modulus, byte[] exponent, byte[] checkValue, byte[] extraData);

    boolean deleteMainKey(int index);

    boolean deleteWorkingKey(WorkingKeyType type, int index);

    boolean deleteKeyStore();

    boolean deleteIndexKey();

    byte[] loadRandomKeyboard(byte[] keyboardData);

    /**
     * Same load as the raw-bytes form, with the bytes wrapped in a KeyboardRandom.
     */
    byte[] loadRandomKeyboard(KeyboardRandom keyboardRandom);

    boolean storeRSAKey(byte[] keyData);

    RandomKey getRandomKey();

    TusnData getTusnData(String randomFactor);
}
