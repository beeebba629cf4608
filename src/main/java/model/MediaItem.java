/*
 * Mutable record for one row of the media list. A file row carries name, path, content Uri, date,
 * size, resolution, MIME type, bucket and duration. A header row sets header and dateLabel.
 * selected holds the row's state in a multi-selection. Nothing here checks that the fields agree
 * with each other.
 */
package model;

import android.net.Uri;

import java.util.Date;

/**
 * One image or video of the media list, or a date header row (isHeader, with only its label).
 */
public class MediaItem {
    /**
     * Public, and also read and written through getName and setName, so both routes see the same
     * value.
     */
    public String fileName;
    public String title;
    public String mimeType;
    private String path;
    private Uri uri;
    private Date date;
    private long size;
    private String resolution;
    private String bucketId;
    private String bucketName;
    private String duration;
    private boolean header;
    private String dateLabel;
    private boolean selected;
    private long mediaId;
    private long lastViewedTime;

    public String getName() { return fileName; }
    public void setName(String name) { this.fileName = name; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public Uri getUri() { return uri; }
    public void setUri(Uri uri) { this.uri = uri; }
    public Date getDate() { return date; }
    public void setDate(Date date) { this.date = date; }
    /**
     * A missing date yields 0, the epoch, instead of throwing.
     */
    public long getDateMillis() { return date == null ? 0 : date.getTime(); }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
    public String getResolution() { return resolution; }
    public void setResolution(String resolution) { this.resolution = resolution; }
    public String getMimeType() { return mimeType; }
    public void setMimeType(String mimeType) { this.mimeType = mimeType; }
    public void setBucketId(String bucketId) { this.bucketId = bucketId; }
    public void setBucketName(String bucketName) { this.bucketName = bucketName; }
    /**
     * Returns the value given to setBucketName.
     */
    public String getAlbumName() { return bucketName; }
    /**
     * The duration is kept as text, not as a number.
     */
    public String getDuration() { return duration; }
    public void setDuration(String duration) { this.duration = duration; }
    public boolean isHeader() { return header; }
    public void setHeader(boolean header) { this.header = header; }
    public void setDateLabel(String dateLabel) { this.dateLabel = dateLabel; }
    /**
     * getSectionTitle and getLabel both return the same dateLabel.
     */
    public String getSectionTitle() { return dateLabel; }
    public String getLabel() { return dateLabel; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
    public void setMediaId(long mediaId) { this.mediaId = mediaId; }
    public void setLastViewedTime(long lastViewedTime) { this.lastViewedTime = lastViewedTime; }
}
