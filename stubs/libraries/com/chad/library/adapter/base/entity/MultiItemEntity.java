/*
 * Stand-in for the adapter helper library, which no registry serves: only what this app calls.
 */
package com.chad.library.adapter.base.entity;

/**
 * A row of a BaseMultiItemQuickAdapter; its type picks the row's layout.
 */
public interface MultiItemEntity {
    int getItemType();
}
