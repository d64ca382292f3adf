/*
 * Loads the frame shipped as the classpath resource /frame.bin into a CRun and shows it in a
 * FrameView. While the activity is resumed, a main-looper Handler runs one frame every 20 ms and
 * then redraws. Pausing stops that timer and sets every physics base's paused flag, and resuming
 * clears the flag and starts the timer again. Destroying the activity ends the run, which kills
 * every movement. Key presses and releases set and clear bits in player 0's key word.
 */
package Runtime;

import Extensions.CRunBox2DBase;

import RunLoop.CRun;

import Services.CBinaryFile;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import java.io.IOException;
import java.io.InputStream;

/** The activity that starts the game: it loads the shipped frame and runs it, one frame every 20 ms. */
public class MMFRuntime extends Activity
{
    public CRun run;
    private FrameView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable frame = new Runnable()
    {
        @Override
        public void run()
        {
            run.frame();
            view.invalidate();
            // The runnable posts itself again after every frame, so the loop runs until onPause
            // removes it.
            handler.postDelayed(this, 20);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        run = new CRun();
        try (InputStream in = MMFRuntime.class.getResourceAsStream("/frame.bin"))
        {
            run.load(new CBinaryFile(in.readAllBytes()));
        }
        catch (IOException e)
        {
            throw new IllegalStateException("The frame could not be read", e);
        }
        view = new FrameView(this, run);
        setContentView(view);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        setPaused(false);
        // Only one pending post exists at a time, because onPause removes it before onResume can
        // add another.
        handler.postDelayed(frame, 20);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        handler.removeCallbacks(frame);
        setPaused(true);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        run.end();
    }

    private void setPaused(boolean paused)
    {
        for (CRunBox2DBase base : run.rhBases)
        {
            // Paused bases skip their physics step, so bodies hold still while the activity is in
            // the background.
            base.paused = paused;
        }
    }

    /** The bit of the player's keys that a key sets, or 0. */
    private static int keyBit(int keyCode)
    {
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_DPAD_UP:
                return 1;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return 2;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return 4;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return 8;
            case KeyEvent.KEYCODE_BUTTON_A:
                return 0x10;
            case KeyEvent.KEYCODE_BUTTON_B:
                return 0x20;
            default:
                return 0;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        int bit = keyBit(keyCode);
        if (bit == 0)
        {
            return super.onKeyDown(keyCode, event);
        }
        // Several keys can be held at once, each setting its own bit. Keys that map to no bit go
        // to the default handling.
        run.rhPlayer[0] |= bit;
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        int bit = keyBit(keyCode);
        if (bit == 0)
        {
            return super.onKeyUp(keyCode, event);
        }
        run.rhPlayer[0] &= ~bit;
        return true;
    }
}
