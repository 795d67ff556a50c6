/*
 * Menu item pairing a displayed title with the result string that load-menu commands send
 * alongside it.
 */
package com.newland.mtype.module.common.lcd.menu;

/**
 * 菜单项：标题及选中时的结果
 */
public class Menu {
    private final String title;
    private final String result;

    public Menu(String title, String result) {
        this.title = title;
        this.result = result;
    }

    public String getTitle() { return title; }
    public String getResult() { return result; }
}
