// Replaces java-discord-rpc, which this workplace cannot get: the presence sent by DiscordRPC.
package club.minnced.discord.rpc;

public class DiscordRichPresence {

    public String state, details, largeImageKey, largeImageText, smallImageKey, smallImageText;
    public long startTimestamp;                                               //Secondes depuis l'epoch, 0 = pas de temps

    public void clear() {
        state = details = largeImageKey = largeImageText = smallImageKey = smallImageText = null;
        startTimestamp = 0;
    }
}
