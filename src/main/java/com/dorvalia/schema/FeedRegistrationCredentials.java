/*
 * Groups the registration inputs read from XML: three FeedPointer elements (getCode, getToken,
 * unregister) and four FeedFilterItem elements (password, saml, uniqueId, username). All of them
 * are optional, and unknown elements are ignored under strict = false. Every getter returns the
 * stored reference. Every setter replaces it and calls changed() only when areEqual reports a
 * difference. The field getCode is read through getGetCode; Simple XML takes the element name from
 * the annotation, not from the accessor name.
 */
package com.dorvalia.schema;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Credentials used in the registration process.
 */
@Root(strict = false)
public class FeedRegistrationCredentials extends ObservableFeedObject {

	/**
	 * @see com.dorvalia.schema.FeedRegistrationCredentials#"getCode"
	 */
	@Element(name = "getCode", required = false, type = FeedPointer.class)
	protected FeedPointer getCode;

	/**
	 * @see com.dorvalia.schema.FeedRegistrationCredentials#"getToken"
	 */
	@Element(name = "getToken", required = false, type = FeedPointer.class)
	protected FeedPointer getToken;

	/**
	 * @see com.dorvalia.schema.FeedRegistrationCredentials#"password"
	 */
	@Element(name = "password", required = false, type = FeedFilterItem.class)
	protected FeedFilterItem password;

	/**
	 * @see com.dorvalia.schema.FeedRegistrationCredentials#"saml"
	 */
	@Element(name = "saml", required = false, type = FeedFilterItem.class)
	protected FeedFilterItem saml;

	/**
	 * @see com.dorvalia.schema.FeedRegistrationCredentials#"uniqueId"
	 */
	@Element(name = "uniqueId", required = false, type = FeedFilterItem.class)
	protected FeedFilterItem uniqueId;

	/**
	 * @see com.dorvalia.schema.FeedRegistrationCredentials#"unregister"
	 */
	@Element(name = "unregister", required = false, type = FeedPointer.class)
	protected FeedPointer unregister;

	/**
	 * @see com.dorvalia.schema.FeedRegistrationCredentials#"username"
	 */
	@Element(name = "username", required = false, type = FeedFilterItem.class)
	protected FeedFilterItem username;

	/**
	 * Pointer to get auth code.
	 */
	public FeedPointer getGetCode() {
		// Null when no getCode element was present; the caller receives the same pointer object,
		// not a copy.
		return getCode;
	}

	/**
	 * @see com.dorvalia.schema.FeedRegistrationCredentials#"getCode"
	 */
	public void setGetCode(FeedPointer value) {
		// Setting the current value again does nothing: the field is not assigned and changed() is
		// not called.
		if (!areEqual(this.getCode, value)) {
			this.getCode = value;
			changed();
		}
	}

	/**
	 * Pointer to get auth token.
	 */
	public FeedPointer getGetToken() {
		return getToken;
	}

	/**
	 * @see com.dorvalia.schema.FeedRegistrationCredentials#"getToken"
	 */
	public void setGetToken(FeedPointer value) {
		if (!areEqual(this.getToken, value)) {
			this.getToken = value;
			changed();
		}
	}

	/**
	 * Filter item for password.
	 */
	public FeedFilterItem getPassword() {
		// Returns the filter item itself. Edits made on it directly do not go through setPassword,
		// so they do not make this class call changed().
		return password;
	}

	/**
	 * @see com.dorvalia.schema.FeedRegistrationCredentials#"password"
	 */
	public void setPassword(FeedFilterItem value) {
		if (!areEqual(this.password, value)) {
			this.password = value;
			changed();
		}
	}

	/**
	 * Filter item for SAML.
	 */
	public FeedFilterItem getSaml() {
		return saml;
	}

	/**
	 * @see com.dorvalia.schema.FeedRegistrationCredentials#"saml"
	 */
	public void setSaml(FeedFilterItem value) {
		if (!areEqual(this.saml, value)) {
			this.saml = value;
			changed();
		}
	}

	/**
	 * Filter item for uniqueId.
	 */
	public FeedFilterItem getUniqueId() {
		return uniqueId;
	}

	/**
	 * @see com.dorvalia.schema.FeedRegistrationCredentials#"uniqueId"
	 */
	public void setUniqueId(FeedFilterItem value) {
		if (!areEqual(this.uniqueId, value)) {
			this.uniqueId = value;
			changed();
		}
	}

	/**
	 * Pointer to unregister.
	 */
	public FeedPointer getUnregister() {
		// Like the other pointers, this is null when the unregister element is absent.
		return unregister;
	}

	/**
	 * @see com.dorvalia.schema.FeedRegistrationCredentials#"unregister"
	 */
	public void setUnregister(FeedPointer value) {
		if (!areEqual(this.unregister, value)) {
			this.unregister = value;
			changed();
		}
	}

	/**
	 * Filter item for username.
	 */
	public FeedFilterItem getUsername() {
		return username;
	}

	/**
	 * @see com.dorvalia.schema.FeedRegistrationCredentials#"username"
	 */
	public void setUsername(FeedFilterItem value) {
		// The field is assigned before changed() runs, so whatever that call triggers sees the new
		// username.
		if (!areEqual(this.username, value)) {
			this.username = value;
			changed();
		}
	}
}
