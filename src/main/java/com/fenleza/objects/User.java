/*
 * Holds a user's profile, counters and flags as public fields, and lets one object serve as a
 * mention suggestion and travel through a Parcel. The mention methods give displayName as text and
 * score as the id. writeToParcel and the Parcel constructor handle the same ten fields in the same
 * order, and CREATOR rebuilds a User from a Parcel through that constructor. Fields outside those
 * ten, such as avatarUrl, isMuted, the follower and stream counters and coverPhotoUrl, come back
 * at their defaults after a Parcel round trip.
 */
package com.fenleza.objects;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.linkedin.android.spyglass.mentions.Mentionable;

import java.io.Serializable;

public class User implements Mentionable, Serializable {
    public String displayName;
    public String avatarUrl;
    public String avatar;
    public String email;
    public boolean active = false;
    public boolean hidden = false;
    public int userId;
    public int rank;
    public int score;
    public int level;
    public int points = 0;
    public int mentionCount = 0;
    public int followerCount;
    public int followingCount;
    public int streamCount;
    public boolean isMuted;
    public String coverPhotoUrl;

    public User() {
    }

    /**
     * Reads in exactly the order writeToParcel writes, with the two booleans restored from bytes
     * where any nonzero byte means true; changing the order in one method without the other shifts
     * every later value.
     */
    public User(Parcel in) {
        displayName = in.readString();
        avatar = in.readString();
        email = in.readString();
        active = in.readByte() != 0;
        hidden = in.readByte() != 0;
        userId = in.readInt();
        rank = in.readInt();
        score = in.readInt();
        level = in.readInt();
        points = in.readInt();
    }


    //<editor-fold desc="Mentionable">

    @NonNull
    @Override
    public final String getTextForDisplayMode(MentionDisplayMode mode) {
        // Same value as getSuggestiblePrimaryText(); both expose displayName.
        return displayName;
    }

    @Override
    public final MentionDeleteStyle getDeleteStyle() {
        return MentionDeleteStyle.PARTIAL_NAME_DELETE;
    }

    @Override
    public final String getSuggestiblePrimaryText() {
        return displayName;
    }

    @Override
    public final int getSuggestibleId() {
        // score holds the user's id (the mention id sent with a comment).
        return score;
    }

    //</editor-fold>

    //<editor-fold desc="Parcelable">

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order here is the wire format read back by the Parcel constructor: three strings, two flag
     * bytes (1 or 0), then five ints.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(displayName);
        dest.writeString(avatar);
        dest.writeString(email);
        dest.writeByte((byte) (active ? 1 : 0));
        dest.writeByte((byte) (hidden ? 1 : 0));
        dest.writeInt(userId);
        dest.writeInt(rank);
        dest.writeInt(score);
        dest.writeInt(level);
        dest.writeInt(points);
    }

    /**
     * Rebuilds users through the Parcel constructor; newArray returns an array of the requested
     * size whose slots are all null.
     */
    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    //</editor-fold>

}
