/*
 * Declares no methods, so it places no requirement on implementers.
 */
package com.dorvivo.ipss_home.classes.module.community.activity.iView;

public interface INearbyCircle {

}
