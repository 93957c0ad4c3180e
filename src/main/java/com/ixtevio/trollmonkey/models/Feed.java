/*
 * Model for one feed post with images, author, message, counts and timestamp, built from JSON and
 * passed between screens as a Parcelable. fromJson reads the required fields in one try block and
 * the counts and author in a second; fromJsonArray turns an array into a list, dropping entries
 * that fail and service-page posts whose message is too short. compareTo orders posts newest
 * first, and the Parcel constructor and writeToParcel must keep the same field order.
 */
package com.ixtevio.trollmonkey.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.ixtevio.trollmonkey.activities.FeedActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

import tk.gagbro.R;

public class Feed implements Parcelable, Comparable {
    private int kind;
    private String id;
    private String link;
    private int height;
    private int width;
    private String fromId;
    private String extra;
    private long timestamp;
    private String message;
    private String fromName;
    private String imageUrl;
    private String thumbnailUrl;
    private String likeCount;
    private String commentCount;
    private String mediumImageUrl;
    private String createdTime;

    /**
     * Package-private; instances come from fromJson or from a Parcel.
     */
    Feed() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or reordering a field
     * means changing both methods together, or every later value lands in the wrong field.
     */
    protected Feed(Parcel in) {
        kind = in.readInt();
        id = in.readString();
        link = in.readString();
        height = in.readInt();
        width = in.readInt();
        timestamp = in.readLong();
        imageUrl = in.readString();
        mediumImageUrl = in.readString();
        thumbnailUrl = in.readString();
        fromName = in.readString();
        message = in.readString();
        extra = in.readString();
        fromId = in.readString();
    }

    public static final Creator<Feed> CREATOR = new Creator<Feed>() {
        @Override
        public Feed createFromParcel(Parcel in) {
            return new Feed(in);
        }

        @Override
        public Feed[] newArray(int size) {
            return new Feed[size];
        }
    };

    /**
     * A failure in the first block (no images, missing link, id or created_time, or an unparsable
     * date) returns a Feed with every field unset. A failure in the second block keeps whatever
     * setters ran before it.
     */
    public static Feed fromJson(JSONObject jsonObject) {
        Date date;
        String message;
        String imageUrl;
        String imageUrlMedium;
        int height;
        int width;
        String link;
        String id;
        String createdTime;
        Feed feed = new Feed();

        try {
            JSONArray imagesArray = jsonObject.getJSONArray("images");

            // The first image supplies the full-size URL and the stored height and width.
            JSONObject firstImage = imagesArray.getJSONObject(0);
            imageUrl = firstImage.getString("source");
            height = firstImage.getInt("height");
            width = firstImage.getInt("width");

            // if have more than one image item
            // get the medium item
            if (imagesArray.length() > 1) {
                // Picks an entry near the middle as the medium image: 4 images give index 4/2 - 1
                // = 1, while 2 or 3 images give index 0.
                int mediumArrayIndex = (imagesArray.length() / 2) - 1;
                mediumArrayIndex = mediumArrayIndex < 0 ? 0 : mediumArrayIndex;
                JSONObject mediumImage = imagesArray.getJSONObject(mediumArrayIndex);
                imageUrlMedium = mediumImage.getString("source");
            } else {
                imageUrlMedium = imageUrl;
            }

            link = jsonObject.getString("link");
            id = jsonObject.getString("id");
            createdTime = jsonObject.getString("created_time");
            // The pattern's Z expects an offset with no colon, such as +0000, right after the
            // seconds.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
            date = sdf.parse(createdTime);
            // message
            message = " ";
            // Without a name the message stays a single space, which the service-page check in
            // fromJsonArray rejects as too short.
            if (jsonObject.has("name")) {
                message = jsonObject.getString("name");
            }
        } catch (Exception ex) {
            Log.i("error", "Exception" + ex.getMessage());
            return feed;
        }

        // like & comment count
        int likeCount = 0;
        int commentCount = 0;

        try {
            try {
                // Each count is read on its own; a missing summary leaves that count at 0.
                commentCount = jsonObject.getJSONObject("comments").getJSONObject("summary").getInt("total_count");
            } catch (Exception ex) {
                // missing counts are left as they are
            }
            try {
                likeCount = jsonObject.getJSONObject("likes").getJSONObject("summary").getInt("total_count");
            } catch (Exception ex) {
                // missing counts are left as they are
            }

            feed.setCommentCount(Integer.toString(commentCount));
            feed.setLikeCount(Integer.toString(likeCount));
            feed.setFromName(jsonObject.getJSONObject("from").getString("name"));
            feed.setFromId(jsonObject.getJSONObject("from").getString("id"));
            feed.setTimestamp(date.getTime());
            feed.setId(id.toString());
            feed.setImageUrl(imageUrl.toString());
            feed.setMediumImageUrl(imageUrlMedium.toString());
            // The thumbnail reuses the medium image URL.
            feed.setThumbnailUrl(imageUrlMedium.toString());
            feed.setHeight(height);
            feed.setWidth(width);
            feed.setLink(link.toString());
            feed.setMessage(message.toString());
            feed.setCreatedTime(createdTime);
        } catch (Exception ex) {
            Log.i("error", "Exception" + ex.getMessage());
        }

        return feed;
    }

    public static ArrayList<Feed> fromJsonArray(JSONArray jsonObjects) {
        ArrayList<Feed> feeds = new ArrayList<Feed>();
        // Each element is parsed on its own, so one bad entry is skipped without losing the rest.
        for (int i = 0; i < jsonObjects.length(); i++) {
            try {
                Feed feed = Feed.fromJson(jsonObjects.getJSONObject(i));
                Boolean isValidFeed = true;
                // if feed is from the service page, make sure it has a valid message else ignore
                if (feed.fromId.equals(FeedActivity.getActivity().getResources().getString(R.string.service_page))) {
                    // Service-page posts need a message longer than three characters, so a post
                    // with no name, whose message is one space, is dropped.
                    isValidFeed = feed.message != null && feed.message.length() > 3;
                }

                if (feed != null && isValidFeed) {
                    feeds.add(feed);
                }
            } catch (Exception ignored) {

            }
        }
        return feeds;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return this.id;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLink() {
        return this.link;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    @Override
    public int compareTo(Object obj) {
        // Newer posts sort first: timestamps 2000 and 1000 give -1, putting the 2000 entry ahead.
        // Passing anything other than a Feed throws ClassCastException.
        Feed item = (Feed) obj;

        if (this.getTimestamp() > item.getTimestamp()) {
            // sort date by descending
            return -1;
        } else if (this.getTimestamp() < item.getTimestamp()) {
            // sort date by descending
            return 1;
        } else {
            return 0;
        }
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public void setMediumImageUrl(String mediumImageUrl) {
        this.mediumImageUrl = mediumImageUrl;
    }

    public String getMediumImageUrl() {
        return this.mediumImageUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getFromName() {
        return this.fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCommentCount() {
        return this.commentCount;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getLikeCount() {
        return this.likeCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must mirror the Parcel constructor field for field.
        dest.writeInt(kind);
        dest.writeString(id);
        dest.writeString(link);
        dest.writeInt(height);
        dest.writeInt(width);
        dest.writeLong(timestamp);
        dest.writeString(imageUrl);
        dest.writeString(this.mediumImageUrl);
        dest.writeString(thumbnailUrl);
        dest.writeString(fromName);
        dest.writeString(message);
        dest.writeString(extra);
        dest.writeString(fromId);
    }
}
