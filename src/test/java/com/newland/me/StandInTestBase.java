/*
 * Tests extend it to get a device wired over loopback to a TerminalStandIn: the keys string is
 * that terminal's key input and everything it prints lands in shown, readable through shown().
 */
package com.newland.me;

import com.newland.stub.TerminalStandIn;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;

/**
 * Starts a terminal stand-in on a free loopback port with the keys given and connects a device to it.
 */
public abstract class StandInTestBase {
    protected final ByteArrayOutputStream shown = new ByteArrayOutputStream();

    protected TerminalDevice connect(String keys) throws IOException {
        // Port 0 lets the system pick the port; the serial given here is the one the TUSN test
        // expects back.
        TerminalStandIn terminal = new TerminalStandIn(0, "N1000001", new ByteArrayInputStream(keys.getBytes()), new PrintStream(shown, true));
        return new TerminalDevice("127.0.0.1", terminal.getPort());
    }

    protected String shown() { return shown.toString(); }
}
