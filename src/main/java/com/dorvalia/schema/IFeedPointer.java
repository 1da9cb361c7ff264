package com.dorvalia.schema;

/**
 * A link to a data source
 */
public interface IFeedPointer
        extends IFeedStyleIds,
        IFeedAlternates<FeedPointer>,
        IFeedThemes {

    /**
     * GET parameters to append to the pointer url.
     *
     * @return
     */
    public String getParams();

    /**
     * Relative path to loadable data. If a full URL is specified, a relative
     * matching project namespace configuration will be determined by matching
     * namespaces or origins. If no match is found the URL will be passed
     * through as found. If an agent includes an absolute URL, it is responsible
     * for providing a loadable, fully qualified URL.
     *
     * @return
     */
    public String getPath();

    /**
     * The desired destination for the returned data. If not set, this will be
     * determined at run-time by matching path data.
     *
     * @return
     */
    public String getTarget();

    /**
     * JSON object or array to send to the target with the pointer data request.
     *
     * @return
     */
    public Object getValue();

    /**
     * A query string appended to the pointer URL, e.g. a=1&b=2.
     */
    public void setParams(String params);

    /**
     * Relative path, or a full URL matched to a namespace or passed through.
     */
    public void setPath(String path);

    /**
     * Leave unset to have the target worked out from the path.
     */
    public void setTarget(String target);

    /**
     * Untyped so it can hold either a JSON object or an array.
     */
    public void setValue(Object value);
}
