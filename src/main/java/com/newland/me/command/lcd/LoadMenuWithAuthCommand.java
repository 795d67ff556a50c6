/*
 * Extends the menu-loading command with a project number, its cipher and a role id. These are
 * declared at indexes 4 to 6 so they follow the four inherited fields at 0 to 3.
 */
package com.newland.me.command.lcd;

import com.newland.me.codec.BytesCodec;
import com.newland.me.codec.ShortIntCodec;
import com.newland.mtype.module.common.lcd.menu.MenuRoot;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.ProtocolField;
import com.newland.mtypex.protocol.ResponseEntity;

import java.util.concurrent.TimeUnit;

/**
 * 带认证装载菜单
 */
@CommandEntity(code = {(byte) 0xD1, (byte) 0x12}, responseClass = LoadMenuWithAuthCommand.Response.class)
public class LoadMenuWithAuthCommand extends LoadMenuCommand {

    @ProtocolField(description = "", index = 4, minLength = 2, maxLength = 2, serializer = ShortIntCodec.class)
    private int projectNo;
    @ProtocolField(description = "", index = 5, maxLength = 64, serializer = BytesCodec.class)
    private byte[] projectNoCipher;
    @ProtocolField(description = "", index = 6, maxLength = 64, serializer = BytesCodec.class)
    private byte[] roleId;

    public LoadMenuWithAuthCommand(MenuRoot menuRoot, int projectNo, byte[] projectNoCipher, byte[] roleId, long timeout, TimeUnit unit) {
        // super fills title, items, results and timeout first; the three extra fields are then
        // stored as given, with the byte arrays kept by reference.
        super(menuRoot, timeout, unit);
        this.projectNo = projectNo;
        this.projectNoCipher = projectNoCipher;
        this.roleId = roleId;
    }

    @ResponseEntity
    public static class Response extends LoadMenuCommand.Response {}
}
