/*
 * Serializable record of a recording's name, location, file, favorite and selection flags,
 * duration and volume.
 */
package app.data.model;

import java.io.File;
import java.io.Serializable;

public class RecordingData implements Serializable {
    public String name;
    public String location;
    public boolean favorite;
    public File file;
    public Boolean selected;

    public long duration;
    public float volume;
}
