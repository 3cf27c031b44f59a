/*
 * Routes permission results for request code 1003 to HomeMineFra: a denial calls pmsLocationError,
 * a grant calls pmsLocationSuccess, and any other code is ignored. The rationale callback does
 * nothing, and needShowRationale answers false for every code, so no rationale step comes before
 * asking.
 */
package com.dorrivik.pdc.ui.fragment.main;

import com.zhy.m.permission.PermissionProxy;

public class HomeMineFra$$PermissionProxy implements PermissionProxy<HomeMineFra> {

    @Override
    public void denied(HomeMineFra target, int requestCode) {
        switch (requestCode) {
            case 1003:
                target.pmsLocationError();
                break;
            default:
                break;
        }
    }

    @Override
    public void grant(HomeMineFra target, int requestCode) {
        switch (requestCode) {
            case 1003:
                target.pmsLocationSuccess();
                break;
            default:
                break;
        }
    }

    @Override
    public void rationale(HomeMineFra target, int requestCode) {
        switch (requestCode) {
            case 1003:
                break;
            default:
                break;
        }
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        switch (requestCode) {
            case 1003:
                return false;
            default:
                break;
        }
        return false;
    }
}
