/*
 * Presents an existing InputNode as the only child of a synthetic root element, so reading that
 * begins at a root can descend into the wrapped node. The root reports a fixed name, is an element
 * and never empty, and has no attributes, value, position, prefix or parent.
 */
package com.dorvalia.ratiotv.utilities;

import java.util.ArrayList;
import java.util.Iterator;

import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.NodeMap;
import org.simpleframework.xml.stream.Position;

final class WrapperInputNode implements InputNode {
    private final InputNode previousNode;

    /**
     * Set by the first getNext() call, so plain child iteration yields the wrapped node exactly
     * once and then null.
     */
    private boolean returned = false;

    WrapperInputNode(final InputNode previousNode) {
        this.previousNode = previousNode;
    }

    public boolean isRoot() {
        return true;
    }

    public String getReference() {
        return null;
    }

    public Position getPosition() {
        return null;
    }

    public String getName() {
        return "cypressX";
    }

    public InputNode getParent() {
        return null;
    }

    /**
     * Ignores name and returns the wrapped node on every call, unlike getNext().
     */
    public InputNode getNext(final String name) throws Exception {
        return previousNode;
    }

    // Hands out the wrapped node only once.
    public InputNode getNext() throws Exception {
        if (!returned) {
            returned = true;
            return previousNode;
        } else {
            return null;
        }
    }

    public Object getSource() {
        return null;
    }

    public String getPrefix() {
        return null;
    }

    public boolean isElement() {
        return true;
    }

    public boolean isEmpty() throws Exception {
        return false;
    }

    public String getValue() throws Exception {
        return null;
    }

    @Override
    public void skip() throws Exception {

    }

    public InputNode getAttribute(final String name) {
        return null;
    }

    /**
     * Returns a new empty map on each call. Lookups, puts and removes return null and store
     * nothing, and iteration yields no keys.
     */
    public NodeMap<InputNode> getAttributes() {
        return new NodeMap<InputNode>() {
            @Override
            public InputNode getNode() {
                return null;
            }

            @Override
            public InputNode put(final String key, final String value) {
                return null;
            }

            @Override
            public InputNode get(final String key) {
                return null;
            }

            @Override
            public InputNode remove(final String key) {
                return null;
            }

            @Override
            public String getName() {
                return "cypressX";
            }

            @Override
            public Iterator<String> iterator() {
                return new ArrayList<String>().iterator();
            }
        };
    }
}
