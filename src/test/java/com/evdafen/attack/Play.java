/*
 * Plays Main without a screen: each comma-separated step in the keys property names the keys to
 * press and a frame count. The test presses the step's keys, advances the main looper by 20 ms per
 * frame, releases the keys, and then prints the first movement's position, angle and speed. Steps
 * run in order, so the state carries over from one step to the next.
 */
package com.evdafen.attack;

import static org.robolectric.Shadows.shadowOf;

import RunLoop.CRunMBase;

import android.os.Looper;
import android.view.KeyEvent;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays the game from the shell: -Dkeys=up:25,left+up:10,none:20 holds each set of keys
 * (up, down, left, right, fire1, fire2 or none) for that many frames, and prints the ship after each.
 */
@RunWith(RobolectricTestRunner.class)
public class Play
{
    /**
     * Maps key names to Android key codes; fire1 and fire2 become gamepad buttons A and B.
     */
    private static final Map<String, Integer> KEYS = Map.of("up", KeyEvent.KEYCODE_DPAD_UP,
            "down", KeyEvent.KEYCODE_DPAD_DOWN, "left", KeyEvent.KEYCODE_DPAD_LEFT, "right", KeyEvent.KEYCODE_DPAD_RIGHT,
            "fire1", KeyEvent.KEYCODE_BUTTON_A, "fire2", KeyEvent.KEYCODE_BUTTON_B);

    @Test
    public void play()
    {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        CRunMBase ship = main.run.rhMovements.get(0);
        // Without -Dkeys, this default sequence is played.
        for (String step : System.getProperty("keys", "up:25,left:6,up:15,none:50").split(","))
        {
            String[] parts = step.split(":");
            // A step like "left+up:10" yields the keys left and up, while "none" yields no keys,
            // so only time passes.
            String[] keys = parts[0].equals("none") ? new String[0] : parts[0].split("\\+");
            for (String key : keys)
            {
                // An unknown name stops the run, and keys pressed earlier in the same step are
                // never released.
                if (!KEYS.containsKey(key))
                {
                    throw new IllegalArgumentException("Unknown key: " + key);
                }
                main.onKeyDown(KEYS.get(key), new KeyEvent(KeyEvent.ACTION_DOWN, KEYS.get(key)));
            }
            // A step with no colon throws ArrayIndexOutOfBoundsException, and a non-numeric count
            // throws NumberFormatException; "up:25" idles for 500 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20L * Integer.parseInt(parts[1])));
            for (String key : keys)
            {
                main.onKeyUp(KEYS.get(key), new KeyEvent(KeyEvent.ACTION_UP, KEYS.get(key)));
            }
            // The state is printed after the keys are released.
            System.out.printf("%-12s x=%d y=%d angle=%.1f speed=%d%n", step, ship.ho.hoX, ship.ho.hoY, ship.getAngle(), ship.getSpeed());
        }
    }
}
