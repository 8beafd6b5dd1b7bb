/*
 * Groups images under a folder path and name; the images list starts null.
 */
package app.data.model;

import java.util.ArrayList;

/**
 * image folder model
 */

public class ImageFolder {
    public String path;
    public String name;
    public ArrayList<ImageModel> images;
}
