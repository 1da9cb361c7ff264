package com.dorvalia.schema;

import java.io.Serializable;

/**
 * Themes
 */
public interface IFeedThemes
        extends Serializable {

    /**
     * Comma separated list of visual themes for which this object is valid.
     * Some themes are landscape and others are portrait.
     *
     * @return
     */
    public String getThemes();

    /**
     * One String holding comma separated names, not a list.
     */
    public void setThemes(String themes);
}
