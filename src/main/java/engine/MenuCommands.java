package engine;

/**
 *
 * Interface for a listener that is run while the various menu screens are being displayed.
 * This includes hasPressedNewGame() , hasPressedAboutScreen(), hasPressedHighScoreScreen(), hasPressedExit(), hasPressedMenu(), resetKeyPresses()
 * 
 */
public interface MenuCommands
{
	//Has the player asked for a new game
	public boolean hasPressedNewGame();
	//Has the player asked to view the about screen
	public boolean hasPressedAboutScreen();
	//Has the player asked to view the high score screen
	public boolean hasPressedHighScoreScreen();
	//Has the player asked to view the main menu
	public boolean hasPressedMenu();
	//Has the player asked to exit
	public boolean hasPressedExit();
	//Reset the keypresses, ensure they are handled.
	public void resetKeyPresses();
}
