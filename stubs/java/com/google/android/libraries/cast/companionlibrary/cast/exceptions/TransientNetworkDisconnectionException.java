// Stand-in for the cast companion library's TransientNetworkDisconnectionException (no registry serves that
// library): thrown while a cast session is briefly cut off. The stand-in session is never cut off.
package com.google.android.libraries.cast.companionlibrary.cast.exceptions;

public class TransientNetworkDisconnectionException extends Exception {
}
