/*
 * Named group with an id and a list of PhotoInfo; unset fields stay null or zero.
 */
package com.calvatro.physicalstore.common.model;

import java.util.List;

public class PhotoGroupInfo {

    private long id;
    private String name;
    private List<PhotoInfo> photoList;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<PhotoInfo> getPhotoList() {
        return photoList;
    }
}
