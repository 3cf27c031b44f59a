/*
 * Routes the permission library's grant callback for request code 1003 to pmsLocationSuccess on
 * the fragment; the denied and rationale callbacks do nothing and no rationale is requested.
 */
package com.dorrivik.pdc.ui.fragment.user;

import com.zhy.m.permission.PermissionProxy;

public class ApplyLsShopFra$$PermissionProxy implements PermissionProxy<ApplyLsShopFra> {
  @Override
  public void grant(ApplyLsShopFra source, int requestCode) {
    switch (requestCode) {
      case 1003:
        source.pmsLocationSuccess();
        break;
    }
  }

  @Override
  public void denied(ApplyLsShopFra source, int requestCode) {
  }

  @Override
  public boolean needShowRationale(int requestCode) {
    return false;
  }

  @Override
  public void rationale(ApplyLsShopFra source, int requestCode) {
  }
}
