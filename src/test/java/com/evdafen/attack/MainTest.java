/*
 * Starts the Main activity under Robolectric and drives it frame by frame by advancing the main
 * looper's clock, holding keys across those frames. The test checks that up moves the ship
 * vertically without changing hoX, that left sets the angle, and that pause freezes the position.
 * It also checks that resume restarts movement and that the physics world still holds two bodies
 * after destroy.
 */
package com.evdafen.attack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import RunLoop.CRunMBase;

import android.os.Looper;
import android.view.KeyEvent;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainTest
{
    private static void frames(int count)
    {
        // Each frame is taken as 20 ms, so 20 frames run the looper tasks due within 400 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20L * count));
    }

    private static void hold(Main main, int keyCode, int count)
    {
        // The key goes down before the idle and up after it, so it is held for exactly count
        // frames.
        main.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        frames(count);
        main.onKeyUp(keyCode, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    @Test
    public void upThrustsAlongTheFacingLeftTurnsAndPauseHolds()
    {
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        Main main = controller.get();
        CRunMBase ship = main.run.rhMovements.get(0);
        hold(main, KeyEvent.KEYCODE_DPAD_UP, 20);
        // Twenty frames of up must lower hoY below 230 while hoX stays at 320.
        assertTrue(ship.ho.hoY < 230);
        assertEquals(320, ship.ho.hoX);
        hold(main, KeyEvent.KEYCODE_DPAD_LEFT, 4);
        // Four frames of left must leave the angle at 110 degrees, within 1e-3.
        assertEquals(110.0f, ship.getAngle(), 1e-3f);
        assertEquals(0, main.run.rhPlayer[0]);

        controller.pause();
        // While paused, 20 frames of up must leave this position unchanged.
        int x = ship.ho.hoX;
        int y = ship.ho.hoY;
        hold(main, KeyEvent.KEYCODE_DPAD_UP, 20);
        assertEquals(x, ship.ho.hoX);
        assertEquals(y, ship.ho.hoY);
        controller.resume();
        // After resume, five frames are enough for hoY to move again.
        frames(5);
        assertTrue(ship.ho.hoY != y);
        controller.pause().stop().destroy();
        // Left: the ground and the body that stands for the world in joints.
        assertEquals(2, main.run.rhBases.get(0).world.getBodyCount());
    }
}
