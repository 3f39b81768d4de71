package com.velsania.incubator.news.requests.params;

import java.io.Serializable;

/**
 * The protocol of the channel request: whether the menu channels come too.
 */
public class ChannelListParams implements Serializable {

    private String withMenu;

    public String getWithMenu() {
        return withMenu;
    }

    public void setWithMenu(String withMenu) {
        this.withMenu = withMenu;
    }

}
