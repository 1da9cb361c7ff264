package com.dorvalia.ratiotv.utilities;

import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.ImmutableSortedSet;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.dorvalia.ratiotv.application.RatioTVApplication;
import com.dorvalia.ratiotv.pointers.LoginPointerCommand;
import com.dorvalia.schema.IFeedAlternates;
import com.dorvalia.schema.IFeedStyleIds;

import java.util.Comparator;
import java.util.Map;
import java.util.Set;

public class FeedAlternates
{
	/**
	 * The expected alternate from LoginPointerCommand serves as the secondary style ID set.
	 */
	public static boolean isValid(Object item, String styleIds)
	{
		return isValid(item, styleIds, LoginPointerCommand.getExpectedAlternate());
	}


	public static boolean isValid(Object item, String styleIds, String otherStyleIds)
	{
		Set<String> required = splitSafe(styleIds);
		Set<String> additional = splitSafe(otherStyleIds);
		return matchScore(item, required, additional) > 0;
	}

	public static boolean isValid(Object item)
	{
		return isValid(item, null);
	}

	/**
	 * A null string stays null, which means "no constraint" to the scoring below.
	 */
	private static Set<String> splitSafe(String styleIds)
	{
		return styleIds == null ? null : Sets.newHashSet(styleIds.split(","));
	}

	/**
	 * Returns a match score, where 0 means rejected. Items that are not IFeedStyleIds score 1. An
	 * item that has style IDs scores the number of its IDs found in either set. For example, item
	 * "a,b,c" with required {a} and other {c} scores 2. With no required set and no match, that
	 * item still scores 0.
	 */
	private static int matchScore(Object item, Set<String> styleIds, Set<String> otherStyleIds)
	{
		int retval = 1;
		if(item instanceof IFeedStyleIds)
		{
			IFeedStyleIds styledItem = (IFeedStyleIds)item;

			// exclude for platforms
			retval = styledItem.getPlatforms() == null ? retval : getPlatformContains(styledItem.getPlatforms()) ? retval : 0;

			// continue only if the platform matched
			if(retval > 0)
			{
				Set<String> itemsStyleIds = splitSafe(styledItem.getStyleIds());

				// if this has no styleids
				// if styleids were preferred then return 0
				if(itemsStyleIds == null)
				{
					retval = styleIds == null ? retval : 0;
				}
				else
				{
					int total = itemsStyleIds.size();
					// ensure it contains at least one of the required styleids first
					if(styleIds != null)
						if(!itemsStyleIds.removeAll(styleIds))
							return 0;

					if(otherStyleIds != null)
						itemsStyleIds.removeAll(otherStyleIds);

					retval = total - itemsStyleIds.size();
				}
			}
		}

		return retval;
	}

	public static <U, T> U FindAlternate(T one, String styleId)
	{
		return FindAlternate(one, styleId, LoginPointerCommand.getExpectedAlternate());
	}

	public static <U, T> U FindAlternate(T one, String styleIds, String otherStyleIds)
	{
		return FindAlternate(one, splitSafe(styleIds), splitSafe(otherStyleIds));
	}
	
	public static <U, T> U FindAlternate(T one)
	{
		return FindAlternate(one, null, LoginPointerCommand.getExpectedAlternate());
	}

	
	
	/**
	 * Candidates are the alternates, with the item itself appended last when it carries style IDs.
	 * The result is the valid candidate with the smallest positive score, or null if there is
	 * none.
	 */
	@SuppressWarnings({"unchecked"})
	public static <U, T> U FindAlternate(T one, final Set<String> styleIds, final Set<String> otherStyleIds)
	{
		U retval = null;
		if(one != null)
		{
			if(!(one instanceof IFeedAlternates<?>))
			{
				retval = matchScore(one, styleIds, otherStyleIds) > 0 ? (U)one : null;
			}
			else
			{
				IFeedAlternates<U> t = (IFeedAlternates<U>)one;

				FluentIterable<U> itr;

				// if this IFeedAlternates has no alternates, then skip the transform and check items validity
				if(t.getAlternates() == null)
				{
					itr = null;
				}
				else
				{
					itr = FluentIterable.from(t.getAlternates());
				}

				if(t instanceof IFeedStyleIds) // If this IFeedAlternate contains style Ids then check the validity of it and append it to the list
				{
					if(itr == null)
					{
						// If this IFeedAlternate has no alternates and the item is valid then return it
						// This is so the following null check on itr can properly check itr for alternates or not
						return matchScore(t, styleIds, otherStyleIds) > 0 ? (U)t : null;
					}

					itr = itr.append((U)t);
				}
				else if(itr == null) // If this IFeedAlternate has no style Ids and no alternates return null
				{
					return null;
				}

				Function<U, Map.Entry<U, Integer>> applyEntry = new Function<U, Map.Entry<U, Integer>>()
				{
					@Override
					public Map.Entry<U, Integer> apply(U u)
					{
						return Maps.immutableEntry(u, matchScore(u, styleIds, otherStyleIds));
					}
				};

				Predicate<Map.Entry<U, Integer>> applyValue = new Predicate<Map.Entry<U, Integer>>()
				{
					@Override
					public boolean apply(Map.Entry<U, Integer> e)
					{
						return e.getValue() > 0;
					}
				};
				
				Comparator<Map.Entry<U, Integer>> compareValues = new Comparator<Map.Entry<U, Integer>>()
				{
					@Override
					public int compare(Map.Entry<U, Integer> left, Map.Entry<U, Integer> right)
					{
						return left.getValue() - right.getValue();
					}
				};
				
				// Entries with equal scores collapse in the sorted set, and the first in iteration
				// order is kept. On a tie, an alternate therefore beats the item itself.
				ImmutableSortedSet<Map.Entry<U, Integer>> results =	itr
																.transform(applyEntry)
																.filter(applyValue)
																.toSortedSet(compareValues);

				retval = results.isEmpty() ? null : results.first().getKey();
			}
		}
		return retval;
	}

	/**
	 * The platform tag matches as a substring of a listed name, but the device type tag must match
	 * a name exactly.
	 */
	private static boolean getPlatformContains(String platforms)
	{
		boolean retval = false;
		{
			for(String name : platforms.split(","))
			{
				if(name.contains(RatioTVApplication.getPlatformTagStatic()) || name.equals(RatioTVApplication.getPlatformTagForDeviceTypeStatic()))
				{
					retval = true;
					break;
				}
			}
		}
		return retval;
	}
	
}
