/*
 * Round-trips a page through the main method of com.dorvalia.schema.Test. It writes PAGE to a temp
 * file and runs the tool with input and output paths. It then reads the output back as
 * FeedApplicationRoot with a Simple XML Persister and AnnotationStrategy. The checks target
 * elements that mix text with child elements: background's URL and color, rows' number and its
 * alternate, and the thumbnail URL and its alternate.
 */
package com.dorvalia.schema;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;

public class FeedFileToolTest {

    /**
     * The cypressX root wraps the longList, which getItem returns after the read; recentlyAdded
     * keeps its braces as plain text.
     */
    private static final String PAGE = "<cypressX><longList><title>Mixed</title>"
            + "<background>http://h/bg.png<color>#000000</color></background>"
            + "<rows>2<alternate styleIds=\"tablet\">3</alternate></rows>"
            + "<items><item><title>A</title>"
            + "<thumbnail>http://h/1.png<alternate styleIds=\"tablet\">http://h/1-tab.png</alternate></thumbnail>"
            + "<content><metadata><recentlyAdded>{1700000000}</recentlyAdded></metadata></content>"
            + "</item></items></longList></cypressX>";

    /** The tool writes a page with mixed text and elements back so that it reads the same. */
    @Test
    public void writesMixedContentPageBack() throws Exception {
        File in = File.createTempFile("feed", ".xml");
        File out = File.createTempFile("feed", ".out.xml");
        Files.write(in.toPath(), PAGE.getBytes("UTF-8"));

        // The name is fully qualified because the simple name Test refers to the imported JUnit
        // annotation.
        com.dorvalia.schema.Test.main(new String[] { in.getPath(), out.getPath() });

        // Reads the output file rather than the input, so each value checked is one the tool
        // wrote.
        FeedApplicationRoot root = new Persister(new AnnotationStrategy()).read(FeedApplicationRoot.class, out);
        FeedLongListPage page = (FeedLongListPage) root.getItem();
        assertEquals("Mixed", page.getTitle());
        assertEquals("http://h/bg.png", page.getBackground().getUrl());
        assertEquals("#000000", page.getBackground().getColor());
        assertEquals(2, page.getRows().getValue());
        assertEquals(3, page.getRows().getAlternates().get(0).getValue());
        // The cast fails if the first item of the first group is read back as another type.
        FeedContentGridItem item = (FeedContentGridItem) page.getGroups().get(0).getItems().get(0);
        assertEquals("http://h/1.png", item.getThumbnail().getUrl());
        assertEquals("http://h/1-tab.png", item.getThumbnail().getAlternates().get(0).getUrl());
        assertEquals("tablet", item.getThumbnail().getAlternates().get(0).getStyleIds());
        assertEquals("{1700000000}", item.getContent().getMetadata().getContent().get("recentlyAdded"));
    }
}
