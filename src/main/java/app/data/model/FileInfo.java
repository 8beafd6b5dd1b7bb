/*
 * Holds one file with its title, path and nullable selection flag.
 */
package app.data.model;

import java.io.File;

public class FileInfo {

    public Boolean selected;

    public String title;

    public String path;
    public File file;
}
