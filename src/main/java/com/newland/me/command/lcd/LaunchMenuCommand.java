/*
 * Runs a loaded menu with a timeout in whole seconds. The reply is a result code and a result
 * string of up to 256 characters.
 */
package com.newland.me.command.lcd;

import com.newland.me.codec.ShortIntCodec;
import com.newland.me.codec.StringSerializer;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.ProtocolField;
import com.newland.mtypex.protocol.ResponseEntity;

import java.util.concurrent.TimeUnit;

/**
 * 启动已装载的菜单
 */
@CommandEntity(code = {(byte) 0xD1, (byte) 0x13}, responseClass = LaunchMenuCommand.Response.class)
public class LaunchMenuCommand extends AbstractCommand {

    @ProtocolField(description = "", index = 0, minLength = 2, maxLength = 2, serializer = ShortIntCodec.class)
    private int timeout;

    public LaunchMenuCommand(long timeout, TimeUnit unit) {
        // Conversion truncates: 1500 ms becomes 1 second and 500 ms becomes 0. Values above 65535
        // seconds then lose their high bits in ShortIntCodec.
        this.timeout = (int) unit.toSeconds(timeout);
    }

    @ResponseEntity
    public static class Response extends AbstractResponse {
        @ProtocolField(description = "0选中 1取消 2无菜单 3MAC错 4超时", index = 0, minLength = 2, maxLength = 2, serializer = ShortIntCodec.class)
        private int resultCode;
        @ProtocolField(description = "", index = 1, maxLength = 256, serializer = StringSerializer.class)
        private String result;

        public int getResultCode() { return resultCode; }
        /**
         * Selection (code 0) has no helper; check getResultCode() == 0 and then read getResult().
         */
        public boolean isCanceled() { return resultCode == 1; }
        public boolean isNoMenu() { return resultCode == 2; }
        public boolean isMacError() { return resultCode == 3; }
        public boolean isTimeout() { return resultCode == 4; }
        public String getResult() { return result; }
    }
}
