package cn.com.talvilor.project.draggablegrid.model;

/**
 * An image cell of the draggable grid.
 */
public class ImgInfo extends cn.com.talvilor.lib.model.ImgInfo {
}
