package com.google.firebase.dynamiclinks;

import android.net.Uri;

/**
 * Stand-in for Firebase Dynamic Links' ShortDynamicLink: the short link.
 */
public interface ShortDynamicLink {
    Uri getShortLink();
}
