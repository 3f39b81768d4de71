/*
 * Wraps the picture set answer as a list of NewsPictureBean; the list stays null until setList is
 * called.
 */
package com.velsania.incubator.news.requests.response;

import com.velsania.incubator.news.requests.bean.NewsPictureBean;

import java.io.Serializable;
import java.util.List;

/**
 * A list of picture sets.
 */
public class ImageSetBean implements Serializable {

    private List<NewsPictureBean> list;

    public List<NewsPictureBean> getList() {
        return list;
    }

    public void setList(List<NewsPictureBean> list) {
        this.list = list;
    }

}
