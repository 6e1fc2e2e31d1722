/*
 * Tests the checker end to end, on the example instance and solution and on variants written into
 * a temporary directory. sortie captures what a run prints to standard output. echec asserts that
 * a pair of files is refused and returns the messages. lancer starts the checker as its own JVM,
 * so that exit codes and relative paths behave as from a shell. Most tests then search the printed
 * text for expected messages.
 */
package checker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CheckerTest {
	
	/**
	 * Relative paths, resolved against the working directory the tests run from.
	 */
	private static final Path INSTANCE = Path.of("example", "entrepot.txt");
	private static final Path SOLUTION = Path.of("example", "entrepot_sol.txt");
	
	/**
	 * JUnit gives each test a new directory and deletes it afterwards.
	 */
	@TempDir
	Path dir;
	
	/**
	 * Restores the real System.out in finally, so an assertion failing inside run cannot leave
	 * output redirected for later tests.
	 */
	private String sortie(Runnable run) {
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		try {
			run.run();
		}finally {
			System.setOut(out);
		}
		return buf.toString();
	}
	
	/** Writes both files, checks that the checker refuses them and returns what it printed. */
	private String echec(String instance, String solution) throws IOException {
		// The same two names are rewritten on each call, so repeated calls in one test replace the
		// previous files.
		Path inst = Files.writeString(dir.resolve("i.txt"), instance);
		Path sol = Files.writeString(dir.resolve("i_sol.txt"), solution);
		// The assertion runs inside the capture; its error propagates only after System.out is
		// restored.
		String out = sortie(() -> assertFalse(new Checker(inst.toString(), sol.toString()).check()));
		// Passing out as the message shows everything the checker printed when the assertion
		// fails.
		assertTrue(out.contains("Checking FAILED"), out);
		return out;
	}
	
	private String echec(String solution) throws IOException {
		return echec(Files.readString(INSTANCE), solution);
	}
	
	/** Runs the built checker in dir as a separate process, as a user does. */
	private Process lancer(String... args) throws Exception {
		// The directory or jar holding the compiled Checker becomes the child's classpath.
		String classes = new File(Checker.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		// Uses the java binary of the JVM running the tests.
		String java = Path.of(System.getProperty("java.home"), "bin", "java").toString();
		ProcessBuilder pb = new ProcessBuilder(java, "-cp", classes, "checker.Checker");
		pb.command().addAll(List.of(args));
		// The working directory is dir, so relative names resolve inside it; stderr is merged into
		// the stream read by callers.
		Process p = pb.directory(dir.toFile()).redirectErrorStream(true).start();
		p.waitFor();
		return p;
	}
	
	@Test
	void nomDeBase() {
		// the example solution lists its products out of location order
		String out = sortie(() -> Checker.main(new String[] {"example/entrepot"}));
		assertTrue(out.contains("Checking SUCCEED"), out);
		assertTrue(out.contains("--> Nombre de tournees : 2"), out);
		assertTrue(out.contains("--> Nombre de colis : 4"), out);
		assertTrue(out.contains("--> Distance totale : 110,00 m."), out);
	}
	
	@Test
	void chemins() throws IOException {
		// every distance set to 1 cm: the total is below 1 m
		String instance = Files.readString(INSTANCE).replaceAll("(?m)^(\\d+ \\d+ )\\d+$", "$11");
		Path inst = Files.writeString(dir.resolve("petit.txt"), instance);
		String out = sortie(() -> Checker.main(new String[] {"-p", inst.toString(), SOLUTION.toString()}));
		assertTrue(out.contains("Checking SUCCEED"), out);
		assertTrue(out.contains("--> Distance totale : 0,07 m."), out);
	}
	
	@Test
	void repertoire() throws Exception {
		Files.copy(INSTANCE, dir.resolve("a.txt"));
		Files.copy(SOLUTION, dir.resolve("a_sol.txt"));
		Files.copy(INSTANCE, dir.resolve("b.txt"));
		Files.writeString(dir.resolve("b_sol.txt"), Files.readString(SOLUTION).replace("2 2 3", "2 2 2"));
		// Runs with -d and no path, in dir, where the pairs a and b were just written.
		Process p = lancer("-d");
		String out = new String(p.getInputStream().readAllBytes());
		assertTrue(out.contains("nb check failed: 1"), out);
		assertEquals(1, p.exitValue());
		// each check closes its files, whether it succeeds or a file does not parse
		Files.writeString(dir.resolve("c.txt"), "x");
		sortie(() -> List.of("a", "b", "c").forEach(n -> new Checker(dir.resolve(n).toString()).check()));
		// On Linux, /proc/self/fd lists this JVM's open descriptors. Resolving both sides to real
		// paths keeps a symlinked temporary directory from hiding a match.
		for(File fd : new File("/proc/self/fd").listFiles()) {
			assertFalse(fd.getCanonicalPath().startsWith(dir.toRealPath().toString()), fd.getCanonicalPath());
		}
	}
	
	/**
	 * Each case writes over the same i.txt and i_sol.txt, so the cases do not depend on one
	 * another.
	 */
	@Test
	void regles() throws IOException {
		// 1. three parcels in a tour, for two boxes
		assertTrue(echec("2\n1 3\n1 1 2 3 1 1 1\n2 1 1 1 1\n4 3 2 2 1 1 1\n2 1\n3 2 2 4 2 2 3\n")
				.contains("Dans la tournee 1 : nombre de colis (3) trop grand"));
		// 2. parcel 3 holds a volume of 9 in dimension 2, for boxes of 8
		assertTrue(echec(Files.readString(INSTANCE).replace("10 10", "10 8"), Files.readString(SOLUTION))
				.contains("Dans la tournee 2 et colis 3 : le volume (9) depasse la capacite de la boite (8) en dimension 2"));
		// 3. product 3 in a parcel of order 3
		assertTrue(echec(Files.readString(SOLUTION).replace("4 3 2 2 1 1 1", "4 3 3 2 1 1 1 3 0"))
				.contains("Dans la tournee 2 et colis 4 : le produit 3 n'appartient pas a la commande 3"));
		// 4. one product 2 missing from order 2
		assertTrue(echec(Files.readString(SOLUTION).replace("2 2 3", "2 2 2"))
				.contains("Pour la commande 2 : le produit 2 est livre en quantite 2 au lieu de 3"));
		// 5. order 2 split over two parcels, for one allowed
		assertTrue(echec("3\n1 2\n1 1 2 3 1 1 1\n2 1 1 1 1\n2 2\n3 2 1 4 2\n4 3 2 2 1 1 1\n3 1\n5 2 1 2 3\n")
				.contains("Pour la commande 2 : repartie sur 2 colis"));
	}
	
	@Test
	void erreurs() throws Exception {
		// A base name with no file behind it: the instance file cannot be opened.
		String out = sortie(() -> assertFalse(new Checker(dir.resolve("absent").toString()).check()));
		assertTrue(out.contains("Impossible d'ouvrir le fichier d'instance : absent.txt"), out);
		Files.copy(INSTANCE, dir.resolve("seul.txt"));
		out = sortie(() -> assertFalse(new Checker(dir.resolve("seul").toString()).check()));
		assertTrue(out.contains("Impossible d'ouvrir le fichier de solution : seul_sol.txt"), out);
		
		// Each of the following pairs a malformed solution with the example instance.
		assertTrue(echec("1\n1 1\n1 4 1 1 1\n").contains("id de la commande (4) est incorrect"));
		assertTrue(echec("1\n1 1\n1 1 1 5 1\n").contains("id du produit (5) est incorrect"));
		assertTrue(echec("1\n1 1\n1 1 1 1 -1\n").contains("pour le produit 1, la quantite est negative"));
		assertTrue(echec("1\n1 x\n").contains("ERREUR inconnue lors de la lecture du fichier de solution"));
		// Unparseable instance, valid solution: only the failure line is asserted.
		echec("x", Files.readString(SOLUTION));
		
		// Started with no arguments, the process must exit with 1.
		assertEquals(1, lancer().exitValue());
	}

}
