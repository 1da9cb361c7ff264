package com.dorvalia.ratiotv.utilities;

import android.view.View;

import com.dorvalia.common.utils.ViewUtils;
import com.dorvalia.ratiotv.viewfactories.DataView;
import com.dorvalia.ratiotv.viewfactories.ViewFactoryBase;

public class DataViewUtils extends ViewUtils
{

	/**
	 * Get the immediate parent DataView for this view
	 * @return DataView
	 */
	public static DataView getParentDataView(View view)
	{
		// The walk stops at the first DataView above the view, never at the view itself. A parent
		// that is not a View ends the loop through the catch, returning null.
		try
		{
			while(view.getParent() != null)
			{
				if(view.getParent() instanceof DataView)
					return (DataView)view.getParent();
				else
					view = (View)view.getParent();
			}
		}
		catch(Exception e)
		{}

		return null;
	}
	
	/**
	 * Get the first ancestral DataView of a particular view factory type, this will traverse multiple parent views
	 * 
	 * @return ViewFactory
	 */
	public static ViewFactoryBase getParentViewFactoryType(View view, Class toCheck)
	{
		try
		{
			// The search starts at the nearest DataView above the view, so a DataView passed in is
			// never checked itself.
			DataView parent = getParentDataView(view);
			while(parent != null)
			{
				if(parent.getViewFactory() != null)
				{
					// This is an exact class match, so a subclass of toCheck does not count.
					if(parent.getViewFactory().getClass() == toCheck)
						return parent.getViewFactory();
				}
				// recur to the top
				parent = DataViewUtils.getParentDataView(parent); 
			}
		}
		catch(Exception e)
		{}

		return null;
	}
	
	/**
	 * Determine if this view has an ancestral viewfactory of the passed in type, this will traverse multiple parent views
	 */
	public static boolean isInViewFactoryType(View view, Class toCheck)
	{
		return getParentViewFactoryType(view, toCheck) != null;
	}
}
