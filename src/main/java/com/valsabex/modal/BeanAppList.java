/*
 * Holds one launcher entry's label, package name and icon, set once in the constructor and only
 * read afterwards through getters; nothing here checks them for null.
 */
package com.valsabex.modal;

import android.graphics.drawable.Drawable;

/** One installed app as the adapter shows it. */
public class BeanAppList {

    private String name;
    private String packageName;
    private Drawable icon;

    public BeanAppList(String name, String packageName, Drawable icon) {
        this.name = name;
        this.packageName = packageName;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public Drawable getIcon() {
        return icon;
    }
}
