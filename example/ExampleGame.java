import java.awt.Graphics;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;
import java.util.stream.Stream;

import javax.swing.JFrame;
import javax.swing.JPanel;

import engine.Game;
import engine.GameManager;
import engine.MenuCommands;
import engine.ScoreKeeper;

/**
 * An example game: the caller's part of the engine and no more. Each update scores a point,
 * a level ends every five seconds, P pauses, Space costs a life.
 * Run it with: mvn -q compile && java -cp target/classes example/ExampleGame.java
 */
public class ExampleGame implements Game
{
	private final Keys keys;
	/**
	 * Volatile because the game screen reads these on the painting thread while the loop thread
	 * writes them.
	 */
	private volatile int score, lives, level;
	private volatile boolean paused, alive, levelFinished;

	public ExampleGame(Keys keys)
	{
		this.keys = keys;
	}

	public static void main(String[] args)
	{
		Keys keys = new Keys();
		ExampleGame game = new ExampleGame(keys);
		ScoreKeeper scoreKeeper = new ScoreKeeper(new File("scores.txt"));

		//The four screens, each a panel of lines of text.
		JPanel menuScr = screen(() -> new String[] {"Main Menu", "N: new game", "A: about", "H: high scores", "Escape: exit"});
		JPanel aboutScr = screen(() -> new String[] {"About", "An example game for the engine.", "M: menu"});
		// The table is read again at each paint, so scores added since show without a new panel.
		JPanel scoreScr = screen(() -> Stream.concat(Stream.of("High Scores", "M: menu"), scoreKeeper.getScores().stream()
			.map(s -> s.getName() + "  " + s.getScore()))
			.toArray(String[]::new));
		JPanel gameScr = screen(() -> new String[] {"Score: " + game.score, "Lives: " + game.lives, "Level: " + game.level,
			game.paused ? "PAUSED" : "P: pause, Space: lose a life"});

		//The window holds the screens and hears the keys.
		JFrame frame = new JFrame("Example Game");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.addKeyListener(keys);
		GameManager manager = new GameManager(game, frame, keys, menuScr, aboutScr, scoreScr, gameScr, scoreKeeper);
		// The same size getScreenWidth() and getScreenHeight() report.
		frame.setSize(400, 300);
		frame.setVisible(true);
		manager.run();
	}

	//A panel that paints the given lines, the first as a title.
	private static JPanel screen(Supplier<String[]> lines)
	{
		return new JPanel()
		{
			@Override
			protected void paintComponent(Graphics g)
			{
				super.paintComponent(g);
				int y = 30;
				// The lines are asked for at each paint, so the text follows the game. Lines sit
				// 20 pixels apart from y = 30, so the fourth is at y = 90.
				for (String line : lines.get())
				{
					g.drawString(line, 20, y);
					y += 20;
				}
			}
		};
	}

	public int getPlayerScore()
	{
		return score;
	}

	public int getLives()
	{
		return lives;
	}

	public void updateGame()
	{
		//Each update scores a point, and a level ends every five seconds.
		if (++score % 300 == 0)
		{
			// At 60 updates a second, 300 updates make five seconds, so a level ends at scores
			// 300, 600 and so on.
			levelFinished = true;
		}
		//Space destroys the player and costs a life.
		if (keys.take(KeyEvent.VK_SPACE))
		{
			alive = false;
			// Only this line lowers lives, one a press, so after startNewGame() three presses
			// bring isGameOver() to true.
			lives--;
		}
	}

	public boolean isPaused()
	{
		return paused;
	}

	public void checkForPause()
	{
		//P pauses and unpauses.
		if (keys.take(KeyEvent.VK_P))
		{
			paused = !paused;
		}
	}

	public void startNewGame()
	{
		score = 0;
		lives = 3;
		level = 1;
		paused = false;
		alive = true;
		levelFinished = false;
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
		alive = true;
	}

	public void moveToNextLevel()
	{
		level++;
		levelFinished = false;
	}

	public boolean isGameOver()
	{
		return lives == 0;
	}

	public int getScreenWidth()
	{
		return 400;
	}

	public int getScreenHeight()
	{
		return 300;
	}
}

/**
 * The key listener: it keeps each key pressed until it is taken or the presses are reset.
 */
class Keys extends KeyAdapter implements MenuCommands
{
	/**
	 * A concurrent set, as key events arrive on the event thread while the loop takes keys on its
	 * own.
	 */
	private final Set<Integer> pressed = ConcurrentHashMap.newKeySet();

	@Override
	public void keyPressed(KeyEvent e)
	{
		pressed.add(e.getKeyCode());
	}

	//Takes a key press, if there is one.
	public boolean take(int key)
	{
		// remove() is true only if the key was there, so each press is taken at most once.
		return pressed.remove(key);
	}

	public boolean hasPressedNewGame()
	{
		// The menu keys are only looked at, not taken, so they stay until resetKeyPresses().
		return pressed.contains(KeyEvent.VK_N);
	}

	public boolean hasPressedAboutScreen()
	{
		return pressed.contains(KeyEvent.VK_A);
	}

	public boolean hasPressedHighScoreScreen()
	{
		return pressed.contains(KeyEvent.VK_H);
	}

	public boolean hasPressedMenu()
	{
		return pressed.contains(KeyEvent.VK_M);
	}

	public boolean hasPressedExit()
	{
		return pressed.contains(KeyEvent.VK_ESCAPE);
	}

	public void resetKeyPresses()
	{
		pressed.clear();
	}
}
