package com.telrorix.sword;

import org.junit.Test;

/**
 * The README's start command: Robolectric hosts the app against the stand-in server on this machine.
 * Its name keeps it out of mvn test's default set.
 */
public class AppLauncher extends AppTestBase {

    @Test
    public void launch() {
        // Prints the first activity shown and the game page URL it loads.
        startServer();
        MainActivity main = startGame();
        System.out.println("Activity shown: " + main.getClass().getName());
        System.out.println("Game page: " + gamePage(main));
    }
}
