/*
 * Checks that the score table keeps only the ten highest scores, highest first, reports the score
 * a new one must beat, and reads back from its file what it saved.
 */
package engine;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.List;

import org.junit.Test;

public class ScoreKeeperTest
{
	@Test
	public void keepsTheTenBestHighestFirst()
	{
		ScoreKeeper keeper = new ScoreKeeper(new File("no such file"));
		assertEquals(0, keeper.getScores().size());
		//Scores 1 to 11, out of order: room in the table until ten are kept.
		int[] values = {5, 11, 1, 8, 3, 10, 2, 7, 9, 4};
		for (int value : values)
		{
			assertEquals(0, keeper.getLowestScore());
			keeper.addScore("p" + value, value);
		}
		// Now the table is full, so the bar is its smallest kept score, 1.
		assertEquals(1, keeper.getLowestScore());
		// Adding 6 pushes out 1, leaving 2 as the lowest.
		keeper.addScore("p6", 6);
		List<Score> scores = keeper.getScores();
		assertEquals(10, scores.size());
		assertEquals(2, keeper.getLowestScore());
		for (int i = 0; i < 10; i++)
		{
			assertEquals(11 - i, scores.get(i).getScore());
			assertEquals("p" + (11 - i), scores.get(i).getName());
		}
	}

	@Test
	public void savedScoresAreReadBack() throws Exception
	{
		// The temporary file exists but is empty, so the first keeper starts with no scores.
		File file = File.createTempFile("scores", ".txt");
		file.deleteOnExit();
		ScoreKeeper keeper = new ScoreKeeper(file);
		keeper.addScore("Ann Lee", 30);
		// An empty name is saved as "20 " and read back as everything after the first space, which
		// is "".
		keeper.addScore("", 20);
		keeper.addScore("Bo", 40);
		keeper.saveScores();
		List<Score> scores = new ScoreKeeper(file).getScores();
		assertEquals(3, scores.size());
		assertEquals("Bo", scores.get(0).getName());
		assertEquals("Ann Lee", scores.get(1).getName());
		assertEquals(30, scores.get(1).getScore());
		assertEquals("", scores.get(2).getName());
		assertEquals(20, scores.get(2).getScore());
	}
}
