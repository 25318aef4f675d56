/*
 * Gson maps id, title and image by their keys. The id is an Integer, so a missing key leaves it
 * null, and any code that unboxes it to an int would then throw.
 */
package com.fennolor.hacking2019.Model.maincat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One category. An empty image shows the launcher icon; a null one makes the adapter throw.
 */
public class DataMainCat {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("image")
    @Expose
    private String image;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

}
