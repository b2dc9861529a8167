/*
 * Handles /staffs: for a sender holding staffslist.use it prints a header, then each enabled staff
 * group from Main's settings with the online players holding that group's permission, then a total
 * and an optional recruiting line. Groups come in a fixed order from master down to capacho, each
 * a copy of the same block: a header line, then a scan over all proxied players. Senders without
 * the permission get no output at all.
 */
package me.welmelix.stafflist;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class Staffs extends Command {

	public Staffs() {
		// Registers the command under the name staffs with no permission passed to the superclass,
		// so the only check is the one in execute.
		super("staffs");
	}

	@Override
	public void execute(CommandSender sender, String[] args) {

		if (sender.hasPermission("staffslist.use")) {
			// Counts listing lines, not distinct players: someone holding both admin.staff and
			// mod.staff is shown under both groups and adds 2.
			int online = 0;

			sender.sendMessage(new TextComponent(""));
			sender.sendMessage(new TextComponent(Main.getInstance().prefix));
			sender.sendMessage(new TextComponent(""));

			// A disabled group prints neither its header nor its members, and its players are not
			// counted. An enabled group with nobody online still prints its header.
			if (Main.getInstance().usarmaster == true) {
				sender.sendMessage(new TextComponent(Main.getInstance().master));
				// Each enabled group walks the full player list again, so with all ten groups
				// enabled the list is scanned ten times.
				for (ProxiedPlayer all : BungeeCord.getInstance().getPlayers()) {
					if (all.hasPermission("master.staff")) {
						// Names come from getDisplayName, each prefixed with "> ".
						sender.sendMessage(new TextComponent("> " + all.getDisplayName()));
						online++;
					}
				}
			}

			if (Main.getInstance().usargerente == true) {
				sender.sendMessage(new TextComponent(Main.getInstance().gerente));
				for (ProxiedPlayer all : BungeeCord.getInstance().getPlayers()) {
					if (all.hasPermission("gerente.staff")) {
						sender.sendMessage(new TextComponent("> " + all.getDisplayName()));
						online++;
					}
				}
			}

			if (Main.getInstance().usardiretor == true) {
				sender.sendMessage(new TextComponent(Main.getInstance().diretor));
				for (ProxiedPlayer all : BungeeCord.getInstance().getPlayers()) {
					if (all.hasPermission("diretor.staff")) {
						sender.sendMessage(new TextComponent("> " + all.getDisplayName()));
						online++;
					}
				}
			}

			if (Main.getInstance().usaradmin == true) {
				sender.sendMessage(new TextComponent(Main.getInstance().admin));
				for (ProxiedPlayer all : BungeeCord.getInstance().getPlayers()) {
					if (all.hasPermission("admin.staff")) {
						sender.sendMessage(new TextComponent("> " + all.getDisplayName()));
						online++;
					}
				}
			}

			if (Main.getInstance().usargc == true) {
				sender.sendMessage(new TextComponent(Main.getInstance().gc));
				for (ProxiedPlayer all : BungeeCord.getInstance().getPlayers()) {
					if (all.hasPermission("gc.staff")) {
						sender.sendMessage(new TextComponent("> " + all.getDisplayName()));
						online++;
					}
				}
			}

			if (Main.getInstance().usarsmod == true) {
				sender.sendMessage(new TextComponent(Main.getInstance().smod));
				for (ProxiedPlayer all : BungeeCord.getInstance().getPlayers()) {
					if (all.hasPermission("smod.staff")) {
						sender.sendMessage(new TextComponent("> " + all.getDisplayName()));
						online++;
					}
				}
			}

			if (Main.getInstance().usarmod == true) {
				sender.sendMessage(new TextComponent(Main.getInstance().mod));
				for (ProxiedPlayer all : BungeeCord.getInstance().getPlayers()) {
					if (all.hasPermission("mod.staff")) {
						sender.sendMessage(new TextComponent("> " + all.getDisplayName()));
						online++;
					}
				}
			}
			
			if (Main.getInstance().usarajudante == true) {
				sender.sendMessage(new TextComponent(Main.getInstance().ajudante));
				for (ProxiedPlayer all : BungeeCord.getInstance().getPlayers()) {
					if (all.hasPermission("ajudante.staff")) {
						sender.sendMessage(new TextComponent("> " + all.getDisplayName()));
						online++;
					}
				}
			}

			if (Main.getInstance().usaraprendiz == true) {
				sender.sendMessage(new TextComponent(Main.getInstance().aprendiz));
				for (ProxiedPlayer all : BungeeCord.getInstance().getPlayers()) {
					if (all.hasPermission("aprendiz.staff")) {
						sender.sendMessage(new TextComponent("> " + all.getDisplayName()));
						online++;
					}
				}
			}

			if (Main.getInstance().usarcapacho == true) {
				sender.sendMessage(new TextComponent(Main.getInstance().capacho));
				for (ProxiedPlayer all : BungeeCord.getInstance().getPlayers()) {
					if (all.hasPermission("capacho.staff")) {
						sender.sendMessage(new TextComponent("> " + all.getDisplayName()));
						online++;
					}
				}
			}

			sender.sendMessage(new TextComponent(""));
			// String concatenation appends the count with no separator: with the default text and
			// 3 listing lines, the line ends in "Online3".
			sender.sendMessage(new TextComponent(Main.getInstance().totalstaffs+online));
			sender.sendMessage(new TextComponent(""));
			
			// The recruiting line appears after the total only when usarinscricao is true.
			if (Main.getInstance().usarinscricao == true) {
				sender.sendMessage(new TextComponent(Main.getInstance().inscricao));
			}

		}
	}

}
