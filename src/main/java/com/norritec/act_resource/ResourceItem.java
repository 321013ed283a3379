package com.norritec.act_resource;

/**
 * One row of Activity_resource: an HTML page or a part table, and the screen that opens it.
 */
public class ResourceItem {
    public int type;
    public int icon;
    public String title;
    public String html;
    public int tableIndex;
    public Class target;

    public void setWeb(int type, int icon, String title, String html, Class target) {
        this.type = type;
        this.icon = icon;
        this.title = title;
        this.html = html;
        this.target = target;
    }

    public void setTable(int type, int icon, String title, int tableIndex, Class target) {
        this.type = type;
        this.icon = icon;
        this.title = title;
        this.tableIndex = tableIndex;
        this.target = target;
    }
}
