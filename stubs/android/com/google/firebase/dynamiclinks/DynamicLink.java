// Stand-in for Firebase Dynamic Links' DynamicLink (not served here): a long dynamic link built
// locally from its parts (domain prefix + "/?link=" + encoded link + "&apn=" + package + "&amv=" +
// minimum version). Short links need the Firebase service, which is not here: buildShortDynamicLink
// gives a failed task.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class DynamicLink {

    private final Uri uri;

    private DynamicLink(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public static final class AndroidParameters {

        private final String packageName;
        private final Integer minimumVersion;

        private AndroidParameters(String packageName, Integer minimumVersion) {
            this.packageName = packageName;
            this.minimumVersion = minimumVersion;
        }

        public static final class Builder {

            private final String packageName;
            private Integer minimumVersion;

            public Builder(String packageName) {
                if (packageName == null || packageName.isEmpty()) {
                    throw new IllegalArgumentException("packageName must not be empty");
                }
                this.packageName = packageName;
            }

            public Builder setMinimumVersion(int minimumVersion) {
                this.minimumVersion = minimumVersion;
                return this;
            }

            public AndroidParameters build() {
                return new AndroidParameters(packageName, minimumVersion);
            }
        }
    }

    public static final class Builder {

        private Uri link;
        private String domainUriPrefix;
        private AndroidParameters androidParameters;
        private Uri longLink;

        Builder() {
        }

        public Builder setLink(Uri link) {
            this.link = link;
            return this;
        }

        public Builder setDomainUriPrefix(String domainUriPrefix) {
            this.domainUriPrefix = domainUriPrefix;
            return this;
        }

        public Builder setAndroidParameters(AndroidParameters androidParameters) {
            this.androidParameters = androidParameters;
            return this;
        }

        public Builder setLongLink(Uri longLink) {
            this.longLink = longLink;
            return this;
        }

        /** The long link: prefix + "/?link=" + encoded link, then apn and amv when set. */
        public DynamicLink buildDynamicLink() {
            if (domainUriPrefix == null || domainUriPrefix.isEmpty()) {
                throw new IllegalArgumentException("a domain URI prefix is required");
            }
            if (link == null) {
                throw new IllegalArgumentException("a link is required");
            }
            String prefix = domainUriPrefix;
            while (prefix.endsWith("/")) {
                prefix = prefix.substring(0, prefix.length() - 1);
            }
            Uri.Builder builder = Uri.parse(prefix + "/").buildUpon()
                    .appendQueryParameter("link", link.toString());
            if (androidParameters != null) {
                builder.appendQueryParameter("apn", androidParameters.packageName);
                if (androidParameters.minimumVersion != null) {
                    builder.appendQueryParameter("amv", String.valueOf(androidParameters.minimumVersion));
                }
            }
            return new DynamicLink(builder.build());
        }

        /** Fails: shortening needs the Firebase Dynamic Links service, which is unavailable here. */
        public Task<ShortDynamicLink> buildShortDynamicLink() {
            // In this stub a long link only passes this check and is never used, and every call
            // ends in a failed task; Firebase sends the long link, or else the built parameters,
            // to the Dynamic Links service and completes with the short link when it succeeds.
            if (longLink == null && link == null) {
                return Tasks.forException(new IllegalArgumentException("a long link or a link is required"));
            }
            return Tasks.forException(new Exception("Firebase Dynamic Links service is unavailable"));
        }
    }
}
