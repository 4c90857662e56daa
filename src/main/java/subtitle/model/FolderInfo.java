/*
 * Name and path are fixed at construction; getVideos returns the live list, not a copy, so callers
 * fill it by adding and any sort reorders the folder itself.
 */
package subtitle.model;

import java.util.ArrayList;

/**
 * A folder of local videos: its directory name, its absolute path and the videos directly in it.
 */
public class FolderInfo {

    private final String name;
    private final String path;
    private final ArrayList<MediaInfo> videos = new ArrayList<>();

    public FolderInfo(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public ArrayList<MediaInfo> getVideos() {
        return videos;
    }
}
