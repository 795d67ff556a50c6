/*
 * PIN-input event that adds a PinState for a card swiped or inserted during entry.
 */
package com.newland.mtype.module.common.pin;

/**
 * 带外设监听的密码输入事件，刷卡或插卡时带PinState
 */
public class K21PininutEvent extends PinInputEvent {
    /**
     * Stays null unless the four-argument constructor is used.
     */
    private PinState pinState;

    public K21PininutEvent() {
    }

    public K21PininutEvent(NotifyStep notifyStep) { super(notifyStep); }
    public K21PininutEvent(Exception exception) { super(exception); }
    public K21PininutEvent(byte[] pinBlock, int inputLength, byte[] ksn) { super(pinBlock, inputLength, ksn); }

    /**
     * Argument order differs from the three-argument form: inputLength comes before pinBlock here.
     */
    public K21PininutEvent(PinState pinState, int inputLength, byte[] pinBlock, byte[] ksn) {
        super(pinBlock, inputLength, ksn);
        this.pinState = pinState;
    }

    public PinState getPinState() { return pinState; }

    public enum PinState {
        SWIPCARD, ICCARD
    }
}
