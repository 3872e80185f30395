/*
 * Starts a named class's main method through a class loader built from boot.jar and every .jar
 * found under lib, both relative to the working directory, passing on the remaining arguments. The
 * collected jar URLs feed a URLClassLoader whose parent is the system loader; it is also set as
 * the thread's context loader before the target class loads. A failure while collecting jars is
 * only reported, while a failure to load or run the target prints a trace and exits with -1.
 */
package com.vmware.boot;

import java.io.File;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;

public class Main {

	public static void main(String[] args) {
		
		if(args.length < 1) {
			System.err.println("Usage : java -jar boot.jar (mainClassName)");
			System.exit(-1);
		}
		
		String className = args[0];
		
		ArrayList<URL> classPaths = new ArrayList<URL>();
		try {
			// The name alone ends in .jar, so appendUrl adds this URL even when no such file
			// exists.
			File me = new File("boot.jar");
			appendUrl(me, classPaths);
			
			File base = new File("lib");
			appendUrl(base, classPaths);
		} catch (Exception e) {
			System.err.println("Unable to load common plug-in classloader, reason : "+e.getMessage());
		}
		
		URL[] urls = new URL[classPaths.size()];
		classPaths.toArray(urls);
		
		initFactories();
		
		try {
			ClassLoader applicationClassLoader = new URLClassLoader(urls, ClassLoader.getSystemClassLoader());
			
			Thread.currentThread().setContextClassLoader(applicationClassLoader);
			
			// Passing true runs the target class's static initializers now, under the new loader.
			Class clazz = Class.forName(className, true, applicationClassLoader);
			
			Method main = clazz.getMethod("main", new Class[] { String[].class  });
			
			// pass on every argument after the main class name
			String[] newArgs = new String[args.length-1];
			System.arraycopy(args, 1, newArgs, 0, newArgs.length);
			
			// The receiver is null because main is static; the array is wrapped so it arrives as
			// the single String[] parameter.
			main.invoke(null, new Object[]{ newArgs });
		} catch (Exception ex) {
			ex.printStackTrace();
			System.exit(-1);
		}

	}
	
	private static void initFactories() {
	}
	
	/**
	 * Walks directories recursively and keeps only files whose names end in .jar; listFiles
	 * returns null when a directory cannot be read.
	 */
	private static void appendUrl(File f, ArrayList<URL> urls) throws MalformedURLException {
		if(f.isDirectory()) {
			File[] subs = f.listFiles();
			if(subs != null) {
				for(File subFile : subs) {
					appendUrl(subFile, urls);
				}
			}
		} else if(f.getName().endsWith(".jar")) {
			URI uri = f.getAbsoluteFile().toURI();
			URL url = uri.toURL();
			urls.add(url);
		}
	}

}
