// Stand-in for the Facebook SDK's user profile: the current profile; a change notifies live trackers.
package com.facebook;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class Profile {
    static final List<v> trackers = new ArrayList<v>();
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
        for (v tracker : new ArrayList<v>(trackers)) {
            tracker.a(old, profile);
        }
    }
}
