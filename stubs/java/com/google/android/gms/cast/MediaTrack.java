// Stand-in for Google Cast's com.google.android.gms.cast.MediaTrack (play-services-cast, which no registry here
// serves): a track of a media item, such as its subtitles.
package com.google.android.gms.cast;

import java.util.Locale;

public class MediaTrack {
    public static final int TYPE_TEXT = 1;
    public static final int SUBTYPE_SUBTITLES = 1;

    private final long mId;
    private final int mType;
    private String mContentId;
    private String mContentType;
    private int mSubtype;
    private Locale mLanguage;
    private String mName;

    private MediaTrack(long id, int type) {
        mId = id;
        mType = type;
    }

    public static class Builder {
        private final MediaTrack mTrack;

        /**
         * Takes any type, unlike the Cast SDK, which throws IllegalArgumentException for an
         * unknown track type; setSubtype here also skips the SDK's check of the subtype against
         * the type.
         */
        public Builder(long id, int type) {
            mTrack = new MediaTrack(id, type);
        }

        public Builder setContentId(String contentId) {
            mTrack.mContentId = contentId;
            return this;
        }

        public Builder setContentType(String contentType) {
            mTrack.mContentType = contentType;
            return this;
        }

        public Builder setSubtype(int subtype) {
            mTrack.mSubtype = subtype;
            return this;
        }

        public Builder setLanguage(Locale language) {
            mTrack.mLanguage = language;
            return this;
        }

        public Builder setName(String name) {
            mTrack.mName = name;
            return this;
        }

        public MediaTrack build() {
            return mTrack;
        }
    }
}
