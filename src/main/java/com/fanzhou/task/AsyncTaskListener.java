package com.fanzhou.task;

/**
 * The listener of an asynchronous task: every event is ignored until a subclass overrides it.
 */
public class AsyncTaskListener extends TaskListener {
}
