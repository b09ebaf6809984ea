package com.elnoren.mobile.chat.ui;

import android.support.v4.app.Fragment;

/**
 * The chat's picture panel.
 */
public class ChatImageFragment extends Fragment {
}
