/*
 * Menu with a title and an item list; commands join the item titles, and the results, with
 * newlines in list order.
 */
package com.newland.mtype.module.common.lcd.menu;

import java.util.List;

/**
 * 菜单：标题及菜单项
 */
public class MenuRoot {
    private final String title;
    private final List<Menu> menus;

    public MenuRoot(String title, List<Menu> menus) {
        this.title = title;
        this.menus = menus;
    }

    public String getTitle() { return title; }
    public List<Menu> getMenus() { return menus; }
}
