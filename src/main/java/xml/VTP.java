/*
 * Mutable per-port state read by VirtualTrack.genVirtualSEP; sPoint and ePoint count only for
 * track ends coded 100 or 10.
 */
package xml;

import com.angle.AngleVector;

/**
 * A place on a VirtualTrack: the track's start and end as used now, the px travelled, and the
 * note track it is linked to.
 */
public class VTP {
	public byte trackID;
	AngleVector sPoint = new AngleVector(), ePoint = new AngleVector();
	float progress;
}
