package net.brirodor.asn.codec.ber;

import net.brirodor.util.ReadOnlyList;

/**
 * A node linked with its parent and children, as decoded from a BER stream.
 */
public interface AsnBerTreeNode extends AsnBerNode {

    /**
     * @return whether this node has no parent
     */
    boolean isPDU();

    /**
     * @return the parent node, or {@code null} for a PDU
     */
    AsnBerTreeNode getParent();

    /**
     * @return whether this node cannot hold children
     */
    boolean isLeaf();

    /**
     * @return the children, or {@code null} for a leaf
     */
    ReadOnlyList<AsnBerTreeNode> getChildren();

    /**
     * @return the exception caught while decoding this node, or {@code null}
     */
    Exception getDecodingException();

    /**
     * @return the offset just after this node's content
     */
    long getDataEnd();

}
