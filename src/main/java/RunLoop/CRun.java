package RunLoop;

import Banks.CImage;
import Banks.CImageBank;

import Extensions.CRunBox2DBase;
import Extensions.CRunBox2DBaseParent;
import Extensions.CRunBox2DGround;

import Movements.CRunMvtbox2dspaceship;

import Objects.CExtension;
import Objects.CObject;

import Services.CBinaryFile;

import java.util.ArrayList;

/** The run of one frame: its objects, the players' keys, and the frame loop. */
public class CRun
{
    /** The physics base's identifier, 'B2EG' with the first character in the lowest byte. */
    public static final int BASE_IDENTIFIER = 'G'|('E'<<8)|('2'<<16)|('B'<<24);
    /** The movement kind of an object that has the physics spaceship movement. */
    public static final short MVT_BOX2D_SPACESHIP = 1;

    public int rhNObjects;
    public CObject[] rhObjectList = new CObject[0];
    /** Each player's key bits. */
    public int[] rhPlayer = new int[4];
    public CRunApp rhApp = new CRunApp();
    public CRunFrame rhFrame = new CRunFrame();
    public double rh4MvtTimerCoef = 1.0;
    public int rh4EventCount;
    public final ArrayList<CRunBox2DBase> rhBases = new ArrayList<>();
    public final ArrayList<CRunMBase> rhMovements = new ArrayList<>();
    /** The pairs of objects whose rectangles overlapped in this frame. */
    public final ArrayList<CObject[]> rhCollisions = new ArrayList<>();

    public static class CRunApp
    {
        public CImageBank imageBank = new CImageBank();
    }

    public static class CRunFrame
    {
        public int leFlags;
    }

    /**
     * Loads a frame: the images (handle, width, height), the frame flags, then the objects, each as
     * its kind, identifier, centre, size, name and image handle (-1 for none), followed by an
     * extension's data, or by a movement kind and that movement's data.
     */
    public void load(CBinaryFile file)
    {
        // A count, then that many images; a repeated handle replaces the earlier image.
        for (int n = file.readInt(); n > 0; n--)
        {
            short handle = file.readShort();
            // Java evaluates arguments left to right, so width is read before height.
            rhApp.imageBank.images.put(handle, new CImage(file.readInt(), file.readInt()));
        }
        rhFrame.leFlags = file.readInt();
        rhObjectList = new CObject[file.readInt()];
        for (int n = 0; n < rhObjectList.length; n++)
        {
            short type = file.readShort();
            // Kinds 32 and up are extensions; lower kinds carry a movement kind instead.
            CObject obj = type >= 32 ? new CExtension() : new CObject();
            obj.hoType = type;
            obj.hoCommon.ocIdentifier = file.readInt();
            obj.hoX = file.readInt();
            obj.hoY = file.readInt();
            obj.hoImgWidth = file.readInt();
            obj.hoImgHeight = file.readInt();
            // The name always takes 24 bytes, padded with zeros.
            obj.hoName = file.readString(24);
            obj.roc.rcImage = file.readShort();
            if (obj.roc.rcImage >= 0)
            {
                // Only objects with an image get an animation record, which animations() needs.
                obj.roa = new CObject.CRAni();
            }
            obj.hoNumber = n;
            // Pre-increment, so the first object is 1.
            obj.hoCreationId = ++rhNObjects;
            rhObjectList[n] = obj;
            // Extensions read their own data; every other object reads a movement kind, and any
            // kind but the spaceship reads nothing more.
            if (obj instanceof CExtension)
            {
                // Any extension other than the physics base is a ground.
                CRunBox2DBaseParent ext = obj.hoCommon.ocIdentifier == BASE_IDENTIFIER ? new CRunBox2DBase() : new CRunBox2DGround();
                ((CExtension)obj).ext = ext;
                // The extension must take exactly its own bytes, or the next object is misread.
                ext.createRunObject(file, new CCreateObjectInfo(), 0);
                if (ext instanceof CRunBox2DBase)
                {
                    rhBases.add((CRunBox2DBase)ext);
                }
            }
            else if (file.readShort() == MVT_BOX2D_SPACESHIP)
            {
                CRunMBase movement = new CRunMvtbox2dspaceship();
                // ho and rh are set before initialize reads the movement's data.
                movement.ho = obj;
                movement.rh = this;
                movement.initialize(file);
                rhMovements.add(movement);
            }
        }
    }

    /** One frame: the event count advances, the physics bases step, then each movement moves. */
    public void frame()
    {
        rh4EventCount++;
        // Cleared first, so the list holds only this frame's overlaps.
        rhCollisions.clear();
        // Bases step before movements move, so each movement reads positions after the step.
        for (CRunBox2DBase base : rhBases)
        {
            base.handleRunObject(this);
        }
        for (CRunMBase movement : rhMovements)
        {
            movement.move();
        }
    }

    /** Ends the frame: each movement is killed, which destroys its body. */
    public void end()
    {
        for (CRunMBase movement : rhMovements)
        {
            movement.kill();
        }
    }
}
