package engine;

public final class Score implements Comparable<Score>
{
	private String name;
	private int value;
	public Score(String n, int s)
	{
		name = n;
		value = s;
	}

	public String getName()
	{
		return name;
	}

	public int getScore()
	{
		return value;
	}

	@Override
	public int compareTo(Score o)
	{
		//Higher scores sort first
		int score = Integer.compare(o.getScore(), getScore());
		return score;
	}
}
