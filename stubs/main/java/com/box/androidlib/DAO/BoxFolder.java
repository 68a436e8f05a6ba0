/*
 * Stand-in for the Box Android library's folder record (outside code that no registry serves).
 * The app only uses it as a field type (model/TreeListItem).
 */
package com.box.androidlib.DAO;

/**
 * Has no members here, unlike the Box library's folder record.
 */
public class BoxFolder {
}
