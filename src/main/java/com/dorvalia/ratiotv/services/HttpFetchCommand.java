/*
 * Fetch kinds, passed by ordinal in intents and reply messages.
 */
package com.dorvalia.ratiotv.services;

public enum HttpFetchCommand {
	Image,
	Text, 
	XmlTag
}
