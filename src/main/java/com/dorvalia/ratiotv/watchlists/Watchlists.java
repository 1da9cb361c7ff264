package com.dorvalia.ratiotv.watchlists;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.common.base.Function;
import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.dorvalia.common.utils.Logger;
import com.dorvalia.ratiotv.activities.ActivityBaseDelegate;
import com.dorvalia.ratiotv.activities.PointerActivityDelegate;
import com.dorvalia.ratiotv.application.RatioTVApplication;
import com.dorvalia.ratiotv.futures.FutureHelpers;
import com.dorvalia.ratiotv.interfaces.IObserverWithData;
import com.dorvalia.ratiotv.utilities.PointerContext;
import com.dorvalia.ratiotv.utilities.PointerParameters;
import com.dorvalia.ratiotv.utilities.PointerParser;
import com.dorvalia.ratiotv.utilities.Registration;
import com.dorvalia.ratiotv.viewfactories.ViewFactoryBase;
import com.dorvalia.schema.FeedApplicationService;
import com.dorvalia.schema.FeedContentGridItem;
import com.dorvalia.schema.FeedGridItem;
import com.dorvalia.schema.FeedHistoryData;
import com.dorvalia.schema.FeedHistoryPointer;
import com.dorvalia.schema.FeedItem;
import com.dorvalia.schema.FeedPage;
import com.dorvalia.schema.FeedPagePointer;
import com.dorvalia.schema.FeedPointer;
import com.dorvalia.schema.FeedStarRatingData;
import com.dorvalia.schema.FeedStarRatingPointer;
import com.dorvalia.schema.FeedToggleWatchlistData;
import com.dorvalia.schema.FeedWatchlistContent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

/**
 * Static container for the methods used to support Watchlists
 */
public class Watchlists {

    private static final String TAG = Watchlists.class.getSimpleName();
    /**
     * 60_000 ms is one minute.
     */
    private static final int DEFAULT_MS_BETWEEN_SAVES = 60_000;
    /**
     * Futures of global watchlist configs keyed by name, including null-valued futures for names
     * not found. Nothing in this class removes entries.
     */
    private static Map<String, ListenableFuture<FeedToggleWatchlistData>> sGlobalWatchlists = new HashMap<>();
    /**
     * No size or expiry limit, so entries stay until invalidated.
     */
    private static Cache<String, ListenableFuture<FeedWatchlistContent>> sCachedWatchlistContents = CacheBuilder.newBuilder().build();
    private static Set<IObserverWithData> sViewFactoriesToUpdate = new HashSet<>();
    /**
     * Each observer maps to one watchlist name.
     */
    private static Map<IObserverWithData, String> sViewFactoriesToUpdateForWatchlist = new HashMap<>();

    /**
     * Clears all cached watchlist data
     */
    public static void clearCachedWatchlistContents() {
        sCachedWatchlistContents.invalidateAll();
    }

    /**
     * Clears the cached watchlist content for the given watchlist name
     *
     * @param watchlistName The watchlist name
     */
    public static void clearWatchlistCache(String watchlistName) {
        sCachedWatchlistContents.invalidate(watchlistName);
        // getWatchlist caches a full fetch under the bare name and a getItems fetch under name +
        // "_getItems", so both keys must be dropped together.
        sCachedWatchlistContents.invalidate(watchlistName + "_getItems");
    }

    /**
     * Gets the current progress of the given save (history) watchlist
     *
     * @param watchlist              The watchlist to get the progress on
     * @param activityBaseDelegate   An ActivityBaseDelegate to use for network requests
     * @return The progress fraction for the given history item
     */
    public static ListenableFuture<Float> getProgress(FeedToggleWatchlistData watchlist, ActivityBaseDelegate activityBaseDelegate) {
        ListenableFuture<Float> result;

        // A null watchlist resolves to 0 without any lookup.
        if (watchlist == null) {
            result = FutureHelpers.value(0f);
        }
        else {
            AsyncFunction<FeedToggleWatchlistData, Float> applyProgress = new AsyncFunction<FeedToggleWatchlistData, Float>() {

                @Override
                public ListenableFuture<Float> apply(FeedToggleWatchlistData watchlist) throws Exception {
                    /*
                    Without a "get" call the progress is read from local storage. Without a login token
                    no remote progress is requested.
                     */
                    if (watchlist != null) {
                        // No get call means progress was saved locally by setProgress.
                        if (watchlist.getGet() == null) {
                            return FutureHelpers.value(getProgressFromLocalWatchlist(watchlist, activityBaseDelegate.getActivity()));
                        }
                        else {
                            // Remote progress is requested only while logged in. Otherwise it is
                            // 0.
                            if (Registration.getLoginToken() == null) {
                                return FutureHelpers.value(0f);
                            }
                            else {
                                return getProgressFromRemoteWatchlist(watchlist, activityBaseDelegate);
                            }
                        }
                    }

                    return FutureHelpers.value(0f);
                }
            };

            // Combining first fills in the get call from the global config, which decides below
            // between local and remote progress.
            result = Futures.transformAsync(combineWithGlobalWatchlist(FutureHelpers.value(watchlist), activityBaseDelegate), applyProgress);
        }

        return result;
    }

    private static ListenableFuture<Float> getProgressFromRemoteWatchlist(final FeedToggleWatchlistData watchlist, final ActivityBaseDelegate activityBaseDelegate) {
        // Get progress from the remote server
        Function<FeedPointer, Float> applyProgressFromRemoteWatchlist = new Function<FeedPointer, Float>() {

            @Override
            public Float apply(FeedPointer data) {
                Float result = 0f;

                // Check if the data is of the expected type to get the history values
                if (data instanceof FeedHistoryPointer) {
                    FeedHistoryPointer item = (FeedHistoryPointer)data;
                    double startPos = item.getStartPosition();
                    double duration = item.getDuration();

                    // Calculate the progress of the item, if any
                    if (duration > 0) {
                        result = (float)startPos / (float)duration;
                    }
                }

                return result;
            }
        };

        // A null pointer, meaning the item is not in the list, or another pointer type yields 0.
        return Futures.transform(checkIfWatchlistContains(activityBaseDelegate, watchlist), applyProgressFromRemoteWatchlist);
    }

    private static float getProgressFromLocalWatchlist(FeedToggleWatchlistData watchlist, Context context) {
        float result = 0f;

        // Get the pointer URL
        FeedPointer pointer = watchlist.getData();

        try {
            // One preferences file per watchlist name, keyed by the pointer's final URL.
            // setProgress must use the same file and key for reads to find its writes.
            SharedPreferences prefs = context.getSharedPreferences("history" + watchlist.getName(), Context.MODE_PRIVATE);

            if (pointer != null) {
                // TODO - Trust the PointerContext to provide a unique URL to key on
                String id = PointerContext.wrap(pointer).getUrl(false, false).getFinalUrl();

                // An item never saved reads as 0.
                result = prefs.getFloat(id, 0f);

            }
        }
        catch (Exception e) {
            // Any failure, including a stored value that is not a float, leaves the progress at 0.
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Gets the star rating for the given FeedToggleWatchlistData
     *
     * @param watchlist            The watchlist to get the star rating for
     * @param activityBaseDelegate An ActivityBaseDelegate to use for network requests
     * @return The star rating as a ListenableFuture
     */
    public static ListenableFuture<Float> getStarRating(final FeedToggleWatchlistData watchlist, final ActivityBaseDelegate activityBaseDelegate) {
        AsyncFunction<FeedToggleWatchlistData, Float> applyCombinedData = new AsyncFunction<FeedToggleWatchlistData, Float>() {

            @Override
            public ListenableFuture<Float> apply(final FeedToggleWatchlistData combinedWatchlistData) throws Exception {
                Function<FeedPointer, Float> applyStarRating = new Function<FeedPointer, Float>() {

                    @Override
                    public Float apply(FeedPointer data) {
                        Float result = 0f;

                        // An item missing from the list, or of another type, yields a rating of 0.
                        if (data instanceof FeedStarRatingPointer) {
                            FeedStarRatingPointer item = (FeedStarRatingPointer)data;
                            result = (float)item.getRating();
                        }

                        return result;
                    }
                };

                return Futures.transform(checkIfWatchlistContains(activityBaseDelegate, combinedWatchlistData), applyStarRating);
            }
        };

        return Futures.transformAsync(combineWithGlobalWatchlist(FutureHelpers.value(watchlist), activityBaseDelegate), applyCombinedData);
    }

    /**
     * Registers the ViewFactoryBase to get updates on Watchlist changes.  This is
     * used to perform the necessary actions to update displayed data that is
     * tied to a Watchlist value.
     *
     * @param viewFactory The ViewFactoryBase to register
     */
    public static void registerForChanges(ViewFactoryBase viewFactory) {
        if (!sViewFactoriesToUpdate.contains(viewFactory)) {
            sViewFactoriesToUpdate.add(viewFactory);
        }
    }

    public static void registerForChangesForWatchlist(String watchlistName, IObserverWithData observer) {
        // The first name registered for an observer is kept. A later call with another name is
        // ignored until the observer is unregistered.
        if (!sViewFactoriesToUpdateForWatchlist.containsKey(observer)) {
            sViewFactoriesToUpdateForWatchlist.put(observer, watchlistName);
        }
    }

    public static void unregisterForChanges(IObserverWithData observer) {
        sViewFactoriesToUpdate.remove(observer);
    }

    public static void unregisterForChangesForWatchlist(String watchlistName, IObserverWithData observer) {
        sViewFactoriesToUpdateForWatchlist.remove(observer);
    }

    /**
     * Let all registered ViewFactoryBase to update their data.  This is used to
     * update any displayed data that is tied to a Watchlist value.
     */
    private static void updateRegisteredViewFactories() {

        // Iterates over a copied array so that an observer registering or unregistering during
        // update() does not break the loop.
        for (Object view : sViewFactoriesToUpdate.toArray()) {
            IObserverWithData observer = (IObserverWithData) view;
            observer.update(null, observer.getData());
        }
    }

    private static void updateRegisteredViewFactoriesForWatchlist(String watchlistName) {

        Iterator iterator = sViewFactoriesToUpdateForWatchlist.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry pair = (Map.Entry)iterator.next();
            // Only observers registered under exactly this name are notified.
            if (pair.getValue().equals(watchlistName)) {
                IObserverWithData observer = (IObserverWithData)pair.getKey();
                observer.update(null, observer.getData());
            }
        }
    }

    public static void requestRefreshResultActivity(ActivityBaseDelegate activityBaseDelegate) {

        Logger.Logd(TAG, "requestRefreshResultActivity: " + activityBaseDelegate.getActivity());
        // Forcibly set a result on the Activity so the refresh will be picked up
        Intent resultIntent = new Intent();
        resultIntent.putExtra("ACTION_REFRESH_ON_RESUME", true);
        // The boolean extra with RESULT_OK is the signal the calling activity receives when this
        // one finishes.
        activityBaseDelegate.getActivity().setResult(Activity.RESULT_OK, resultIntent);
    }

    /**
     * Sets the user's progress for this history item given the current and total durations
     *
     * @param watchlist            The history item
     * @param position             The current position in the media
     * @param duration             The total duration of the media
     * @param activityBaseDelegate An ActivityBaseDelegate to use for network requests
     */
    public static void setProgress(FeedToggleWatchlistData watchlist, int position, int duration, ActivityBaseDelegate activityBaseDelegate) {
        /*
        Without an "add" call the progress is stored in local storage, otherwise it is sent to the server.
         */
        if (watchlist.getAdd() == null) {
            FeedPointer pointer = watchlist.getData();
            Context context = activityBaseDelegate.getActivity();
            // Same file name and key scheme as getProgressFromLocalWatchlist.
            SharedPreferences prefs = context.getSharedPreferences("history" + watchlist.getName(), Context.MODE_PRIVATE);

            // Store progress in local storage
            if (pointer != null) {
                // TODO - Trust the PointerContext to provide a unique URL to key on
                String id = PointerContext.wrap(pointer).getUrl(false, false).getFinalUrl();

                // Store each item's watched status individually
                SharedPreferences.Editor editor = prefs.edit();

                // Example: position 45 of duration 180 stores 0.25. A zero duration stores
                // Infinity or NaN as is.
                float newAmount = (float)position / (float)duration;
                editor.putFloat(id, newAmount);
                // commit() writes synchronously on the calling thread.
                editor.commit();
            }
        }
        else {
            PointerParameters params = new PointerParameters();

            // Use the default "startPosition" and "duration" keys if none are configured
            FeedHistoryData historyData = (FeedHistoryData)watchlist;
            String startPosKey = "startPosition";
            String durationKey = "duration";

            // A configured parameter name replaces the default. If the configured name is null,
            // that value is left out of the request.
            if (historyData.getStartPosition() != null) {
                startPosKey = historyData.getStartPosition().getParam();
            }
            if (historyData.getDuration() != null) {
                durationKey = historyData.getDuration().getParam();
            }

            // Add the start position and duration keys to the outgoing request's parameters
            if (startPosKey != null) {
                // Sent as decimal integer strings, for example 45 gives "45".
                params.put(startPosKey, Integer.toString(position));
            }
            if (durationKey != null) {
                params.put(durationKey, Integer.toString(duration));
            }

            // Invoke the add operation with the start position and duration
            invokeWatchlistOperation(watchlist.getAdd(), params, watchlist, activityBaseDelegate);
        }

    }

    /**
     * Sets the user's star rating for the item specified in the given
     * {@link FeedToggleWatchlistData}.
     *
     * @param data                 The Watchlist data that contains the url to be rated.
     * @param starRating           The new star rating to use.
     * @param activityBaseDelegate An ActivityBaseDelegate to use for network requests
     * @return ListenableFuture that will be resolved when the operation completes
     */
    public static ListenableFuture setStarRating(FeedToggleWatchlistData data, final float starRating, final ActivityBaseDelegate activityBaseDelegate) {
        AsyncFunction<FeedToggleWatchlistData, Object> applyCombinedData = new AsyncFunction<FeedToggleWatchlistData, Object>() {

            @Override
            public ListenableFuture<Object> apply(FeedToggleWatchlistData combinedData) throws Exception {
                // Add the new star rating as ratingKey/params
                PointerParameters params = new PointerParameters();

                // Check for the param that should be used for the star rating data
                FeedStarRatingData starRatingData = (FeedStarRatingData)combinedData;
                String userRatingKey = "rating";

                if (starRatingData.getUserRating() != null) {
                    userRatingKey = starRatingData.getUserRating().getParam();
                }

                if (userRatingKey != null) {
                    // Float.toString, so 4 gives "4.0" and 3.5 gives "3.5".
                    params.put(userRatingKey, Float.toString(starRating));
                }

                // A null add call still resolves, through the warning path in
                // doWatchlistOperation.
                return invokeWatchlistOperation(combinedData.getAdd(), params, combinedData, activityBaseDelegate);
            }
        };

        return Futures.transformAsync(combineWithGlobalWatchlist(FutureHelpers.value(data), activityBaseDelegate), applyCombinedData);
    }

    /**
     * Invokes an operation on a given Watchlist.  Operations are analogous to
     * updating the user's data on the server.  The resulting operation will be
     * invoked asynchronously and a ListenableFuture will be returned with the
     * results.
     * <p>
     * The ListenableFuture will be resolved but the results are not currently
     * available.
     *
     * @param watchlistButton      A {@link FeedGridItem} button used in the context
     *                             menu to handle the actual interactions with the
     *                             server.
     * @param params               A {@link PointerParameters} with params to use during
     *                             the watchlist operation.
     * @param watchlist            A {@link FeedToggleWatchlistData} object with data about
     *                             the watchlist being updated
     * @param activityBaseDelegate An ActivityBaseDelegate to use for network requests
     * @return ListenableFuture that will be resolved asynchronously
     * <p>
     */
    public static ListenableFuture invokeWatchlistOperation(FeedGridItem watchlistButton, PointerParameters params, final FeedToggleWatchlistData watchlist, ActivityBaseDelegate activityBaseDelegate) {
        ListenableFuture<?> operation = doWatchlistOperation(watchlistButton, params, watchlist, activityBaseDelegate);
        // Observers are notified only after the operation succeeds. If it fails, the failure
        // passes through and no update runs.
        return Futures.transform(operation, new Function<Object, Object>() {

            @Override
            public Object apply(Object input) {
                Watchlists.updateRegisteredViewFactories();
                Watchlists.updateRegisteredViewFactoriesForWatchlist(watchlist.getName());
                return null;
            }
        });
    }

    private static ListenableFuture<?> doWatchlistOperation(FeedGridItem watchlistButton, PointerParameters params, FeedToggleWatchlistData watchlist, ActivityBaseDelegate activityBaseDelegate) {
        ListenableFuture<Object> result;
        if (watchlistButton != null) {
            // The cache is dropped before the request is sent so the next getWatchlist call
            // fetches fresh contents.
            clearWatchlistCache(watchlist.getName());
            // The item's own pointer parameters are combined with the given ones and attached to
            // the button's pointer, so the call identifies the item.
            PointerParameters localParams = PointerContext.wrap(watchlist.getData(), params).getAllParameters(false);
            result = PointerParser.getPointerData(PointerContext.wrap(watchlistButton.getPointer(), localParams), activityBaseDelegate);
        }
        else {
            Logger.Logw(TAG, "FeedGridItem null.  doWatchlistOperation aborted", true);
            // A missing button resolves to null instead of failing, so invokeWatchlistOperation
            // still notifies observers.
            result = FutureHelpers.value(null);
        }
        return result;
    }

    /**
     * Gets the FeedWatchlistContent for the given FeedToggleWatchlistData
     *
     * @param activityBaseDelegate An ActivityBaseDelegate to use for network requests
     * @param watchlist            The watchlist to retrieve
     * @return {@link FeedWatchlistContent} with the desired Watchlist
     * values.  {@code null} if none are found.
     */
    public static ListenableFuture<FeedWatchlistContent> getWatchlist(final ActivityBaseDelegate activityBaseDelegate, FeedToggleWatchlistData watchlist) {
        return getWatchlist(activityBaseDelegate, watchlist, false);
    }

    public static ListenableFuture<FeedWatchlistContent> getWatchlist(final ActivityBaseDelegate activityBaseDelegate, final FeedToggleWatchlistData pointerData, final boolean getItems) {
        ListenableFuture<FeedWatchlistContent> result;

        try {
            Callable<ListenableFuture<FeedWatchlistContent>> getPointerData = new Callable<ListenableFuture<FeedWatchlistContent>>() {
                @Override
                public ListenableFuture<FeedWatchlistContent> call() throws Exception {
                    ListenableFuture<FeedWatchlistContent> result;

                    // Get items instead if configured
                    if (getItems && pointerData.getGetItems() != null) {
                        result = PointerParser.getPointerData(pointerData.getGetItems().getPointer(), activityBaseDelegate);
                    }
                    else if (pointerData.getGet() != null) {
                        result = PointerParser.getPointerData(pointerData.getGet().getPointer(), activityBaseDelegate);
                    }
                    else {
                        Logger.Logw(TAG, "getWatchlist: pointerData getGet* call is null", true);
                        result = FutureHelpers.value(null);
                    }

                    return result;
                }
            };

            // The getItems call is used only when requested and configured. Otherwise this falls
            // through to the get call, cached under the bare name.
            if (getItems && pointerData.getGetItems() != null) {
                if (RatioTVApplication.shouldCacheWatchlistGetItems()) {
                    // The loader runs only on a cache miss. A future that resolves to null stays
                    // cached until clearWatchlistCache or clearCachedWatchlistContents runs, while
                    // a failed future is dropped from the cache once it fails.
                    result = getCachedWatchlistContent(pointerData.getName() + "_getItems", getPointerData);
                }
                else {
                    // Uncached path: every call issues a new request.
                    result = PointerParser.getPointerData(pointerData.getGetItems().getPointer(), activityBaseDelegate);
                }
            }
            else {
                // The key is the name alone, so every watchlist with this name shares one cached
                // result whatever its pointer. A failed future is dropped as above.
                result = getCachedWatchlistContent(pointerData.getName(), getPointerData);
            }
        }
        catch (Exception e) {
            // Loader exceptions arrive wrapped by the cache. A null pointerData also lands here,
            // and both become a failed future instead of a throw.
            result = FutureHelpers.error(e);
        }

        return result;
    }

    /**
     * Caches the loader's future under key. A future that fails is dropped once it fails, so the
     * next lookup fetches again.
     */
    private static ListenableFuture<FeedWatchlistContent> getCachedWatchlistContent(final String key, Callable<ListenableFuture<FeedWatchlistContent>> loader) throws ExecutionException {
        final ListenableFuture<FeedWatchlistContent> result = sCachedWatchlistContents.get(key, loader);
        Futures.addCallback(result, new FutureCallback<FeedWatchlistContent>() {
            @Override
            public void onSuccess(FeedWatchlistContent content) {
            }

            @Override
            public void onFailure(Throwable t) {
                sCachedWatchlistContents.asMap().remove(key, result);
            }
        }, MoreExecutors.directExecutor());
        return result;
    }

    /**
     * Checks the given watchlist for a matching item
     *
     * @param activityBaseDelegate An ActivityBaseDelegate to use for network requests
     * @param pointerData          The data about the item/watchlist to search for
     * @return {@link FeedPointer} from the matching item.
     * If the item is not in the
     * list, {@code null} is returned.
     */
    public static ListenableFuture<FeedPointer> checkIfWatchlistContains(ActivityBaseDelegate activityBaseDelegate, final FeedToggleWatchlistData pointerData) {
        // Find the item is in the watchlist
        Function<FeedWatchlistContent, FeedPointer> applyPointerDataSubItem = new Function<FeedWatchlistContent, FeedPointer>() {

            @Override
            public FeedPointer apply(FeedWatchlistContent group) {
                FeedPointer result = null;

                // TODO - Trust the PointerContext to provide a unique URL to key on
                String sourceUrl = PointerContext.wrap(pointerData.getData()).getUrl(false, false).getFinalUrl();

                if (group != null && group.getItems() != null) {
                    for (FeedPointer item : group.getItems()) {
                        // TODO  - Trust the PointerContext to provide a unique URL to key on
                        String destUrl = PointerContext.wrap(item).getUrl(false, false).getFinalUrl();

                        // If the item is found in the populated watchlist, return the pointer
                        if (destUrl.equalsIgnoreCase(sourceUrl)) {
                            result = item;
                            break;
                        }
                    }
                }

                return result;
            }
        };

        return Futures.transform(getWatchlist(activityBaseDelegate, pointerData), applyPointerDataSubItem);
    }


    /**
     * Combines a FeedToggleWatchlistData with the globally configured
     * watchlist of the same name.
     * <p>
     * The global watchlist provides the calls and parameter names that the
     * inner object leaves unset.
     *
     * @param inner                A ListenableFuture with the FeedToggleWatchlistData
     *                             to combine with the global watchlist
     * @param activityBaseDelegate An ActivityBaseDelegate to use for network requests
     * @return A FeedToggleWatchlistData that combines both the inner and global
     * elements.  The resulting object will reflect data from both
     * objects, but the inner object overrides data in the global
     * object.
     */
    public static ListenableFuture<FeedToggleWatchlistData> combineWithGlobalWatchlist(ListenableFuture<FeedToggleWatchlistData> inner, final ActivityBaseDelegate activityBaseDelegate) {
        return Futures.transformAsync(inner, new AsyncFunction<FeedToggleWatchlistData, FeedToggleWatchlistData>() {

            @Override
            public ListenableFuture<FeedToggleWatchlistData> apply(final FeedToggleWatchlistData watchlist) throws Exception {
                Function<FeedToggleWatchlistData, FeedToggleWatchlistData> applyCombinedData = new Function<FeedToggleWatchlistData, FeedToggleWatchlistData>() {

                    @Override
                    public FeedToggleWatchlistData apply(FeedToggleWatchlistData global) {
                        return combineWatchlistData(global, watchlist);
                    }
                };

                // combineWatchlistData fills the caller's object in place, so the watchlist passed
                // in is itself changed once this resolves.
                return Futures.transform(getWatchlist(watchlist.getName(), activityBaseDelegate), applyCombinedData);
            }
        });
    }

    /**
     * Workers function that actually performs the work for the
     * combineWithGlobalWatchlist(ListenableFuture<FeedToggleWatchlistData> inner) function
     *
     * @param global   The globally configured watchlist, may be null
     * @param instance The watchlist to fill in from the global one
     * @return The updated instance
     */
    private static FeedToggleWatchlistData combineWatchlistData(FeedToggleWatchlistData global, FeedToggleWatchlistData instance) {
        // Without a global watchlist, the instance is returned unchanged.
        if (global != null) {
            // If the instance value is not present, use the global value
            if (instance.getAdd() == null) {
                instance.setAdd(global.getAdd());
            }
            // If the instance value is present, ensure it has all parameters needed to complete the call
            else {
                // When the instance already has this call, only its missing pointer or title is
                // copied. If the global config does not define the same call, the instance is
                // left as is.
                ensureGridItemInstanceHasPointerAndTitle(global.getAdd(), instance.getAdd());
            }
            if (instance.getRemove() == null) {
                instance.setRemove(global.getRemove());
            }
            else {
                ensureGridItemInstanceHasPointerAndTitle(global.getRemove(), instance.getRemove());
            }
            if (instance.getClear() == null) {
                instance.setClear(global.getClear());
            }
            else {
                ensureGridItemInstanceHasPointerAndTitle(global.getClear(), instance.getClear());
            }
            if (instance.getGet() == null) {
                instance.setGet(global.getGet());
            }
            else {
                ensureGridItemInstanceHasPointerAndTitle(global.getGet(), instance.getGet());
            }
            if (instance.getGetItems() == null) {
                instance.setGetItems(global.getGetItems());
            }
            else {
                ensureGridItemInstanceHasPointerAndTitle(global.getGetItems(), instance.getGetItems());
            }

            // Supports history-specific params
            if (instance instanceof FeedHistoryData && global instanceof FeedHistoryData) {
                FeedHistoryData instanceHistoryData = (FeedHistoryData)instance;
                FeedHistoryData globalHistoryData = (FeedHistoryData)global;

                if (instanceHistoryData.getStartPosition() == null) {
                    instanceHistoryData.setStartPosition(globalHistoryData.getStartPosition());
                }
                if (instanceHistoryData.getDuration() == null) {
                    instanceHistoryData.setDuration(globalHistoryData.getDuration());
                }
            }

            // Supports star-rating-specific params
            if (instance instanceof FeedStarRatingData && global instanceof FeedStarRatingData) {
                FeedStarRatingData instanceStarRatingData = (FeedStarRatingData)instance;
                FeedStarRatingData globalStarRatingData = (FeedStarRatingData)global;

                if (instanceStarRatingData.getUserRating() == null) {
                    instanceStarRatingData.setUserRating(globalStarRatingData.getUserRating());
                }
            }
        }

        return instance;
    }

    /**
     * If the instance value is present, ensure it has all parameters needed to complete the call
     */
    private static void ensureGridItemInstanceHasPointerAndTitle(FeedContentGridItem global, FeedContentGridItem instance) {
        // Give priority to the instance params, or default to the global params
        if (global == null) {
            return;
        }
        if (instance.getPointer() == null) {
            instance.setPointer(global.getPointer());
        }
        if (instance.getTitle() == null) {
            instance.setTitle(global.getTitle());
        }
    }

    /**
     * Gets the global watchlist for the given name if one is configured, and
     * stores it in the sGlobalWatchlists map for reuse
     *
     * @param name                 The name of the watchlist configured globally
     * @param activityBaseDelegate An ActivityBaseDelegate to use for network requests
     * @return A computation of the watchlist with the given name
     */
    public static ListenableFuture<FeedToggleWatchlistData> getWatchlist(String name, ActivityBaseDelegate activityBaseDelegate) {
        // The first lookup for a name scans the app config, and the future is kept for every later
        // call. Later config changes are not picked up for names already looked up.
        ListenableFuture<FeedToggleWatchlistData> result = sGlobalWatchlists.get(name);
        FeedApplicationService appService = PointerParser.getAppConfig().getApplicationservice();

        if (result == null && appService != null && appService.getWatchlists() != null) {
            // The loop does not stop at a match. With several matches, the last one ends up in the
            // map, and each matching page pointer starts its own fetch.
            for (Object item : appService.getWatchlists()) {
                if (item instanceof FeedPagePointer) {
                    FeedPagePointer standaloneWatchlist = (FeedPagePointer)item;
                    if (standaloneWatchlist.getTitle().equals(name)) {
                        result = PointerParser.getPointerData(standaloneWatchlist, activityBaseDelegate);
                        sGlobalWatchlists.put(name, result);
                    }
                }
                else if (item instanceof FeedToggleWatchlistData){
                    FeedToggleWatchlistData watchlist = (FeedToggleWatchlistData)item;
                    if (watchlist.getName().equals(name)) {
                        result = FutureHelpers.value(watchlist);
                        sGlobalWatchlists.put(name, result);
                    }
                }
            }
        }
        if (result == null) {
            // If the watchlist wasn't found, cache the result to prevent numerous requests from being attempted
            result = FutureHelpers.value((FeedToggleWatchlistData)null);
            sGlobalWatchlists.put(name, result);
        }

        return result;
    }

    public static void getCombinedSavedSearchesData(FeedPage data, PointerActivityDelegate pointerActivityDelegate, AsyncFunction<FeedToggleWatchlistData, Object> callback) {

        ListenableFuture<FeedToggleWatchlistData> pointerData = PointerParser.getPointerData(data.getSearch().getSave(), pointerActivityDelegate);
        ListenableFuture<FeedToggleWatchlistData> combinedFuture = Watchlists.combineWithGlobalWatchlist(pointerData, pointerActivityDelegate);
        // The callback runs once the combined data resolves. This method returns before that.
        Futures.transformAsync(combinedFuture, callback);

    }

    /**
     * Gets a ListenableFuture with the objects contained in the given watchlist
     *
     * @param watchlist The name of the watchlist to match
     * @param delegate  An ActivityBaseDelegate to use for network requests
     * @param callback  Converts the watchlist content into a list of items
     * @return A ListenableFuture with the objects contained in the given watchlist
     */
    public static ListenableFuture<Object> getWatchlistContent(String watchlist, final ActivityBaseDelegate delegate, final Function<FeedWatchlistContent, List<FeedItem>> callback) {
        // The function returns a future, so the outer future's value is a ListenableFuture of the
        // item list rather than the list itself. Callers have to unwrap it a second time.
        return Futures.transform(getWatchlist(watchlist, delegate), new Function<FeedToggleWatchlistData, Object>() {
            @Override
            public ListenableFuture<List<FeedItem>> apply(FeedToggleWatchlistData input) {
                // true requests the getItems call when the watchlist defines one.
                return Futures.transform(getWatchlist(delegate, input, true), callback);
            }
        });
    }

    public static int getMsBetweenSaves(FeedHistoryData feedHistoryData) {
        // Precedence: the item's own positive value, then the global config's positive value, then
        // 60000 ms. Zero or below counts as unset.
        int msBetweenSaves = DEFAULT_MS_BETWEEN_SAVES;
        if (feedHistoryData.getMsBetweenSaves() > 0) {
            msBetweenSaves = feedHistoryData.getMsBetweenSaves();
        }
        else {
            // The global entry is looked up from the app config when no lookup has stored it yet,
            // and this blocks until that future resolves. A failed lookup rethrows here as an
            // unchecked exception.
            FeedToggleWatchlistData feedToggleWatchlistData = Futures.getUnchecked(getWatchlist(feedHistoryData.getName(), null));
            if (feedToggleWatchlistData instanceof FeedHistoryData) {
                FeedHistoryData globalHistoryConfig = (FeedHistoryData) feedToggleWatchlistData;
                if (globalHistoryConfig.getMsBetweenSaves() > 0) {
                    msBetweenSaves = globalHistoryConfig.getMsBetweenSaves();
                }
            }
        }

        return msBetweenSaves;
    }
}
