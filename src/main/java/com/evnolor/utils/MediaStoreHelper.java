/*
 * Reads photo and video records from the Android MediaStore and turns them into album lists and
 * MediaItem lists for a gallery. Instance methods query through the held Context's
 * ContentResolver. Album listing picks one of three query strategies by SDK level, while item
 * loading walks an image cursor and then a video cursor, drops buckets excluded in AppController
 * settings, and sorts by the configured key and order. The photo, video and album counters are
 * static, so all instances share them, and they stay zero until loadBucketMedia (with hideHidden)
 * or getAllAlbums writes them. addDateHeaders and groupByDate start a new header or group at each
 * change of day, so they give one per day only when the list is already ordered by date.
 */
package com.evnolor.utils;

import model.Album;
import model.MediaItem;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.concurrent.TimeUnit;

public class MediaStoreHelper {

    /**
     * Every instance query goes through this context's ContentResolver; the static getAlbumInfo
     * takes its own context instead.
     */
    private final Context context;

    /**
     * Static, so the value is shared by every instance; set from the image cursor's row count in
     * loadBucketMedia, and only when hideHidden is true.
     */
    private static int photoCount;
    /**
     * Static and shared like photoCount; set from the video cursor's row count in loadBucketMedia,
     * and only when hideHidden is true.
     */
    private static int videoCount;
    /**
     * Static and shared; written by getAllAlbums with the size of the merged album list.
     */
    private static int albumCount;

    public MediaStoreHelper(Context context) {
        this.context = context;
    }

    /**
     * Counts video rows whose bucket id matches by running a full-column query and reading the
     * cursor's row count. A count of zero, or any exception from the query or count, yields 0.
     */
    private int countVideosInBucket(String bucketId) {
        try {
            String selection = MediaStore.Video.Media.BUCKET_ID + " = ? ";
            String[] selectionArgs = {bucketId};
            Cursor c = context.getContentResolver().query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    null, selection, selectionArgs, null);

            int count = c.getCount();
            c.close();
            if (count > 0) return count;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Left-pads with one zero when the decimal text is shorter than two characters: 5 gives "05",
     * 12 gives "12" and 123 stays "123". Used for the seconds part in formatDuration.
     */
    public static String padTwoDigits(long value) {
        String str = String.valueOf(value);
        if (str.length() < 2)
            str = "0" + str;
        return str;
    }

    /**
     * Returns an untyped map with the keys "path" (the parent directory of the newest file),
     * "name" (the bucket display name) and "bid" (the bucket id). The newest image in the bucket
     * is tried first and the newest video second. A null id, or a bucket with no rows in either
     * table, gives an empty map.
     */
    public static HashMap getAlbumInfo(Context context, String bucketId) {

        HashMap albumInfo = new HashMap();

        // A null id returns at once with an empty map, without querying.
        if (bucketId == null) {
            System.out.println(">>>>getAlbumNameAndPathFromBucketId null bucket id::: ");
            return albumInfo;
        } else {
            System.out.println(">>>>getAlbumNameAndPathFromBucketId ::: " + bucketId);
        }

        String whereClause = MediaStore.Images.ImageColumns.BUCKET_ID + " = ?";
        String whereArgs[] = new String[]{bucketId};

        // Null projection fetches every column; only the first row is read, so the sort decides
        // which file supplies the album path.
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, whereClause,
                whereArgs, "LOWER(" + MediaStore.Images.Media.DATE_MODIFIED + ") DESC");

        // The cursor is closed whether or not it has a first row.
        if (cursor != null && cursor.moveToFirst()) {

            String filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            String bucketID = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID));
            String bucketName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
            // The album path is the directory holding the first row's file, such as
            // "/sdcard/DCIM/Camera" for "/sdcard/DCIM/Camera/a.jpg".
            File file = new File(filePath);
            String albumPath = file.getParent();
            albumInfo.put("path", albumPath);
            albumInfo.put("name", bucketName);
            albumInfo.put("bid", bucketID);
        }
        if (cursor != null) cursor.close();

        // Fetch from video if not found from image
        if (albumInfo.size() == 0) {
            // Reached only when the image query gave no row; the same three keys are then filled
            // from the video table.
            whereClause = MediaStore.Video.Media.BUCKET_ID + " = ?";
            whereArgs = new String[]{bucketId};

            cursor = context.getContentResolver().query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, whereClause,
                    whereArgs, "LOWER(" + MediaStore.Video.Media.DATE_MODIFIED + ") DESC");

            if (cursor != null && cursor.moveToFirst()) {

                String filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                String bucketID = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_ID));
                String bucketName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
                File file = new File(filePath);
                String albumPath = file.getParent();
                albumInfo.put("path", albumPath);
                albumInfo.put("name", bucketName);
                albumInfo.put("bid", bucketID);
            }
            if (cursor != null) cursor.close();
        }

        return albumInfo;
    }

    /**
     * Parses the duration as milliseconds and builds "minutes:seconds " with a trailing space. For
     * "125000", minutes are 2 and seconds are 125 − 120 = 5, giving "2:05 ". Any text that is not
     * a valid int (null, non-numeric, or outside int range) falls through to "0:00".
     */
    public static String formatDuration(Context context, String duration) {
        try {
            long millis = Integer.parseInt(duration);
            // Seconds are the total seconds minus the whole minutes in seconds, so they stay in
            // 0–59; minutes are not capped, so 61 minutes prints as "61:..".
            return String.format("%s:%s ",
                    TimeUnit.MILLISECONDS.toMinutes(millis),
                    padTwoDigits(TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))));
        } catch (Exception e) {
        }
        return "0:00";
    }

    /**
     * Decides by file name only: URLConnection maps the extension to a MIME type, and only a type
     * starting with "video" counts. Unknown extensions give null and so false.
     */
    public static boolean isVideoFile(String path) {
        boolean isVideo = false;
        try {
            String mimeType = URLConnection.guessContentTypeFromName(path);
            if (mimeType != null && mimeType.startsWith("video")) {
                isVideo = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isVideo;
    }

    /**
     * Case-insensitive name order. When either name is null the pair compares equal, so such
     * albums keep their relative position under the stable sort.
     */
    private static int compareAlbumNames(Album lhs, Album rhs) {
        int res = 0;
        if (lhs.getName() != null && rhs.getName() != null) {
            res = lhs.getName().compareToIgnoreCase(rhs.getName());
        }
        return res;
    }

    /**
     * Case-sensitive name order, so "Z.jpg" sorts before "a.jpg". A null name on either side makes
     * the pair compare equal.
     */
    private static int compareItemNames(MediaItem lhs, MediaItem rhs) {
        int res = 0;
        if (lhs.getName() != null && rhs.getName() != null) {
            res = lhs.getName().compareTo(rhs.getName());
        }
        return res;
    }

    /**
     * Chronological order by Date; a null date on either side makes the pair compare equal.
     */
    private static int compareItemDates(MediaItem lhs, MediaItem rhs) {
        int res = 0;
        if (lhs.getDate() != null && rhs.getDate() != null) {
            res = lhs.getDate().compareTo(rhs.getDate());
        }
        return res;
    }

    /**
     * Collects the non-null bucket_id values of a cursor, keeping their order.
     *
     * @param cursor   the cursor to iterate
     * @param isVideo  true for video buckets, false for image buckets
     * @return LinkedHashSet of unique bucket IDs
     */
    private LinkedHashSet collectBucketIds(Cursor cursor, boolean isVideo) {
        LinkedHashSet buckets = new LinkedHashSet();
        // An empty cursor yields an empty set. The cursor is left open and positioned after the
        // last row, so the caller must close it.
        if (cursor.moveToFirst()) {
            do {
                if (isVideo) {
                    String id = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_ID));
                    if (id != null) buckets.add(id);
                } else {
                    String id = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID));
                    if (id != null) buckets.add(id);
                }
            } while (cursor.moveToNext());
        }
        return buckets;
    }

    /**
     * Same approach as countVideosInBucket on the image table: row count of a full-column query
     * for the bucket, with 0 for an empty result or any exception.
     */
    private int countImagesInBucket(String bucketId) {
        try {
            String selection = MediaStore.Images.Media.BUCKET_ID + " = ?";
            String[] selectionArgs = {bucketId};
            Cursor c = context.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    null, selection, selectionArgs, null);

            int count = c.getCount();
            c.close();
            if (count > 0) return count;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Formats a byte count into a human-readable string with its unit,
     * e.g. "1.23 KB", "56.78 MB".
     */
    public static String formatFileSize(long sizeInBytes) {
        // Zero and negative sizes return "0 B" before the logarithm, which is undefined for them.
        if (sizeInBytes <= 0) return "0 B";

        final String[] units = {"B", "KB", "MB", "GB", "TB"};
        // The unit index is the whole number of times 1024 fits as a power: for 1536 bytes,
        // log10(1536)/log10(1024) ≈ 1.06 truncates to 1, so 1536/1024 = 1.5 prints as "1.5 KB".
        // Any size below 1024 gives index 0 and prints in bytes, such as "500 B".
        int digitGroups = (int) (Math.log10(sizeInBytes) / Math.log10(1024));
        return new DecimalFormat("#,##0.##")
                .format(sizeInBytes / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * Removes from the second list every album whose id equals the id of some album in the first
     * list, so a bucket holding both images and videos appears only once. The first list is left
     * unchanged.
     */
    private void removeMatchingAlbums(ArrayList listImageAlbums, ArrayList listVideoAlbums) {
        // Walks backward so that removing index j never shifts an element that has not been
        // visited yet.
        for (int j = listVideoAlbums.size() - 1; j >= 0; j--) {
            for (int i = 0; i < listImageAlbums.size(); i++) {
                if (((Album) listImageAlbums.get(i)).getId() == ((Album) listVideoAlbums.get(j)).getId()) {
                    listVideoAlbums.remove(j);
                    break;
                }
            }
        }
    }

    /**
     * Sorts the given list in place by album name and returns the same list. Descending order is
     * produced by reversing after the ascending sort, so albums that tie (including those with
     * null names) also come out reversed.
     */
    public ArrayList sortAlbums(ArrayList mediaList, boolean descending) {
        Collections.sort(mediaList, (lhs, rhs) -> compareAlbumNames((Album) lhs, (Album) rhs));
        if (descending) {
            Collections.reverse(mediaList);
        }
        return mediaList;
    }

    /**
     * Sorts in place by file name, case-sensitively, and returns the same list. Descending is done
     * by reversing, so tied items appear in reverse of their input order.
     */
    public ArrayList sortItemsByName(ArrayList mediaList, boolean descending) {
        Collections.sort(mediaList, (lhs, rhs) -> compareItemNames((MediaItem) lhs, (MediaItem) rhs));
        if (descending) {
            Collections.reverse(mediaList);
        }
        return mediaList;
    }

    /**
     * Sorts in place by date and returns the same list. Descending is a reverse of the ascending
     * result, so items with equal or null dates also swap order.
     */
    public ArrayList sortItemsByDate(ArrayList mediaList, boolean descending) {
        Collections.sort(mediaList, (lhs, rhs) -> compareItemDates((MediaItem) lhs, (MediaItem) rhs));
        if (descending) {
            Collections.reverse(mediaList);
        }
        return mediaList;
    }

    /**
     * Inserts header MediaItems into the list in place and returns it. A header goes before the
     * first item and before each item whose formatted day differs from the previous dated item.
     * Example: items dated A, A, B become [header A, A, A, header B, B]. Each non-header item on
     * an already-open day gets that day's label. Items with a null date are left without a label.
     */
    public ArrayList addDateHeaders(ArrayList mediaList) {
        try {
            if (mediaList == null || mediaList.size() == 0) return mediaList;
            // With headers turned off in AppController the list comes back untouched.
            if (!AppController.isDateHeaderEnabled()) {
                return mediaList;
            }

            Date date = ((MediaItem) mediaList.get(0)).getDate();
            String lastDate = MediaFiles.formatDefaultDate(date);
            MediaItem firstHeader = new MediaItem();
            firstHeader.setHeader(true);
            firstHeader.setDateLabel(lastDate);
            // This first header is at index 0, so the loop starts on it; headers are skipped by
            // the isHeader check.
            mediaList.add(0, firstHeader);

            // The size is read on every pass because headers are inserted while the loop runs.
            for (int i = 0; i < mediaList.size(); i++) {
                if (!((MediaItem) mediaList.get(i)).isHeader() && ((MediaItem) mediaList.get(i)).getDate() != null) {
                    String newDate = MediaFiles.formatDefaultDate(((MediaItem) mediaList.get(i)).getDate());
                    if (!lastDate.equalsIgnoreCase(newDate)) {
                        lastDate = newDate;
                        MediaItem header = new MediaItem();
                        header.setHeader(true);
                        header.setDateLabel(lastDate);
                        // The header takes index i and pushes the current item to i + 1. On the
                        // next pass that item matches lastDate and receives its label in the else
                        // branch.
                        mediaList.add(i, header);
                    } else {
                        ((MediaItem) mediaList.get(i)).setDateLabel(lastDate);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mediaList;
    }

    /**
     * Returns day label to items, with keys in the order their day first appears. Items are
     * inserted at index 0, so each group holds its items in reverse of input order. Example: days
     * A, A, B, A give keys A, B with group A holding the items as [third A, second A, first A].
     */
    public LinkedHashMap groupByDate(ArrayList mediaList) {
        LinkedHashMap groups = new LinkedHashMap();
        if (mediaList == null || mediaList.size() == 0) return groups;

        // Uses getDateMillis rather than getDate, so every item is placed, including those that
        // addDateHeaders would skip for a null date.
        Date date = new Date(((MediaItem) mediaList.get(0)).getDateMillis());
        String lastDate = MediaFiles.formatDefaultDate(date);
        // The first group is created empty; the first loop pass matches lastDate and adds the
        // first item to it through the else branch.
        groups.put(lastDate, new ArrayList());

        for (int i = 0; i < mediaList.size(); i++) {
            String newDate = MediaFiles.formatDefaultDate(new Date(((MediaItem) mediaList.get(i)).getDateMillis()));
            // Only a change from the previous item's date opens a group; if the same date turns up
            // again later, its earlier group is taken up again.
            if (!lastDate.equalsIgnoreCase(newDate)) {
                lastDate = newDate;
                // A put on an existing key keeps that key's original position in the
                // LinkedHashMap, so a returning day does not move to the end.
                ArrayList group = groups.containsKey(lastDate) ? (ArrayList) groups.get(lastDate) : new ArrayList();
                group.add(0, mediaList.get(i));
                groups.put(lastDate, group);
            } else {
                ((ArrayList) groups.get(lastDate)).add(0, mediaList.get(i));
            }
        }

        return groups;
    }

    /**
     * Whole seconds between two millisecond stamps, truncated: 2999 ms gives 2. When the end is
     * not after the start, the current time is used as the end instead.
     */
    public long elapsedSeconds(long startMillis, long endMillis) {
        if (endMillis > startMillis) {
            return (endMillis - startMillis) / 1000;
        }
        return (System.currentTimeMillis() - startMillis) / 1000;
    }

    /**
     * Builds the album list: every image album first, then each video album whose bucket id
     * matches no image album, sorted ascending by name.
     */
    public ArrayList getAllAlbums() {
        ArrayList albums = new ArrayList();
        ArrayList listImageAlbums = getImageAlbums();
        albums.addAll(listImageAlbums);
        ArrayList listVideoAlbums = getVideoAlbums();
        // Must run before the video albums are appended, since it removes from the video list any
        // bucket that is already present among the image albums.
        removeMatchingAlbums(albums, listVideoAlbums);
        albums.addAll(listVideoAlbums);
        ArrayList sortedAlbums = sortAlbums(albums, false);
        // Updates the static album count shared by all instances.
        albumCount = sortedAlbums.size();
        System.out.println(">>>> album size ::::" + sortedAlbums.size());
        return sortedAlbums;
    }

    /**
     * Loads the MediaItems for one bucket, or for the whole library when the id is an empty
     * string. A null id runs no query and returns an empty, sorted list. Images are read first and
     * then videos, and the combined list is sorted by the AppController sort key and order. With
     * hideHidden true, the static photo and video counts are updated and items in excluded buckets
     * are skipped.
     */
    public ArrayList loadBucketMedia(String bucketId, boolean hideHidden) {
        ArrayList mediaList = new ArrayList();
        Cursor imagesCursor = null, videosCursor = null;
        long startTime = 0;
        try {
            startTime = System.currentTimeMillis();

            if (bucketId != null) {
                if (!bucketId.equalsIgnoreCase("")) {
                    String[] selectionArgs = new String[]{bucketId};

                    // load Images from bucket
                    if (AppController.getMediaType().equals("all") || AppController.getMediaType().equals("photos") || !hideHidden) {
                        // Images are queried when the media type is "all" or "photos", or whenever
                        // hideHidden is false, whatever the type.
                        imagesCursor = context.getContentResolver().query(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Images.Media.BUCKET_ID + " = ?",
                                selectionArgs, "LOWER(" + MediaStore.Images.Media.DATE_MODIFIED + ") DESC");
                    }

                    // load videos from bucket
                    if (AppController.getMediaType().equals("all") || AppController.getMediaType().equals("videos")) {
                        // Videos are queried only for media type "all" or "videos"; hideHidden
                        // plays no part here.
                        videosCursor = context.getContentResolver().query(
                                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Video.Media.BUCKET_ID + " = ?",
                                selectionArgs, "LOWER(" + MediaStore.Video.Media.DATE_MODIFIED + ") DESC");
                    }

                } else {
                    // No bucket filter: the whole image and video tables are queried with the same
                    // media-type rules as above.
                    try {
                        // load all Images
                        if (AppController.getMediaType().equals("all") || AppController.getMediaType().equals("photos") || !hideHidden) {
                            imagesCursor = context.getContentResolver().query(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null,
                                    "LOWER(" + MediaStore.Images.Media.DATE_MODIFIED + ") DESC");
                        }

                        // load all videos
                        if (AppController.getMediaType().equals("all") || AppController.getMediaType().equals("videos")) {
                            videosCursor = context.getContentResolver().query(
                                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null,
                                    "LOWER(" + MediaStore.Video.Media.DATE_MODIFIED + ") DESC");
                        }
                    } catch (Exception e) {
                        // a failure while loading the whole library leaves the list empty
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Count photos and videos
        if (hideHidden && imagesCursor != null) {
            // These counts are the raw cursor row counts, taken before excluded buckets are
            // filtered out, so they include items that are skipped below.
            photoCount = imagesCursor.getCount();
        }
        if (hideHidden && videosCursor != null) {
            videoCount = videosCursor.getCount();
        }

        // Excluded folders are matched against the bucket id as a string.
        ArrayList excludedFolders = AppController.getExcludedFolders();

        if (imagesCursor != null) {
            if (imagesCursor.moveToFirst()) {
                do {
                    String path = "";
                    // Reading DATA throws when that column is absent; the row is then skipped.
                    try {
                        path = imagesCursor.getString(imagesCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    } catch (IllegalArgumentException ex) {
                        ex.printStackTrace();
                        // In a do-while, continue jumps to the loop condition, so the cursor still
                        // advances to the next row.
                        continue;
                    }
                    String title = imagesCursor.getString(imagesCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
                    long size = imagesCursor.getLong(imagesCursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));
                    // MediaStore stores DATE_MODIFIED in seconds; multiplying by 1000 gives the
                    // milliseconds that Date expects, so 1,000 seconds becomes 1,000,000 ms.
                    long dateModified = imagesCursor.getLong(imagesCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED)) * 1000;
                    // Resolution is stored as text in the form "width * height", such as "1920 *
                    // 1080".
                    String resolution = imagesCursor.getString(imagesCursor.getColumnIndexOrThrow(MediaStore.Images.Media.WIDTH)) + " * " + imagesCursor.getString(imagesCursor.getColumnIndexOrThrow(MediaStore.Images.Media.HEIGHT));
                    String mimeType = imagesCursor.getString(imagesCursor.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE));
                    String bucketID = imagesCursor.getString(imagesCursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID));
                    String bucketName = imagesCursor.getString(imagesCursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));

                    if (path != null) {
                        // Images from hidden buckets are skipped, as videos are below.
                        if (hideHidden && excludedFolders.contains("" + bucketID)) {
                            // Inside the do-while, this continue still moves to the next row.
                            continue;
                        }

                        // The item name is the last path segment, such as "a.jpg" for
                        // "/x/y/a.jpg".
                        String name = new File(path).getName();
                        if (name == null) name = "";

                        MediaItem item = new MediaItem();
                        item.setName(name);
                        item.title = title;
                        item.setPath(path);
                        item.setDate(new Date(dateModified));
                        item.setSize(size);
                        item.setResolution(resolution);
                        item.setMimeType(mimeType);
                        item.setBucketId(bucketID);
                        item.setBucketName(bucketName);

                        mediaList.add(item);
                    }
                } while (imagesCursor.moveToNext());
            }
            imagesCursor.close();
        }

        if (videosCursor != null) {
            if (videosCursor.moveToFirst()) {
                do {
                    // Unlike the image loop, a missing DATA column is not caught here.
                    String path = videosCursor.getString(videosCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                    String title = videosCursor.getString(videosCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
                    long size = videosCursor.getLong(videosCursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                    long dateModified = videosCursor.getLong(videosCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED)) * 1000;
                    String resolution = videosCursor.getString(videosCursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.WIDTH)) + " * " + videosCursor.getString(videosCursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.HEIGHT));
                    String mimeType = videosCursor.getString(videosCursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE));
                    String duration = videosCursor.getString(videosCursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION));
                    String bucketID = videosCursor.getString(videosCursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_ID));
                    String bucketName = videosCursor.getString(videosCursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));

                    if (path != null) {
                        // Same exclusion rule as for images: only applies when hideHidden is true.
                        if (hideHidden && excludedFolders.contains("" + bucketID)) {
                            continue;
                        }

                        String name = new File(path).getName();
                        if (name == null) name = "";

                        MediaItem item = new MediaItem();
                        item.setName(name);
                        item.title = title;
                        item.setPath(path);
                        item.setDate(new Date(dateModified));
                        item.setSize(size);
                        item.setResolution(resolution);
                        item.setMimeType(mimeType);
                        item.setDuration(duration);
                        item.setBucketId(bucketID);
                        item.setBucketName(bucketName);

                        mediaList.add(item);
                    }
                } while (videosCursor.moveToNext());
            }
            videosCursor.close();
        }

        // Any sort key other than "date" falls back to name order, and only "desc" (any case)
        // gives descending order.
        if (AppController.getSortBy().equals("date")) {
            mediaList = sortItemsByDate(mediaList, AppController.getSortOrder().equalsIgnoreCase("desc"));
        } else {
            mediaList = sortItemsByName(mediaList, AppController.getSortOrder().equalsIgnoreCase("desc"));
        }

        Log.d("FileUtils", "Elapsed Time : " + elapsedSeconds(startTime, System.currentTimeMillis()) + " seconds");
        Log.d("FileUtils", "Photos : " + photoCount + " | Video : " + videoCount);

        return mediaList;
    }

    /**
     * Returns the first image row under the date sort as a MediaItem. It returns null when the
     * media type is "videos" or when the image table has no rows.
     */
    public MediaItem getLatestImage() {
        String path, title, resolution, mimeType, bucketID, bucketName;
        long size, dateModified;

        Cursor cursor = null;
        if (AppController.getMediaType().equals("all") || AppController.getMediaType().equals("photos")) {
            cursor = context.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null,
                    "LOWER(" + MediaStore.Images.Media.DATE_MODIFIED + ") DESC");

            // The newest row by DATE_MODIFIED is the first one; the cursor is closed on both paths.
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
                size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));
                dateModified = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED)) * 1000;
                resolution = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.WIDTH)) + " * " + cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.HEIGHT));
                mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE));
                bucketID = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID));
                bucketName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));

                Log.d("FileUtils", "Image Name : " + title + " size : " + size + " modifiedDate : " + dateModified + " Resolution : " + resolution + " Ext : " + mimeType + " BucketID : " + bucketID + " BucketName : " + bucketName);

                String name = new File(path).getName();
                if (name == null) name = "";

                MediaItem item = new MediaItem();
                item.setName(name);
                item.setPath(path);
                item.setDate(new Date(dateModified));
                item.setSize(size);
                item.setResolution(resolution);
                item.setMimeType(mimeType);
                item.setBucketId(bucketID);
                item.setBucketName(bucketName);

                cursor.close();
                return item;
            }
            cursor.close();
        }

        return null;
    }

    /**
     * Lists one Album per image bucket, each with its display name, date, a sample file path and a
     * media count covering both images and videos in that bucket. Excluded buckets are dropped.
     * API 30+ and pre-24 devices use a single grouped query, while API 24–29 runs one query per
     * distinct bucket and returns early from that branch.
     */
    public ArrayList getImageAlbums() {
        Cursor cursor;
        // Order matters: the GROUP BY "1,(2)" below refers to the first two projected columns,
        // bucket id and display name.
        String[] projection = {
                MediaStore.Images.ImageColumns.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATE_MODIFIED,
                MediaStore.Images.Media.DATA
        };
        Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        ArrayList excludedFolders = AppController.getExcludedFolders();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Bundle bundle = new Bundle();
            // On API 30+ grouping goes through query arguments instead of being spliced into the
            // selection string.
            bundle.putString(ContentResolver.QUERY_ARG_SQL_GROUP_BY, "1,(2)"); // group by bucket_id and bucket_display_name
            bundle.putString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER, MediaStore.Images.Media.DATE_MODIFIED + " DESC");

            cursor = context.getContentResolver().query(imageUri, projection, bundle, null);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // API 24–29 path: first fetches only the bucket id of every image, to find the
            // distinct buckets.
            cursor = context.getContentResolver().query(imageUri, new String[]{MediaStore.Images.ImageColumns.BUCKET_ID}, null, null, null);

            LinkedHashSet buckets = collectBucketIds(cursor, false);
            cursor.close();

            ArrayList albums = new ArrayList();
            int i = 0;
            // The set already holds each id once in first-seen order; the stream keeps that order.
            Iterator bucketIterator = buckets.stream().distinct().iterator();
            while (bucketIterator.hasNext()) {
                String bucket = (String) bucketIterator.next();
                if (excludedFolders.contains("" + bucket)) continue;
                // The sort text ends in "limit 1", so each bucket query returns at most one row,
                // supplying the name, date and sample path.
                cursor = context.getContentResolver().query(imageUri, projection, MediaStore.Images.ImageColumns.BUCKET_ID + " = ?",
                        new String[]{bucket},
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " desc limit 1");
                int nameIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                int dateIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED);
                int pathIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                int bucketIDIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID);

                // Unlike the grouped path below, this path does not skip albums with a null or
                // empty name.
                if (cursor.moveToFirst()) {
                    String name = cursor.getString(nameIndex);
                    String dateModified = cursor.getString(dateIndex);
                    String path = cursor.getString(pathIndex);
                    long bucketID = cursor.getLong(bucketIDIndex);

                    Album album = new Album();
                    album.setId(bucketID);
                    album.setName(name);
                    album.setDateModified(dateModified);
                    album.setPath(path);
                    album.setVideo(false);
                    // The count adds the bucket's image rows and its video rows, one query each.
                    album.setMediaCount(countImagesInBucket("" + bucketID) + countVideosInBucket("" + bucketID));
                    albums.add(album);
                }
                cursor.close();
                System.out.println(">>>> it in column ::::" + i);
                i++;
            }
            System.out.println(">>>> paths ::::" + albums.size());
            // Returns here, so the shared loop below serves only the API 30+ and pre-24 cursors.
            return albums;
        } else {
            // the selection closes the WHERE clause to inject a GROUP BY on the first two columns
            cursor = context.getContentResolver().query(imageUri, projection,
                    "1) GROUP BY 1,(2",
                    null, "MAX(datetaken) DESC");
        }

        // Shared by the API 30+ and pre-24 cursors: each grouped row becomes one album.
        ArrayList albums = new ArrayList();
        System.out.println(">>>> cursor size :::: " + cursor.getCount());
        if (cursor.moveToFirst()) {
            int nameIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int dateIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED);
            int pathIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            int bucketIDIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID);

            do {
                String name = cursor.getString(nameIndex);
                String dateModified = cursor.getString(dateIndex);
                String path = cursor.getString(pathIndex);
                // The bucket id is read as an int and widened to long here.
                long bucketID = cursor.getInt(bucketIDIndex);
                // A row is kept only when its bucket is not excluded and it has a non-empty
                // display name.
                boolean isAdd = !excludedFolders.contains("" + bucketID) && (name != null && name.length() > 0);
                if (isAdd) {
                    Album album = new Album();
                    album.setId(bucketID);
                    album.setName(name);
                    album.setDateModified(dateModified);
                    album.setPath(path);
                    album.setVideo(false);
                    album.setMediaCount(countImagesInBucket("" + bucketID) + countVideosInBucket("" + bucketID));
                    albums.add(album);
                }
            } while (cursor.moveToNext());
        }

        cursor.close();

        System.out.println(">>>> albums list ::::" + albums.size());

        return albums;
    }

    /**
     * Returns the static value from the most recent getAllAlbums call on any instance, or 0 before
     * one has run.
     */
    public int getAlbumCount() {
        return albumCount;
    }

    /**
     * Static value from the most recent loadBucketMedia call with hideHidden true; 0 before then.
     */
    public int getPhotoCount() {
        return photoCount;
    }

    /**
     * Static value set the same way as the photo count.
     */
    public int getVideoCount() {
        return videoCount;
    }

    /**
     * Video counterpart of getImageAlbums, using the same three SDK paths, with every album marked
     * as video. The media count on API 24–29 adds images and videos in the bucket; on the other
     * paths it counts videos only.
     */
    public ArrayList getVideoAlbums() {
        Cursor cursor;
        String[] projection = {
                MediaStore.Video.Media.BUCKET_ID,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.DATE_MODIFIED,
                MediaStore.Video.Media.DATA
        };
        Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

        ArrayList excludedFolders = AppController.getExcludedFolders();

        // For API 30+ use bundle API
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Bundle bundle = new Bundle();
            bundle.putString(ContentResolver.QUERY_ARG_SQL_GROUP_BY, "1,(2)"); // group by bucket_id and bucket_display_name
            // On API 30+ groups are ordered by their newest taken date, not by DATE_MODIFIED as in
            // the image version.
            bundle.putString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER, "MAX(datetaken) DESC");

            cursor = context.getContentResolver().query(videoUri, projection, bundle, null);
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Collects the distinct video bucket ids first, then queries one row per bucket below.
            cursor = context.getContentResolver().query(videoUri, new String[]{MediaStore.Video.Media.BUCKET_ID}, null, null, null);

            LinkedHashSet buckets = collectBucketIds(cursor, true);
            cursor.close();

            ArrayList albums = new ArrayList();
            int i = 0;
            Iterator bucketIterator = buckets.stream().distinct().iterator();
            while (bucketIterator.hasNext()) {
                String bucket = (String) bucketIterator.next();
                // Excluded buckets are skipped before their per-bucket query is run.
                if (excludedFolders.contains("" + bucket)) continue;
                cursor = context.getContentResolver().query(videoUri, projection, MediaStore.Video.Media.BUCKET_ID + " = ?",
                        new String[]{bucket},
                        MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " desc limit 1");
                int nameIndex = cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
                int dateIndex = cursor.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED);
                int pathIndex = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
                int bucketIDIndex = cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID);

                if (cursor.moveToFirst()) {
                    String name = cursor.getString(nameIndex);
                    String dateModified = cursor.getString(dateIndex);
                    String path = cursor.getString(pathIndex);
                    long bucketID = cursor.getLong(bucketIDIndex);

                    Album album = new Album();
                    album.setId(bucketID);
                    album.setName(name);
                    album.setDateModified(dateModified);
                    album.setPath(path);
                    album.setVideo(true);
                    // This path counts both images and videos in the bucket.
                    album.setMediaCount(countImagesInBucket("" + bucketID) + countVideosInBucket("" + bucketID));
                    albums.add(album);
                }
                cursor.close();
                System.out.println(">>>> it in column ::::" + i);
                i++;
            }
            System.out.println(">>>> paths ::::" + albums.size());
            // Early return: the shared loop below handles only the API 30+ and pre-24 cursors.
            return albums;
        }
        // below API 24:
        else {
            // the selection closes the WHERE clause to inject a GROUP BY on the first two columns
            cursor = context.getContentResolver().query(videoUri, projection, "1) GROUP BY 1,(2", null, "MAX(datetaken) DESC");
        }

        // Rows with an excluded bucket or a null or empty display name are dropped, as in the
        // image version.
        ArrayList albums = new ArrayList();
        // A null or empty cursor gives an empty list; a non-null one is closed either way.
        if (cursor != null && cursor.getCount() > 0) {
            Log.v("ListingImages", " query count=" + cursor.getCount());
            if (cursor.moveToFirst()) {
                int nameIndex = cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
                int dateIndex = cursor.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED);
                int pathIndex = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
                int bucketIDIndex = cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID);

                do {
                    String name = cursor.getString(nameIndex);
                    String dateModified = cursor.getString(dateIndex);
                    String path = cursor.getString(pathIndex);
                    long bucketID = cursor.getInt(bucketIDIndex);
                    boolean isAdd = !excludedFolders.contains("" + bucketID) && (name != null && name.length() > 0);
                    if (isAdd) {
                        Album album = new Album();
                        album.setId(bucketID);
                        album.setName(name);
                        album.setDateModified(dateModified);
                        album.setPath(path);
                        album.setVideo(true);
                        // Only video rows are counted on this path, unlike the per-bucket path
                        // above.
                        album.setMediaCount(countVideosInBucket("" + bucketID));
                        albums.add(album);
                    }
                } while (cursor.moveToNext());
            }
        }
        if (cursor != null) cursor.close();
        return albums;
    }

    /**
     * Loads every image and video whose file path contains the DCIM/StatusSaver directory, images
     * first, and then sorts by the AppController settings. There is no excluded-folder filter here
     * and the static counts are left alone. A failure in either query leaves that cursor null,
     * which contributes no items.
     */
    public ArrayList getStatusSaverMedia() {

        ArrayList mediaList = new ArrayList();
        Cursor imagesCursor = null, videosCursor = null;
        long startTime = 0;

        try {

            startTime = System.currentTimeMillis();

            // statusSaver path
            String statusSaverPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/StatusSaver";

            // load Images from bucket
            String[] selectionArgs = new String[]{"%" + statusSaverPath + "%"};
            // LIKE with % on both sides matches the directory anywhere in DATA, so files in its
            // subdirectories are included too.
            imagesCursor = context.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Images.Media.DATA + " like ?",
                    selectionArgs, "LOWER(" + MediaStore.Images.Media.DATE_MODIFIED + ") DESC");

            // load videos from bucket
            videosCursor = context.getContentResolver().query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Video.Media.DATA + " like ?",
                    selectionArgs, "LOWER(" + MediaStore.Video.Media.DATE_MODIFIED + ") DESC");

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (imagesCursor != null) {
            if (imagesCursor.moveToFirst()) {

                do {
                    String path = "";
                    try {
                        path = imagesCursor.getString(imagesCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    } catch (IllegalArgumentException ex) {
                        ex.printStackTrace();
                        continue;
                    }
                    String title = imagesCursor.getString(imagesCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
                    long size = imagesCursor.getLong(imagesCursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));
                    long dateModified = imagesCursor.getLong(imagesCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED)) * 1000;
                    String resolution = imagesCursor.getString(imagesCursor.getColumnIndexOrThrow(MediaStore.Images.Media.WIDTH)) + " * " + imagesCursor.getString(imagesCursor.getColumnIndexOrThrow(MediaStore.Images.Media.HEIGHT));
                    String mimeType = imagesCursor.getString(imagesCursor.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE));
                    String bucketID = imagesCursor.getString(imagesCursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID));
                    String bucketName = imagesCursor.getString(imagesCursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));

                    // The image title is not copied onto these items, unlike in loadBucketMedia.
                    if (path != null) {

                        String name = new File(path).getName();
                        if (name == null) name = "";

                        MediaItem item = new MediaItem();
                        item.setName(name);
                        item.setPath(path);
                        item.setDate(new Date(dateModified));
                        item.setSize(size);
                        item.setResolution(resolution);
                        item.setMimeType(mimeType);
                        item.setBucketId(bucketID);
                        item.setBucketName(bucketName);

                        mediaList.add(item);
                    }
                } while (imagesCursor.moveToNext());
            }
            imagesCursor.close();
        }

        if (videosCursor != null) {
            if (videosCursor.moveToFirst()) {
                do {
                    String path = videosCursor.getString(videosCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                    String title = videosCursor.getString(videosCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
                    long size = videosCursor.getLong(videosCursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                    long dateModified = videosCursor.getLong(videosCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED)) * 1000;
                    String resolution = videosCursor.getString(videosCursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.WIDTH)) + " * " + videosCursor.getString(videosCursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.HEIGHT));
                    String mimeType = videosCursor.getString(videosCursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE));
                    String duration = videosCursor.getString(videosCursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION));
                    String bucketID = videosCursor.getString(videosCursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_ID));
                    String bucketName = videosCursor.getString(videosCursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));

                    if (path != null) {

                        String name = new File(path).getName();
                        if (name == null) name = "";

                        MediaItem item = new MediaItem();
                        item.setName(name);
                        item.setPath(path);
                        item.setDate(new Date(dateModified));
                        item.setSize(size);
                        item.setResolution(resolution);
                        item.setMimeType(mimeType);
                        item.setDuration(duration);
                        item.setBucketId(bucketID);
                        item.setBucketName(bucketName);

                        mediaList.add(item);
                    }
                } while (videosCursor.moveToNext());
            }
            videosCursor.close();
        }

        // Same sorting rule as loadBucketMedia: "date" sorts by date, anything else by name, and
        // "desc" reverses.
        if (AppController.getSortBy().equals("date")) {
            mediaList = sortItemsByDate(mediaList, AppController.getSortOrder().equalsIgnoreCase("desc"));
        } else {
            mediaList = sortItemsByName(mediaList, AppController.getSortOrder().equalsIgnoreCase("desc"));
        }

        Log.d("FileUtils", "Elapsed Time : " + elapsedSeconds(startTime, System.currentTimeMillis()) + " seconds");

        return mediaList;
    }

}
