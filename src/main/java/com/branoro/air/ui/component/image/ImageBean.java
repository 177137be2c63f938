package com.branoro.air.ui.component.image;

import java.io.Serializable;

/**
 * An uploaded file as the upload server answers it.
 */
public class ImageBean implements Serializable {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
