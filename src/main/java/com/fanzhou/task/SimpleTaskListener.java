package com.fanzhou.task;

/**
 * A TaskCallback with empty bodies; subclasses override what they need.
 */
public abstract class SimpleTaskListener extends TaskListener {
}
