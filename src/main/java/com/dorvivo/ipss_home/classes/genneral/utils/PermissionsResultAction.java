/*
 * Callbacks for PermissionsManager requests. Subclasses implement onGranted and onDenied, which
 * receives the refused permission's name.
 */
package com.dorvivo.ipss_home.classes.genneral.utils;

/**
 * What to do once the permissions asked through PermissionsManager are all granted, or when one is
 * denied.
 */
public abstract class PermissionsResultAction {

    public abstract void onGranted();

    public abstract void onDenied(String permission);
}
