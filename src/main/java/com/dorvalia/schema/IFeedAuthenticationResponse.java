/*
 * Read-write contract for an authentication result: an anonymous flag, an error string and a token
 * string.
 */
package com.dorvalia.schema;

import java.io.Serializable;

public interface IFeedAuthenticationResponse extends Serializable {

  public boolean getAnonymous();

  public String getError();

  public String getToken();

  public void setAnonymous(boolean value);

  public void setError(String value);

  public void setToken(String value);

}
