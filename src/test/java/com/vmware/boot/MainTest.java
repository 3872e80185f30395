/*
 * Each test starts Main in a separate JVM, with the compiled classes on the classpath and the
 * rule's temporary folder as the working directory, then checks its exit code or output. One test
 * compiles a class at runtime and packs it into a jar under lib/sub, so Main has to find jars in
 * nested folders relative to its working directory.
 */
package com.vmware.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs Main in a child JVM whose working directory is a temporary folder.
 */
public class MainTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private Process run(String... args) throws Exception {
		// Four fixed slots (the java executable, -cp, the classpath and the main class) come
		// before the caller's arguments, so run("Hello", "a", "b") builds seven entries.
		String[] cmd = new String[4 + args.length];
		cmd[0] = new File(System.getProperty("java.home"), "bin/java").getPath();
		cmd[1] = "-cp";
		cmd[2] = new File("target/classes").getAbsolutePath();
		cmd[3] = Main.class.getName();
		System.arraycopy(args, 0, cmd, 4, args.length);
		Process p = new ProcessBuilder(cmd).directory(tmp.getRoot()).start();
		// Blocks until the child exits so callers can read exitValue; its output streams are read
		// only after that.
		p.waitFor();
		return p;
	}

	@Test
	public void launchesNamedClassFromLibSubfolder() throws Exception {
		File src = tmp.newFolder("src");
		File java = new File(src, "Hello.java");
		Files.write(java.toPath(), ("public class Hello { public static void main(String[] a) {"
				+ " System.out.print(java.util.Arrays.asList(a) + \" \""
				+ " + (Thread.currentThread().getContextClassLoader() == Hello.class.getClassLoader())); } }").getBytes());
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, java.getPath()));
		File lib = tmp.newFolder("lib", "sub");
		try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(lib, "x.jar")))) {
			jar.putNextEntry(new JarEntry("Hello.class"));
			jar.write(Files.readAllBytes(new File(src, "Hello.class").toPath()));
		}
		Process p = run("Hello", "a", "b");
		// The trailing "true" shows that the context class loader seen by Hello equals Hello's own
		// class loader.
		assertEquals("[a, b] true", new String(p.getInputStream().readAllBytes()));
	}

	@Test
	public void exitsWithErrorWhenClassIsMissing() throws Exception {
		assertEquals(255, run("NoSuchClass").exitValue());
	}

	@Test
	public void printsUsageWithoutClassName() throws Exception {
		Process p = run();
		assertEquals(255, p.exitValue());
		assertTrue(new String(p.getErrorStream().readAllBytes()).contains("Usage : java -jar boot.jar (mainClassName)"));
	}

}
