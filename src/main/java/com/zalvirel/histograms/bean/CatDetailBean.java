package com.zalvirel.histograms.bean;

/**
 * One item of a category's gallery, as DetailsActivity reads it from the cattoallphoto answer.
 * image is the full-size image URL, or the YouTube video id when type is "video".
 */
public class CatDetailBean {
    String id, name, image_thumb, image_path, image, type, desc;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImage_thumb(String image_thumb) {
        this.image_thumb = image_thumb;
    }

    public String getImage_path() {
        return image_path;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
