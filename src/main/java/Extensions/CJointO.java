/*
 * Pairs a Box2D revolute joint with packed identifiers of its two objects, using -1 for an absent
 * object.
 */
package Extensions;

import Objects.CObject;

import RunLoop.CRunMBase;

import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;

class CJointO{
    public int m_fv1;
    public int m_fv2;
    public RevoluteJoint m_joint;

    public CJointO(CRunMBase object1, CRunMBase object2, RevoluteJoint jnt) {
        m_fv1 = -1;
        if(object1 != null) {
            // Creation id fills the high 16 bits and object number the low 16, so id 3 and number
            // 5 give 196613.
            m_fv1 = ((0xffff&object1.m_pHo.hoCreationId)<<16) | (0xffff&object1.m_pHo.hoNumber);
        }
        m_fv2 = -1;
        if(object2 != null) {
            m_fv2 = ((0xffff&object2.m_pHo.hoCreationId)<<16) | (0xffff&object2.m_pHo.hoNumber);
        }
        m_joint = jnt;
    }
}
