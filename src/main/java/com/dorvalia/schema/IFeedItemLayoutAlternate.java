package com.dorvalia.schema;

/**
 * Layout
 */
public interface IFeedItemLayoutAlternate
        extends IFeedStyleIds {

    /**
     * The number of columns in the grid partition occupied by the item. Use in
     * conjunction with "columns" to determine the layout position.
     *
     * @return
     */
    public int getColspan();

    /**
     * Primitive boolean, so it is never null.
     */
    public boolean getEnabled();

    public double getHeight();

    public String getHorizontal();

    /**
     * Overrides the image height if present on the item
     *
     * @return
     */
    public String getImageHeight();

    /**
     * Overrides the image width if present on the item
     *
     * @return
     */
    public String getImageWidth();

    /**
     * Margin is held as a String, unlike the numeric width and height.
     */
    public String getMargin();

    /**
     * The number of rows in the grid partition occupied by the item. Use in
     * conjunction with "rows" to determine the layout position.
     *
     * @return
     */
    public int getRowspan();

    public int getSkip();

    public String getVertical();

    public double getWidth();

    /**
     * Columns spanned; e.g. colspan 2 in a 4-column grid takes half the width.
     */
    public void setColspan(int colspan);

    public void setEnabled(boolean enabled);

    public void setHeight(double height);

    public void setHorizontal(String horizontal);

    /**
     * Image size overrides are Strings, unlike the double width and height.
     */
    public void setImageHeight(String imageHeight);

    public void setImageWidth(String imageWidth);

    public void setMargin(String margin);

    /**
     * Rows spanned; e.g. rowspan 1 in a 3-row grid fills a third of the height.
     */
    public void setRowspan(int rowspan);

    public void setSkip(int skip);

    public void setVertical(String vertical);

    public void setWidth(double width);
}
