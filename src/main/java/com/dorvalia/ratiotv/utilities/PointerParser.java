/*
 * Routes feed pointers to registered commands, downloads and deserializes XML feed data, and runs
 * app startup from a bootstrap URL. Each public static method forwards to a protected instance
 * method on sInstance, so setInstance must be called before any other call, and a subclass can
 * change behaviour by overriding the Impl methods. At startup, initialize downloads the bootstrap
 * document, which is either a config or a bootstrap whose root pointer leads to the config.
 * applyConfig then stores the config, base URI, analytics and global parameters in static fields,
 * waits for registration, and invokes the landing page pointer. For data, getText fetches text
 * through a retry wrapper and downloadData picks the schema type from the XML root element.
 */
package com.dorvalia.ratiotv.utilities;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.adobe.primetime.core.URLLoader;
import com.google.common.base.Function;
import com.google.common.collect.Lists;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.dorvalia.common.services.ServiceException;
import com.dorvalia.common.utils.Logger;
import com.dorvalia.common.utils.SharedPrefsHelper;
import com.dorvalia.ratiotv.activities.ActivityBaseDelegate;
import com.dorvalia.ratiotv.activities.PointerActivityDelegate;
import com.dorvalia.ratiotv.analytics.AnalyticsService;
import com.dorvalia.ratiotv.analytics.IAnalyticsProvider;
import com.dorvalia.ratiotv.application.RatioTVApplication;
import com.dorvalia.ratiotv.futures.FutureHelpers;
import com.dorvalia.ratiotv.pointers.PointerCommand;
import com.dorvalia.ratiotv.pointers.WebBrowserUrlCommand;
import com.dorvalia.ratiotv.services.HttpFetcher;
import com.dorvalia.schema.FeedApplicationRoot;
import com.dorvalia.schema.FeedBootstrap;
import com.dorvalia.schema.FeedConfig;
import com.dorvalia.schema.FeedError;
import com.dorvalia.schema.FeedGridItem;
import com.dorvalia.schema.FeedPageItem;
import com.dorvalia.schema.FeedParams;
import com.dorvalia.schema.FeedPointer;
import com.dorvalia.schema.IFeedTitle;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.NodeBuilder;

public class PointerParser {
	private static final String TAG = PointerParser.class.getSimpleName();
	/**
	 * One Persister is shared by every read in this class; AnnotationStrategy lets converter
	 * annotations on the schema classes take effect.
	 */
	protected static Persister mPersister = new Persister( new AnnotationStrategy() );
	/**
	 * Assigned only by applyConfig, so it stays null until startup has reached that step;
	 * getLandingPagePointer dereferences it without a check.
	 */
	protected static FeedConfig AppConfig;
	/**
	 * The content service root from the config, or null when the config has no content service.
	 */
	protected static String _baseUri;
	/**
	 * Keys are a lowercase target, or a lowercase target followed directly by the themes string;
	 * this class only reads the map, and callers fill it through getTargetsToCommands.
	 */
	protected static HashMap<String, PointerCommand> sTargetsToCommands = new HashMap<>();
	/**
	 * Every static entry point dereferences this, so a call made before setInstance throws
	 * NullPointerException.
	 */
	protected static PointerParser sInstance;

	public static void setInstance( PointerParser instance ) {
		sInstance = instance;
	}

	public static FeedConfig getAppConfig() {
		return AppConfig;
	}

	public static HashMap<String, PointerCommand> getTargetsToCommands() {
		return sTargetsToCommands;
	}

	public static ListenableFuture<List<FeedGridItem>> updateGridItem( FeedGridItem item, PointerActivityDelegate pointerActivityDelegate ) {
		return sInstance.updateGridItemImpl( item, pointerActivityDelegate );
	}

	/**
	 * A grid item with no pointer, no target, or no registered command comes back unchanged as a
	 * one-element list.
	 */
	protected ListenableFuture<List<FeedGridItem>> updateGridItemImpl( FeedGridItem item, PointerActivityDelegate pointerActivityDelegate ) {
		FeedPointer pointer = item.getPointer();
		if( ( null != pointer ) && ( null != pointer.getTarget() ) ) {
			PointerCommand command = getPointerCommand( pointer );
			if( null != command ) {
				return command.updateGridItem( item, pointerActivityDelegate );
			}
		}
		return FutureHelpers.value( Lists.newArrayList( item ) );
	}

	public static <T> ListenableFuture<? extends T> invokePointer( FeedPointer pointer, ActivityBaseDelegate activityBaseDelegate ) {
		return sInstance.invokePointerImpl( pointer, activityBaseDelegate );
	}

	@SuppressWarnings("unchecked")
	protected <T> ListenableFuture<? extends T> invokePointerImpl( FeedPointer pointer, ActivityBaseDelegate activityBaseDelegate ) {
		return invokePointer( PointerContext.wrap( pointer ), activityBaseDelegate );
	}

	public static <T> ListenableFuture<? extends T> invokePointer( final PointerContext pointer, ActivityBaseDelegate activityBaseDelegate ) {
		Logger.Logd( TAG, "invokePointer" );
		return sInstance.invokePointerImpl( pointer, activityBaseDelegate );
	}

	@SuppressWarnings("unchecked")
	protected <T> ListenableFuture<? extends T> invokePointerImpl( final PointerContext pointer, ActivityBaseDelegate activityBaseDelegate ) {
		ListenableFuture future;
		FeedPointer realPointer = pointer.getFeedPointer();
		if( null == realPointer ) {
			future = FutureHelpers.value( null );
		}
		else {
			Logger.Logd( TAG, "Launch pointer with target: " + realPointer.getTarget() );
			Logger.Logd( TAG, "params: " + realPointer.getParams() );
			Logger.Logd( TAG, "path: " + realPointer.getPath() );

			PointerCommand command = getPointerCommand( realPointer );
			Logger.Logd( TAG, "command: " + command );
			if( null != command ) {
				future = command.invoke( pointer, activityBaseDelegate );
			}
			else {
				Logger.Logd( TAG, "UNREGISTERED COMMAND FOR POINTER: " + pointer );
				future = FutureHelpers.value( null );
			}
		}

		return future;
	}

	public static PointerCommand getPointerCommand( FeedPointer realPointer ) {
		return sInstance.getPointerCommandImpl( realPointer );
	}

	/**
	 * A web browser URL takes priority over the target and always gets a new WebBrowserUrlCommand.
	 * Otherwise the themed key is tried first and then the plain target: target "Video" with
	 * themes "dark" looks up "videodark" and falls back to "video". No separator is placed between
	 * target and themes.
	 */
	protected PointerCommand getPointerCommandImpl( FeedPointer realPointer ) {
		PointerCommand pointerCommand = null;
		if( null != realPointer.getWebBrowserUrl() ) {
			pointerCommand = new WebBrowserUrlCommand();
		}
		else if( realPointer.getTarget() == null ) {
			pointerCommand = null;
		}
		else {
			if( realPointer.getThemes() != null ) {
				pointerCommand = sTargetsToCommands.get( realPointer.getTarget().toLowerCase( Locale.US ) + realPointer.getThemes() );
			}
			if( pointerCommand == null ) {
				pointerCommand = sTargetsToCommands.get( realPointer.getTarget().toLowerCase( Locale.US ) );
			}
		}

		return pointerCommand;
	}

	public static <T> ListenableFuture<? extends T> refreshActivity( ActivityBaseDelegate activityBaseDelegate, PointerParameters params ) {
		return sInstance.refreshActivityImpl( activityBaseDelegate, params );
	}

	@SuppressWarnings("unchecked")
	protected <T> ListenableFuture<? extends T> refreshActivityImpl( ActivityBaseDelegate activityBaseDelegate, PointerParameters params ) {
		ListenableFuture future;
		// If this is a PointerActivity, we have special logic for refresh, otherwise get the pointer used to launch the activity and invoke it.
		if( activityBaseDelegate instanceof PointerActivityDelegate ) {
			future = activityBaseDelegate.refresh( params );
		}
		else {
			PointerContext pointer = getPointer( activityBaseDelegate.getActivity() ).wrap( params );
			future = PointerParser.invokePointer( pointer, activityBaseDelegate );
		}

		return future;
	}

	// Retrieve the pointer which was used to launch the current activity.
	public static PointerContext getPointer( Activity activity ) {
		return sInstance.getPointerImpl( activity );
	}

	/**
	 * Precondition: the activity's intent carries extras holding a serialized PointerContext under
	 * "POINTER_EXTRA"; getExtras returns null for an intent without extras.
	 */
	protected PointerContext getPointerImpl( Activity activity ) {
		Bundle bundle = activity.getIntent().getExtras();
		return (PointerContext)bundle.getSerializable( "POINTER_EXTRA" );
	}

	// This creates a future representing the data retrieved from the downloaded pointer web service response.
	// TODO: this isn't typesafe, we could possibly return something other than V specified.
	public static <V> ListenableFuture<V> getPointerData( FeedPointer pointer, ActivityBaseDelegate activityBaseDelegate ) {
		return sInstance.getPointerDataImpl( pointer, activityBaseDelegate );
	}

	@SuppressWarnings("unchecked")
	protected <V> ListenableFuture<V> getPointerDataImpl( FeedPointer pointer, ActivityBaseDelegate activityBaseDelegate ) {
		return (ListenableFuture<V>)getPointerData( PointerContext.wrap( pointer ), activityBaseDelegate );
	}

	public static <V> ListenableFuture<V> getPointerData( PointerContext pointer, ActivityBaseDelegate activityBaseDelegate ) {
		return sInstance.getPointerDataImpl( pointer, activityBaseDelegate );
	}

	protected <V> ListenableFuture<V> getPointerDataImpl( PointerContext pointer, ActivityBaseDelegate activityBaseDelegate ) {
		return getPointerData( pointer, false, activityBaseDelegate );
	}

	public static <V> ListenableFuture<V> getPointerData( final PointerContext pointer, boolean forceRefresh, ActivityBaseDelegate activityBaseDelegate ) {
		return sInstance.getPointerDataImpl( pointer, forceRefresh, activityBaseDelegate );
	}

	/**
	 * An inline value is used when the pointer has no path, or when it has a value and no refresh
	 * is forced. Traces: a pointer with no path returns its value even when that is null; a path
	 * with a null value downloads; forceRefresh with a path always downloads.
	 */
	protected <V> ListenableFuture<V> getPointerDataImpl( final PointerContext pointer, boolean forceRefresh, ActivityBaseDelegate activityBaseDelegate ) {
		ListenableFuture future;
		if( null != pointer.getFeedPointer() && ( !forceRefresh || ( null == pointer.getFeedPointer().getPath() ) ) ) {
			V value = (V)pointer.getFeedPointer().getValue();
			if( null != value || pointer.getFeedPointer().getPath() == null ) {
				SettableFuture settableFuture = SettableFuture.create();
				future = settableFuture;
				// Parent fields are copied into the value before the future is set, so listeners
				// never see the value without them.
				transferPointerFieldsToChild( pointer.getFeedPointer(), value );

				settableFuture.set( value );
				return future;
			}
		}
		ListenableFuture<V> data = downloadData( pointer.getUrl( true, true ), activityBaseDelegate );

		@SuppressWarnings( "unchecked" )
		AsyncFunction<V, V> applyTransferFields = new AsyncFunction<V, V>() {
			@Override
			public ListenableFuture<V> apply( V v ) throws Exception {
				transferPointerFieldsToChild( pointer.getFeedPointer(), v );
				return FutureHelpers.value( v );
			}
		};
		// Downloaded data gets the same parent field transfer as an inline value before the future
		// completes.
		future = Futures.transformAsync(
				data,
				applyTransferFields
		);

		return future;
	}

	private static <V> void transferPointerFieldsToChild( FeedPointer pointer, V child ) {
		sInstance.transferPointerFieldsToChildImpl( pointer, child );
	}

	/**
	 * Only fields the child leaves null are filled: the page button and themes for a FeedPageItem,
	 * and the title when both sides implement IFeedTitle. A null child passes no instanceof check,
	 * so nothing changes.
	 */
	protected <V> void transferPointerFieldsToChildImpl( FeedPointer pointer, V child ) {
		if( ( child instanceof FeedPageItem ) && (null == ( (FeedPageItem)child ).getPageButton() ) ) {
			( (FeedPageItem)child ).setPageButton( pointer.getPageButton() );
		}
		// Transfer the title if the parent pointer has a title and the child does not have a title.
		if( ( child instanceof IFeedTitle ) && ( pointer instanceof IFeedTitle ) && ( null == ( (IFeedTitle)child ).getTitle() ) ) {
			( (IFeedTitle)child ).setTitle( ( (IFeedTitle)pointer ).getTitle() );
		}
		if( ( child instanceof FeedPageItem ) && ( null == ( (FeedPageItem)child ).getThemes() ) ) {
			( (FeedPageItem)child ).setThemes( pointer.getThemes() );
		}
	}

	/**
	 * Requires applyConfig to have run, because AppConfig supplies the landing page URI.
	 */
	public static FeedPointer getLandingPagePointer() {
		Uri uri = Uri.parse( AppConfig.getApplicationservice().getLandingPage() );
		return getPointerFromUri( uri );
	}

	public static String getBaseUri() {
		return sInstance.getBaseUriImpl();
	}

	protected String getBaseUriImpl() {
		return _baseUri;
	}

	public static <T> ListenableFuture<? extends T> initialize( final String bootstrapUrl, final ActivityBaseDelegate activityBaseDelegate ) {
		return sInstance.initializeImpl( bootstrapUrl, activityBaseDelegate );
	}

	/**
	 * The whole fetch is built inside a Callable that is handed to FutureHelpers.wrapWithError
	 * together with the activity.
	 */
	protected <T> ListenableFuture<? extends T> initializeImpl( final String bootstrapUrl, final ActivityBaseDelegate activityBaseDelegate ) {
		Callable<ListenableFuture<T>> getData = new Callable<ListenableFuture<T>>() {
			@Override
			public ListenableFuture<T> call() throws Exception {
				AsyncFunction<Object, T> handleBootstrapResponse = new AsyncFunction<Object, T>() {
					@SuppressWarnings("unchecked")
					@Override
					public ListenableFuture<T> apply( Object data ) throws Exception {
						// downloadDataImpl returns a FeedConfig for a "settings" root and a
						// FeedBootstrap for an "env" root. A config is applied at once; a
						// bootstrap costs a second download of its root pointer before the config
						// is applied.
						return ( data instanceof FeedConfig ) ?
								applyConfig( (FeedConfig)data, activityBaseDelegate ) :
								applyBootstrap( (FeedBootstrap)data, activityBaseDelegate );
					}
				};

				// Device, app, environment, platform and exp values are added to the bootstrap URL
				// pointer before it is downloaded.
				PointerContext pointer = PointerParser.addBootstrapParams( activityBaseDelegate.getActivity(), PointerContext.wrap( bootstrapUrl ) );

				ListenableFuture<Object> bootstrapDataFuture = PointerParser.downloadData( pointer.getUrl( false, true ), activityBaseDelegate );
				return Futures.transformAsync( bootstrapDataFuture, handleBootstrapResponse );
			}
		};

		return FutureHelpers.wrapWithError( getData, activityBaseDelegate.getActivity() );
	}

	protected <T> ListenableFuture<T> applyBootstrap( FeedBootstrap data, final ActivityBaseDelegate activityBaseDelegate ) {
		PointerContext pointer = PointerContext.wrap( data.getRoot() );
		// The type is fixed to FeedConfig here, so the root document must deserialize as a config.
		ListenableFuture<FeedConfig> configDataFuture = PointerParser.downloadData( pointer.getUrl( false, true ), activityBaseDelegate );
		return Futures.transformAsync(
				configDataFuture,
				new AsyncFunction<FeedConfig, T>() {
					@SuppressWarnings("unchecked")
					@Override
					public ListenableFuture<T> apply( FeedConfig feedConfig ) throws Exception {
						return (ListenableFuture<T>)applyConfig( feedConfig, activityBaseDelegate );
					}
				}
		);
	}

	/**
	 * Overwrites the static config, base URI and global parameters shared by every caller, so a
	 * second call replaces the first. The landing pointer is built from the new config before
	 * registration is checked, and it is invoked only once registration completes.
	 */
	protected <T> ListenableFuture<T> applyConfig( FeedConfig data, final ActivityBaseDelegate activityBaseDelegate ) {
		AppConfig = data;

		final Uri uri = Uri.parse( AppConfig.getApplicationservice().getLandingPage() );
		final FeedPointer landingPointer = getPointerFromUri( uri );
		_baseUri = ( null != AppConfig.getContentservice() ) ? AppConfig.getContentservice().getRoot() : null;

		// Set up analytics
		if( null != AppConfig.getAnalyticsservice() ) {
			// Assumes the application object is a RatioTVApplication. The config is set before the
			// provider, and the app start is tracked only after both are in place.
			RatioTVApplication ratioTVApplication = (RatioTVApplication)activityBaseDelegate.getActivity().getApplication();
			AnalyticsService.getInstance().setAnalyticsConfig( AppConfig.getAnalyticsservice() );
			IAnalyticsProvider analyticsProvider = ratioTVApplication.createAnalyticsProvider( AppConfig.getAnalyticsservice().getService() );
			AnalyticsService.getInstance().setAnalyticsProvider( analyticsProvider );
			trackAppStartAnalytics();
		}

		// Add in the global parameters.
		FeedParams globalParams = null;
		if( ( null != AppConfig.getContentservice() ) && ( null != AppConfig.getContentservice().getParameters() ) ) {
			globalParams = AppConfig.getContentservice().getParameters();
		}
		// null is passed when the content service or its parameters are missing.
		PointerContext.setGlobalParameters( globalParams );

		// Setup the future on accepting the reg
		AsyncFunction<Object, T> invokeLandingPage = new AsyncFunction<Object, T>() {
			@Override
			public ListenableFuture<T> apply( Object loginToken ) throws Exception {
				ListenableFuture<? extends T> landingFuture = invokePointer( landingPointer, activityBaseDelegate );
				@SuppressWarnings("unchecked")
				ListenableFuture<T> landingFutureWithWildcardRemoved = (ListenableFuture<T>) landingFuture;
				return landingFutureWithWildcardRemoved;
			}
		};

		ListenableFuture<?> acceptedRegFuture = Registration.checkRegistration( null, false, activityBaseDelegate );

		return Futures.transformAsync(
				acceptedRegFuture,
				invokeLandingPage
		);
	}

	protected static PointerContext addBootstrapParams( Context context, PointerContext input ) {
		return sInstance.addBootstrapParamsImpl( context, input );
	}

	/**
	 * A saved ENV_KEY preference takes precedence over BootstrapUtils.getEnv(). The same five
	 * values are sent either way: under "body:"-prefixed keys when the bootstrap request method is
	 * POST, and under plain keys otherwise.
	 */
	protected PointerContext addBootstrapParamsImpl( Context context, PointerContext input ) {
		SharedPrefsHelper settings = new SharedPrefsHelper( context );
		String savedEnv = settings.getStringPref( "ENV_KEY" );
		String env;
		if( null != savedEnv ) {
			env = savedEnv;
		}
		else {
			env = BootstrapUtils.getEnv().toString();
		}

		PointerParameters bootstrapParams = new PointerParameters();
		if( RatioTVApplication.getBootstrapRequestMethodStatic() == URLLoader.HttpMethod.POST ) {
			bootstrapParams.put( "body:deviceid", BootstrapUtils.getDeviceId( context ) );
			bootstrapParams.put( "body:appid", BootstrapUtils.getAppId( context ) );
			bootstrapParams.put( "body:env", env );
			bootstrapParams.put( "body:platform", BootstrapUtils.getPlatform() );
			bootstrapParams.put( "body:exp", BootstrapUtils.getExp() );
		}
		else {
			bootstrapParams.put( "deviceid", BootstrapUtils.getDeviceId( context ) );
			bootstrapParams.put( "appid", BootstrapUtils.getAppId( context ) );
			bootstrapParams.put( "env", env );
			bootstrapParams.put( "platform", BootstrapUtils.getPlatform() );
			bootstrapParams.put( "exp", BootstrapUtils.getExp() );
		}
		return input.wrap( bootstrapParams );
	}

	public static FeedPointer getPointerFromUri( Uri uri ) {
		return sInstance.getPointerFromUriImpl( uri );
	}

	protected FeedPointer getPointerFromUriImpl( Uri uri ) {
		FeedPointer pointer = new FeedPointer();
		pointer.setTarget( uri.getScheme() );

		if( null == pointer.getTarget() ) {
			pointer.setTarget( "homepage" );
		}
		String path = uri.getHost();
		if( ( null != uri.getPath() ) && !uri.getPath().isEmpty() ) {
			if( path == null ) {
				path = uri.getPath();
			}
			else {
				path = path + "/" + uri.getPath();
			}
		}

		// Collapses the doubled slash created when a path beginning with "/" is joined after the
		// host.
		path = path.replaceAll( "//", "/" );
		pointer.setPath( path );
		pointer.setParams( uri.getQuery() );
		return pointer;
	}

	// This retrieves the serialized object from the web request.
	// It is represented by the future<T>.
	public static <T> ListenableFuture<T> downloadData( final PointerContext.PointerUrl pointer, final ActivityBaseDelegate activityBaseDelegate ) {
		return sInstance.downloadDataImpl( pointer, activityBaseDelegate );
	}

	@SuppressWarnings("unchecked")
	protected <T> ListenableFuture<T> downloadDataImpl( final PointerContext.PointerUrl pointer, final ActivityBaseDelegate activityBaseDelegate ) {
		RTVDebugUtils.handleProxyFile();

		final String finalUrl = pointer.getFinalUrl();

		ListenableFuture<String> valueFuture = getText( pointer, finalUrl, activityBaseDelegate );

		AsyncFunction<String, ? extends T> applyDeserializeNetworkData = new AsyncFunction<String, T>() {
			@Override
			public ListenableFuture<T> apply( String text ) throws Exception {
				return FutureHelpers.value( deserializeNetworkData( text ) );
			}

			@SuppressWarnings("unchecked")
			private T deserializeNetworkData( String text ) throws Exception {
				T t;
				try {
					Class<?> deserializeType = FeedConfig.class;
					if( text.isEmpty() ) {
						t = null;
					}
					else {
						Logger.Logd( TAG, "deserializeNetworkData: " + text );
						// String.getBytes() uses the platform default charset.
						InputStream is = new ByteArrayInputStream( text.getBytes() );

						InputNode node = NodeBuilder.read( is );
						if( !node.getName().equals( "settings" ) && !node.getName().equals( "env" ) ) {
							deserializeType = FeedApplicationRoot.class;
							if( !node.getName().equals( "cypressX" ) ) {
								node = new WrapperInputNode( node );
							}
						}
						if( node.getName().equals( "env" ) ) {
							deserializeType = FeedBootstrap.class;
						}

						Object value = mPersister.read( deserializeType, node );
						if( value instanceof FeedApplicationRoot ) {
							FeedApplicationRoot applicationRoot = (FeedApplicationRoot)value;
							// Callers get the application root's item, not the root element
							// itself.
							value = applicationRoot.getItem();
						}
						t = (T)value;
					}
				}
				catch( Exception e ) {
					e.printStackTrace();
					throw e;
				}

				return t;
			}
		};
		ListenableFuture<T> processedFuture = Futures.transformAsync(
				valueFuture,
				applyDeserializeNetworkData
		);

		// Return the processed data on the UI Thread
		Function<T, T> function = new Function<T, T>() {
			@Override
			public T apply( T t ) {
				return t;
			}
		};
		return Futures.transform(
				processedFuture
				, function
				, FutureHelpers.getUI()
		);
	}

	public static FeedError getFeedError( ServiceException serviceException ) throws Exception {
		return sInstance.getFeedErrorImpl( serviceException );
	}

	/**
	 * A null response text gives a null error. Any other text is parsed as FeedError, and a parse
	 * failure throws to the caller.
	 */
	protected FeedError getFeedErrorImpl( ServiceException serviceException ) throws Exception {
		String responseText = serviceException.getResponseText();
		FeedError error = null;
		if( null != responseText ) {
			InputStream is = new ByteArrayInputStream( responseText.getBytes() );

			InputNode node = NodeBuilder.read( is );
			error = mPersister.read( FeedError.class, node );
		}

		return error;
	}

	protected static ListenableFuture<String> getText( final PointerContext.PointerUrl pointer, final String finalUrl, ActivityBaseDelegate activityBaseDelegate ) {
		Logger.Logd( TAG, "getText: " + finalUrl );
		return sInstance.getTextImpl( pointer, finalUrl, activityBaseDelegate );
	}

	/**
	 * An Accept header of text/xml is added to the pointer's headers, or to a new map when there
	 * are none. A non-null post body also adds a form-urlencoded Content-Type and is passed on to
	 * HttpFetcher.
	 */
	protected ListenableFuture<String> getTextImpl( final PointerContext.PointerUrl pointer, final String finalUrl, ActivityBaseDelegate activityBaseDelegate ) {
		Callable<ListenableFuture<String>> getText = new Callable<ListenableFuture<String>>() {
			@Override
			public ListenableFuture<String> call() throws Exception {
				Map<String, String> headers;
				if( null == pointer.getHeaders() ) {
					headers = new HashMap<>();
				}
				else {
					headers = pointer.getHeaders();
				}

				headers.put( "Accept", "text/xml" );
				if( null != pointer.getPostBody() ) {
					headers.put( "Content-Type", "application/x-www-form-urlencoded" );
					Logger.Logd( TAG, "post body: " + pointer.getPostBody() );
				}
				return HttpFetcher.getText( finalUrl, headers, pointer.getPostBody() );
			}
		};

		// This handler adds no recovery: it rethrows whatever failure reaches it unchanged.
		AsyncFunction<Throwable, String> applyExceptionHandling = new AsyncFunction<Throwable, String>() {
			@Override
			public ListenableFuture<String> apply( Throwable exception ) throws Exception {
				throw (Exception)exception;
			}
		};

		return FutureHelpers.wrapWithRetry(
				getText,
				applyExceptionHandling
		);
	}

	protected static void trackAppStartAnalytics() {
		sInstance.trackAppStartAnalyticsImpl();
	}

	/**
	 * Called from applyConfig only after the analytics config and provider are set. It records
	 * APP_START with a null first argument and an empty attribute map.
	 */
	protected void trackAppStartAnalyticsImpl() {
		Logger.Logd( TAG, "trackAppStartAnalytics: " + AnalyticsService.APP_START );
		AnalyticsService.getInstance().trackAction( null, AnalyticsService.APP_START, new HashMap<>() );
	}
}
