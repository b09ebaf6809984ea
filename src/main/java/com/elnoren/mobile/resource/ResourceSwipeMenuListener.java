/*
 * Dispatches swipe-menu button taps on resource list rows to ResourceFragment, and the row's view
 * type fixes the button layout. Types 29 and 30 have four buttons: first action, top association,
 * student invite, then the last button. Types 416 and 448 have three, without the invite button.
 * Taps on other view types, fast repeated taps and button indexes outside the layout do nothing.
 */
package com.elnoren.mobile.resource;

import com.android.common.utils.CommonUtils;

class ResourceSwipeMenuListener implements com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener {
    final ResourceFragment host;

    ResourceSwipeMenuListener(ResourceFragment host) {
        this.host = host;
    }

    @Override
    public void onItemClick(com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge menuBridge) {
        // The fast-click check runs before any lookup, so a rapid second tap triggers nothing.
        if (CommonUtils.isFastClick()) {
            // 不响应快速点击
            return;
        }
        // getAdapterPosition() is the row and getPosition() the index of the tapped button.
        int itemViewType = host.adapter.getItemViewType(menuBridge.getAdapterPosition());
        int position = menuBridge.getPosition();// 被点击的菜单按钮的序号
        // For example, index 2 on a type 29 row calls invateStudent, while index 2 on a type 416
        // row is already the last button.
        if (itemViewType == 29) {
            // The adapter item is cast to Resource, which relies on these view types holding
            // resources.
            Resource resource = (Resource) host.adapter.getItem(menuBridge.getAdapterPosition());
            if (position == 0) {
                host.onFirstMenuItemClick(resource);
                // closeMenu() is called after each direct action; the last action gets the menu object
                // and calls no closeMenu() here.
                menuBridge.closeMenu();
            } else if (position == 1) {
                host.topassociation(resource);
                menuBridge.closeMenu();
            } else if (position == 2) {
                host.invateStudent(resource);
                menuBridge.closeMenu();
            } else if (position == 3) {
                host.onLastMenuItemClick(menuBridge, resource);
            }
        } else if (itemViewType == 30) {
            Resource resource = (Resource) host.adapter.getItem(menuBridge.getAdapterPosition());
            if (position == 0) {
                host.onFirstMenuItemClick(resource);
                menuBridge.closeMenu();
            } else if (position == 1) {
                host.topassociation(resource);
                menuBridge.closeMenu();
            } else if (position == 2) {
                host.invateStudent(resource);
                menuBridge.closeMenu();
            } else if (position == 3) {
                host.onLastMenuItemClick(menuBridge, resource);
            }
        } else if (itemViewType == 416) {
            Resource resource = (Resource) host.adapter.getItem(menuBridge.getAdapterPosition());
            if (position == 0) {
                host.onFirstMenuItemClick(resource);
                menuBridge.closeMenu();
            } else if (position == 1) {
                host.topassociation(resource);
                menuBridge.closeMenu();
            } else if (position == 2) {
                host.onLastMenuItemClick(menuBridge, resource);
            }
        } else if (itemViewType == 448) {
            Resource resource = (Resource) host.adapter.getItem(menuBridge.getAdapterPosition());

            if (position == 0) {
                host.onFirstMenuItemClick(resource);
                menuBridge.closeMenu();
            } else if (position == 1) {
                host.topassociation(resource);
                menuBridge.closeMenu();
            } else if (position == 2) {
                host.onLastMenuItemClick(menuBridge, resource);
            }
        }
    }
}
