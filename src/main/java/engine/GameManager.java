package engine;

import java.awt.CardLayout;
import java.awt.Rectangle;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Owns the window's card layout and runs everything on one loop. Menu screens are polled every 100
 * ms, and the game screen runs its own fixed-rate loop inside it.
 */
public class GameManager
{
	private JFrame mainWindow;	//The main window frame. This is the game container

	private JPanel mainPanel;	//The main panel. This remains unaffected. We add different screens to it using a card layout.
	private JPanel gameScreen;	//The game screen panel. This is needed so that we can call paintimmediate to render game data

	private MenuCommands listener;//The key listener. This is used when viewing menu screens
	private CardLayout cardLayout;//The card layout instance. This is a layout for our main container (mainPanel)

	private ScoreKeeper scoreKeeper;//The score keeper. It will store our high scores.
	private boolean exit = false;//This is used to indicate when the game should be close.
	private Game game;//The current game

	//The current screen enum.
	private ScreenEnum screenEnum = ScreenEnum.MAIN_MENU_SCREEN;

	//The target time between renders. We are aiming for 60fps. 
	private static final double TARGET_TIME_BETWEEN_RENDERS = 1000000000.0 / 60;//One sixtieth of a second in nanoseconds.

	//The target time between calls to update game loop
	private static final double TIME_BETWEEN_UPDATES = 1000000000.0 / 60;

	//if update is taking too long, how many updates before we give up and leave?
	private static final int MAX_UPDATES_BEFORE_RENDER = 5;

	/**
	 * Card names given here must match the strings later passed to cardLayout.show(). The listener
	 * must be non-null because showMainMenuScreen() already uses it before this returns.
	 */
	public GameManager(Game game,
		JFrame applicationWindow,
		MenuCommands menuListener,
		JPanel menuScr,
		JPanel aboutScr,
		JPanel scoreScr,
		JPanel gameScr,
		ScoreKeeper scoreKeep)
	{

		mainWindow = applicationWindow;
		listener = menuListener;
		this.game = game;
		this.scoreKeeper = scoreKeep;

		//Initialise the card layout. A card layout allows us to create our different
		//menu screens and switch between them very easily. Once we have created the card 
		//layout, we add it to the main Panel.
		cardLayout = new CardLayout();
		// mainPanel is the only child added to the content pane. Screens are swapped inside it and
		// never on the frame itself.
		mainPanel = new JPanel(cardLayout);
		mainWindow.getContentPane().add(mainPanel);

		//We add the different menu screens to the main panel. When we want to enable/bring up a specific screen
		//we call cardLayout.show() and identify the card by its name.
		mainPanel.add(aboutScr, "About");
		mainPanel.add(menuScr, "Main Menu");
		mainPanel.add(scoreScr, "High Scores");
		mainPanel.add(gameScr, "Game Screen");

		//Keep a reference to the game screen so we can force it to display updates.
		this.gameScreen = gameScr;

		//Switch to the main menu screen.
		showMainMenuScreen();
	}

	/**
	 * Leaves every reference field null, so run() and the show methods need the other constructor.
	 */
	public GameManager()
	{
	}

	/**
	 * Shows the Main menu screen. Resets any old keypresses and sets the screen to 
	 * main menu screen.
	 */
	private void showMainMenuScreen()
	{
		//Disable any old keypresses
		listener.resetKeyPresses();
		//Show the menu screen.
		cardLayout.show(mainPanel, "Main Menu");
		screenEnum = ScreenEnum.MAIN_MENU_SCREEN;
	}

	/**
	 * Shows the about screen. Resets any old keypresses and sets the screen type
	 * to about screen.
	 */
	private void showAboutScreen()
	{
		//Disable any old keypresses
		listener.resetKeyPresses();
		//Show the custom menu
		cardLayout.show(mainPanel, "About");
		screenEnum = ScreenEnum.ABOUT_SCREEN;

	}

	/**
	 * Shows the High score screen menu. Resets any old keypresses and sets the screen type
	 * to score screen.
	 */
	private void showHighScoreScreen()
	{
		//Disable any old keypresses
		listener.resetKeyPresses();
		//Show the custom menu
		cardLayout.show(mainPanel, "High Scores");
		screenEnum = ScreenEnum.SCORE_SCREEN;
	}

	/**
	 * Shows the game screen. Resets any old keypresses and sets the screen type
	 * to game screen.
	 */
	private void showGameScreen()
	{
		//Disable any old keypresses
		listener.resetKeyPresses();
		//Show the custom menu
		cardLayout.show(mainPanel, "Game Screen");
		screenEnum = ScreenEnum.GAME_SCREEN;
	}

	/**
	 * Main Game manager loop. This is the game loop which we use to run the game.
	 * Game updates and rendering are kept separate: the game is updated at a fixed
	 * rate and rendered once per frame.
	 */
	public void run()
	{
		//Start a thread that sleeps forever for the lifetime of the program.
		new Thread() {
			// This thread takes the daemon flag of the thread calling run(). If that flag is off,
			// the thread keeps the JVM alive until System.exit.
			@Override
			public void run() {
				try {
					Thread.sleep(Long.MAX_VALUE);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.start();
		//set the time we started game
		double now = System.nanoTime();
		//Set the time the last render/update occurred
		double lastUpdateTime = System.nanoTime();
		//An infinite game loop. Runs until exit has been set to true.
		while (!exit)
		{
			//Check what screen we are on
			switch (screenEnum)
			{
				// Both screens share the same handling. Menu is checked before exit, so it wins
				// when both are pressed.
				case SCORE_SCREEN:
				case ABOUT_SCREEN:
					//If our keyListener says that the menu button has been presses and we are viewing another screen, then go to the main menu screen.
					if (listener.hasPressedMenu())
					{
						showMainMenuScreen();
					}
					//If our keyListener says that the exit button has been presses and we are viewing another screen, then exit the game.
					else if (listener.hasPressedExit())
					{
						exitGame();
					}
					break;
				// Entered again after every finished level, because screenEnum stays GAME_SCREEN.
				// The clock reset then keeps time spent between levels from being replayed.
				case GAME_SCREEN:
					//Start the clock that the game loop catches up from when play starts, not before.
					now = lastUpdateTime = System.nanoTime();
					//The game logic will run within a game screen loop. When the level is over, this will return to the outer loop.
					while (!game.isGameOver() && !game.isLevelFinished())
					{
						//If the player hasn't been destroyed and the game hasn't been paused
						if (game.isPlayerAlive() && !game.isPaused())
						{
							//keep track of how many times we have updated without rendering. 
							//This may be caused if the operating system or another program is running something which is causing our game 
							//to run too slow.
							int updateCount = 0;
							//Update the delagate until we no longer have extra time from the last delegate.
							while (now - lastUpdateTime > TIME_BETWEEN_UPDATES && updateCount < MAX_UPDATES_BEFORE_RENDER)
							{
								//Update the game delegate
								game.updateGame();
								//Set the last time updated to current time minus to the extra time we had from last game loop, 
								//so that we can take the extra time into consideration in the next loop
								lastUpdateTime += TIME_BETWEEN_UPDATES;
								//mark another time that we have updated.
								updateCount++;
							}
							//Render anything new.
							gameScreen.paintImmediately(new Rectangle(0, 0, game.getScreenWidth(), game.getScreenHeight()));
							//Get the last time we rendered.
							double lastRenderTime = now;

							//Wait until it is time for the next render.
							while (now - lastRenderTime < TARGET_TIME_BETWEEN_RENDERS)
							{
								//Sleep for a bit
								try
								{
									// now is only refreshed here, so the update loop above
									// measures from the time this wait ended. The step is 1e9/60,
									// about 16,666,667 ns. A 40 ms lag gives two updates and
									// carries about 6.7 ms forward. Lag beyond five steps stays in
									// lastUpdateTime and is caught up over later frames.
									Thread.sleep(1);
								}
								catch (Exception e)
								{

								}
								//Get the new time
								now = System.nanoTime();
							}
							//Check if we should pause
							game.checkForPause();
						}
						else
						{
							// Paused or dead time is dropped from the backlog, so resuming does
							// not start with a burst of catch-up updates.
							lastUpdateTime = System.nanoTime();
							//Render anything new.
							gameScreen.paintImmediately(new Rectangle(0, 0, game.getScreenWidth(), game.getScreenHeight()));
							//reset th player if they have been destroyed
							if (!game.isPlayerAlive())
							{
								// Rendering continues about every 5 ms until the game reports the
								// player alive again.
								game.resetDestroyedPlayer();
							}
							else
							{
								//Check if we should unpause
								game.checkForPause();
							}

							//Sleep after render
							try
							{
								Thread.sleep(5);
							}
							catch (InterruptedException e)
							{
							}
						}
					}

					//if the game is not over, then we have finished a level. Move to the next level.
					if (!game.isGameOver())
					{
						// After the break the outer loop sleeps 100 ms, then re-enters GAME_SCREEN
						// for the new level.
						game.moveToNextLevel();
						//Render anything new.
						gameScreen.paintImmediately(new Rectangle(0, 0, game.getScreenWidth(), game.getScreenHeight()));
					}
					else //game is over, return to menu screen
					{
						//Get the current score
						int score = game.getPlayerScore();
						//If the new score is better than the lowest score in our high score screen, add it to the high score screen
						if (score > scoreKeeper.getLowestScore())
						{
							//Ask player for his/her name
							String name = JOptionPane.showInputDialog(
											"New High Score, Please enter your name:");
							//Add the score to our high socres
							scoreKeeper.addScore(name, score);
							//display the score
							showHighScoreScreen();
						}
						else//score was not good enough to enter a high score
						{
							//display final screen
							showMainMenuScreen();
						}
					}
					// A score equal to the lowest stored one is not entered. A cancelled name
					// dialog gives null, which is passed to addScore unchanged.
					break;//End game
				// Only one action is taken per poll, checked in this order, so exit wins over
				// every other key.
				case MAIN_MENU_SCREEN:
					//If the MenuCommands class tells us that exit has been pressed, then exit the game.
					if (listener.hasPressedExit())
					{
						exitGame();
					}
					//If the MenuCommands class tells us that about screen has been pressed, switch to the about screen
					else if (listener.hasPressedAboutScreen())
					{
						showAboutScreen();
					}
					//If the MenuCommands class tells us the high score screen has been pressed, switch to the high score screen
					else if (listener.hasPressedHighScoreScreen())
					{
						showHighScoreScreen();
					}
					//if the MenuCommands class tells us that new game has been pressed then start a new game
					else if (listener.hasPressedNewGame())
					{
						//Start new game
						game.startNewGame();
						//Display the game screen.
						showGameScreen();
					}
					break;//End main menu screen
				default:
					break;
			}
			try
			{
				// Sets the menu polling rate, and also delays the start of each new level by 100
				// ms.
				Thread.sleep(100);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}

		exit = false;//exit is set to false so that we can replay the game again if we wish.
	}

	private void exitGame()
	{
		//Set exit to true so that the game loop stops.
		exit = true;
		//We save any scores 
		scoreKeeper.saveScores();
		// System.exit does not return, so saveScores must come before it.
		System.exit(0);
	}
}
