package com.elnoren.mobile.chat.ui;

import android.app.Activity;

/**
 * The chat screen (extra "personInfo"): the chat area's own screen replaces this plain one.
 */
public class ChattingActivity extends Activity {
}
