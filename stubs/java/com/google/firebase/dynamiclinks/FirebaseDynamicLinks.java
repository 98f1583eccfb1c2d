package com.google.firebase.dynamiclinks;

/**
 * Stand-in for Firebase Dynamic Links, a link-shortening service that can't be had here:
 * links are shortened on this machine (see DynamicLink.Builder).
 */
public class FirebaseDynamicLinks {
    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();

    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    public DynamicLink.Builder createDynamicLink() {
        return new DynamicLink.Builder();
    }
}
