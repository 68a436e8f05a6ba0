/*
 * Holds shared static names: the thumbnail subfolder, which already ends in a file separator, and
 * a thread name.
 */
package cn.com.talvilor.project.draggablegrid.constants;

import java.io.File;

public class Constants
{
    // thumbnail folder name
    public static String THUMBNAIL_PATH          = "Thumbnail" + File.separator;

    public static String ASYNC_TRREAD_NAME       = "GridAsyncThreadName";
}
