// Stand-in for the cast companion library's NoConnectionException (no registry serves that library): thrown when a
// call needs a cast session and none is connected.
package com.google.android.libraries.cast.companionlibrary.cast.exceptions;

public class NoConnectionException extends Exception {
}
