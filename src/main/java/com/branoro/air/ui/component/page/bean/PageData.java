package com.branoro.air.ui.component.page.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a paged list as the server answers it.
 */
public class PageData<T> implements Serializable {

    private int page;
    private List<T> list;
    private boolean nextPage;

    public int getPage() {
        return page;
    }

    public List<T> getList() {
        return list;
    }

    public boolean isNextPage() {
        return nextPage;
    }
}
