package engine;

/**
 *
 * Interface for a game. The API is designed to allow us to write a generic
 * game manager to handle the main game loop.
 *
 */
public interface Game
{
	/**
	 * Play runs through a loop of these calls; updateGame runs at a fixed step, and never while
	 * paused or while the player is dead.
	 */
	public int getPlayerScore();
	public int getLives();
	public void updateGame();
	public boolean isPaused();
	public void checkForPause();
	public void startNewGame();
	public boolean isLevelFinished();
	public boolean isPlayerAlive();
	public void resetDestroyedPlayer();
	public void moveToNextLevel();
	public boolean isGameOver();
	public int getScreenWidth();
	public int getScreenHeight();
}
