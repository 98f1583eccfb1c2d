package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.zip.CRC32;

/**
 * Stand-in for Firebase Dynamic Links' DynamicLink builder. The short link is made here from
 * the long link: https://domain/ followed by the long link's CRC-32 in base 36, handed back as
 * a completed Task (play-services-tasks).
 */
public class DynamicLink {

    public static class Builder {
        private Uri link;
        private String domain;

        public Builder setLink(Uri link) {
            this.link = link;
            return this;
        }

        public Builder setDynamicLinkDomain(String domain) {
            this.domain = domain;
            return this;
        }

        public Task<ShortDynamicLink> buildShortDynamicLink() {
            CRC32 crc = new CRC32();
            crc.update(link.toString().getBytes());
            final Uri shortLink = Uri.parse("https://" + domain + "/" + Long.toString(crc.getValue(), 36));
            return Tasks.forResult(new ShortDynamicLink() {
                @Override
                public Uri getShortLink() {
                    return shortLink;
                }
            });
        }
    }
}
