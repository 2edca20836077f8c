/*
 * A plain holder for one promoted app as the feeds deliver it: display name, store link, icon URL,
 * rating text and package name. Each value is set and read as a String with no checks, and
 * AppListAdapter and ExitGoogleActivity only read them.
 */
package com.galvoro.dualspace.PlayStore.Model;

public class AppList {
    private String name, link, icon, rate, packagename;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }
}
