package com.melvovo.glassframe;

/**
 * An item of a list row. Second declares a List of it and calls none of its members.
 */
public class RowItem {
}
