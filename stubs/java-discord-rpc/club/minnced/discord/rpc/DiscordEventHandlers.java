// Replaces java-discord-rpc, which this workplace cannot get: the program sets no callback.
package club.minnced.discord.rpc;

public class DiscordEventHandlers {
}
