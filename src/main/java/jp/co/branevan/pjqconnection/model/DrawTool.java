package jp.co.branevan.pjqconnection.model;

/**
 * One drawing tool of a DrawTools group.
 */
public class DrawTool {
}
