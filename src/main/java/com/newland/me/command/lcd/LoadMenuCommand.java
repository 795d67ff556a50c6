/*
 * Builds the command that loads a menu onto the terminal. The constructor flattens a MenuRoot into
 * a title, the item titles joined with newlines, the results joined with newlines and a timeout in
 * whole seconds. The nested Response turns the reply code into a LoadMenuResult.
 * LoadMenuWithAuthCommand reuses both the fields and the Response.
 */
package com.newland.me.command.lcd;

import com.newland.me.codec.ShortIntCodec;
import com.newland.me.codec.StringSerializer;
import com.newland.mtype.module.common.lcd.LoadMenuResult;
import com.newland.mtype.module.common.lcd.menu.Menu;
import com.newland.mtype.module.common.lcd.menu.MenuRoot;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.ProtocolField;
import com.newland.mtypex.protocol.ResponseEntity;

import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/**
 * 装载菜单
 */
@CommandEntity(code = {(byte) 0xD1, (byte) 0x11}, responseClass = LoadMenuCommand.Response.class)
public class LoadMenuCommand extends AbstractCommand {

    @ProtocolField(description = "", index = 0, maxLength = 64, serializer = StringSerializer.class)
    private String title;
    @ProtocolField(description = "菜单项标题，换行分隔", index = 1, maxLength = 1024, serializer = StringSerializer.class)
    private String items;
    // Joined in the same list order as items, so the nth line here is the result of the nth item
    // title.
    @ProtocolField(description = "菜单项结果，换行分隔", index = 2, maxLength = 1024, serializer = StringSerializer.class)
    private String results;
    @ProtocolField(description = "", index = 3, minLength = 2, maxLength = 2, serializer = ShortIntCodec.class)
    private int timeout;

    public LoadMenuCommand(MenuRoot menuRoot, long timeout, TimeUnit unit) {
        this.title = menuRoot.getTitle();
        this.items = menuRoot.getMenus().stream().map(Menu::getTitle).collect(Collectors.joining("\n"));
        this.results = menuRoot.getMenus().stream().map(Menu::getResult).collect(Collectors.joining("\n"));
        // toSeconds truncates, so 1500 ms becomes 1 and 500 ms becomes 0; the long is then cast to
        // int for a field declared as two bytes.
        this.timeout = (int) unit.toSeconds(timeout);
    }

    @ResponseEntity
    public static class Response extends AbstractResponse {
        @ProtocolField(description = "", index = 0, minLength = 2, maxLength = 2, serializer = ShortIntCodec.class)
        private int loadMenuResult;

        /**
         * Uses the code as an index into LoadMenuResult, so 0 gives SUCCESS and 1 gives FAILED;
         * any other value throws ArrayIndexOutOfBoundsException.
         */
        public LoadMenuResult getLoadMenuResult() { return LoadMenuResult.values()[loadMenuResult]; }
    }
}
