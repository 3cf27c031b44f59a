package com.dorrivik.pdc.ui.fragment.user;

/**
 * 我的钱包 (the mine page's 收益 entry): the earnings screen, UserSyFra.
 */
public class WdqbFra extends UserSyFra {
}
