/*
 * Mutable bean with a getter and setter per field and no checks, so every field is null until set.
 * SavedRemoteAdapter uses imageName as a drawable name and name as the row label.
 */
package com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.model;

/**
 * One remote saved under Favourites.
 */
public class SavedRemote {
    private String category;
    private String imageName;
    /**
     * Stored as a String, not a number.
     */
    private String index;
    private String name;
    private String fileName;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
