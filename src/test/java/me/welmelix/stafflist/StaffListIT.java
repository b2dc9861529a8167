/*
 * Runs the built plug-in jar end to end. Each test copies the jar into a fresh temporary plugins
 * folder and launches the proxy jar there as a separate JVM, with the players given as
 * Name=permissions arguments. It then pipes a script of commands to the proxy's standard input and
 * checks the text the proxy prints. The temporary directory lasts for the whole test, so a later
 * start reads the config.yml and messages.yml the first start wrote, which edit rewrites between
 * starts.
 */
package me.welmelix.stafflist;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Each test starts the stand-in proxy (stubs/) with the built plug-in in plugins/, as the proxy is run.
class StaffListIT {

	@TempDir
	Path dir;

	/**
	 * Returns everything the proxy printed to standard output and asserts that it exits with
	 * status 0; both jar paths are relative to the working directory, so both jars must be built
	 * first.
	 */
	private String start(String commands, String... players) throws Exception {
		Files.createDirectories(dir.resolve("plugins"));
		// REPLACE_EXISTING is needed because one test calls start several times on the same
		// directory.
		Files.copy(Paths.get("target/WelmelixStaffList.jar"), dir.resolve("plugins/WelmelixStaffList.jar"),
				java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		List<String> command = new ArrayList<>(Arrays.asList(
				Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-jar",
				new File("stubs/target/BungeeCord.jar").getAbsolutePath()));
		// Players follow the jar path as program arguments, for example
		// "Bruno=mod.staff,staffslist.use".
		command.addAll(Arrays.asList(players));
		ProcessBuilder builder = new ProcessBuilder(command).directory(dir.toFile())
				.redirectError(ProcessBuilder.Redirect.INHERIT);
		builder.environment().put("LC_ALL", "C.UTF-8");
		Process proxy = builder.start();
		// Closing standard input after writing makes the proxy's readLine return null, which ends
		// its command loop; without the close, waitFor would block forever.
		try (OutputStream in = proxy.getOutputStream()) {
			in.write(commands.getBytes(StandardCharsets.UTF_8));
		}
		// The \A delimiter makes next() return the whole stream as one token, and an empty stream
		// gives "".
		try (Scanner out = new Scanner(proxy.getInputStream(), "UTF-8").useDelimiter("\\A")) {
			String output = out.hasNext() ? out.next() : "";
			// The output is read to its end before waitFor, so the child cannot stall on a full
			// pipe.
			assertEquals(0, proxy.waitFor());
			return output;
		}
	}

	private String read(String file) throws IOException {
		return new String(Files.readAllBytes(dir.resolve("plugins/WelmelixStaffList").resolve(file)), StandardCharsets.UTF_8);
	}

	/**
	 * Asserting that the old text is present first makes a changed default fail loudly instead of
	 * silently rewriting an unchanged file.
	 */
	private void edit(String from, String to) throws IOException {
		String text = read("config.yml");
		assertTrue(text.contains(from), text);
		Files.write(dir.resolve("plugins/WelmelixStaffList/config.yml"), text.replace(from, to).getBytes(StandardCharsets.UTF_8));
	}

	@Test
	void firstStartWritesDefaultsAndLaterStartsReadTheEditedFiles() throws Exception {
		assertTrue(start("").contains("[WelmelixStaffList] \u00a72Ativado com sucesso!"));
		String config = read("config.yml");
		assertTrue(config.contains("usarcapacho: false") && config.contains("capacho: '\u00a77Capacho:'")
				&& config.contains("formulario: true") && config.contains("linkform: https://google.com"), config);
		assertTrue(read("messages.yml").contains("totalstaffs: \u00a7f\u00a7lTotal de \u00a7c\u00a7lStaffs \u00a7f\u00a7lOnline"));

		edit("usarcapacho: false", "usarcapacho: true");
		edit("linkform: https://google.com", "linkform: https://example.org/form");
		// Caio holds capacho.staff, so with usarcapacho true the console listing shows him under
		// that heading and the total reads 1.
		String output = start("staffs\nform\n", "Caio=capacho.staff");
		assertTrue(output.contains("\u00a77Capacho:\n\u00a7f> Caio\n"), output);
		assertTrue(output.contains("\u00a7f\u00a7f\u00a7lTotal de \u00a7c\u00a7lStaffs \u00a7f\u00a7lOnline1\n"), output);
		assertTrue(start("Caio: /form\n", "Caio").contains("\"value\":\"https://example.org/form\""));

		edit("formulario: true", "formulario: false");
		// With formulario false, dispatchCommand finds no form command, so the proxy prints its
		// unknown-command line.
		assertTrue(start("form\n").contains("Unknown command: form"));
	}

	@Test
	void staffsListsTheOnlineStaffByRankForWhoMayUseIt() throws Exception {
		// Caio is left out of the listing and the total of 2 because usarcapacho is still false,
		// and Davi lacks staffslist.use, so the output must end with the console listing.
		String output = start("staffs\nDavi: /staffs\n", "Ana=master.staff", "Bruno=mod.staff,staffslist.use",
				"Caio=capacho.staff", "Davi");
		assertTrue(output.endsWith(String.join("\n",
				"\u00a7f\u00a7f\u00a7lLista de \u00a7c\u00a7lStaffs \u00a7f\u00a7lOnline:",
				"\u00a7f",
				"\u00a7f\u00a71Fundadores:",
				"\u00a7f> Ana",
				"\u00a7f\u00a76Gerente:",
				"\u00a7f\u00a7dDiretor:",
				"\u00a7f\u00a7cAdmin:",
				"\u00a7f\u00a72GC:",
				"\u00a7f\u00a7aSuper Mod:",
				"\u00a7f\u00a7aModerador:",
				"\u00a7f> Bruno",
				"\u00a7f\u00a7eAjudante:",
				"\u00a7f\u00a7aAprendiz:",
				"\u00a7f",
				"\u00a7f\u00a7f\u00a7lTotal de \u00a7c\u00a7lStaffs \u00a7f\u00a7lOnline2",
				"\u00a7f",
				"\u00a7f\u00a7aVenha participar da nossa equipe!",
				"")), output);

		String player = start("Bruno: /staffs\n", "Ana=master.staff", "Bruno=mod.staff,staffslist.use");
		// Player messages are printed as "[name] " plus the component's JSON, one line per
		// message.
		assertTrue(player.contains("[Bruno] {\"text\":\"\\u003e Bruno\"}"), player);
	}

	@Test
	void formOpensTheConfiguredLink() throws Exception {
		// The link is the default that the first start writes to config.yml.
		assertTrue(start("Ana: /form\n", "Ana").contains("[Ana] {\"clickEvent\":{\"action\":\"open_url\",\"value\":\"https://google.com\"},"
				+ "\"text\":\"\u00a7aClique AQUI para fazer o form!\"}"));
	}
}
