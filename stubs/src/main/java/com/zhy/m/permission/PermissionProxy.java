/*
 * Stand-in for MPermissions (com.zhy.m.permission.PermissionProxy): the per-class proxy
 * (<Class>$$PermissionProxy) that MPermissions calls with a request's outcome.
 */
package com.zhy.m.permission;

public interface PermissionProxy<T> {
    void grant(T source, int requestCode);

    void denied(T source, int requestCode);

    void rationale(T source, int requestCode);

    boolean needShowRationale(int requestCode);
}
