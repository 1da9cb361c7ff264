/*
 * Round-trips an XML file: reads a FeedApplicationRoot from the first path and writes it to the
 * second path. Fewer than two arguments prints usage and exits with status 0; any error prints a
 * trace and exits with status 1.
 */
package com.dorvalia.schema;

import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;

public class Test {

	public static void main(String[] args) {
		if (args.length < 2) {
			System.out.println("Usage: java -cp ... com.dorvalia.schema.Test "
				+ "in-file out-file");
			System.exit(0);
		}
	
		try {
			// AnnotationStrategy lets @Convert annotations pick converters both when reading and
			// when writing.
			Persister persister = new Persister(new AnnotationStrategy());
			Object root;
			try (FileInputStream in = new FileInputStream(args[0])) {
				root = persister.read(FeedApplicationRoot.class, in);
			}
			
			try (FileOutputStream out = new FileOutputStream(args[1])) {
				persister.write(root, out);
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(1);
		}
	}

}
