package com.elnoren.mobile.chat.ui;

import com.elnoren.mobile.chat.util.SmileUtils;

/**
 * Told which smile was picked in the smile panel.
 */
public interface OnSmileSelectListener {

    void onSmileClick(SmileUtils.SmileItem item);
}
