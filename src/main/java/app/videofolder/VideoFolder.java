/*
 * Plain data holder for one folder row. videoCount is kept as display text rather than a number.
 */
package app.videofolder;

public class VideoFolder {
    public String name, folderPath, videoCount, thumbPath;

    public VideoFolder(String fName, String fParent, String fPath, String thumb, String count) {
        name = fName;
        thumbPath = thumb;
        videoCount = count;
        folderPath = fPath;
    }
}
