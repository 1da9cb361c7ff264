// Stand-in for the Uplynk player SDK's com.uplynk.media.CaptionEvent, which no registry serves: a caption event as
// the player hands it to its caption listener (the stand-in player decodes no captions, so it sends none).
package com.uplynk.media;

import android.util.SparseArray;

import java.util.Vector;

public class CaptionEvent {

    public enum CaptionMode { POP_ON, ROLL_UP }

    public enum CaptionEventType { TEXT, LINEBREAK, CLEAR }

    public static class CaptionCharacter {
    }

    public static class CaptionRow {
        private final Vector<CaptionCharacter> mCharacters = new Vector<CaptionCharacter>();

        public Vector<CaptionCharacter> getCharacters() {
            return mCharacters;
        }
    }

    public CaptionMode mode;
    public CaptionEventType eventType;
    public SparseArray<CaptionRow> rows = new SparseArray<CaptionRow>();
    public CaptionCharacter character;
}
