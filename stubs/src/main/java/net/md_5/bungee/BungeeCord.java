/*
 * Stand-in for the BungeeCord proxy, not the proxy: no network and no Minecraft protocol.
 * It loads the plug-ins in plugins/ with the API's own PluginManager, takes its online
 * players from the arguments (Name=perm1,perm2) and its commands from standard input
 * (a console command, or "Name: /command args" for a player), and prints what is sent.
 */
package net.md_5.bungee;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationHandler;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Logger;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyConfig;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.ReconnectHandler;
import net.md_5.bungee.api.Title;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.config.ConfigurationAdapter;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.PluginManager;
import net.md_5.bungee.api.scheduler.TaskScheduler;
import net.md_5.bungee.chat.ComponentSerializer;

public class BungeeCord extends ProxyServer {

	private final Logger logger = Logger.getLogger("BungeeCord");
	public final PluginManager pluginManager = new PluginManager(this);
	private final CommandSender console = sender(CommandSender.class, "CONSOLE", null);
	private final List<ProxiedPlayer> players = new ArrayList<>();

	public static BungeeCord getInstance() {
		return (BungeeCord) ProxyServer.getInstance();
	}

	public static void main(String[] args) throws Exception {
		BungeeCord proxy = new BungeeCord();
		ProxyServer.setInstance(proxy);
		for (String arg : args) {
			String[] player = arg.split("=", 2);
			List<String> permissions = player.length < 2 ? Collections.<String>emptyList() : Arrays.asList(player[1].split(","));
			proxy.players.add(sender(ProxiedPlayer.class, player[0], permissions));
		}
		proxy.pluginManager.detectPlugins(proxy.getPluginsFolder());
		proxy.pluginManager.loadPlugins();
		proxy.pluginManager.enablePlugins();

		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			CommandSender sender = proxy.console;
			int colon = line.indexOf(": /");
			if (colon > 0) {
				sender = proxy.getPlayer(line.substring(0, colon));
				line = line.substring(colon + 3);
			}
			if (sender == null || !proxy.pluginManager.dispatchCommand(sender, line)) {
				System.out.println("Unknown command: " + line);
			}
		}
	}

	// A console (permissions null: it has them all) or a player, answering only what is called.
	private static <T extends CommandSender> T sender(Class<T> type, String name, List<String> permissions) {
		InvocationHandler handler = (self, method, args) -> {
			switch (method.getName()) {
				case "getName":
				case "getDisplayName":
				case "toString":
					return name;
				case "hashCode":
					return System.identityHashCode(self);
				case "equals":
					return self == args[0];
				case "hasPermission":
					return permissions == null || permissions.contains(args[0]);
				case "sendMessage":
					if (args[0] instanceof BaseComponent) {
						System.out.println(permissions == null ? TextComponent.toLegacyText((BaseComponent) args[0])
								: "[" + name + "] " + ComponentSerializer.toString((BaseComponent) args[0]));
						return null;
					}
				default:
					throw new UnsupportedOperationException(method.getName());
			}
		};
		return type.cast(java.lang.reflect.Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, handler));
	}

	@Override
	public String getName() {
		return "BungeeCord";
	}

	@Override
	public String getVersion() {
		// Returns a fixed string, unlike BungeeCord, which reports its own build version.
		return "stand-in";
	}

	@Override
	public String getTranslation(String name, Object... args) {
		// Returns the key unchanged and ignores args, unlike BungeeCord, which looks the key up in
		// its message bundle and formats it with the arguments.
		return name;
	}

	@Override
	public Logger getLogger() {
		return logger;
	}

	@Override
	public Collection<ProxiedPlayer> getPlayers() {
		return Collections.unmodifiableList(players);
	}

	@Override
	public ProxiedPlayer getPlayer(String name) {
		for (ProxiedPlayer player : players) {
			if (player.getName().equals(name)) {
				return player;
			}
		}
		return null;
	}

	@Override
	public PluginManager getPluginManager() {
		return pluginManager;
	}

	@Override
	public CommandSender getConsole() {
		return console;
	}

	@Override
	public File getPluginsFolder() {
		return new File("plugins");
	}

	@Override
	public Collection<String> getDisabledCommands() {
		// Always empty, unlike BungeeCord, which returns the disabled commands from its
		// configuration.
		return Collections.emptyList();
	}

	@Override
	public ProxyConfig getConfig() {
		// Only isLogCommands answers (false), and every other ProxyConfig method throws, unlike
		// BungeeCord, whose configuration answers them all.
		return (ProxyConfig) java.lang.reflect.Proxy.newProxyInstance(ProxyConfig.class.getClassLoader(), new Class<?>[] { ProxyConfig.class }, (self, method, args) -> {
			if (method.getName().equals("isLogCommands")) {
				return false;
			}
			throw new UnsupportedOperationException(method.getName());
		});
	}

	// What the plug-in and the PluginManager do not call.
	@Override public ProxiedPlayer getPlayer(UUID uuid) { throw new UnsupportedOperationException(); }
	@Override public Map<String, ServerInfo> getServers() { throw new UnsupportedOperationException(); }
	@Override public ServerInfo getServerInfo(String name) { throw new UnsupportedOperationException(); }
	@Override public ConfigurationAdapter getConfigurationAdapter() { throw new UnsupportedOperationException(); }
	@Override public void setConfigurationAdapter(ConfigurationAdapter adapter) { throw new UnsupportedOperationException(); }
	@Override public ReconnectHandler getReconnectHandler() { throw new UnsupportedOperationException(); }
	@Override public void setReconnectHandler(ReconnectHandler handler) { throw new UnsupportedOperationException(); }
	@Override public void stop() { throw new UnsupportedOperationException(); }
	@Override public void stop(String reason) { throw new UnsupportedOperationException(); }
	@Override public void registerChannel(String channel) { throw new UnsupportedOperationException(); }
	@Override public void unregisterChannel(String channel) { throw new UnsupportedOperationException(); }
	@Override public Collection<String> getChannels() { throw new UnsupportedOperationException(); }
	@Override public String getGameVersion() { throw new UnsupportedOperationException(); }
	@Override public int getProtocolVersion() { throw new UnsupportedOperationException(); }
	@Override public ServerInfo constructServerInfo(String name, InetSocketAddress address, String motd, boolean restricted) { throw new UnsupportedOperationException(); }
	@Override public ServerInfo constructServerInfo(String name, SocketAddress address, String motd, boolean restricted) { throw new UnsupportedOperationException(); }
	@Override public TaskScheduler getScheduler() { throw new UnsupportedOperationException(); }
	/**
	 * Throws, unlike BungeeCord, which returns the number of connected players.
	 */
	@Override public int getOnlineCount() { throw new UnsupportedOperationException(); }
	@Override public void broadcast(String message) { throw new UnsupportedOperationException(); }
	@Override public void broadcast(BaseComponent... message) { throw new UnsupportedOperationException(); }
	@Override public void broadcast(BaseComponent message) { throw new UnsupportedOperationException(); }
	@Override public Collection<ProxiedPlayer> matchPlayer(String name) { throw new UnsupportedOperationException(); }
	@Override public Title createTitle() { throw new UnsupportedOperationException(); }
	@Override public Unsafe unsafe() { throw new UnsupportedOperationException(); }
}
