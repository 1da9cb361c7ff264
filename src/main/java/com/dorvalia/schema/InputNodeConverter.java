/*
 * Turns XML elements read through Simple-XML back into text or maps. The outer converter rebuilds
 * an element's content as markup: read walks child elements depth-first and appends each one's
 * start tag with escaped attributes, its escaped text, its children and its end tag; write sets
 * PLAIN mode and the string as the value. ListConverter makes one list entry from each child's
 * rebuilt content. FeedParamsConverter folds nested elements into maps keyed by element name, with
 * leaves giving their text, and write turns such maps back into child elements.
 */
package com.dorvalia.schema;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simpleframework.xml.convert.Converter;
import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.Mode;
import org.simpleframework.xml.stream.NodeMap;
import org.simpleframework.xml.stream.OutputNode;

public class InputNodeConverter implements Converter<String> {

    public InputNodeConverter() {
    }


    @Override
    public String read(InputNode node) throws Exception {
        // The top element's own tag is left out, so for <a>x<b>y</b></a> the result is
        // "x<b>y</b>".
        return read(node, false);
    }

	public String read(InputNode node, boolean includeName) throws Exception {
		StringBuffer buffer = new StringBuffer();
		read(buffer, node, includeName);
		return buffer.toString();
	}

    /**
     * Every child is read with includeName true, so only the top-level call can drop its tag.
     */
    private void read(StringBuffer buffer, InputNode node, boolean includeName) throws Exception {
    	
		if (includeName) {
			buffer.append("<");
			buffer.append(node.getName());
			NodeMap<InputNode> attrs = node.getAttributes();
			for ( String key: attrs ) {
				buffer.append(" ");
				buffer.append(key);
				buffer.append("=\"");
				// Quotes are escaped too, so a value cannot end the double-quoted attribute early.
				buffer.append(escape(node.getAttribute(key).getValue()));
				buffer.append("\"");
			}
			buffer.append(">");
		}
    	
		// Only text returned by getValue before the child loop is appended.
		String vstring = node.getValue();
		if (vstring != null) {
			buffer.append(escape(vstring));
		}
	
		InputNode child;
		while (true) {
			// getNext gives null once no child elements remain.
			child = node.getNext();
			if (child == null) {
				break;
			}
			read(buffer, child, true);
		}
		if (includeName) {
			buffer.append("</");
			buffer.append(node.getName());
			buffer.append(">");
		}
	}
	
	private static String escape(String text) {
		// Ampersands are replaced first so entities added later are not escaped twice; "<" becomes
		// "&lt;", not "&amp;lt;".
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	@Override
	public void write(OutputNode node, String value) {
		node.setMode(Mode.PLAIN);
		node.setValue(value);
	}

	/**
	 * A Simple-XML converter for a list of Strings
	 */
	public static class ListConverter implements Converter<List<String>> {
		@Override
		public List<String> read(InputNode node) throws Exception {
			List<String> result = new ArrayList<String>();
			InputNodeConverter converter = new InputNodeConverter();
			InputNode  item;
			while(true) {
				item = node.getNext();
				if (item == null) {
					break;
				}
				// Each child becomes one entry holding its content without its own tag.
				result.add(converter.read(item));
			}
			return result;
		}
		
		@Override
		public void write(OutputNode node, List<String> value) {
			StringBuffer buffer = new StringBuffer();
			for (String item: value) {
				// Items are joined with no separator.
				buffer.append(item);
			}
			node.setMode(Mode.PLAIN);
			node.setValue(buffer.toString());
		}
	
	}
	
	/**
	 * A Simple-XML converter for FeedParams
	 */
	@SuppressWarnings("unchecked")
	public static class FeedParamsConverter implements Converter<FeedParams> {
		@Override
		public FeedParams read(InputNode node) throws Exception {
			FeedParams result = new FeedParams();
			// The root starts with no existing value, so its children fill a new map.
			Map<String, Object> data = (Map<String, Object>)read(node, null);
			result.setContent(data);
			return result;
		}
		
		@SuppressWarnings("rawtypes")
		private Object read(InputNode node, Object existing) {
			InputNode  child;
			boolean hadChildren = false;
			Map<String, Object> result = null;
			Object value;
			try {
				value = node.getValue();
				while(true) {
					child = node.getNext();
					if (child == null) {
						break;
					}
					hadChildren = true;
					if (result == null) {
						if (existing instanceof Map) {
							result = (Map)existing;
						} else {
							result = new HashMap<String, Object>();
						}
					}
					Object data = result.get(child.getName());
					data = read(child, data);
					result.put(child.getName(), data);
				}
				// A leaf returns its text, which may be null, instead of a map.
				if (! hadChildren) {
					return value; 
				}
			}
			catch(Exception e) {
				// After printing the trace, the map built so far is returned, or null if no child
				// was read.
				e.printStackTrace();
				return result;
			}			
			return result;
		}
		
		@Override
		public void write(OutputNode node, FeedParams value) throws Exception {
			write(node, value.getContent());
		}

		/**
		 * The inverse of read: each map entry becomes a child element, a nested map its children.
		 */
		@SuppressWarnings("rawtypes")
		private void write(OutputNode node, Map content) throws Exception {
			if (content == null) {
				return;
			}
			for (Object key : content.keySet()) {
				OutputNode child = node.getChild(key.toString());
				Object data = content.get(key);
				if (data instanceof Map) {
					write(child, (Map)data);
				} else if (data != null) {
					child.setValue(data.toString());
				}
			}
		}
		
	}
	

}
