package com.elnoren.mobile.webapp.ui;

/**
 * The web viewer for pages that are typed into (a sign-in page): the manifest opens it with the
 * keyboard shown and the page resized above it.
 */
public class WebAppViewerShowSoftKeyActivity extends WebAppViewerActivity {
}
