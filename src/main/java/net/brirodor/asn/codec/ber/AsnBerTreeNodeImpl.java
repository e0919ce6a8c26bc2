package net.brirodor.asn.codec.ber;

import net.brirodor.asn.AsnTags;
import net.brirodor.util.ArgumentTool;
import net.brirodor.util.Logger;
import net.brirodor.util.ReadOnlyList;
import net.brirodor.util.ShieldableArrayList;

/**
 * Default implementation of the ASN.1
 * {@linkplain AsnBerTreeNode tree node}.
 */
public class AsnBerTreeNodeImpl extends AsnBerNodeImpl implements AsnBerTreeNode {

    private static final Logger log = Logger.getLogger(AsnBerTreeNodeImpl.class);

    /**
     * The parent node.
     */
    private AsnBerTreeNode parent;
    /**
     * The list of children of this node.
     */
    private final ShieldableArrayList<AsnBerTreeNode> children;
    /**
     * An exception caught while {@linkplain AsnBerDecodingContext decoding} this node.
     */
    private Exception decodingException;

    /**
     * Constructs a new <code>AsnBerTreeNodeImpl</code> with the specified
     * basic node properties.
     *
     * @param pSource source node with the basic properties of the new node to be created
     *
     * @throws IllegalArgumentException if {@code pSource} is {@code null}
     */
    public AsnBerTreeNodeImpl(AsnBerNode pSource) {
        super(pSource);
        if (pSource.getValue().getType().getRootType().isComplex()) {
            children = new ShieldableArrayList<>();
        } else {
            children = null; // leaf
        }
    }

    @Override
    public final boolean isPDU() {
        return parent == null;
    }

    @Override
    public final AsnBerTreeNode getParent() {
        return parent;
    }

    @Override
    public final boolean isLeaf() {
        return children == null;
    }

    @Override
    public final ReadOnlyList<AsnBerTreeNode> getChildren() {
        return children;
    }

    /**
     * Add a child to the list of
     * {@linkplain #getChildren() children}.
     *
     * @param pChild the child to be added
     * @throws IllegalArgumentException if {@code pChild} is
     *    {@code null} or already has a {@linkplain #getParent() parent}
     * @throws IllegalStateException if the current node is a
     *    {@linkplain #isLeaf() leaf node}
     */
    final void addChild(AsnBerTreeNodeImpl pChild) {
        if (children == null) {
            throw new IllegalStateException("cannot add children to leaf node");
        }
        if (ArgumentTool.nonNullArgument(pChild, "pChild").parent != null) {
            throw new IllegalArgumentException("child has already a parent");
        }
        children.add(pChild);
        pChild.parent = this;
    }

    @Override
    public final Exception getDecodingException() {
        return decodingException;
    }

    /**
     * Sets the decoding exception of this node.
     *
     * @param pEx the exception caught while decoding this treenode
     */
    final void setDecodingException(Exception pEx) {
        decodingException = pEx;
    }

    @Override
    public final long getDataEnd() {
        long nOffset = getDataOffset();
        long nLength;
        AsnBerTagLength tagLength = getLength();
        if (tagLength.isDefinite()) {
            nLength = tagLength.getTagLength().longValue();
        } else if (children != null) {
            // constructed with indefinite length
            int nChildren = children.size();
            if (nChildren > 0) {
                AsnBerTreeNode lastChild = children.get(nChildren - 1);
                if (AsnTags.END_OF_INDEFINITE_LENGTH_CONTENT.equals(lastChild.getTag())) {
                    long nEndOffset = lastChild.getDataOffset();
                    nLength = (int) (nEndOffset - nOffset);
                } else {
                    log.warn("constructed node with indefinite length has no EOC as last child");
                    nLength = 0;
                }
            } else {
                log.warn("constructed node with indefinite length has no children (missing EOC)");
                nLength = 0;
            }
        } else if (parent != null) { // leaf
            // automatically derive from the next node or at the end of the data range of the parent
            ReadOnlyList<AsnBerTreeNode> siblings = parent.getChildren();
            int nIndex = siblings.indexOf(this);
            if (nIndex >= 0) {
                if (nIndex < siblings.size() - 1) {
                    nLength = (int) (siblings.get(nIndex + 1).getOffset() - nOffset);
                } else {
                    nLength = parent.getDataEnd() - nOffset;
                }
            } else {
                log.warn("node not found in parent");
                nLength = 0;
            }
        } else {
            // automatically derived lengths only make sense if we have a parent
            log.warn("node with indefinite length has no parent");
            nLength = 0;
        }
        return nOffset + nLength;
    }

    @Override
    public String toString() {
        return (parent == null ? "PDU, " : "") + super.toString()
            + ", children=" + ((children == null) ? "-" : Integer.valueOf(children.size()))
            + ", err=" + ((decodingException == null) ? "-" : decodingException);
    }

}
