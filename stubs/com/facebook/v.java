// Stand-in for the Facebook SDK's profile tracker: tracks from construction until b().
package com.facebook;

public abstract class v {
    public v() { Profile.trackers.add(this); }

    public void b() { Profile.trackers.remove(this); }

    protected abstract void a(Profile oldProfile, Profile currentProfile);
}
