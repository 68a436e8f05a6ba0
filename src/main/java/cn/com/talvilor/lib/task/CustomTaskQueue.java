package cn.com.talvilor.lib.task;

/**
 * The application's task queue (PJApplication.getAppQueue).
 */
public class CustomTaskQueue {
}
