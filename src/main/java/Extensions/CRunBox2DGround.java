/*
 * Reads the ground's settings from the binary data in fixed order into inherited fields.
 */
package Extensions;

import RunLoop.CCreateObjectInfo;

import Services.CBinaryFile;

public class CRunBox2DGround extends CRunBox2DBaseParent
{
	@Override
	public boolean createRunObject(CBinaryFile file, final CCreateObjectInfo cob, int version)
    {
		gObstacle = file.readShort();
		gDirection = file.readShort();
		// Stored as hundredths, so 50 reads as 0.5.
		gFriction = file.readInt() / 100.0f;
		gRestitution = file.readInt() / 100.0f;
		identifier = file.readInt();
		return false;
	}
}
