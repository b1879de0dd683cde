/*
 * Standalone entry point that only prints 1 to standard output.
 */
package engine;

public class test
{
	public static void main(String[] args)
	{
		System.out.println(1);
	}
}
