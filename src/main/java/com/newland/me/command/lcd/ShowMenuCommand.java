/*
 * Shows a menu on the terminal and reports the user's choice. The constructor sends the title, the
 * item titles joined with newlines and a timeout in whole seconds, and keeps the item list
 * locally. The Response tells whether the user chose, cancelled or cancelled with a hotkey, and
 * gives the chosen index, which a caller maps back through getMenus.
 */
package com.newland.me.command.lcd;

import com.newland.me.codec.ShortIntCodec;
import com.newland.me.codec.StringSerializer;
import com.newland.mtype.module.common.lcd.menu.Menu;
import com.newland.mtype.module.common.lcd.menu.MenuRoot;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.ProtocolField;
import com.newland.mtypex.protocol.ResponseEntity;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/**
 * 显示菜单
 */
@CommandEntity(code = {(byte) 0xD1, (byte) 0x10}, responseClass = ShowMenuCommand.Response.class)
public class ShowMenuCommand extends AbstractCommand {

    @ProtocolField(description = "", index = 0, maxLength = 64, serializer = StringSerializer.class)
    private String title;
    @ProtocolField(description = "菜单项标题，换行分隔", index = 1, maxLength = 1024, serializer = StringSerializer.class)
    private String items;
    @ProtocolField(description = "", index = 2, minLength = 2, maxLength = 2, serializer = ShortIntCodec.class)
    private int timeout;

    // Has no ProtocolField annotation, so it is not sent; it is kept only so a selectedIndex can
    // be turned back into a Menu.
    private final List<Menu> menus;

    public ShowMenuCommand(MenuRoot menuRoot, long timeout, TimeUnit unit) {
        this.title = menuRoot.getTitle();
        this.menus = menuRoot.getMenus();
        this.items = menus.stream().map(Menu::getTitle).collect(Collectors.joining("\n"));
        // Truncates to whole seconds, so 2500 ms becomes 2.
        this.timeout = (int) unit.toSeconds(timeout);
    }

    public List<Menu> getMenus() { return menus; }

    @ResponseEntity
    public static class Response extends AbstractResponse {
        @ProtocolField(description = "0选中 1取消 2热键取消", index = 0, minLength = 2, maxLength = 2, serializer = ShortIntCodec.class)
        private int resultCode;
        @ProtocolField(description = "", index = 1, minLength = 2, maxLength = 2, serializer = ShortIntCodec.class)
        private int selectedIndex;

        /**
         * Code 0 is the chosen case, for which both this and isHotkeyCanceled return false.
         */
        public boolean isCanceled() { return resultCode == 1; }
        public boolean isHotkeyCanceled() { return resultCode == 2; }
        public int getSelectedIndex() { return selectedIndex; }
    }
}
