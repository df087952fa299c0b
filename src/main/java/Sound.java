import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/** Plays one WAV resource at a time, /sound_ID.wav, through javax.microedition.media. */
class Sound {

	int current;
	private Player player;

	/** Cut says whether a sound still playing is cut off for this one; if not, this one is left out. */
	void play(int id, boolean cut) {
		if (player != null && player.getState() == Player.STARTED && !cut)
			return;
		stop();
		current = id;
		try {
			player = Manager.createPlayer(getClass().getResourceAsStream("/sound_" + id + ".wav"), "audio/x-wav");
			player.start();
		} catch (Exception e) {
			// no audio device: the game goes on without sound
		}
	}

	void stop() {
		if (player != null)
			player.close();
		player = null;
		current = 0;
	}
}
