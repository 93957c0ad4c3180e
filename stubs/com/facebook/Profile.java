// Stand-in for the Facebook SDK's user profile: the current profile; a change notifies live trackers.
package com.facebook;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class Profile {
    static final List<ProfileTracker> trackers = new ArrayList<ProfileTracker>();
    private static Profile current;
    private final String id;
    private final String name;

    public Profile(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public static void setCurrentProfile(Profile profile) {
        Profile old = current;
        if (old == profile || old != null && profile != null && Objects.equals(old.id, profile.id)
                && Objects.equals(old.name, profile.name)) {
            return;
        }
        current = profile;
        // Trackers are called directly here; the real SDK notifies them by a local broadcast.
        for (ProfileTracker tracker : new ArrayList<ProfileTracker>(trackers)) {
            tracker.onCurrentProfileChanged(old, profile);
        }
    }
}
