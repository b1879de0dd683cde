package engine;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps the high score table: the best scores, highest first, kept in a plain text
 * file with one score a line, the score then a space then the name.
 */
public class ScoreKeeper
{
	//The most scores the table keeps.
	private static final int MAX_SCORES = 10;

	private File file;//The file the scores are kept in.
	private List<Score> scores = new ArrayList<Score>();//The kept scores, highest first.

	public ScoreKeeper(File file)
	{
		this.file = file;
		//Read back the scores saved before, if there are any.
		if (file.exists())
		{
			try
			{
				// Each line goes through addScore(), so the table is sorted and cut to ten
				// whatever the file holds.
				for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8))
				{
					//The score comes first, then a space, then the name (which may hold spaces or be empty).
					int space = line.indexOf(' ');
					// Only the first space splits the line: "30 Ann Lee" gives 30 and "Ann Lee",
					// and "20 " gives 20 and an empty name.
					addScore(line.substring(space + 1), Integer.parseInt(line.substring(0, space)));
				}
			}
			catch (IOException e)
			{
				// All lines are read before any is parsed, so a failed read leaves the table
				// empty.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Adds a score to the table, keeping it in order and at most MAX_SCORES long.
	 */
	public void addScore(String name, int score)
	{
		//Add the score and put the table back in order, highest first.
		scores.add(new Score(name, score));
		Collections.sort(scores);
		//Drop the lowest score if the table is now too long.
		if (scores.size() > MAX_SCORES)
		{
			// Each add puts in one score, so the table is at most one too long and index 10 is its
			// lowest.
			scores.remove(MAX_SCORES);
		}
	}

	/**
	 * The score a new score must beat to get into the table.
	 */
	public int getLowestScore()
	{
		//While the table has room, any score gets in.
		if (scores.size() < MAX_SCORES)
		{
			return 0;
		}
		// Index 9 is the tenth and lowest kept score.
		return scores.get(MAX_SCORES - 1).getScore();
	}

	/**
	 * The kept scores, highest first.
	 */
	public List<Score> getScores()
	{
		// A read-only view, and later adds show through it.
		return Collections.unmodifiableList(scores);
	}

	/**
	 * Writes the table to its file.
	 */
	public void saveScores()
	{
		//Write one score a line: the score, a space, then the name.
		try (PrintWriter out = new PrintWriter(file, "UTF-8"))
		{
			for (Score score : scores)
			{
				out.println(score.getScore() + " " + score.getName());
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}
