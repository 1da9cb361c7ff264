// Stand-in for the support library's android.support.v7.media.MediaRouteSelector (mediarouter-v7, which no registry
// here serves): which kinds of route a caller wants. The stand-in router has one kind, so it carries nothing.
package android.support.v7.media;

public class MediaRouteSelector {
}
