package com.dorvivo.ipss_home.classes.module.main.adapter;

/**
 * The adapter type of the repair detail screen's progress list. That screen only declares a field
 * of this type and never builds one (its nodes are drawn by its presenter), so the type has no
 * members.
 */
public class NodeListAdapter {
}
