/*
 * PIN input for the fixed-key scheme. It sends exactly the same twelve fields as PinInputCommand
 * and differs only in its command code. Its notification and result types are empty subclasses, so
 * a key-press code, return code, PIN block, length and KSN are read the same way as for the base
 * command.
 */
package com.newland.me.cmd.pinpad.key;

import com.newland.mtype.module.common.pin.AccountInputType;
import com.newland.mtype.module.common.pin.KeyManageType;
import com.newland.mtype.module.common.pin.KeySoundParams;
import com.newland.mtype.module.common.pin.PeripheralMonitor;
import com.newland.mtype.module.common.pin.PinConfirmType;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.ResponseEntity;

/**
 * 固定密钥体系的密码输入，字段与应答同PinInputCommand
 */
@CommandEntity(code = {(byte) 0xE2, (byte) 0x02}, responseClass = FixedKeyPinInputCommand.FixedKeyPinInputResult.class)
public class FixedKeyPinInputCommand extends PinInputCommand {

    // All arguments go straight to the base constructor, so its null rules apply: soundParams and
    // monitors may be null, and workingKey and the enum arguments may not.
    public FixedKeyPinInputCommand(WorkingKey workingKey, KeyManageType keyManageType, AccountInputType accountInputType, String acctSymbol, int inputMaxLen, byte[] pinLengthRange, PinConfirmType confirmType, String displayContent, int timeout, KeySoundParams soundParams, PeripheralMonitor[] monitors, byte[] extraData) {
        super(workingKey, keyManageType, accountInputType, acctSymbol, inputMaxLen, pinLengthRange, confirmType, displayContent, timeout, soundParams, monitors, extraData);
    }

    // This type only makes notifications for this command distinct; it adds no fields.
    @ResponseEntity
    public static class FixedKeyPinNotification extends PinNotification {}

    @ResponseEntity
    public static class FixedKeyPinInputResult extends PinInputResult {}
}
