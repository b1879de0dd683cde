package engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

/**
 * Runs GameManager as a game does: its own Game and MenuCommands, real panels,
 * a frame and a ScoreKeeper on a temporary file, with run() on a daemon thread.
 */
public class GameManagerTest
{
	//A game whose state the test sets; it counts what the manager calls.
	static class TestGame implements Game
	{
		/**
		 * Volatile because the loop thread writes these and the test thread reads them.
		 */
		volatile int score, updates, resets, levels;
		volatile boolean started, paused, pauseKey, alive = true, levelFinished, gameOver, scoreRead, tooFast;
		volatile long startTime;

		public int getPlayerScore()
		{
			scoreRead = true;
			return score;
		}
		public int getLives()
		{
			return 3;
		}
		public void updateGame()
		{
			//No more updates than play time allows at 60 a second, plus the 5 caught up before a render.
			updates++;
			// Counted from startNewGame(), so after one second of play at most 60 + 5 = 65 updates
			// may have run.
			tooFast |= updates > (System.nanoTime() - startTime) / (1000000000.0 / 60) + 5;
		}
		public boolean isPaused()
		{
			return paused;
		}
		public void checkForPause()
		{
			//The pause key toggles the pause.
			if (pauseKey)
			{
				pauseKey = false;
				paused = !paused;
			}
		}
		public void startNewGame()
		{
			startTime = System.nanoTime();
			started = true;
		}
		public boolean isLevelFinished()
		{
			return levelFinished;
		}
		public boolean isPlayerAlive()
		{
			return alive;
		}
		public void resetDestroyedPlayer()
		{
			resets++;
			alive = true;
		}
		public void moveToNextLevel()
		{
			levels++;
			levelFinished = false;
		}
		public boolean isGameOver()
		{
			return gameOver;
		}
		public int getScreenWidth()
		{
			return 100;
		}
		public int getScreenHeight()
		{
			return 100;
		}
	}

	//Menu keys: each stays pressed until the manager resets them.
	static class TestCommands implements MenuCommands
	{
		volatile boolean newGame, about, highScores, menu;

		public boolean hasPressedNewGame()
		{
			return newGame;
		}
		public boolean hasPressedAboutScreen()
		{
			return about;
		}
		public boolean hasPressedHighScoreScreen()
		{
			return highScores;
		}
		public boolean hasPressedMenu()
		{
			return menu;
		}
		public boolean hasPressedExit()
		{
			return false;
		}
		public void resetKeyPresses()
		{
			newGame = about = highScores = menu = false;
		}
	}

	TestGame game = new TestGame();
	TestCommands keys = new TestCommands();
	JPanel menuScr = new JPanel(), aboutScr = new JPanel(), scoreScr = new JPanel(), gameScr = new JPanel();
	ScoreKeeper scoreKeeper;

	@Before
	public void setUp() throws Exception
	{
		File file = File.createTempFile("scores", ".txt");
		// Deleted so the keeper starts with no saved scores. deleteOnExit() still removes the file
		// the game saves.
		file.delete();
		file.deleteOnExit();
		scoreKeeper = new ScoreKeeper(file);
	}

	//Makes the manager and runs its loop on a daemon thread.
	void start()
	{
		GameManager manager = new GameManager(game, new JFrame(), keys, menuScr, aboutScr, scoreScr, gameScr, scoreKeeper);
		Thread loop = new Thread(manager::run);
		// A daemon loop does not keep the JVM running after the tests end.
		loop.setDaemon(true);
		loop.start();
	}

	//Waits up to five seconds for the condition.
	static void waitFor(BooleanSupplier condition) throws InterruptedException
	{
		// 500 tries of 10 ms make five seconds.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++)
		{
			Thread.sleep(10);
		}
		assertTrue(condition.getAsBoolean());
	}

	@Test
	public void menusSwitchScreensAndResetKeys() throws Exception
	{
		start();
		waitFor(menuScr::isVisible);
		//The menu key pressed before About is reset when About shows, so About stays.
		keys.menu = true;
		keys.about = true;
		waitFor(aboutScr::isVisible);
		// Gives the loop time to act on a stale menu key before checking that About is still
		// shown.
		Thread.sleep(300);
		assertTrue(aboutScr.isVisible());
		keys.menu = true;
		waitFor(menuScr::isVisible);
		keys.highScores = true;
		waitFor(scoreScr::isVisible);
		keys.menu = true;
		waitFor(menuScr::isVisible);
	}

	@Test
	public void playUpdatesPausesResetsAndMovesOn() throws Exception
	{
		start();
		//Time spent on the menu must not be caught up once play starts.
		Thread.sleep(1000);
		keys.newGame = true;
		waitFor(gameScr::isVisible);
		waitFor(() -> game.updates > 20);
		assertFalse(game.tooFast);
		//While paused no update runs, and checkForPause() unpauses.
		game.pauseKey = true;
		waitFor(() -> game.paused);
		// Lets an update already under way finish before the count is taken.
		Thread.sleep(50);
		int updates = game.updates;
		// Were the game not paused, 200 ms would allow about 12 updates.
		Thread.sleep(200);
		assertEquals(updates, game.updates);
		game.pauseKey = true;
		waitFor(() -> game.updates > updates);
		//A destroyed player is reset.
		game.alive = false;
		waitFor(() -> game.resets == 1 && game.alive);
		//A finished level moves to the next, and play goes on.
		game.levelFinished = true;
		waitFor(() -> game.levels == 1);
		int afterLevel = game.updates;
		waitFor(() -> game.updates > afterLevel);
		assertTrue(gameScr.isVisible());
		assertFalse(game.tooFast);
	}

	@Test
	public void gameOverWithHighScoreAsksNameAndShowsHighScores() throws Exception
	{
		// Set before start(), so the game is already over when play begins.
		game.score = 50;
		game.gameOver = true;
		start();
		keys.newGame = true;
		//Fill in the name dialog and press OK.
		waitFor(() -> dialog() != null);
		JDialog dialog = dialog();
		// Swing components are changed on the event thread.
		SwingUtilities.invokeAndWait(() ->
		{
			for (Component c : components(dialog))
			{
				if (c instanceof JTextField)
				{
					((JTextField) c).setText("Ann Lee");
				}
				else if (c instanceof JButton && ((JButton) c).getText().equals("OK"))
				{
					((JButton) c).doClick();
				}
			}
		});
		waitFor(scoreScr::isVisible);
		assertEquals(1, scoreKeeper.getScores().size());
		assertEquals("Ann Lee", scoreKeeper.getScores().get(0).getName());
		assertEquals(50, scoreKeeper.getScores().get(0).getScore());
	}

	@Test
	public void gameOverWithLowScoreShowsMainMenu() throws Exception
	{
		// Ten scores of 100 fill the table, so 50 is too low to get in.
		for (int i = 0; i < 10; i++)
		{
			scoreKeeper.addScore("best", 100);
		}
		game.score = 50;
		game.gameOver = true;
		start();
		keys.newGame = true;
		// Waits for the score to be read, as the menu already shows before play starts.
		waitFor(() -> game.scoreRead);
		waitFor(menuScr::isVisible);
		assertEquals(null, dialog());
		assertEquals(100, scoreKeeper.getLowestScore());
	}

	//The showing dialog, if there is one.
	static JDialog dialog()
	{
		// getWindows() also lists windows that are not showing, so only a showing dialog counts.
		for (Window w : Window.getWindows())
		{
			if (w instanceof JDialog && w.isShowing())
			{
				return (JDialog) w;
			}
		}
		return null;
	}

	//All components inside the container.
	static List<Component> components(Container container)
	{
		List<Component> all = new ArrayList<Component>();
		for (Component c : container.getComponents())
		{
			all.add(c);
			// Recurses so that components inside inner containers are found too.
			if (c instanceof Container)
			{
				all.addAll(components((Container) c));
			}
		}
		return all;
	}
}
