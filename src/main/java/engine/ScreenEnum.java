/*
 * Names the screen being shown, which decides what input the game loop checks.
 */
package engine;

public enum ScreenEnum
{
	SCORE_SCREEN,
	GAME_SCREEN,
	ABOUT_SCREEN,
	MAIN_MENU_SCREEN;
}
