package net.brirodor.asn.codec.ber;

import net.brirodor.asn.AsnValue;

/**
 * A node of a BER stream with the value decoded from it.
 */
public interface AsnBerNode extends AsnBerNodeInfo {

    /**
     * @return the value of this node
     */
    AsnValue getValue();

}
