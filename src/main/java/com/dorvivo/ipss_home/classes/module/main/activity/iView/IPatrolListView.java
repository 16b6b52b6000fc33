/*
 * Declares an empty public class with no members, not an interface.
 */
package com.dorvivo.ipss_home.classes.module.main.activity.iView;

public class IPatrolListView {
}
