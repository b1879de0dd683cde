/*
 * Pairs a player name with an integer score, and orders such pairs by score from highest to
 * lowest.
 */
package engine;

public final class Score implements Comparable<Score>
{
	private String name;
	private int value;
	public Score(String name, int score)
	{
		this.name = name;
		value = score;
	}

	public String getName()
	{
		return name;
	}

	public int getScore()
	{
		return value;
	}

	/**
	 * The arguments to Integer.compare are swapped, so comparing 50 with 20 gives a negative
	 * result and puts 50 first.
	 */
	@Override
	public int compareTo(Score o)
	{
		//Higher scores sort first
		return Integer.compare(o.getScore(), getScore());
	}
}
