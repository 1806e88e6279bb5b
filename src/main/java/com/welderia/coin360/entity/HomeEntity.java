/*
 * Holds one page of the home feed: its rows as HomeListEntity items, plus a total count. Both are
 * read-only.
 */
package com.welderia.coin360.entity;

import java.util.List;

/**
 * 首页一页数据
 */
public class HomeEntity {

    /**
     * list : []
     * total : 0
     */

    private List<HomeListEntity> list;
    private int total;

    public List<HomeListEntity> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }
}
