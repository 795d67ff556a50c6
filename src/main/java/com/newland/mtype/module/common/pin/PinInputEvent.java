/*
 * Carries one outcome of a PIN entry, chosen by the constructor used: the result (PIN block,
 * entered length, KSN), a key step, or an exception, while every other field stays null or zero.
 * Listeners tell the kinds apart by which getter returns a value.
 */
package com.newland.mtype.module.common.pin;

import com.newland.mtype.event.DeviceEvent;

/**
 * 密码输入事件：结果（密码块、长度、KSN）、按键步骤或异常；全空表示取消
 */
public class PinInputEvent implements DeviceEvent {
    private byte[] pinBlock;
    private int inputLength;
    private byte[] ksn;
    private NotifyStep notifyStep;
    private Exception exception;

    public PinInputEvent() {
    }

    public PinInputEvent(NotifyStep notifyStep) { this.notifyStep = notifyStep; }
    public PinInputEvent(Exception exception) { this.exception = exception; }

    public PinInputEvent(byte[] pinBlock, int inputLength, byte[] ksn) {
        this.pinBlock = pinBlock;
        this.inputLength = inputLength;
        this.ksn = ksn;
    }

    public byte[] getPinBlock() { return pinBlock; }
    public int getInputLength() { return inputLength; }
    public byte[] getKsn() { return ksn; }
    public NotifyStep getNotifyStep() { return notifyStep; }
    public Exception getException() { return exception; }

    /**
     * Steps reported while keys are pressed, ahead of the final result event.
     */
    public enum NotifyStep {
        ENTER, BACKSPACE
    }
}
