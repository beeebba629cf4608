package model;

/**
 * One media bucket: its id, name, a file of the bucket as path, and how many items it holds.
 */
public class Album {
    /**
     * The album screen gets this id as the string extra "bucketId".
     */
    private long id;
    private String name;
    /**
     * This is one file inside the bucket, not the bucket's folder.
     */
    private String path;
    private String dateModified;
    private boolean video;
    private int mediaCount;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public void setDateModified(String dateModified) { this.dateModified = dateModified; }
    public void setVideo(boolean video) { this.video = video; }
    public int getMediaCount() { return mediaCount; }
    public void setMediaCount(int mediaCount) { this.mediaCount = mediaCount; }
}
