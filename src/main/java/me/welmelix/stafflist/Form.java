/*
 * Handles /form for any sender, with no permission check: it sends the configured message,
 * clickable to open the configured link, between two blank lines. Main registers it only when
 * formulario is true.
 */
package me.welmelix.stafflist;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.plugin.Command;

public class Form extends Command {

	public Form() {
		super("form");
	}

	@Override
	public void execute(CommandSender sender, String[] args) {

			TextComponent m = new TextComponent(Main.getInstance().msg);
			m.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, Main.getInstance().link));
			sender.sendMessage(new TextComponent(""));
			sender.sendMessage(m);
			sender.sendMessage(new TextComponent(""));
		
	}

}
