/*
 * Screen module contract. It covers display and refresh modes, the cursor, drawing shapes and
 * text, the backlight and text colours. Menus can be either shown at once or loaded now and
 * launched later.
 */
package com.newland.mtype.module.common.lcd;

import com.newland.mtype.Module;
import com.newland.mtype.module.common.lcd.menu.Menu;
import com.newland.mtype.module.common.lcd.menu.MenuRoot;

import java.util.concurrent.TimeUnit;

/**
 * 液晶屏
 */
public interface LCD extends Module {
    void clearScreen();

    void setDisplayType(DispType displayType);

    void setFlushType(FlushType flushType);

    void setCursorPosition(Point point);

    Point getCursorPosition();

    LCDClass getLCDClass();

    void draw(Picture picture);

    void flush();

    void enableBackgroundLight();

    void disableBackgroundLight();

    FontSize getFontSize();

    void draw(String text);

    /**
     * Colour is set per target through three separate setters: normal text, reversed text and
     * reversed background.
     */
    void setNormalWordsColor(Color color);

    void setReversalWordsColor(Color color);

    void setReversalBackgroundColor(Color color);

    /**
     * 显示菜单，返回所选菜单项，取消时返回null
     */
    Menu showMenu(MenuRoot menuRoot, long timeout, TimeUnit unit);

    void drawWithinTime(String text, int time);

    /**
     * Loads a menu for a later launchMenu call and reports whether loading succeeded.
     */
    LoadMenuResult loadMenu(MenuRoot menuRoot, long timeout, TimeUnit unit);

    /**
     * Same load, with a project number, its cipher and a role id as extra inputs.
     */
    LoadMenuResult loadMenu(MenuRoot menuRoot, int projectNo, byte[] projectNoCipher, byte[] roleId, long timeout, TimeUnit unit);

    /**
     * 启动已装载的菜单，返回所选菜单项的结果，取消时返回null
     */
    String launchMenu(long timeout, TimeUnit unit);
}
