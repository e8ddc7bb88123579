package com.garrilor.CommonLib.NavDrawer;

/**
 * One drawer entry: its title and the drawable id of its icon (-1 when it has none).
 */
public class NavDrawerItem {
    private final String title;
    /**
     * A drawable resource id; -1, or any id of 0 or less, shows no image in the drawer list.
     */
    private final int icon;

    public NavDrawerItem(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }
}
