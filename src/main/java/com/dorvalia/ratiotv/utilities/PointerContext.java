/*
 * Turns a feed pointer and layered key/value parameters into a request: a final URL, an optional
 * form-encoded post body and a header map. The static wrap methods create a leaf that holds the
 * pointer, and the instance wrap(PointerParameters) adds a wrapper whose map sits over the context
 * it was called on. A merged lookup layers, from lowest to highest precedence, the static global
 * map, the static user map, the pointer's own query-style params and each context's map along the
 * chain. PointerUrl then uses that merged copy in a fixed order: path tokens, post and body
 * fields, headers, then the query string.
 */
package com.dorvalia.ratiotv.utilities;

import android.net.Uri;

import com.dorvalia.common.utils.Logger;
import com.dorvalia.ratiotv.application.RatioTVApplication;
import com.dorvalia.schema.FeedParams;
import com.dorvalia.schema.FeedPointer;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.builder.ReflectionToStringBuilder;

public abstract class PointerContext implements Serializable {

    private static final String TAG = PointerContext.class.getSimpleName();

    /**
     * Every leaf reads this map; setGlobalParameters adds to it without clearing, so keys from an
     * earlier call stay unless overwritten.
     */
    public static PointerParameters sGlobalParameters = new PointerParameters();
    /**
     * Replaced as a whole by setUserParameters; null means leaves skip the user layer.
     */
    private static PointerParameters sUserParameters;

    /**
     * Captures the name inside {name}; names cannot contain a closing brace, so {a}{b} yields two
     * tokens.
     */
    private static final Pattern PATH_PATTERN = Pattern.compile("\\{([^}]*)\\}");

    private PointerParameters mParameters;

    private PointerContext(PointerParameters parameters)
    {
        mParameters = parameters;
    }

    public static void setGlobalParameters(FeedParams params) {
        //handle explicit build-in token
        sGlobalParameters.put("explicit:userToken", new Callable<String>() {
            @Override
            public String call() throws Exception {
                return Registration.getLoginToken();
            }
        });

        if (params != null) {
            parseFeedParams(params, sGlobalParameters);
        }
    }

    /**
     * Flattens one level: top-level Strings keep their key, and a nested map's Strings become
     * outer:inner, e.g. {header: {Accept: json}} gives header:Accept = json. Deeper values are
     * logged and dropped; top-level values that are neither String nor Map are dropped silently.
     */
    private static void parseFeedParams(FeedParams params, PointerParameters parameters) {
        for (Map.Entry<String, Object> x : params.getContent().entrySet()) {
            if (x.getValue() instanceof String) {
                parameters.put(x.getKey(), x.getValue());
            } else if (x.getValue() instanceof Map) {
                Map<String, Object> nested = (Map<String, Object>)x.getValue();
                for (Map.Entry<String, Object> y : nested.entrySet()) {
                    if (y.getValue() instanceof String) {
                        parameters.put(x.getKey() + ":" + y.getKey(), y.getValue());
                    } else {
                        Logger.Logd(TAG, "Multiply nested parameter values are not supported.");
                    }
                }
            }
        }
    }

    public static void setUserParameters(FeedParams params)
    {
        if(params == null) {
            sUserParameters = null;
        }
        else {
            sUserParameters = new PointerParameters();
            parseFeedParams(params, sUserParameters);
        }
    }

    public static PointerContext wrap(String pointer)
    {
        FeedPointer fp = new FeedPointer();
        fp.setPath(pointer);
        return wrap(fp);
    }

    public static PointerContext wrap(FeedPointer pointer)
    {
        return wrap(pointer, null);
    }

    public static PointerContext wrap(FeedPointer pointer, PointerParameters parameters)
    {
        return new LeafPointerContext(pointer, parameters);
    }

    /**
     * The wrapper keeps a reference to this context, so chains of any depth can be built.
     */
    public PointerContext wrap(PointerParameters parameters)
    {
        return new WrapperPointerContext(parameters);
    }

    public PointerParameters getParameters()
    {
        return mParameters;
    }

    /**
     * Always a new map, so PointerUrl can null out entries it consumes without touching any
     * context's own map.
     */
    public PointerParameters getAllParameters(boolean includeGlobalAndUser)
    {
        PointerParameters map = new PointerParameters();
        populateParameterMap(map, includeGlobalAndUser);
        return map;
    }

    public abstract FeedPointer getFeedPointer();

    public PointerUrl getUrl(boolean includeScheme, boolean includeGlobalAndUser)
    {
        return new PointerUrl(includeScheme, includeGlobalAndUser);
    }

    private String getBaseUrl(FeedPointer fp, boolean includeScheme)
    {
        String target = fp.getPath() == null ? "" : fp.getPath();
        target = (target.contains("://")) ? null : (includeScheme ? PointerParser.getBaseUri() : fp.getTarget() + "://");
        if (fp.getPath() != null) {
            target = (target != null ? target : "") + fp.getPath();
        }
        return target;
    }

    public String getParameter(String key)
    {
        // Only this context's own map is read; findParameter also covers globals, user and pointer
        // params.
        return getParameters() != null ? getParameters().call(key) : null;
    }

    public String findParameter(String key)
    {
        return getAllParameters(true).call(key);
    }

    /**
     * Subclasses call this last, so this context's own map overrides everything put in before it.
     */
    protected void populateParameterMap(PointerParameters map, boolean includeGlobalAndUser)
    {
        if(getParameters() != null) {
            map.putAll(getParameters());
        }
    }

    @Override
    public String toString() {
        if(RatioTVApplication.isLoggingEnabled()) {
            return ReflectionToStringBuilder.toString(this);
        }
        else {
            return super.toString();
        }
    }

    /**
     * The constructor does all the work against one merged copy of the parameters; the getters
     * only return its results.
     */
    public class PointerUrl {

        boolean _includeBase;
        String _finalUrl;
        PointerParameters _headers;
        String _postBody;

        /**
         * Missing tokens become empty. Every token name is recorded even when unresolved, so it
         * never repeats in a query string. Only spaces are escaped in the substituted value, which
         * is otherwise inserted literally.
         */
        private void replaceTokens(StringBuffer sb, String path, PointerParameters parameters, Set<String> keys) {
            if(path != null) {
                Matcher m = PATH_PATTERN.matcher(path);
                while (m.find()) {
                    String key = m.group(1);
                    String tokenValue = null;
                    if (parameters != null) {
                        tokenValue = parameters.call(key);
                    }

                    if (tokenValue != null) {
                        m.appendReplacement(sb, Matcher.quoteReplacement(tokenValue.replace(" ", "%20")));
                    } else {
                        m.appendReplacement(sb, "");
                    }
                    keys.add(key);
                }
                // Copies the text after the last token, or the whole path if there were none.
                m.appendTail(sb);
            }
        }

        private StringBuffer replaceTokens(String path, PointerParameters parameters, Set<String> keys) {
            StringBuffer sb = new StringBuffer();
            replaceTokens(sb, path, parameters, keys);
            return sb;
        }

        public PointerUrl(boolean includeBase, boolean includeGlobalAndUser)
        {
            _includeBase = includeBase;
            FeedPointer feedPointer = getFeedPointer();
            String path = getBaseUrl(feedPointer, includeBase).replace(" ", "%20");
            // Each later pass sets the entries it uses to null, so one entry is not sent in more
            // than one of post body, headers and query string.
            PointerParameters map = getAllParameters(includeGlobalAndUser);
            Set<String> replacedKeys = new HashSet<String>();

            // Runs first so keys named by path tokens are skipped by every later pass.
            StringBuffer sb  = replaceTokens(path, map, replacedKeys);

            //special case for post body
            StringBuffer pp = new StringBuffer();
            appendQueryString(pp, map, replacedKeys, "post:");
            if(pp.length()!=0) {
                _postBody = pp.toString();
            }
            int postLength = pp.length();
            appendQueryString(pp, map, replacedKeys, "body:");
            // The body: pass writes no leading separator, so one is inserted where the post:
            // fields end: a=1 then b=2 gives a=1b=2, fixed to a=1&b=2.
            if(postLength != 0 && pp.length() > postLength) {
                pp.insert(postLength, "&");
            }
            if(pp.length()!=0) {
                _postBody = pp.toString();
            }

            //special case for headers
            for(Map.Entry<String, Object> x : map.entrySet()) {
                // Header values may contain tokens; keys used by them join replacedKeys and drop
                // out of the query string built next.
                if(x.getKey().startsWith("header:")) {
                    if(_headers == null) {
                        _headers = new PointerParameters();
                    }
                    try {
                        _headers.put(x.getKey().replace("header:", ""), replaceTokens(map.evaluate(x.getValue()), map, replacedKeys).toString());
                    }
                    catch(Exception ex)
                    {
                        ex.printStackTrace();
                    }
                    x.setValue(null);
                }
            }

            // With an empty prefix only colon-free keys qualify, so explicit: and other prefixed
            // keys left over are not sent.
            appendQueryString(sb, map, replacedKeys, "");

            _finalUrl = sb.toString();
        }

        public String getFinalUrl()
        {
            return _finalUrl;
        }
        public String getPostBody()
        {
            return _postBody;
        }

        /**
         * Writes each unconsumed entry whose key starts with keyPrefix and was not used as a token
         * as encoded key=value, joined by &. The empty prefix adds ? before the first pair; a
         * non-empty prefix is stripped from the key. Values may hold tokens resolved against the
         * same map. Each qualifying entry is consumed, but one whose value comes out empty writes
         * nothing.
         */
        private void appendQueryString(StringBuffer sb, PointerParameters map, Set<String> replacedKeys, String keyPrefix) {
            if (!map.isEmpty()) {
                boolean first = true;
                for (Map.Entry<String, Object> x : map.entrySet()) {
                    String key = x.getKey();
                    if(!replacedKeys.contains(key) && key.startsWith(keyPrefix) && x.getValue() != null) {
                        if(!keyPrefix.isEmpty() || !key.contains(":")) {
                            if (keyPrefix != "") {
                                key = key.replace(keyPrefix, "");
                            }
                            try {
                                Object obj = x.getValue();
                                if (obj != null) {
                                    String value = replaceTokens(map.evaluate(obj), map, replacedKeys).toString();
                                    if (value != null && value.length() > 0) {
                                        if (first) {
                                            if (keyPrefix == "") {
                                                sb.append("?");
                                            }
                                            first = false;
                                        } else {
                                            sb.append("&");
                                        }
                                        sb.append(URLEncoder.encode(key));
                                        sb.append("=");
                                        sb.append(URLEncoder.encode(value));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            x.setValue(null);
                        }
                    }
                }
            }
        }

        /**
         * Null when no header: keys were present; otherwise a new map without headers that
         * evaluate to empty.
         */
        public Map<String, String> getHeaders() {
            Map<String, String> map = null;
            if(_headers == null) {
                return null;
            }
            else {
                map = new HashMap<String, String>();
                for(Map.Entry<String, Object> x : _headers.entrySet()) {
                    try {
                        String value = _headers.evaluate(x.getValue());
                        if (value != null && value.length() > 0) {
                            map.put(x.getKey(), value);
                        }
                    }
                    catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return map;
        }

        @Override
        public String toString() {
            if(RatioTVApplication.isLoggingEnabled()) {
                return ReflectionToStringBuilder.toString(this);
            }
            else {
                return super.toString();
            }
        }
    }

    private static class LeafPointerContext extends PointerContext {
        FeedPointer mPointer;

        public LeafPointerContext(FeedPointer pointer, PointerParameters parameters) {
            super(parameters);
            mPointer = pointer;
        }

        @Override
        public FeedPointer getFeedPointer() {
            // Resolved again on every call, not cached.
            return (FeedPointer)FeedAlternates.FindAlternate(mPointer);
        }

        @Override
        protected void populateParameterMap(PointerParameters map, boolean includeGlobalAndUser) {
            // Globals, then user, then the pointer's params, then this context's own map via
            // super, each overriding the one before.
            if(includeGlobalAndUser) {
                map.putAll(sGlobalParameters);

                if(sUserParameters != null) {
                    map.putAll(sUserParameters);
                }
            }

            //pointer params
            if(getFeedPointer().getParams() != null && !getFeedPointer().getParams().isEmpty()) {
                //workaround to allow query string parsing of things with :
                Uri uri = Uri.parse("?" + getFeedPointer().getParams().replace(":", "___"));
                // Colons are swapped for ___ before parsing and restored in keys and values, so
                // header:Accept=json&page=2 yields keys header:Accept and page; keys and values
                // are trimmed.
                if(uri.isHierarchical()) {
                    for (String key : uri.getQueryParameterNames()) {
                        String value = uri.getQueryParameter(key).replace("___", ":");
                        key = key.replace("___", ":").trim();
                        value = value.trim();

                        map.put(key, value);
                    }
                }
            }

            super.populateParameterMap(map, includeGlobalAndUser);
        }

        @Override
        public String toString() {
            if(RatioTVApplication.isLoggingEnabled()) {
                return ReflectionToStringBuilder.toString(this);
            }
            else {
                return super.toString();
            }
        }
    }

    /**
     * Non-static, so it holds the context it was created from and takes the pointer from it.
     */
    private class WrapperPointerContext extends PointerContext
    {
        public WrapperPointerContext(PointerParameters parameters)
        {
            super(parameters);
        }

        @Override
        public FeedPointer getFeedPointer() {
            return PointerContext.this.getFeedPointer();
        }

        @Override
        protected void populateParameterMap(PointerParameters map, boolean includeGlobalAndUser) {
            // The wrapped chain goes first, so this wrapper's keys win in merged lookups.
            PointerContext.this.populateParameterMap(map, includeGlobalAndUser);
            super.populateParameterMap(map, includeGlobalAndUser);
        }

        @Override
        public String getParameter(String key) {
            // Here the wrapped chain's own maps are checked before this wrapper's, the reverse of
            // the merged order; globals and pointer params are not consulted.
            String value = PointerContext.this.getParameter(key);
            if(value == null)
                value = super.getParameter(key);
            return value;
        }

        @Override
        public String toString() {
            if(RatioTVApplication.isLoggingEnabled()) {
                return ReflectionToStringBuilder.toString(this);
            }
            else {
                return super.toString();
            }
        }
    }
}
