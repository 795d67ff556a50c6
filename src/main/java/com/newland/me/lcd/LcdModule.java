/*
 * Implements the LCD operations by turning each call into one device command executed through the
 * AbstractModule's controller. Query methods cast the generic response from execute to the
 * command's own Response type and unpack a single field. Exceptions from execute propagate to the
 * caller unchanged, and launchMenu adds its own DeviceRTException for failed results. Menus work
 * in two ways: showMenu sends a menu tree and maps the device's selected index back to a Menu
 * object, while loadMenu stores a menu on the device and launchMenu later runs it and returns a
 * string result.
 */
package com.newland.me.lcd;

import com.newland.me.command.lcd.ClearScreenCommand;
import com.newland.me.command.lcd.DrawBitmapCommand;
import com.newland.me.command.lcd.DrawLineCommand;
import com.newland.me.command.lcd.DrawRectangleCommand;
import com.newland.me.command.lcd.DrawTextCommand;
import com.newland.me.command.lcd.DrawTextWithinTimeCommand;
import com.newland.me.command.lcd.FlushCommand;
import com.newland.me.command.lcd.GetCursorPositionCommand;
import com.newland.me.command.lcd.GetFontSizeCommand;
import com.newland.me.command.lcd.GetLcdClassCommand;
import com.newland.me.command.lcd.LaunchMenuCommand;
import com.newland.me.command.lcd.LoadMenuCommand;
import com.newland.me.command.lcd.LoadMenuWithAuthCommand;
import com.newland.me.command.lcd.SetBackgroundLightCommand;
import com.newland.me.command.lcd.SetCursorPositionCommand;
import com.newland.me.command.lcd.SetDisplayTypeCommand;
import com.newland.me.command.lcd.SetFlushTypeCommand;
import com.newland.me.command.lcd.SetWordsColorCommand;
import com.newland.me.command.lcd.ShowMenuCommand;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.lcd.Color;
import com.newland.mtype.module.common.lcd.DispType;
import com.newland.mtype.module.common.lcd.FlushType;
import com.newland.mtype.module.common.lcd.FontSize;
import com.newland.mtype.module.common.lcd.LCD;
import com.newland.mtype.module.common.lcd.LCDClass;
import com.newland.mtype.module.common.lcd.LoadMenuResult;
import com.newland.mtype.module.common.lcd.PicBitmap;
import com.newland.mtype.module.common.lcd.PicLine;
import com.newland.mtype.module.common.lcd.PicRectangle;
import com.newland.mtype.module.common.lcd.Picture;
import com.newland.mtype.module.common.lcd.Point;
import com.newland.mtype.module.common.lcd.menu.Menu;
import com.newland.mtype.module.common.lcd.menu.MenuRoot;
import com.newland.mtypex.AbstractModule;
import com.newland.mtypex.DeviceController;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * LCDmodule的设备存取器参考实现类
 */
public class LcdModule extends AbstractModule implements LCD {

    public LcdModule(DeviceController deviceController) {
        super(deviceController);
    }

    @Override
    public boolean isStandardModule() {
        // Unlike the indicator-light module, this one reports itself as a standard module.
        return true;
    }

    @Override
    public ModuleType getStandardModuleType() {
        return ModuleType.COMMON_LCD;
    }

    @Override
    public String getExModuleType() {
        return null;
    }

    @Override
    public void clearScreen() {
        execute(new ClearScreenCommand());
    }

    @Override
    public void setDisplayType(DispType displayType) {
        execute(new SetDisplayTypeCommand(displayType));
    }

    @Override
    public void setFlushType(FlushType flushType) {
        execute(new SetFlushTypeCommand(flushType));
    }

    @Override
    public void setCursorPosition(Point point) {
        execute(new SetCursorPositionCommand(point));
    }

    @Override
    public Point getCursorPosition() {
        // The cast relies on GetCursorPositionCommand yielding its own Response subtype; any other
        // response object would raise ClassCastException.
        return ((GetCursorPositionCommand.Response) execute(new GetCursorPositionCommand())).getPoint();
    }

    @Override
    public LCDClass getLCDClass() {
        return ((GetLcdClassCommand.Response) execute(new GetLcdClassCommand())).getLcdClass();
    }

    @Override
    public void draw(Picture picture) {
        // Only these three Picture subtypes are handled; any other subtype, or null, sends no
        // command and returns silently.
        if (picture instanceof PicBitmap) {
            execute(new DrawBitmapCommand((PicBitmap) picture));
        } else if (picture instanceof PicLine) {
            execute(new DrawLineCommand((PicLine) picture));
        } else if (picture instanceof PicRectangle) {
            execute(new DrawRectangleCommand((PicRectangle) picture));
        }
    }

    @Override
    public void flush() {
        execute(new FlushCommand());
    }

    @Override
    public void enableBackgroundLight() {
        execute(new SetBackgroundLightCommand(true));
    }

    @Override
    public void disableBackgroundLight() {
        execute(new SetBackgroundLightCommand(false));
    }

    @Override
    public FontSize getFontSize() {
        return ((GetFontSizeCommand.Response) execute(new GetFontSizeCommand())).getFontSize();
    }

    @Override
    public void draw(String text) {
        execute(new DrawTextCommand(text));
    }

    @Override
    public void setNormalWordsColor(Color color) {
        // The selector byte chooses what the colour applies to: 0 for normal words, 1 for reversed
        // words (below) and 2 for the reversed background.
        execute(new SetWordsColorCommand(color, (byte) 0));
    }

    @Override
    public void setReversalWordsColor(Color color) {
        execute(new SetWordsColorCommand(color, (byte) 1));
    }

    @Override
    public void setReversalBackgroundColor(Color color) {
        execute(new SetWordsColorCommand(color, (byte) 2));
    }

    @Override
    public Menu showMenu(MenuRoot menuRoot, long timeout, TimeUnit unit) {
        // 整个命令的超时时间，比菜单超时多3秒
        int cmdTimeout = (int) unit.toSeconds(timeout) + 3;
        // The menu receives the caller's timeout unchanged, while cmdTimeout bounds the whole
        // exchange; e.g. 30000 ms gives toSeconds 30 and cmdTimeout 33, and 500 ms truncates to 0
        // giving 3.
        ShowMenuCommand showMenuOperation = new ShowMenuCommand(menuRoot, timeout, unit);
        ShowMenuCommand.Response showMenuRsp = (ShowMenuCommand.Response) execute(showMenuOperation, cmdTimeout,
                TimeUnit.SECONDS);
        // Both cancel kinds map to null, so null means that no item was chosen, not that an error
        // occurred.
        if (showMenuRsp.isCanceled() || showMenuRsp.isHotkeyCanceled()) {
            // 用户取消
            // 用户hotkey取消
            return null;
        }
        // The selected index is looked up in the list held by this same command instance, which is
        // why the command is kept in a variable rather than built inline; an index outside that
        // list throws IndexOutOfBoundsException.
        List<?> menus = showMenuOperation.getMenus();
        return (Menu) menus.get(showMenuRsp.getSelectedIndex());
    }

    @Override
    public void drawWithinTime(String text, int time) {
        // The display time is passed as an int unchanged; DrawTextWithinTimeCommand defines its
        // unit.
        execute(new DrawTextWithinTimeCommand(text, time));
    }

    @Override
    public LoadMenuResult loadMenu(MenuRoot menuRoot, long timeout, TimeUnit unit) {
        // Only stores the menu on the device; nothing is shown until launchMenu is called.
        return ((LoadMenuCommand.Response) execute(new LoadMenuCommand(menuRoot,
                timeout, unit))).getLoadMenuResult();
    }

    @Override
    public LoadMenuResult loadMenu(MenuRoot menuRoot, int projectNo, byte[] projectNoCipher, byte[] roleId, long timeout, TimeUnit unit) {
        // Same as the plain loadMenu, but the project number, its cipher bytes and the role id
        // travel with the menu for the device to check.
        return ((LoadMenuWithAuthCommand.Response) execute(new LoadMenuWithAuthCommand(menuRoot, projectNo, projectNoCipher, roleId, timeout, unit))).getLoadMenuResult();
    }

    @Override
    public String launchMenu(long timeout, TimeUnit unit) {
        // 整个命令的超时时间，比菜单超时多3秒
        int cmdTimeout = (int) unit.toSeconds(timeout) + 3;
        LaunchMenuCommand launchMenuOperation = new LaunchMenuCommand(timeout, unit);
        LaunchMenuCommand.Response launchMenuRsp = (LaunchMenuCommand.Response) execute(launchMenuOperation, cmdTimeout,
                TimeUnit.SECONDS);

        // The first flag that matches wins: cancel returns null, then no-menu, MAC error and
        // timeout each throw DeviceRTException -103 carrying the device result code.
        if (launchMenuRsp.isCanceled()) {
            // 用户取消或热键取消
            return null;
        } else if (launchMenuRsp.isNoMenu()) {
            throw new DeviceRTException(-103, "launchMenu failed  due to no menu, resultCode = "+launchMenuRsp.getResultCode());
        } else if (launchMenuRsp.isMacError()) {
            throw new DeviceRTException(-103, "launchMenu failed  due to mac error, resultCode = "+launchMenuRsp.getResultCode());
        } else if (launchMenuRsp.isTimeout()) {
            throw new DeviceRTException(-103, "launchMenu failed  due to time out, resultCode = "+launchMenuRsp.getResultCode());
        }
        // Reached only when none of the flags above is set.
        return launchMenuRsp.getResult();
    }

}
