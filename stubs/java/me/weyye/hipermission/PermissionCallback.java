/* Stand-in for HiPermission's PermissionCallback: the outcome of a permission check. */
package me.weyye.hipermission;

/**
 * onGuarantee/onDeny come once per asked permission (with its position in the item list), then
 * onFinish when all are granted or onClose when any is refused.
 */
public interface PermissionCallback {
    void onClose();

    void onFinish();

    void onDeny(String permission, int position);

    void onGuarantee(String permission, int position);
}
