/*
 * A static registry that maps data classes, plus an optional theme string, to view factory
 * classes, and that builds or reuses factory instances from it. Registration fills a nested map
 * and also appends the data class to a list whose index serves as a view type. Lookup walks the
 * data class and then its superclasses, and can fall back to the null-theme entry. Creation reuses
 * a compatible old factory or builds a new one by reflection and stamps it with the requested
 * theme. The array overload tries themes in order and never falls back to the null entry.
 */
package com.dorvalia.ratiotv.viewfactories;

import com.dorvalia.common.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViewFactories {

    private static final String TAG = ViewFactories.class.getSimpleName();

    /**
     * Holds data classes in registration order. A class registered several times appears several
     * times, and indexOf only finds its first position.
     */
    private static List<Class<?>> mViewFactoryTypes = new ArrayList<Class<?>>();
    
    // Maps data types to a table of view factory classes, keyed by a string naming the theme/view to use.
    // A factory registered without a type is stored under the null key.
    private static Map<Class<?>, Map<String, Class<? extends ViewFactoryBase<?>>>> sDataToViewFactoryMap = new HashMap<Class<?>, Map<String, Class<? extends ViewFactoryBase<?>>>>();

    public static int getViewFactoryTypeCount() {
        return mViewFactoryTypes.size();
    }

    public static <T> void registerViewFactoryType(Class<? extends T> DataType,
                                                   Class<? extends ViewFactoryBase<? extends T>> viewFactoryType) {
        // A null theme is the default entry that theme lookups fall back to.
        registerViewFactoryType(DataType, viewFactoryType, null);
    }
    
    public static <T> void registerViewFactoryType(Class<? extends T> DataType,
            Class<? extends ViewFactoryBase<? extends T>> viewFactoryType, String type) {

        Map<String, Class<? extends ViewFactoryBase<?>>> typeToFactoryMap = sDataToViewFactoryMap.get(DataType);
        if (typeToFactoryMap == null) {
            typeToFactoryMap = new HashMap<String, Class<? extends ViewFactoryBase<?>>>();
            sDataToViewFactoryMap.put(DataType, typeToFactoryMap);
        }
        
        // Registering the same data class and theme again replaces the factory class, yet the next
        // line still appends the data class, so getViewFactoryTypeCount grows on every call.
        typeToFactoryMap.put(type, viewFactoryType);
        mViewFactoryTypes.add(DataType);
    }
    
    /**
     * Example: B extends A, and A is registered under "dark" and null. A request for (B, "dark")
     * finds no map for B, then finds "dark" in A's map. A request for (B, "light", true) finds
     * nothing up to Object, then retries with null and returns A's default. Interfaces are never
     * searched, because only getSuperclass is followed.
     */
    private static Class<? extends ViewFactoryBase<?>> getViewFactoryType(Class<?> DataType, String type, boolean fallBack) {
        Class<?> requestedType = DataType;
        while (DataType != null) {
            Map<String, Class<? extends ViewFactoryBase<?>>> typeToFactoryMap = sDataToViewFactoryMap.get(DataType);
            if (typeToFactoryMap != null) {
                Class<? extends ViewFactoryBase<?>> viewFactoryType = typeToFactoryMap.get(type);
                if (viewFactoryType != null) {
                    return viewFactoryType;
                }
            }
            
            DataType = DataType.getSuperclass();
        }
        
        if (type != null && fallBack) {
            // Passing fallBack as false keeps the retry to a single level of recursion.
            return getViewFactoryType(requestedType, null, false);
        }
        
        return null;
        
    }

    public static <T> ViewFactoryBase<? super T> createViewFactory(Class<T> dataType, String type, ViewFactoryBase<?> oldViewFactoryToUseIfReusable) {
        // The public single-theme form always allows fallback to the null-theme factory.
        return createViewFactory(dataType, type, oldViewFactoryToUseIfReusable, true);
    }

    /**
     * A theme counts only when it is registered itself, so that a caller's own type comes before
     * the default factory.
     */
    @SuppressWarnings("unchecked")
    private static <T> ViewFactoryBase<? super T> createViewFactory(Class<T> dataType, String type, ViewFactoryBase<?> oldViewFactoryToUseIfReusable, boolean fallBack) {
        Class<? extends ViewFactoryBase<?>> viewFactoryType = getViewFactoryType(dataType, type, fallBack);
        if (viewFactoryType == null) {
            return null;
        }

        ViewFactoryBase<T> viewFactory = null;
        // Reuse needs an exact class match with the resolved factory type; a subclass instance is
        // not reused.
        if (oldViewFactoryToUseIfReusable != null && oldViewFactoryToUseIfReusable.isReusable() && oldViewFactoryToUseIfReusable.getClass() == viewFactoryType) {
            viewFactory = (ViewFactoryBase<T>) oldViewFactoryToUseIfReusable;
        } else {
            // A non-reusable old factory is destroyed only if it has the same class. An old
            // factory of another class is left untouched.
            if (oldViewFactoryToUseIfReusable != null && !oldViewFactoryToUseIfReusable.isReusable() && oldViewFactoryToUseIfReusable.getClass() == viewFactoryType) {
                oldViewFactoryToUseIfReusable.destroy();
            }

            try {

                // newInstance needs an accessible no-arg constructor. Any failure here is logged
                // and turns into a null result.
                viewFactory = (ViewFactoryBase<T>) viewFactoryType.newInstance();
                // This records the requested theme even when the class was found through the
                // null-theme fallback.
                viewFactory.setType(type);

            } catch (Exception ex) {
                Logger.Loge(TAG,
                        "Failed to instantiate ViewFactory: " + dataType.getName() + " " + type, true);
                ex.printStackTrace();
                viewFactory = null;
            }
        }
        return viewFactory;
    }
    
    /**
     * Themes are tried from first to last. A null entry in the array is the only way to reach the
     * default factory. An empty array returns null.
     */
    public static <T> ViewFactoryBase<? super T> createViewFactory(Class<T> dataType, String[] themesInDescendingPriority, ViewFactoryBase<?> oldViewFactoryToUseIfReusable) {
        ViewFactoryBase<? super T> viewFactory = null;

        for (String theme : themesInDescendingPriority) {
            viewFactory = createViewFactory(dataType, theme, oldViewFactoryToUseIfReusable, false);
            if (viewFactory != null) {
                break;
            }
        }
        
        return viewFactory;
    }

    // Returns the registration index of the nearest registered class in the data's
    // class hierarchy, or 0 if none is registered.
    public static int getViewType(Object data) {
        // The first match in the class chain wins. Unregistered data returns 0, which is also the
        // index of the first registered class.
        for (Class<?> dataType = data.getClass(); dataType != null; dataType = dataType.getSuperclass()) {
            int result = mViewFactoryTypes.indexOf(dataType);
            if (result != -1) {
                return result;
            }
        }

        return 0;
    }

}
