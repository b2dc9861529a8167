/*
 * Loads the staff-list settings from two YAML files in the plugin's data folder, writing default
 * values first when a file or the folder is missing, then registers the chat commands. onEnable
 * stores the running instance in a static field before anything else. The Staffs and Form commands
 * read every setting through getInstance, so these public fields are the state shared by the three
 * classes. Values are read only once, here during enable.
 */
package me.welmelix.stafflist;

import java.io.File;
import java.io.IOException;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

public class Main extends Plugin {

	/**
	 * Set at the start of onEnable; getInstance returns null until then.
	 */
	private static Main instance;

	// CONFIGURAÇAO

	public String prefix = "";

  /**
   * Each usar flag decides whether Staffs prints the matching group, and the string after it is
   * that group's header line.
   */
  public boolean usarmaster;
	public String master = "";

  public boolean usargerente;	
	public String gerente = "";

  public boolean usardiretor;
	public String diretor = "";

  public boolean usaradmin;
	public String admin = "";

  public boolean usargc;
	public String gc = "";

  public boolean usarsmod;
	public String smod = "";

  public boolean usarmod;
	public String mod = "";

  public boolean usarajudante;
	public String ajudante = "";

  public boolean usaraprendiz;
	public String aprendiz = "";

  public boolean usarcapacho;
	public String capacho = "";

  public boolean usarinscricao;
	public String inscricao = "";

	/**
	 * When false, onEnable does not register the form command at all.
	 */
	public boolean form;
	public String link = "";
	public String msg = "";

	/**
	 * Header for the total line; Staffs appends the count directly to it.
	 */
	public String totalstaffs = "";

	@Override
	public void onEnable() {
		setInstance(this);

		File file = new File(getDataFolder().getPath(), "config.yml");

		try {

			// Defaults are written only when the folder or the file is missing, so an existing
			// config.yml is loaded as is and keys absent from it are not filled in.
			if (!getDataFolder().exists() || !file.exists()) {
				getDataFolder().mkdir();
				file.createNewFile();
				file.mkdir();

				// Loads the just-created empty file so the defaults are set on a blank
				// configuration before saving.
				Configuration config = ConfigurationProvider.getProvider(YamlConfiguration.class).load(file);

				config.set("prefix", "\u00a7f\u00a7lLista de \u00a7c\u00a7lStaffs \u00a7f\u00a7lOnline:");
				config.set("usarmaster", true);
				config.set("master", "\u00a71Fundadores:");
				config.set("usargerente", true);
				config.set("gerente", "\u00a76Gerente:");
				config.set("usardiretor", true);
				config.set("diretor", "\u00a7dDiretor:");
				config.set("usaradmin", true);
				config.set("admin", "\u00a7cAdmin:");
				config.set("usargc", true);
				config.set("gc", "\u00a72GC:");
				// The key is usarsupermod, not usarsmod, and the read below uses the same key.
				config.set("usarsupermod", true);
				config.set("smod", "\u00a7aSuper Mod:");
				config.set("usarmod", true);
				config.set("mod", "\u00a7aModerador:");
				config.set("usarajudante", true);
				config.set("ajudante", "\u00a7eAjudante:");
				config.set("usaraprendiz", true);
				config.set("aprendiz", "\u00a7aAprendiz:");
				config.set("usarcapacho", false);
				config.set("capacho", "\u00a77Capacho:");
				config.set("usarinscricao", true);
				config.set("inscricao", "\u00a7aVenha participar da nossa equipe!");
				config.set("formulario", true);
				config.set("linkform", "https://google.com");
				config.set("formmsg", "\u00a7aClique AQUI para fazer o form!");

				ConfigurationProvider.getProvider(YamlConfiguration.class).save(config, file);
			}

			// Loaded again in both branches, so the fields always come from the file on disk,
			// whether just written or edited by hand.
			Configuration config = ConfigurationProvider.getProvider(YamlConfiguration.class).load(file);
			// Each boolean key must be present: a missing one casts to null, and unboxing it
			// throws NullPointerException, which this IOException handler does not catch.
			this.prefix = (String) config.get("prefix");
			this.master = (String) config.get("master");
			this.usarmaster = (Boolean) config.get("usarmaster");
			this.gerente = (String) config.get("gerente");
			this.usargerente = (Boolean) config.get("usargerente");
			this.diretor = (String) config.get("diretor");
			this.usardiretor = (Boolean) config.get("usardiretor");
			this.admin = (String) config.get("admin");
			this.usaradmin = (Boolean) config.get("usaradmin");
			this.gc = (String) config.get("gc");
			this.usargc = (Boolean) config.get("usargc");
			this.smod = (String) config.get("smod");
			this.usarsmod = (Boolean) config.get("usarsupermod");
			this.mod = (String) config.get("mod");
			this.usarmod = (Boolean) config.get("usarmod");
			this.ajudante = (String) config.get("ajudante");
			this.usarajudante = (Boolean) config.get("usarajudante");
			this.aprendiz = (String) config.get("aprendiz");
			this.usaraprendiz = (Boolean) config.get("usaraprendiz");
			this.capacho = (String) config.get("capacho");
			this.usarcapacho = (Boolean) config.get("usarcapacho");
			this.inscricao = (String) config.get("inscricao");
			this.usarinscricao = (Boolean) config.get("usarinscricao");
			this.form = (Boolean) config.get("formulario");
			this.link = (String) config.get("linkform");
			this.msg = (String) config.get("formmsg");
		} catch (IOException e) {
			// On an I/O failure the fields keep their previous values (initially empty strings and
			// false) and enabling goes on.
			BungeeCord.getInstance().getConsole()
					.sendMessage(new TextComponent("\u00a7c[WelmelixStaffList] Ocorreu um erro grave ao criar os arquivos!"));
			e.printStackTrace();
		}

		// messages.yml gets the same create-defaults-then-load handling as config.yml but holds
		// only the total-line text.
		File messagesFile = new File(getDataFolder().getPath(), "messages.yml");

		try {

			if (!getDataFolder().exists() || !messagesFile.exists()) {
				getDataFolder().mkdir();
				messagesFile.createNewFile();
				messagesFile.mkdir();

				Configuration config = ConfigurationProvider.getProvider(YamlConfiguration.class).load(messagesFile);

				config.set("totalstaffs", "\u00a7f\u00a7lTotal de \u00a7c\u00a7lStaffs \u00a7f\u00a7lOnline");

				ConfigurationProvider.getProvider(YamlConfiguration.class).save(config, messagesFile);
			}

			Configuration config = ConfigurationProvider.getProvider(YamlConfiguration.class).load(messagesFile);

			this.totalstaffs = (String) config.get("totalstaffs");
			
		} catch (IOException e) {
			BungeeCord.getInstance().getConsole()
					.sendMessage(new TextComponent("\u00a7c[WelmelixStaffList] Ocorreu um erro grave ao criar os arquivos!"));
			e.printStackTrace();
		}

		// Printed, and the commands registered, even if either file failed to load.
		BungeeCord.getInstance().getConsole().sendMessage(new TextComponent("[WelmelixStaffList] \u00a72Ativado com sucesso!"));
		BungeeCord.getInstance().pluginManager.registerCommand(this, new Staffs());
		// Uses the flag just loaded; if the config load failed before it was read, it is still
		// false and /form is not registered.
		if (form == true) {
			BungeeCord.getInstance().pluginManager.registerCommand(this, new Form());
		}
	}

	public static Main getInstance() {
		return instance;
	}

	private static void setInstance(Main instance) {
		Main.instance = instance;
	}
}
