// Stand-in for Google Cast's com.google.android.gms.cast.ApplicationMetadata (play-services-cast, which no registry
// here serves): the receiver application that a cast session runs. It carries nothing here.
package com.google.android.gms.cast;

public class ApplicationMetadata {
}
